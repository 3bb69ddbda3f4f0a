/*
 * Holds process-wide runtime settings in static fields: the URL list read by
 * AuthAdapter.noCheckUrlAuth, the registration flag, database setup details, the Spring
 * Environment, per-organization config, and timing tasks keyed by organization id. Nothing here is
 * synchronized. Each getter returns the stored object itself, so a change made through a returned
 * list or map is seen by every later reader.
 */
package org.dradavik.common;

import com.core136.bean.sys.SysOrgConfig;
import com.core136.bean.sys.SysTimingTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.env.Environment;

public class SysRunConfig {
    /**
     * Starts empty, so noCheckUrlAuth matches nothing until a setter fills it.
     */
    private static List<String> noCheckUrlList = new ArrayList<String>();

    private static String orgName;


    private static String dbSetUpPath;
    private static String dbVserion;
    private static String dbName;
    private static String dbType;
    private static int isRegistOrgCount;
    public static int getIsRegistOrgCount() {
        return isRegistOrgCount;
    }

    public static void setIsRegistOrgCount(int isRegistOrgCount) {
        SysRunConfig.isRegistOrgCount = isRegistOrgCount;
    }
    public static Map<String, List<SysTimingTask>> getSysTimingTaksMap() {
        return sysTimingTaksMap;
    }

    public static void setSysTimingTaksMap(Map<String, List<SysTimingTask>> sysTimingTaksMap) {
        SysRunConfig.sysTimingTaksMap = sysTimingTaksMap;
    }

    /**
     * Stores the given list by reference, so a caller that later changes that list changes what
     * the URL check sees.
     */
    public static void setNoCheckUrlList(List<String> noCheckUrlList) {
        SysRunConfig.noCheckUrlList = noCheckUrlList;
    }

    /**
     * Writes the same flag as setIsRegist.
     */
    public static void setRegist(boolean isRegist) {
        SysRunConfig.isRegist = isRegist;
    }

    public static String getOrgName() {
        return orgName;
    }

    public static void setOrgName(String orgName) {
        SysRunConfig.orgName = orgName;
    }
    public static List<String> getNoCheckUrlList() {
        return noCheckUrlList;
    }


    /**
     * Splits on commas and trims each entry, so "/a, /b" yields "/a" and "/b". A blank argument
     * leaves the current list unchanged. Copying into a new ArrayList gives a resizable list.
     */
    public static void setNoCheckUrlList(String noCheckUrl) {
        if (StringUtils.isNotBlank(noCheckUrl)) {
            String[] arrNoCheckUrl = noCheckUrl.trim().split("\\s*,\\s*");
            noCheckUrlList = new ArrayList<String>(Arrays.asList(arrNoCheckUrl));
        }
    }

    private static boolean isRegist = false;
    /**
     * Backing map for per-organization timing tasks; the Map overload of setSysTimingTaksMap swaps
     * the whole map out.
     */
    private static Map<String, List<SysTimingTask>> sysTimingTaksMap = new HashMap<String, List<SysTimingTask>>();
    private static List<SysOrgConfig> sysOrgConfigList = new ArrayList<SysOrgConfig>();

    public static void setSysOrgConfigList(List<SysOrgConfig> socfList) {
        sysOrgConfigList = socfList;
    }

    public static List<SysOrgConfig> getSysOrgConfigList() {
        return sysOrgConfigList;
    }

    public static void setIsRegist(boolean regFlag) {
        isRegist = regFlag;
    }

    public static boolean getIsRegist() {
        return isRegist;
    }


    /**
     * Replaces any list already stored for orgId. After the Map overload has run, this writes into
     * the caller's own map.
     */
    public static void setSysTimingTaksMap(String orgId, List<SysTimingTask> sysTimingTaskList) {
        sysTimingTaksMap.put(orgId, sysTimingTaskList);
    }

    /**
     * Returns null for an organization id with no stored tasks, including one removed by
     * removeTimingTaksMap.
     */
    public static List<SysTimingTask> getSysTimingTaksMap(String orgId) {
        return sysTimingTaksMap.get(orgId);
    }

    public static void removeTimingTaksMap(String orgId) {
        sysTimingTaksMap.remove(orgId);
    }

    public static String getDbSetUpPath() {
        return dbSetUpPath;
    }

    public static void setDbSetUpPath(String dbSetUpPath) {
        SysRunConfig.dbSetUpPath = dbSetUpPath;
    }

    public static String getDbVserion() {
        return dbVserion;
    }

    public static void setDbVserion(String dbVserion) {
        SysRunConfig.dbVserion = dbVserion;
    }
    /**
     * Spring Environment kept for static lookups; it stays null until setEnv is called.
     */
    private static Environment env;
    public static Environment getEnv() {
        return env;
    }

    public static void setEnv(Environment env) {
        SysRunConfig.env = env;
    }
    public static String getDbName() {
        return dbName;
    }

    public static void setDbName(String dbName) {
        SysRunConfig.dbName = dbName;
    }

    public static String getDbType() {
        return dbType;
    }

    public static void setDbType(String dbType) {
        SysRunConfig.dbType = dbType;
    }
}
