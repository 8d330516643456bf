// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account endpoints (issue 4): change password and phone (the "type"s modifyPassword and
 * modifyPhone of uploadInfo / carrierUploadInfo / customerUploadInfo, registered as
 * "<name>/<type>") and real-name verification through the e-sign service (regAccount,
 * getAuthPersonurl, applyCert, personCertinfo). Besides /handler/ it serves plain stand-ins of two
 * hosts that aren't here: WeChat's access-token call and the e-sign service's verification page.
 *
 * Table "esign": one record per user with an e-sign account: partyid (int), accountId, status
 * ("0" not verified yet, "2" verified), cert (true once applyCert issued the certificate).
 */
final class AccountEndpoints {
    /** The address the e-sign page returns to (the app's setting esign_return_url). */
    static final String ESIGN_RETURN = "/esign/return";

    private AccountEndpoints() {
    }

    static void register(Endpoints e, Store store) {
        for (String name : new String[] {"uploadInfo", "carrierUploadInfo", "customerUploadInfo"}) {
            e.byType(name);
            e.authed(name + "/modifyPassword", AccountEndpoints::modifyPassword);
            e.authed(name + "/modifyPhone", (u, b) -> modifyPhone(store, u, b));
        }
        e.authed("regAccount", (u, b) -> {
            if (esign(store, u) == null) {
                JSONObject r = new JSONObject(true);
                r.put("partyid", u.partyid);
                r.put("accountId", "ES" + u.partyid);
                r.put("status", "0");
                r.put("cert", false);
                store.insert("esign", r);
            }
            return Reply.ok();
        });
        // data is a JSON text holding the page's url, as the app parses it
        e.authed("getAuthPersonurl", (u, b) -> {
            JSONObject r = esign(store, u);
            if (r == null) return Reply.error("未注册认证账号");
            JSONObject d = new JSONObject();
            d.put("url", e.baseUrl() + "/esign/auth?account=" + r.getString("accountId"));
            return Reply.ok(d.toJSONString());
        });
        e.authed("applyCert", (u, b) -> {
            JSONObject r = esign(store, u);
            if (r == null || !"2".equals(r.getString("status"))) return Reply.error("实名认证未完成");
            r.put("cert", true);
            if (!"认证通过".equals(u.appStatus)) u.appStatus = "认证中";
            return Reply.ok();
        });
        // the app reads only the message: "审核通过", "未激活"; "400" when there is no account
        e.authed("personCertinfo", (u, b) -> {
            JSONObject r = esign(store, u);
            if (r == null) return Reply.empty("未注册认证账号");
            return Reply.of(Reply.OK, "2".equals(r.getString("status")) ? "审核通过" : "未激活", null);
        });
    }

    // {passwordOld, passwordNew, passwordConfirm}
    private static JSONObject modifyPassword(Store.User u, JSONObject b) {
        String pw = b.getString("passwordNew");
        if (!u.password.equals(b.getString("passwordOld"))) return Reply.error("原密码错误");
        if (pw == null || pw.isEmpty()) return Reply.error("密码不能为空");
        if (!pw.equals(b.getString("passwordConfirm"))) return Reply.error("两次密码不一致");
        u.password = pw;
        return Reply.ok();
    }

    // {phoneNew, verificationCode}; the new phone's e-sign verification starts over. Answers the
    // session again in the names the app reads here.
    private static JSONObject modifyPhone(Store store, Store.User u, JSONObject b) {
        String phone = b.getString("phoneNew");
        if (!store.codeMatches(phone, b.getString("verificationCode"))) return Reply.error("验证码错误");
        if (!store.changePhone(u, phone)) return Reply.error("该手机号已注册");
        JSONObject r = esign(store, u);
        if (r != null) r.put("status", "0");
        JSONObject d = new JSONObject(true);
        d.put("Partyid", u.partyid);
        d.put("NewUserGid", u.id);
        d.put("token", store.newToken(u));
        d.put("PartyName", u.userName);
        d.put("NewTel", u.phone);
        d.put("app_status", u.appStatus);
        d.put("photo", u.photo);
        return Reply.ok(d);
    }

    private static JSONObject esign(Store store, Store.User u) {
        List<JSONObject> list = store.table("esign");
        synchronized (list) {
            for (JSONObject r : list) if (r.getIntValue("partyid") == u.partyid) return r;
        }
        return null;
    }

    /** GET/POST paths beside /handler/: the WeChat sign-in and the e-sign pages. */
    static void pages(HttpServer http, Store store) {
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        // WeChat's access-token call: the same code always stands for the same WeChat user
        http.createContext("/sns/oauth2/access_token", ex -> {
            // Any non-empty code is accepted here, again on every reuse, and no refresh_token is
            // sent; WeChat accepts each code only once and answers with a refresh_token as well.
            String code = query(ex).get("code");
            JSONObject o = new JSONObject(true);
            if (code == null || code.isEmpty()) {
                o.put("errcode", 40029);
                o.put("errmsg", "invalid code");
            } else {
                o.put("access_token", "at-" + code);
                o.put("expires_in", 7200);
                o.put("openid", "wx-" + code);
                o.put("scope", "snsapi_userinfo");
            }
            send(ex, 200, "application/json;charset=UTF-8", o.toJSONString());
        });
        // the verification page: the person confirms, the service marks them verified and sends
        // the browser to the return address with status 2
        http.createContext("/esign/", ex -> {
            String path = ex.getRequestURI().getPath(), account = query(ex).get("account");
            JSONObject r = null;
            List<JSONObject> list = store.table("esign");
            synchronized (list) {
                for (JSONObject x : list) if (x.getString("accountId").equals(account)) r = x;
            }
            if (path.equals(ESIGN_RETURN)) {
                send(ex, 200, "text/html;charset=UTF-8", page("认证结果已提交，请返回应用"));
            } else if (r == null) {
                send(ex, 404, "text/html;charset=UTF-8", page("没有这个认证账号"));
            } else if (path.equals("/esign/auth")) {
                send(ex, 200, "text/html;charset=UTF-8", page("实名认证（示例）<p><a href=\"/esign/confirm?account="
                        + account + "\">确认本人并完成认证</a>"));
            } else if (path.equals("/esign/confirm")) {
                r.put("status", "2");
                ex.getResponseHeaders().set("Location", base + ESIGN_RETURN + "?status=2&account=" + account);
                send(ex, 302, "text/html;charset=UTF-8", page("认证完成"));
            } else {
                send(ex, 404, "text/html;charset=UTF-8", page("not found"));
            }
        });
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
