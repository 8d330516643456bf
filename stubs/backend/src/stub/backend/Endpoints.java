// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The endpoints, by name ("/handler/<name>"). To add one: one line in the constructor plus its
 * method. open(...) endpoints need no session; authed(...) ones get the user behind body "token"
 * and answer "999" when the token is unknown. Multipart bodies arrive as a JSONObject too: text
 * parts as strings, file parts as byte[] (with the file name under "<part>.filename").
 */
public class Endpoints {
    /** An endpoint: request body in, envelope out. */
    public interface Handler { JSONObject handle(JSONObject body) throws Exception; }
    /** An endpoint that needs a valid session. */
    public interface AuthedHandler { JSONObject handle(Store.User user, JSONObject body) throws Exception; }

    private static final String MOBILE = "^1\\d{10}$";
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Store store;
    private final Path filesDir;
    private final Supplier<String> baseUrl;

    public Endpoints(Store store, Path filesDir, Supplier<String> baseUrl) {
        this.store = store;
        this.filesDir = filesDir;
        this.baseUrl = baseUrl;
        open("sendMessage", this::sendMessage);
        open("appRegister", this::appRegister);
        open("appLogin", this::appLogin);
        open("forgetPassword", this::forgetPassword);
        open("wxLogin", this::wxLogin);
        open("wxBinding", this::wxBinding);
        authed("imgUpload", this::imgUpload);
        CommonEndpoints.register(this, store);
        CarrierEndpoints.register(this, store);
        AccountEndpoints.register(this, store);
        ConsignorEndpoints.register(this, store);
        HomeEndpoints.register(this, store);
        CargoEndpoints.register(this, store);
        WaybillsEndpoints.register(this, store);
        DriverProfileEndpoints.register(this, store);
    }

    public void open(String name, Handler h) { handlers.put(name, h); }

    /** The endpoint registered under the name, or null (to pass on the "type"s one does not serve). */
    public Handler handler(String name) { return handlers.get(name); }

    /** This server's address, e.g. "http://127.0.0.1:18080", for the urls an answer carries. */
    public String baseUrl() { return baseUrl.get(); }

    public void authed(String name, AuthedHandler h) {
        handlers.put(name, body -> {
            Store.User u = store.userByToken(body.getString("token"));
            return u == null ? Reply.tokenInvalid() : h.handle(u, body);
        });
    }

    /**
     * The shared endpoint name answers through "<name>/<type>" when some part registered that, else
     * through what it had before.
     */
    public void byType(String name) {
        Handler before = handler(name);
        open(name, b -> {
            String sub = name + "/" + b.getString("type");
            return handler(sub) != null || before == null ? call(sub, b) : before.handle(b);
        });
    }

    /** name answers the users who match here, and passes the others to the handler it had before. */
    public void forUsers(String name, Predicate<Store.User> who, AuthedHandler h) {
        Handler before = handler(name);
        open(name, b -> {
            Store.User u = store.userByToken(b.getString("token"));
            if (u == null) return Reply.tokenInvalid();
            return who.test(u) || before == null ? h.handle(u, b) : before.handle(b);
        });
    }

    /** Runs the named endpoint; unknown names and thrown exceptions become "500". */
    public JSONObject call(String name, JSONObject body) {
        Handler h = handlers.get(name);
        if (h == null) return Reply.error("unknown endpoint " + name);
        try {
            return h.handle(body);
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.error("server error: " + e);
        }
    }

    /** What appLogin, wxLogin and wxBinding answer with: a new token plus the user's fields. */
    private JSONObject session(Store.User u) {
        JSONObject d = new JSONObject(true);
        d.put("partyid", u.partyid);
        d.put("id", u.id);
        d.put("token", store.newToken(u));
        d.put("type", u.type);
        d.put("userName", u.userName);
        d.put("tel", u.phone);
        d.put("app_status", HomeEndpoints.status(u));
        d.put("photo", u.photo);
        d.put("idcard", idcard(u));
        return Reply.ok(d);
    }

    /** The ID number the user's personal info (driver) or certification (carrier, consignor) holds, or "". */
    private String idcard(Store.User u) {
        for (JSONObject p : store.select("person", r -> r.getIntValue("partyid") == u.partyid)) return p.getString("person__idcard");
        for (String table : new String[] {"carrierInfo", "certification"}) {
            for (JSONObject c : store.select(table, r -> r.getIntValue("partyId") == u.partyid)) return c.getString("idcard");
        }
        return "";
    }

    // {type: "register"|"forgetPassword"|..., mobile}
    JSONObject sendMessage(JSONObject b) {
        String phone = b.getString("mobile");
        if (phone == null || !phone.matches(MOBILE)) return Reply.error("手机号格式不正确");
        String code = store.issueCode(phone);
        System.out.println("[sms] code " + code + " for " + phone + " (" + b.getString("type") + ")");
        return Reply.ok();
    }

    // {phone, password, type, verificationCode}
    JSONObject appRegister(JSONObject b) {
        String phone = b.getString("phone"), password = b.getString("password"), type = b.getString("type");
        if (!store.codeMatches(phone, b.getString("verificationCode"))) return Reply.error("验证码错误");
        if (password == null || password.isEmpty()) return Reply.error("密码不能为空");
        if (type == null || type.isEmpty()) return Reply.error("用户类型不能为空");
        return store.addUser(phone, password, type) == null ? Reply.error("该手机号已注册") : Reply.ok();
    }

    // {phone, password, type}
    JSONObject appLogin(JSONObject b) {
        Store.User u = store.user(b.getString("phone"), b.getString("type"));
        if (u == null || !u.password.equals(b.getString("password"))) return Reply.error("用户名或密码错误");
        return session(u);
    }

    // {tel, passwordNew, passwordConfirm, type: "forgetPassword", verificationCode}; resets every
    // account on that phone, since the app sends no user type here.
    JSONObject forgetPassword(JSONObject b) {
        String phone = b.getString("tel"), pw = b.getString("passwordNew");
        if (!store.codeMatches(phone, b.getString("verificationCode"))) return Reply.error("验证码错误");
        if (pw == null || pw.isEmpty()) return Reply.error("密码不能为空");
        if (!pw.equals(b.getString("passwordConfirm"))) return Reply.error("两次密码不一致");
        var accounts = store.usersByPhone(phone);
        if (accounts.isEmpty()) return Reply.error("该手机号未注册");
        accounts.forEach(u -> u.password = pw);
        return Reply.ok();
    }

    // {openID, type: login kind e.g. "wx", personType: user type}
    JSONObject wxLogin(JSONObject b) {
        Store.User u = store.boundUser(b.getString("type"), b.getString("openID"), b.getString("personType"));
        return u == null ? Reply.empty("未绑定手机号") : session(u);
    }

    // {openID, type, personType, tel, verificationCode}. When the phone has no account of that
    // personType the answer is "400"; the app then asks for a password, calls appRegister with the
    // same code and retries wxBinding (so codes are not consumed on use).
    JSONObject wxBinding(JSONObject b) {
        String phone = b.getString("tel"), openID = b.getString("openID"), personType = b.getString("personType");
        if (openID == null || openID.isEmpty()) return Reply.error("openID不能为空");
        if (!store.codeMatches(phone, b.getString("verificationCode"))) return Reply.error("验证码错误");
        Store.User u = store.user(phone, personType);
        if (u == null) return Reply.empty("该手机号未注册,请设置密码");
        store.bind(b.getString("type"), openID, personType, u);
        return session(u);
    }

    // multipart: bytes (one file part or several), token, userID -> {path: each file's address,
    // baseUrl + "/handler/doc/get?path=<name>" (the app's Utils.SERVER_IMAGE), several joined by "|"}
    JSONObject imgUpload(Store.User u, JSONObject b) throws IOException {
        if (!(b.get("bytes") instanceof byte[] bytes)) return Reply.error("缺少文件");
        List<String> paths = new ArrayList<>();
        JSONArray parts = b.getJSONArray("bytes.parts");
        if (parts == null) paths.add(save(bytes, b.getString("bytes.filename")));
        else for (Object p : parts) paths.add(save((byte[]) ((JSONObject) p).get("bytes"), ((JSONObject) p).getString("filename")));
        JSONObject d = new JSONObject(true);
        d.put("path", String.join("|", paths));
        return Reply.ok(d);
    }

    /**
     * The "field=value" lines of an uploaded file, by its address or name (after the last "/" or
     * "="): how the recognitions read a picture, as no OCR service is here. Empty for a real image,
     * a file not uploaded here or another host's address.
     */
    public Map<String, String> fields(String path) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (path == null || (path.contains("://") && !path.startsWith(baseUrl.get()))) return out;
        Path file = filesDir.resolve(path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('=')) + 1));
        if (!Files.isRegularFile(file)) return out;
        for (String line : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).split("\\r?\\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().matches("[\\w\\u4e00-\\u9fa5]+"))
                out.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return out;
    }

    private String save(byte[] bytes, String original) throws IOException {
        String ext = "";
        if (original != null && original.matches(".*\\.[A-Za-z0-9]{1,8}$"))
            ext = original.substring(original.lastIndexOf('.'));
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(filesDir.resolve(name), bytes);
        return baseUrl.get() + "/handler/doc/get?path=" + name;
    }
}
