// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the three home screens call: the My tab's certification status (personStatus) and rating
 * (showdoRate "score"), the avatar (updatePicture), the banner (getRotationChart), the app update
 * (appVersionUpdate), push registration (jgPushRegister) and the province/city/district list
 * (getSelect "origin"). Tables:
 * "banner" {personType, title, path (an image url; made and uploaded on first ask when missing)},
 * "appVersion" {type "android", version_code, version_name, file_name, update_content,
 * force_update "0"|"1", download_url (a small file uploaded as the APK on first ask when missing)},
 * "jgPush" {partyid, personType, registrationID}, "region" {province_code, province, city_code,
 * city, district_code, district} (one row a district), and the ratings of table "rate"
 * {evaluatedPartyId, score: the mean of one rating}, as ConsignorEndpoints stores them (doRate).
 * getSelect and showdoRate are shared by several parts: their "type" picks the operation, answered
 * by the endpoint registered as "getSelect/<type>" / "showdoRate/<type>" (e.g. "getSelect/origin"),
 * else by what was registered under the name before.
 */
public final class HomeEndpoints {

    private HomeEndpoints() {}

    static void register(Endpoints e, Store store) {
        seed(store);
        e.authed("personStatus", (u, b) -> personStatus(u));
        e.authed("updatePicture", (u, b) -> updatePicture(u, b));
        e.authed("getRotationChart", (u, b) -> rotationChart(e, store, b));
        e.authed("appVersionUpdate", (u, b) -> appVersionUpdate(e, store, b));
        e.authed("jgPushRegister", (u, b) -> jgPushRegister(store, u, b));
        e.authed("getSelect/origin", (u, b) -> origin(store));
        dispatch(e, "getSelect");
        e.authed("showdoRate/score", (u, b) -> score(store, u));
        dispatch(e, "showdoRate");
    }

    /** Hands a request of a shared endpoint to "<name>/<type>" when registered, else to the earlier handler. */
    private static void dispatch(Endpoints e, String name) {
        Endpoints.Handler before = e.handler(name);
        e.open(name, b -> {
            String sub = name + "/" + b.getString("type");
            if (e.handler(sub) != null) return e.call(sub, b);
            return before != null ? before.handle(b) : Reply.error("未知类型 " + b.getString("type"));
        });
    }

    private static void seed(Store store) {
        for (String type : new String[] {"driver", "carrier", "customer"}) {
            banner(store, type, "平台公告");
            banner(store, type, "安全运输");
        }
        JSONObject v = new JSONObject(true);
        v.put("type", "android");
        v.put("version_code", 1);
        v.put("version_name", "1.0");
        v.put("file_name", "app-1.0.apk");
        v.put("update_content", "首个版本");
        v.put("force_update", "0");
        store.insert("appVersion", v);
        String[][] regions = {
                {"110000", "北京市", "110100", "北京市", "110101", "东城区"},
                {"110000", "北京市", "110100", "北京市", "110105", "朝阳区"},
                {"130000", "河北省", "130100", "石家庄市", "130102", "长安区"},
                {"130000", "河北省", "130200", "唐山市", "130202", "路南区"},
                {"370000", "山东省", "370100", "济南市", "370102", "历下区"},
                {"370000", "山东省", "370200", "青岛市", "370202", "市南区"},
                {"710000", "台湾省", "710100", "台北市", "710101", "中正区"}};
        for (String[] r : regions) {
            JSONObject row = new JSONObject(true);
            row.put("province_code", r[0]);
            row.put("province", r[1]);
            row.put("city_code", r[2]);
            row.put("city", r[3]);
            row.put("district_code", r[4]);
            row.put("district", r[5]);
            store.insert("region", row);
        }
    }

    /** Adds a banner for a user type; its image is made on first ask. */
    public static JSONObject banner(Store store, String personType, String title) {
        JSONObject r = new JSONObject(true);
        r.put("personType", personType);
        r.put("title", title);
        return store.insert("banner", r);
    }

    /** Stores bytes as an uploaded file (through imgUpload, with the caller's token); its url or null. */
    private static String upload(Endpoints e, JSONObject b, byte[] bytes, String name) {
        JSONObject upload = new JSONObject();
        upload.put("token", b.getString("token"));
        upload.put("bytes", bytes);
        upload.put("bytes.filename", name);
        JSONObject r = e.call("imgUpload", upload);
        return Reply.OK.equals(r.getString("code")) ? r.getJSONObject("data").getString("path") : null;
    }

    // {type: user type, token, userID, partyID} -> {app_status: "未认证" | the status text}
    static JSONObject personStatus(Store.User u) {
        JSONObject d = new JSONObject(true);
        d.put("app_status", status(u));
        return Reply.ok(d);
    }

    /** The certification status as the app shows it: "未认证" until one is stored. */
    static String status(Store.User u) {
        return u.appStatus == null || u.appStatus.isEmpty() || "0".equals(u.appStatus) ? "未认证" : u.appStatus;
    }

    // {token, userID, partyID, personType, photo: an uploaded file's url}
    static JSONObject updatePicture(Store.User u, JSONObject b) {
        String photo = b.getString("photo");
        if (photo == null || photo.isEmpty()) return Reply.error("头像不能为空");
        u.photo = photo;
        return Reply.ok();
    }

    // {personType, token} -> {fullPath: "url,url"} of that user type's banners
    static JSONObject rotationChart(Endpoints e, Store store, JSONObject b) {
        String type = b.getString("personType");
        List<String> paths = new ArrayList<>();
        for (JSONObject r : store.select("banner", r -> r.getString("personType").equals(type))) {
            synchronized (r) {
                if (r.getString("path") == null) {
                    String url = upload(e, b, png(r.getIntValue("id") * 0x2F6B9D & 0xFFFFFF, 64, 24), "banner.png");
                    if (url == null) return Reply.error("轮播图生成失败");
                    r.put("path", url);
                }
                paths.add(r.getString("path"));
            }
        }
        if (paths.isEmpty()) return Reply.empty("暂无轮播图");
        JSONObject d = new JSONObject();
        d.put("fullPath", String.join(",", paths));
        return Reply.ok(d);
    }

    // {token, userID, personType, type: "android"} -> the version with the highest version_code
    static JSONObject appVersionUpdate(Endpoints e, Store store, JSONObject b) {
        String type = b.getString("type");
        JSONObject latest = null;
        for (JSONObject v : store.select("appVersion", v -> v.getString("type").equals(type))) {
            if (latest == null || v.getIntValue("version_code") > latest.getIntValue("version_code")) latest = v;
        }
        if (latest == null) return Reply.error("未找到" + type + "版本");
        synchronized (latest) {
            if (latest.getString("download_url") == null) {
                String url = upload(e, b, apk(latest), latest.getString("file_name"));
                if (url == null) return Reply.error("安装包生成失败");
                latest.put("download_url", url);
            }
        }
        JSONObject d = new JSONObject(true);
        for (String k : new String[] {"version_code", "version_name", "download_url", "file_name", "update_content", "force_update"})
            d.put(k, latest.get(k));
        return Reply.ok(d);
    }

    // {token, userID, partyID, personType, registrationID}: the user's push id (one a user)
    static JSONObject jgPushRegister(Store store, Store.User u, JSONObject b) {
        String id = b.getString("registrationID");
        if (id == null || id.isEmpty()) return Reply.error("registrationID不能为空");
        JSONObject r = null;
        for (JSONObject x : store.select("jgPush", x -> x.getIntValue("partyid") == u.partyid)) r = x;
        if (r == null) {
            r = new JSONObject(true);
            r.put("partyid", u.partyid);
            store.insert("jgPush", r);
        }
        r.put("personType", u.type);
        r.put("registrationID", id);
        return Reply.ok();
    }

    // {type: "origin"} -> [{province_code, province, cityList: [{city_code, city, districtList: [...]}]}]
    static JSONObject origin(Store store) {
        Map<String, JSONObject> provinces = new LinkedHashMap<>();
        Map<String, JSONObject> cities = new LinkedHashMap<>();
        for (JSONObject row : store.select("region", r -> true)) {
            JSONObject p = provinces.computeIfAbsent(row.getString("province_code"), k -> {
                JSONObject o = new JSONObject(true);
                o.put("province_code", k);
                o.put("province", row.getString("province"));
                o.put("cityList", new JSONArray());
                return o;
            });
            JSONObject c = cities.computeIfAbsent(row.getString("city_code"), k -> {
                JSONObject o = new JSONObject(true);
                o.put("city_code", k);
                o.put("city", row.getString("city"));
                o.put("districtList", new JSONArray());
                p.getJSONArray("cityList").add(o);
                return o;
            });
            JSONObject d = new JSONObject(true);
            d.put("district_code", row.getString("district_code"));
            d.put("district", row.getString("district"));
            c.getJSONArray("districtList").add(d);
        }
        return provinces.isEmpty() ? Reply.empty("暂无地址") : Reply.ok(new JSONArray(new ArrayList<>(provinces.values())));
    }

    // {partyID, type: "score"} -> [{scustomerID, assess: mean of the user's ratings (5.0 with none), ...}]
    static JSONObject score(Store store, Store.User u) {
        double sum = 0;
        int n = 0;
        for (JSONObject r : store.select("rate", r -> r.getIntValue("evaluatedPartyId") == u.partyid)) {
            sum += r.getDoubleValue("score");
            n++;
        }
        JSONObject d = new JSONObject(true);
        d.put("scustomerID", u.partyid);
        d.put("assess", String.format("%.1f", n == 0 ? 5.0 : sum / n));
        d.put("customerName", u.userName);
        d.put("photo", u.photo);
        JSONArray list = new JSONArray();
        list.add(d);
        return Reply.ok(list);
    }

    /** A small zip standing in for the APK of a version. */
    static byte[] apk(JSONObject version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("version_code=" + version.get("version_code") + "\nversion_name="
                        + version.get("version_name") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb, int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        header[0] = (byte) (width >> 24); header[1] = (byte) (width >> 16); header[2] = (byte) (width >> 8); header[3] = (byte) width;
        header[4] = (byte) (height >> 24); header[5] = (byte) (height >> 16); header[6] = (byte) (height >> 8); header[7] = (byte) height;
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int len = data.length;
        long c = crc.getValue();
        out.writeBytes(new byte[] {(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
