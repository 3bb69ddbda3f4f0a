/*
 * A small working replacement of DingTalk's open API server, for the tests and the example: never
 * the real service. It is written from the calls that DDutils makes, keeps one app's tokens, users,
 * departments, sign-in codes and work notices in memory, and answers JSON with errcode 0 when done
 * and a non-zero errcode with an errmsg when refused.
 * On its own: java -cp ... org.dradavik.stubs.DingTalkStub PORT APPKEY APPSECRET
 */
package org.dradavik.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DingTalkStub implements HttpHandler {
    private final HttpServer server;
    private final String appKey;
    private final String appSecret;
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<Long, JSONObject> depts = new HashMap<Long, JSONObject>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();
    private long nextTaskId = 1;

    /**
     * Starts on the loopback address; port 0 takes a free one.
     */
    public DingTalkStub(int port, String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        depts.put(1L, new JSONObject().fluentPut("id", 1L).fluentPut("name", "root"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        DingTalkStub stub = new DingTalkStub(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("DingTalk stub at " + stub.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The part the DingTalk app plays on a phone: a one-time sign-in code for a stored user, or null.
     * The same is served at GET /stub/code?userid=..
     */
    public synchronized String issueCode(String userid) {
        if (!users.containsKey(userid)) {
            return null;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, userid);
        return code;
    }

    /**
     * The msg objects of the work notices sent to a user, oldest first.
     */
    public synchronized List<JSONObject> getReceived(String userid) {
        List<JSONObject> list = received.get(userid);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String text = buf.toString("UTF-8").trim();
        JSONObject body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        byte[] out = answer(exchange.getRequestURI().getPath(), query, body).toJSONString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject answer(String path, Map<String, String> query, JSONObject body) {
        if (path.equals("/gettoken")) {
            if (!appKey.equals(query.get("appkey")) || !appSecret.equals(query.get("appsecret"))) {
                return refuse(40089, "invalid appkey or appsecret");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            // Tokens never expire here although expires_in says 7200 seconds; DingTalk rejects a
            // token after that time.
            return done().fluentPut("access_token", token).fluentPut("expires_in", 7200);
        }
        if (path.equals("/stub/code")) {
            String code = issueCode(query.get("userid"));
            return code == null ? refuse(60121, "no such user") : done().fluentPut("code", code);
        }
        if (!tokens.contains(query.get("access_token"))) {
            return refuse(40014, "invalid access_token");
        }
        String userid = query.containsKey("userid") ? query.get("userid") : body.getString("userid");
        JSONObject user = users.get(userid);
        if (path.equals("/user/create")) {
            if (userid == null || user != null) {
                return refuse(60102, "userid is taken");
            }
            users.put(userid, body);
            return done().fluentPut("userid", userid);
        }
        if (path.equals("/user/get") || path.equals("/user/delete")) {
            if (user == null) {
                return refuse(60121, "no such user");
            }
            if (path.equals("/user/delete")) {
                users.remove(userid);
                return done();
            }
            return done().fluentPut("userid", userid).fluentPut("name", user.getString("name"));
        }
        if (path.equals("/department/create") || path.equals("/department/update")) {
            Long id = path.endsWith("create") ? Long.valueOf(depts.size() + 1) : body.getLong("id");
            if (!depts.containsKey(body.getLong("parentid")) || (path.endsWith("update") && !depts.containsKey(id))) {
                return refuse(60003, "no such department");
            }
            // Update replaces the whole record, so a field left out of the body becomes null,
            // whereas DingTalk's update changes only the fields sent.
            depts.put(id, new JSONObject().fluentPut("id", id).fluentPut("name", body.getString("name"))
                    .fluentPut("parentid", body.getLong("parentid")).fluentPut("order", body.getString("order")));
            return path.endsWith("create") ? done().fluentPut("id", id) : done();
        }
        if (path.equals("/user/getuserinfo")) {
            user = users.get(codes.remove(query.get("code")));
            if (user == null) {
                return refuse(40078, "unknown or used code");
            }
            // sys_level is always 0 and is_sys always false here, while DingTalk reports the
            // user's actual admin status.
            return done().fluentPut("userid", user.getString("userid")).fluentPut("name", user.getString("name"))
                    .fluentPut("sys_level", 0).fluentPut("is_sys", false).fluentPut("deviceId", UUID.randomUUID().toString());
        }
        if (path.equals("/topapi/message/corpconversation/asyncsend_v2")) {
            JSONObject msg = JSON.parseObject(body.getString("msg"));
            // agent_id in the body is ignored here; DingTalk requires it and checks it against the
            // app.
            for (String to : body.getString("userid_list").split(",")) {
                if (!received.containsKey(to)) {
                    received.put(to, new ArrayList<JSONObject>());
                }
                received.get(to).add(msg);
            }
            return done().fluentPut("task_id", nextTaskId++);
        }
        return refuse(404, "unknown address " + path);
    }

    private static JSONObject done() {
        return new JSONObject(true).fluentPut("errcode", 0).fluentPut("errmsg", "ok");
    }

    private static JSONObject refuse(int errcode, String errmsg) {
        return new JSONObject(true).fluentPut("errcode", errcode).fluentPut("errmsg", errmsg);
    }
}
