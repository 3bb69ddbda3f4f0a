/*
 * Wraps calls to the DingTalk open API. It fetches an access token, reads, creates and deletes
 * users, creates and updates departments, exchanges a login code for user details, and sends OA
 * work notices. Each API method builds a new client for its endpoint, with the base address
 * resolved by ddUrl on every call, and executes one request. The other calls take a token from
 * getDDAccessToken as a parameter; getUserInfo is the only one that fetches its own. Results come
 * back as a token string, a DUserInfo filled from selected response fields, a bare error code, or
 * the response body parsed into a JSONObject.
 */
package org.dradavik.common.dingding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiDepartmentCreateRequest;
import com.dingtalk.api.request.OapiDepartmentUpdateRequest;
import com.dingtalk.api.request.OapiGettokenRequest;
import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;
import com.dingtalk.api.request.OapiUserCreateRequest;
import com.dingtalk.api.request.OapiUserDeleteRequest;
import com.dingtalk.api.request.OapiUserGetRequest;
import com.dingtalk.api.request.OapiUserGetuserinfoRequest;
import com.dingtalk.api.response.OapiDepartmentCreateResponse;
import com.dingtalk.api.response.OapiDepartmentUpdateResponse;
import com.dingtalk.api.response.OapiGettokenResponse;
import com.dingtalk.api.response.OapiMessageCorpconversationAsyncsendV2Response;
import com.dingtalk.api.response.OapiUserCreateResponse;
import com.dingtalk.api.response.OapiUserDeleteResponse;
import com.dingtalk.api.response.OapiUserGetResponse;
import com.dingtalk.api.response.OapiUserGetuserinfoResponse;
import com.taobao.api.ApiException;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dradavik.common.dingding.entity.DUserInfo;

public class DDutils {
    public static final long cacheTime = 6600000;
    private static String ACCESS_TOKEN = null;
    private static long LAST_TIME = 0;

    /**
     * 钉钉接口地址：系统属性 dingtalk.url 在每次调用时读取，未设置时为 https://oapi.dingtalk.com
     */
    private static String ddUrl(String path) {
        // The property is read on every call, so setting it at runtime sends later requests to the
        // new base. For example, "/gettoken" is appended to whatever base is set at that moment.
        return System.getProperty("dingtalk.url", "https://oapi.dingtalk.com") + path;
    }

    /*
    获取钉钉平台accessToken
     */
    public static String getDDAccessToken(String appkey, String appSecret) throws ApiException {
        DefaultDingTalkClient client = new DefaultDingTalkClient(ddUrl("/gettoken"));
        OapiGettokenRequest request = new OapiGettokenRequest();
        request.setAppkey(appkey);
        request.setAppsecret(appSecret);
        request.setHttpMethod("GET");
        // The token is taken straight from the response; no error code is checked here.
        OapiGettokenResponse response = client.execute(request);
        return response.getAccessToken();
    }

    /*
    获取钉钉用户信息
     */
    public static DUserInfo getDuserInfo(String accountId, String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/user/get"));
        OapiUserGetRequest request = new OapiUserGetRequest();
        request.setUserid(accountId);
        request.setHttpMethod("GET");
        OapiUserGetResponse response = client.execute(request, accessToken);
        // Only the error code, message and user id are copied; other DUserInfo fields stay unset.
        DUserInfo dUserInfo = new DUserInfo();
        dUserInfo.setErrcode(response.getErrcode());
        dUserInfo.setErrmsg(response.getMsg());
        dUserInfo.setUserId(response.getUserid());
        return dUserInfo;
    }

    /*
    创建钉钉账户
     */
    public static DUserInfo createDingDingAccount(String accountId, String mobileNo, String userName, String eMail, List<Long> departments, String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/user/create"));
        OapiUserCreateRequest request = new OapiUserCreateRequest();
        request.setUserid(accountId);
        request.setMobile(mobileNo);
        request.setName(userName);
        request.setEmail(eMail);
        // The department ids are sent as a JSON array string, so a list of 1 and 5 becomes
        // "[1,5]".
        request.setDepartment(JSON.toJSONString(departments));
        OapiUserCreateResponse response = client.execute(request, accessToken);
        DUserInfo dUserInfo = new DUserInfo();
        dUserInfo.setErrcode(response.getErrcode());
        dUserInfo.setErrmsg(response.getMsg());
        dUserInfo.setUserId(response.getUserid());
        return dUserInfo;
    }

    /*
   删除钉钉用户
    */
    public static Long deleteDingDingAccount(String accountId, String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/user/delete"));
        OapiUserDeleteRequest request = new OapiUserDeleteRequest();
        request.setUserid(accountId);
        request.setHttpMethod("GET");
        OapiUserDeleteResponse response = client.execute(request, accessToken);
        // Returns the response error code and nothing else from the reply.
        return response.getErrcode();
    }

    /*
      创建钉钉部门
    */
    public static JSONObject createDingDingDept(String deptName, String sortNo, String dDeptId, String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/department/create"));
        OapiDepartmentCreateRequest request = new OapiDepartmentCreateRequest();
        // A null, empty or whitespace-only parent id falls back to parent "1".
        if (StringUtils.isBlank(dDeptId)) {
            request.setParentid("1");
        } else {
            request.setParentid(dDeptId);
        }
        request.setCreateDeptGroup(true);
        request.setOrder(sortNo);
        request.setName(deptName);
        OapiDepartmentCreateResponse response = client.execute(request, accessToken);
        // The whole response body is parsed and returned, so callers read errcode and any other
        // fields from the JSONObject themselves.
        return JSONObject.parseObject(response.getBody());
    }

    /*
   更新钉钉部门信息
    */
    public static JSONObject updateDingDingDept(String dDeptId, String deptName, String sortNo, String pDDeptId, String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/department/update"));
        OapiDepartmentUpdateRequest request = new OapiDepartmentUpdateRequest();
        // dDeptId must be decimal text. Null or non-numeric input makes Long.valueOf throw
        // NumberFormatException before any request is sent.
        request.setId(Long.valueOf(dDeptId));
        // Same fallback as createDingDingDept: a blank parent becomes "1".
        if (StringUtils.isBlank(pDDeptId)) {
            request.setParentid("1");

        } else {
            request.setParentid(pDDeptId);
        }
        request.setCreateDeptGroup(true);
        request.setOrder(sortNo);
        request.setName(deptName);
        OapiDepartmentUpdateResponse response = client.execute(request, accessToken);
        return JSONObject.parseObject(response.getBody());
    }

    /**
     * 免登录接口
     *
     * @param code
     * @return
     * @throws ApiException
     */
    public static DUserInfo getUserInfo(String code, String appKey, String appSecret) throws ApiException {
        DUserInfo dUserInfo = new DUserInfo();
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/user/getuserinfo"));
        OapiUserGetuserinfoRequest request = new OapiUserGetuserinfoRequest();
        request.setCode(code);
        request.setHttpMethod("GET");
        // A fresh token is requested on every call, so each login code costs two HTTP requests.
        String accessToken = getDDAccessToken(appKey, appSecret);
        OapiUserGetuserinfoResponse rsp = client.execute(request, accessToken);
        JSONObject json = JSONObject.parseObject(rsp.getBody());
        // Fields are copied only when errcode is "0". For any other code, the returned DUserInfo
        // has none of them set.
        if (json.getString("errcode").equals("0")) {
            dUserInfo.setErrcode(json.getLong("errcode"));
            dUserInfo.setSysLevel(json.getInteger("sys_level"));
            dUserInfo.setIsSys(json.getBoolean("is_sys"));
            dUserInfo.setName(json.getString("name"));
            dUserInfo.setErrmsg(json.getString("errmsg"));
            dUserInfo.setUserId(json.getString("userid"));
            dUserInfo.setDeviceId(json.getString("deviceId"));
        }
        System.out.println(json);
        return dUserInfo;
    }

    public static JSONObject sendDingDingMsg(String accessToken, Long agentId, String userList, String title, String url, List<OapiMessageCorpconversationAsyncsendV2Request.Form> formList) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(ddUrl("/topapi/message/corpconversation/asyncsend_v2"));
        OapiMessageCorpconversationAsyncsendV2Request request = new OapiMessageCorpconversationAsyncsendV2Request();
        // userList is passed on as given, without splitting or checking.
        request.setUseridList(userList);
        request.setAgentId(agentId);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        // The OA message is assembled from a head holding the title, a message URL, and a body
        // whose form rows come from formList. msgtype is then set to "oa" to match this layout.
        msg.setOa(new OapiMessageCorpconversationAsyncsendV2Request.OA());
        msg.getOa().setHead(new OapiMessageCorpconversationAsyncsendV2Request.Head());
        msg.getOa().getHead().setText(title);
        msg.getOa().setMessageUrl(url);
        msg.getOa().setBody(new OapiMessageCorpconversationAsyncsendV2Request.Body());
        msg.getOa().getBody().setForm(formList);
        msg.setMsgtype("oa");
        request.setMsg(msg);
        // Returns the parsed response body; no error code is checked here.
        OapiMessageCorpconversationAsyncsendV2Response response = client.execute(request, accessToken);
        return JSONObject.parseObject(response.getBody());
    }
}
