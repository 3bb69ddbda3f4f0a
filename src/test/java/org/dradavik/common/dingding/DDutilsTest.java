/*
 * Exercises DDutils against an in-memory DingTalk stub: access tokens, user create, read and
 * delete, department create and update, sign-in codes and work notices. The stub starts once for
 * the class on a free port, the test points DDutils at it through the dingtalk.url system
 * property, and one token fetched at start is shared by every test.
 */
package org.dradavik.common.dingding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dradavik.common.dingding.entity.DUserInfo;
import org.dradavik.stubs.DingTalkStub;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DDutilsTest {
    /**
     * Static and shared by all tests, so users stored by one test stay for the others; each test
     * therefore uses user ids of its own.
     */
    private static DingTalkStub stub;
    private static String token;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new DingTalkStub(0, "appKey", "appSecret");
        // Set before the first DDutils call, because the token request below already has to reach
        // the stub.
        System.setProperty("dingtalk.url", stub.getUrl());
        token = DDutils.getDDAccessToken("appKey", "appSecret");
    }

    @AfterClass
    public static void stopStub() {
        System.clearProperty("dingtalk.url");
        stub.stop();
    }

    private static void createUser(String userId, String name) throws Exception {
        // Every user gets the same phone number and department 1, the root the stub holds from its
        // start.
        DUserInfo created = DDutils.createDingDingAccount(userId, "13800000000", name, userId + "@example.com", Arrays.asList(1L), token);
        assertEquals(Long.valueOf(0), created.getErrcode());
    }

    @Test
    public void accessTokenOnlyForTheRightSecret() throws Exception {
        assertNotNull(token);
        // A wrong secret yields null rather than an exception.
        assertNull(DDutils.getDDAccessToken("appKey", "wrong"));
    }

    @Test
    public void userIsCreatedReadAndDeleted() throws Exception {
        createUser("zhangsan", "Zhang San");
        DUserInfo user = DDutils.getDuserInfo("zhangsan", token);
        assertEquals(Long.valueOf(0), user.getErrcode());
        assertEquals("zhangsan", user.getUserId());
        assertEquals(Long.valueOf(0), DDutils.deleteDingDingAccount("zhangsan", token));
        // After deletion a read reports a non-zero errcode instead of throwing.
        assertNotEquals(Long.valueOf(0), DDutils.getDuserInfo("zhangsan", token).getErrcode());
    }

    @Test
    public void departmentsAreCreatedUnderParentsAndUpdated() throws Exception {
        // The stub refuses any parent it does not hold, so for errcode 0 the empty parent id must
        // reach it as an existing department such as the root.
        JSONObject sales = DDutils.createDingDingDept("Sales", "1", "", token);
        assertEquals(0, sales.getIntValue("errcode"));
        JSONObject north = DDutils.createDingDingDept("North", "1", sales.getString("id"), token);
        assertEquals(0, north.getIntValue("errcode"));
        // The stub numbers departments from its count, so the second create gets a different id
        // from the first.
        assertNotEquals(sales.getLong("id"), north.getLong("id"));
        assertEquals(0, DDutils.updateDingDingDept(north.getString("id"), "North China", "2", sales.getString("id"), token).getIntValue("errcode"));
        // Department 999 does not exist in the stub, so the update is refused with a non-zero
        // errcode.
        assertNotEquals(0, DDutils.updateDingDingDept("999", "None", "1", "", token).getIntValue("errcode"));
    }

    @Test
    public void signInCodeGivesTheUser() throws Exception {
        createUser("lisi", "Li Si");
        // issueCode plays the phone app's part, giving a one-time code for the stored user, which
        // getUserInfo exchanges for the user's id and name.
        DUserInfo user = DDutils.getUserInfo(stub.issueCode("lisi"), "appKey", "appSecret");
        assertEquals("lisi", user.getUserId());
        assertEquals("Li Si", user.getName());
        // An unknown code still gives a DUserInfo object, with a null user id rather than null
        // itself.
        assertNull(DDutils.getUserInfo("unknown", "appKey", "appSecret").getUserId());
    }

    @Test
    public void workNoticeReachesEachUser() throws Exception {
        List<OapiMessageCorpconversationAsyncsendV2Request.Form> forms = new ArrayList<OapiMessageCorpconversationAsyncsendV2Request.Form>();
        for (String key : new String[]{"Applicant:", "Days:"}) {
            OapiMessageCorpconversationAsyncsendV2Request.Form form = new OapiMessageCorpconversationAsyncsendV2Request.Form();
            form.setKey(key);
            form.setValue("1");
            forms.add(form);
        }
        // Recipients go as one comma-separated string; the stub splits it and files the message
        // under each user id.
        JSONObject sent = DDutils.sendDingDingMsg(token, 1L, "wangwu,zhaoliu", "Leave request", "http://oa/leave/1", forms);
        assertEquals(0, sent.getIntValue("errcode"));
        for (String userId : new String[]{"wangwu", "zhaoliu"}) {
            // get(0) relies on these two ids receiving no other notice during this class.
            JSONObject oa = stub.getReceived(userId).get(0).getJSONObject("oa");
            assertEquals("Leave request", oa.getJSONObject("head").getString("text"));
            assertEquals("http://oa/leave/1", oa.getString("message_url"));
            assertEquals(2, oa.getJSONObject("body").getJSONArray("form").size());
        }
    }
}
