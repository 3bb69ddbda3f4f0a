/*
 * Holds one menu entry's URL, which the auth tests compare with requested pages.
 */
package com.core136.bean.sys;

public class SysMenu {
    private String sysMenuUrl;

    public String getSysMenuUrl() {
        return sysMenuUrl;
    }

    public void setSysMenuUrl(String sysMenuUrl) {
        this.sysMenuUrl = sysMenuUrl;
    }
}
