/*
 * Tests SessionMap's static registry of online account ids: adding an id twice counts it once, the
 * list gives admin then user1 in the order added, and removing an id drops it. A second test has
 * eight threads add the same 2000 ids at once and checks nothing is lost or doubled.
 */
package org.dradavik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // SessionMap is static, so any id left here would change the counts the other test
        // asserts.
        SessionMap.removeOnLineAccountId("user1");
    }

    @Test
    public void countsRightWhenSessionsLogInAndOutTogether() throws Exception {
        List<Thread> threads = new ArrayList<Thread>();
        for (int t = 0; t < 8; t++) {
            threads.add(new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        SessionMap.addOnLineAccountId("account" + i);
                    }
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // Every thread adds the same ids, so 8 × 2000 = 16000 adds must collapse to 2000; a lost
        // or duplicated update under contention would change this number.
        assertEquals(2000, SessionMap.getOnLineAccountCount());
        for (int i = 0; i < 2000; i++) {
            SessionMap.removeOnLineAccountId("account" + i);
        }
        assertEquals(0, SessionMap.getOnLineAccountCount());
    }
}
