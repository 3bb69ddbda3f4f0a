/*
 * Runs the library from a main method: the no-check URL check and a menu-based page grant with
 * mock requests, create-table SQL built from a two-field form, then a DingTalk round trip of
 * token, department, user, sign-in and work notice against a local stub, printing each result.
 */
package org.dradavik.example;

import com.alibaba.fastjson.JSONObject;
import com.core136.bean.platform.PlatformPage;
import com.core136.bean.sys.SysMenu;
import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;

import java.util.Arrays;

import org.dradavik.common.SysRunConfig;
import org.dradavik.common.auth.AuthAdapter;
import org.dradavik.common.auth.LoginAccountInfo;
import org.dradavik.common.dingding.DDutils;
import org.dradavik.common.dingding.entity.DUserInfo;
import org.dradavik.platfiorm.PlatformPageHtmlConvert;
import org.dradavik.stubs.DingTalkStub;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Calls the library as the web application would, with DingTalk's server replaced by the stub.
 */
public class CommonExample {
    public static void main(String[] args) throws Exception {
        AuthAdapter authAdapter = new AuthAdapter();
        // These mock requests have no context path, so the entries are plain paths without a
        // prefix.
        SysRunConfig.setNoCheckUrlList("/login, /register");
        MockHttpServletRequest login = new MockHttpServletRequest("GET", "/login");
        System.out.println("/login needs no login: " + authAdapter.noCheckUrlAuth(login, new MockHttpServletResponse()));
        SysMenu menu = new SysMenu();
        menu.setSysMenuUrl("/app/core/crm/customer");
        LoginAccountInfo account = new LoginAccountInfo();
        account.setSysMenuList(Arrays.asList(menu));
        MockHttpServletRequest page = new MockHttpServletRequest("GET", "/app/core/crm/customer");
        System.out.println("/app/core/crm/customer granted: " + authAdapter.judgeAuthPage(account, page, new MockHttpServletResponse()));

        PlatformPage form = new PlatformPage();
        // Flag 0 lets the HTML be parsed into fields; in the converter tests a flag of 1 gives no
        // fields at all.
        form.setCacheFlag("0");
        form.setTableName("leave");
        // Both inputs carry an xtype, so each becomes a field; the name gives the column in upper
        // snake case, as userName gives USER_NAME in the converter tests.
        form.setPageHtml("<input xtype=\"xinput\" name=\"userName\" title=\"Applicant\" dataType=\"VAR\">"
                + "<input xtype=\"xinput\" name=\"leaveDays\" title=\"Days\" dataType=\"INT\">");
        PlatformPageHtmlConvert convert = new PlatformPageHtmlConvert();
        // Prints the map returned by getCreateTableSql; by the tests' pattern, where orders gives
        // P_ORDERS, this table's key is P_LEAVE.
        System.out.println("table SQL: " + convert.getCreateTableSql(form, convert.convertPageHtmlToFieldBean(form)));

        DingTalkStub stub = new DingTalkStub(0, "appKey", "appSecret");
        // Must be set before the first DDutils call so that every request goes to the stub.
        System.setProperty("dingtalk.url", stub.getUrl());
        String token = DDutils.getDDAccessToken("appKey", "appSecret");
        JSONObject dept = DDutils.createDingDingDept("Sales", "1", "", token);
        System.out.println("department: " + dept);
        // Uses the id the stub gave the new department, so the user sits in Sales rather than the
        // root.
        DUserInfo user = DDutils.createDingDingAccount("zhangsan", "13800000000", "Zhang San", "zhangsan@example.com",
                Arrays.asList(dept.getLong("id")), token);
        System.out.println("user created: " + user.getUserId() + ", errcode " + user.getErrcode());
        // The code is single-use: the stub removes it on exchange, so a second getUserInfo with it
        // would be refused.
        DUserInfo signedIn = DDutils.getUserInfo(stub.issueCode("zhangsan"), "appKey", "appSecret");
        System.out.println("signed in: " + signedIn.getUserId() + " (" + signedIn.getName() + ")");
        OapiMessageCorpconversationAsyncsendV2Request.Form row = new OapiMessageCorpconversationAsyncsendV2Request.Form();
        row.setKey("Days:");
        row.setValue("2");
        System.out.println("notice: " + DDutils.sendDingDingMsg(token, 1L, "zhangsan", "Leave request", "/app/leave/1", Arrays.asList(row)));
        System.out.println("zhangsan received: " + stub.getReceived("zhangsan"));
        // Stops the HTTP server, whose thread would otherwise keep the JVM running after main
        // returns.
        stub.stop();
    }
}
