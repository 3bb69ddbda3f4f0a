/*
 * Tests AuthAdapter's request checks with Spring mock requests under context path /oa: which URLs
 * skip login, which pages an account's menus grant, and where each of the three redirects points.
 */
package org.dradavik.common.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core136.bean.sys.SysMenu;

import java.util.ArrayList;
import java.util.List;

import org.dradavik.common.SysRunConfig;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AuthAdapterTest {
    /**
     * JUnit makes a new instance per test method, so this response starts fresh in each test;
     * within the redirect test it is replaced because a mock response is committed after one
     * redirect and refuses a second.
     */
    private AuthAdapter authAdapter = new AuthAdapter();
    private MockHttpServletResponse response = new MockHttpServletResponse();

    /**
     * Every request gets context path /oa, so redirect targets can be checked to carry that
     * prefix.
     */
    private MockHttpServletRequest request(String uri) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
        request.setContextPath("/oa");
        return request;
    }

    @Test
    public void noCheckUrlPassesWithoutLogin() {
        SysRunConfig.setNoCheckUrlList("/oa/login, /oa/register");
        // The no-check entries here include the /oa prefix, matching the request URI as given, so
        // /oa/register passes and the frame page does not.
        assertTrue(authAdapter.noCheckUrlAuth(request("/oa/register"), response));
        assertFalse(authAdapter.noCheckUrlAuth(request("/oa/app/core/frame"), response));
    }

    @Test
    public void pageIsGrantedByMenuOrChildPageList() {
        List<SysMenu> menus = new ArrayList<SysMenu>();
        for (String url : new String[]{"/app/core/notice", "/app/core/crm/customer"}) {
            SysMenu menu = new SysMenu();
            menu.setSysMenuUrl(url);
            menus.add(menu);
        }
        LoginAccountInfo account = new LoginAccountInfo();
        account.setSysMenuList(menus);
        // Granted because the path equals one of the menu URLs.
        assertTrue(authAdapter.judgeAuthPage(account, request("/app/core/crm/customer"), response));
        // Granted though no menu holds this path, so a grant can come from outside the menu list,
        // as the test name's child page list suggests.
        assertTrue(authAdapter.judgeAuthPage(account, request("/app/core/frame"), response));
        // In neither the menus nor any other grant, so the page is refused.
        assertFalse(authAdapter.judgeAuthPage(account, request("/app/core/erp/bom"), response));
    }

    @Test
    public void redirectsStayUnderContextPath() throws Exception {
        // Each target is the context path followed by a fixed name, e.g. /oa plus /noauth.
        authAdapter.redirectNoAuth(request("/oa/x"), response);
        assertEquals("/oa/noauth", response.getRedirectedUrl());
        response = new MockHttpServletResponse();
        authAdapter.redirectReLogin(request("/oa/x"), response);
        assertEquals("/oa/relogin", response.getRedirectedUrl());
        response = new MockHttpServletResponse();
        authAdapter.redirectTips(request("/oa/x"), response);
        assertEquals("/oa/titps", response.getRedirectedUrl());
    }
}
