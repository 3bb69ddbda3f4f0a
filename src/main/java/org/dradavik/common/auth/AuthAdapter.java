/*
 * Checks request URIs against allowed lists and issues redirects to fixed pages under the context
 * path. noCheckUrlAuth compares the URI by exact string match against the shared list in
 * SysRunConfig. judgeAuthPage compares it against the logged-in account's menu URLs and then the
 * child-page list.
 */
package org.dradavik.common.auth;

import com.core136.bean.sys.SysMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dradavik.common.SysRunConfig;

public class AuthAdapter {
    /**
     * 免登录地址判断
     * @param request
     * @param response
     * @return
     */
    public boolean noCheckUrlAuth(HttpServletRequest request, HttpServletResponse response) {
        // getRequestURI includes the context path and drops the query string. With context "/app",
        // a request for "/app/home?x=1" matches only the entry "/app/home".
        String uri = request.getRequestURI();
        List<String> noCheckUrlList = SysRunConfig.getNoCheckUrlList();
        if (noCheckUrlList.contains(uri)) {
            return true;
        }
        return false;
    }

    /**
     * 页面权限判断
     * @param loginAccountInfo
     * @param request
     * @param response
     * @return
     */
    public boolean judgeAuthPage(LoginAccountInfo loginAccountInfo, HttpServletRequest request, HttpServletResponse response) {
        String uri = request.getRequestURI();
        // The account must carry a non-null menu list, because its size is read directly.
        List<SysMenu> sysMenuList = loginAccountInfo.getSysMenuList();
        List<String> privList = new ArrayList<String>();
        for (int i = 0; i < sysMenuList.size(); i++) {
            privList.add(sysMenuList.get(i).getSysMenuUrl());
        }
        if (privList.contains(uri)) {
            return true;
        }
        // A page missing from the menu is still allowed when ChildPageList lists it.
        if (childPageNotCheck(uri)) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到无权限页面
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    public void redirectNoAuth(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.sendRedirect(request.getContextPath() + "/noauth");
    }

    /**
     * 跳转到登录页面
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    public void redirectReLogin(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.sendRedirect(request.getContextPath() + "/relogin");
    }

    public void redirectTips(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.sendRedirect(request.getContextPath() + "/titps");
    }
    public boolean childPageNotCheck(String uri){
        return ChildPageList.childPageList.contains(uri);
    }
}
