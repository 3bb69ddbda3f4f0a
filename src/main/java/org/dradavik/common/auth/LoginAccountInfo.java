/*
 * Holds an account's menu list, which the auth tests pass to judgeAuthPage to decide whether a
 * page may be opened.
 */
package org.dradavik.common.auth;

import com.core136.bean.sys.SysMenu;

import java.util.List;

public class LoginAccountInfo {
    private List<SysMenu> sysMenuList;

    public List<SysMenu> getSysMenuList() {
        return sysMenuList;
    }

    public void setSysMenuList(List<SysMenu> sysMenuList) {
        this.sysMenuList = sysMenuList;
    }
}
