package org.dradavik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class SessionMapTest {
    @Test
    public void countsEachOnlineAccountOnce() {
        SessionMap.addOnLineAccountId("admin");
        SessionMap.addOnLineAccountId("admin");
        SessionMap.addOnLineAccountId("user1");
        assertEquals(2, SessionMap.getOnLineAccountCount());
        assertEquals(Arrays.asList("admin", "user1"), SessionMap.getOnLineAccountList());
        SessionMap.removeOnLineAccountId("admin");
        assertEquals(1, SessionMap.getOnLineAccountCount());
        assertFalse(SessionMap.getOnLineAccountList().contains("admin"));
    }
}
