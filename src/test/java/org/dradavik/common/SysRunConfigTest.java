/*
 * Tests two static settings in SysRunConfig: the no-check URL list parsed from one comma-separated
 * string with spaces trimmed, and timing-task lists stored per organisation id.
 */
package org.dradavik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.core136.bean.sys.SysTimingTask;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SysRunConfigTest {
    @Test
    public void noCheckUrlSettingIsSplitAndTrimmed() {
        SysRunConfig.setNoCheckUrlList("/login, /logout ,/api/ping");
        assertEquals(Arrays.asList("/login", "/logout", "/api/ping"), SysRunConfig.getNoCheckUrlList());
        // A blank setting leaves the earlier three URLs in place instead of clearing the list.
        SysRunConfig.setNoCheckUrlList("  ");
        assertEquals(3, SysRunConfig.getNoCheckUrlList().size());
    }

    @Test
    public void timingTasksAreKeptPerOrganisation() {
        List<SysTimingTask> tasks = Arrays.asList(new SysTimingTask());
        SysRunConfig.setSysTimingTaksMap("org1", tasks);
        assertSame(tasks, SysRunConfig.getSysTimingTaksMap("org1"));
        // An organisation never set gives null, not an empty list.
        assertNull(SysRunConfig.getSysTimingTaksMap("org2"));
        SysRunConfig.removeTimingTaksMap("org1");
        assertNull(SysRunConfig.getSysTimingTaksMap("org1"));
    }
}
