// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The driver's profile: personal info and certification, payee bank accounts, trucks (register,
 * bind, default, delete), common routes, reported empty-truck capacity, the select lists these
 * screens use, the owner settings (getConfig), reverse geocoding (getAddress) and the recognition
 * of documents (ID card, driving licence, vehicle licence, bank card, business licence).
 *
 * Shared endpoints whose body "type" picks the operation (uploadInfo, carrierUploadInfo,
 * getSelect, downgetSelect) are dispatched to "<endpoint>/<type>", so every part of the app can
 * register its own types, e.g. "uploadInfo/vehicleList".
 *
 * Tables: "person" {partyid, name, person__idcard, person__gender, person__idcard_expiry
 * {year, monthValue, dayOfMonth}, ext__license_no, ext__license_type, ext__license_date,
 * ext__license_exp_date, person__idcard_pic1/2, ext__license_pic1/2, ext__certificate_pic1,
 * authStatus "" (filled in) | "auth" (sent for review)}; "bank" {partyid, accountName, bankIDcard,
 * bankID, bankName, accountNo, locked}; "truck" (see addTruck) with "truckBinding" {partyid,
 * truckId, locked}; "route" {partyid, origin_province, origin_city, origin_district,
 * dest_province, dest_city, dest_district, reverse}; "routeSetting" {partyid, acceptMessage};
 * "capacity" {partyid, personType, truckId, truck__name, truck_type__name, driver1__name,
 * carrier__name, phone, gps, isArea, area, expiration_date} and "capacityReport" {partyid, date}
 * (one per report, for capacityTimes); "config" {owerID, attrKey, attrValue}.
 *
 * The recognition endpoints (cardPlan, driverPlan, vehiclePlan, bankPlan, businessPlan) front an
 * OCR service that is not here: they read the uploaded picture as text lines "field=value" (see
 * recognise); cardPlan and businessPlan leave carriers to what was registered before.
 */
public final class DriverProfileEndpoints {
    /** A carrier may report capacity this many times a day (capacityTimes). */
    static final int CAPACITY_TIMES_PER_DAY = 3;
    static final int MAX_ROUTES = 10;
    private static final String IDCARD = "^\\d{17}[\\dXx]$";
    private static final String PLATE = "^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$";
    private static final String CARD_NO = "^\\d{12,19}$";

    private DriverProfileEndpoints() {}

    static void register(Endpoints e, Store store) {
        for (String shared : new String[]{"uploadInfo", "carrierUploadInfo", "getSelect", "downgetSelect"}) {
            e.byType(shared);
        }
        for (String ui : new String[]{"uploadInfo", "carrierUploadInfo"}) {
            e.authed(ui + "/vehicleList", (u, b) -> vehicleList(store, u));
            e.authed(ui + "/vehicleDelete", (u, b) -> vehicleDelete(store, u, b));
            e.authed(ui + "/vehicleBinding", (u, b) -> vehicleBinding(store, u, b));
            e.authed(ui + "/vehiclePic", (u, b) -> vehiclePic(store, u, b));
            e.authed(ui + "/vehicle", (u, b) -> vehicle(e, store, u, b));
            e.authed(ui + "/capacityList", (u, b) -> capacityList(store, u));
        }
        e.authed("uploadInfo/vehicleDefault", (u, b) -> vehicleDefault(store, u, b));
        e.authed("uploadInfo/personPic", (u, b) -> Reply.ok(personRecord(store, u, false)));
        e.authed("uploadInfo/person", (u, b) -> person(store, u, b));
        e.authed("uploadInfo/personPass", (u, b) -> personPass(store, u));
        e.authed("uploadInfo/receiveBankList", (u, b) -> Reply.ok(bankList(store, u)));
        e.authed("uploadInfo/modifyBankCard", (u, b) -> modifyBankCard(e, store, u, b));
        e.authed("uploadInfo/receiveBankDefault", (u, b) -> bankDefault(store, u, b));
        e.authed("uploadInfo/receiveBankDelete", (u, b) -> bankDelete(store, u, b));

        list(e, "getSelect/bankType", BANKS);
        list(e, "getSelect/truckType", TRUCK_TYPES);
        e.authed("getSelect/truck", (u, b) -> truckSearch(store, b));
        list(e, "downgetSelect/truckPermit", PERMITS);
        list(e, "downgetSelect/truckQuality", QUALITIES);
        list(e, "downgetSelect/truckColor", COLORS);
        list(e, "downgetSelect/truckLength", LENGTHS);
        list(e, "downgetSelect/emission_standard", EMISSIONS);

        e.authed("getConfig", (u, b) -> getConfig(store, b));
        if (e.handler("getAddress") == null) e.authed("getAddress", (u, b) -> getAddress(b));
        e.authed("usedLine", (u, b) -> switch (String.valueOf(b.getString("type"))) {
            case "showLines" -> Reply.ok(new JSONArray(new ArrayList<>(store.select("route", r -> mine(r, u)))));
            case "addLine" -> addLine(store, u, b);
            case "deleteLine" -> deleteLine(store, u, b);
            default -> Reply.error("未知操作 " + b.getString("type"));
        });
        e.authed("acceptMessage", (u, b) -> acceptMessage(store, u, b));
        e.authed("capacity", (u, b) -> switch (String.valueOf(b.getString("type"))) {
            case "addcapacity" -> addCapacity(store, u, b);
            case "capacityDelete" -> capacityDelete(store, u, b);
            case "capacityTimes" -> capacityTimes(store, u);
            default -> Reply.error("未知操作 " + b.getString("type"));
        });

        Endpoints.Handler idCards = e.handler("cardPlan");
        e.authed("cardPlan", (u, b) -> idCards == null || u.type.equals("driver") ? recognise(e, b) : idCards.handle(b));
        for (String plan : new String[]{"driverPlan", "vehiclePlan", "bankPlan"}) {
            e.authed(plan, (u, b) -> recognise(e, b));
        }
    }

    // ---- select lists: {label or name, value or id}
    private static final String[][] BANKS = {{"中国工商银行", "1"}, {"中国农业银行", "2"}, {"中国银行", "3"},
            {"中国建设银行", "4"}, {"交通银行", "5"}, {"招商银行", "6"}, {"中国邮政储蓄银行", "7"}};
    private static final String[][] TRUCK_TYPES = {{"厢式", "1"}, {"平板", "2"}, {"高栏", "3"}, {"冷藏", "4"}};
    private static final String[][] PERMITS = {{"A1", "A1"}, {"A2", "A2"}, {"B1", "B1"}, {"B2", "B2"}, {"C1", "C1"}};
    private static final String[][] QUALITIES = {{"4.5吨以上", "2"}, {"4.5吨及以下", "1"}};
    private static final String[][] COLORS = {{"蓝色", "1"}, {"黄色", "2"}, {"黄绿色", "93"}};
    private static final String[][] LENGTHS = {{"4.2米", "4.2"}, {"6.8米", "6.8"}, {"9.6米", "9.6"},
            {"13米", "13"}, {"17.5米", "17.5"}};
    private static final String[][] EMISSIONS = {{"国三", "3"}, {"国四", "4"}, {"国五", "5"}, {"国六", "6"}};

    /**
     * Serves a select list under "getSelect/<type>" ({name, id}) or "downgetSelect/<type>"
     * ({label, value}), unless another part already serves that list.
     */
    private static void list(Endpoints e, String endpoint, String[][] pairs) {
        if (e.handler(endpoint) != null) return;
        boolean named = endpoint.startsWith("getSelect/");
        e.authed(endpoint, (u, b) -> {
            JSONArray out = new JSONArray();
            for (String[] p : pairs) {
                JSONObject o = new JSONObject(true);
                o.put(named ? "name" : "label", p[0]);
                o.put(named ? "id" : "value", named ? (Object) Integer.parseInt(p[1]) : p[1]);
                out.add(o);
            }
            return Reply.ok(out);
        });
    }

    /** The text of a value in the select list served under endpoint (as the app showed it), or null. */
    private static String label(Endpoints e, JSONObject request, String endpoint, Object value) {
        boolean named = endpoint.startsWith("getSelect/");
        JSONObject q = new JSONObject();
        q.put("token", request.getString("token"));
        q.put("type", endpoint.substring(endpoint.indexOf('/') + 1));
        JSONArray items = e.call(endpoint, q).getJSONArray("data");
        if (items != null && value != null) {
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                if (String.valueOf(value).equals(item.getString(named ? "id" : "value")))
                    return item.getString(named ? "name" : "label");
            }
        }
        return null;
    }

    // ---- helpers over the shared tables
    private static boolean mine(JSONObject r, Store.User u) {
        return r.getIntValue("partyid") == u.partyid;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject date(String text) {
        LocalDate d = LocalDate.parse(text);
        JSONObject o = new JSONObject(true);
        o.put("year", d.getYear());
        o.put("monthValue", d.getMonthValue());
        o.put("dayOfMonth", d.getDayOfMonth());
        return o;
    }

    // ---- personal info
    private static JSONObject personRecord(Store store, Store.User u, boolean create) {
        List<JSONObject> found = store.select("person", r -> mine(r, u));
        if (!found.isEmpty()) return found.get(0);
        JSONObject p = new JSONObject(true);
        p.put("partyid", u.partyid);
        p.put("authStatus", "");
        return create ? store.insert("person", p) : p;
    }

    // {name, idcard, gender?, idcardExpDate, licenseDate, licenseExpDate, vehicleClass, etArchiveNo,
    //  idcardPic1, idcardPic2, licensePic1, licensePic2, certificatePic1}
    private static JSONObject person(Store store, Store.User u, JSONObject b) {
        String[][] required = {{"name", "姓名不能为空"}, {"idcard", "身份证号不能为空"},
                {"idcardExpDate", "身份证有效期不能为空"}, {"licenseDate", "驾驶证有效期起不能为空"},
                {"licenseExpDate", "驾驶证有效期止不能为空"}, {"vehicleClass", "准驾车型不能为空"},
                {"etArchiveNo", "驾驶证档案编号不能为空"}, {"idcardPic1", "请上传身份证正面照片"},
                {"idcardPic2", "请上传身份证反面照片"}, {"licensePic1", "请上传驾驶证正页照片"},
                {"licensePic2", "请上传驾驶证副页照片"}};
        for (String[] r : required) if (empty(b.getString(r[0]))) return Reply.error(r[1]);
        if (!b.getString("idcard").matches(IDCARD)) return Reply.error("身份证号格式不正确");
        JSONObject p = personRecord(store, u, true);
        if ("auth".equals(p.getString("authStatus"))) return Reply.error("个人资料审核中，不能修改");
        try {
            p.put("person__idcard_expiry", date(b.getString("idcardExpDate")));
            p.put("ext__license_date", date(b.getString("licenseDate")));
            p.put("ext__license_exp_date", date(b.getString("licenseExpDate")));
        } catch (DateTimeParseException ex) {
            return Reply.error("日期格式不正确");
        }
        p.put("name", b.getString("name"));
        p.put("person__idcard", b.getString("idcard"));
        p.put("person__gender", b.getString("gender"));
        p.put("ext__license_no", b.getString("etArchiveNo"));
        p.put("ext__license_type", b.getString("vehicleClass"));
        p.put("person__idcard_pic1", b.getString("idcardPic1"));
        p.put("person__idcard_pic2", b.getString("idcardPic2"));
        p.put("ext__license_pic1", b.getString("licensePic1"));
        p.put("ext__license_pic2", b.getString("licensePic2"));
        p.put("ext__certificate_pic1", b.getString("certificatePic1"));
        u.userName = b.getString("name");
        return Reply.ok();
    }

    /** Sends the filled-in info for review: the account shows "认证中" until the platform decides. */
    private static JSONObject personPass(Store store, Store.User u) {
        JSONObject p = personRecord(store, u, false);
        if (empty(p.getString("person__idcard"))) return Reply.error("请先完善个人信息");
        p.put("authStatus", "auth");
        u.appStatus = "认证中";
        return Reply.ok(p);
    }

    // ---- payee bank accounts
    private static JSONArray bankList(Store store, Store.User u) {
        JSONArray out = new JSONArray();
        for (JSONObject r : store.select("bank", r -> mine(r, u))) {
            JSONObject o = new JSONObject(true);
            o.put("accountID", r.getIntValue("id"));
            o.put("accountName", r.getString("accountName"));
            o.put("bankIDcard", r.getString("bankIDcard"));
            o.put("bankName", r.getString("bankName"));
            o.put("accountNo", r.getString("accountNo"));
            o.put("locked", r.getBooleanValue("locked"));
            out.add(o);
        }
        return out;
    }

    private static JSONObject ownBank(Store store, Store.User u, Object id) {
        JSONObject r = store.find("bank", id);
        return r != null && mine(r, u) ? r : null;
    }

    // {accountID ("" = new), accountNo, accountName, bankID, bankIDcard, bankName}
    private static JSONObject modifyBankCard(Endpoints e, Store store, Store.User u, JSONObject b) {
        String no = b.getString("accountNo"), name = b.getString("accountName"), idcard = b.getString("bankIDcard");
        if (empty(no) || empty(name) || empty(idcard) || empty(b.getString("bankName")))
            return Reply.error("收款人信息不完整");
        if (!no.matches(CARD_NO)) return Reply.error("银行卡号格式不正确");
        if (!idcard.matches(IDCARD)) return Reply.error("开户人身份证号格式不正确");
        String bankName = label(e, b, "getSelect/bankType", b.getString("bankID"));
        if (bankName == null || !bankName.equals(b.getString("bankName")))
            return Reply.error("我司不支持该银行支付,请更换其他银行卡");
        String accountID = b.getString("accountID");
        JSONObject r;
        if (empty(accountID)) {
            if (!store.select("bank", x -> mine(x, u) && no.equals(x.getString("accountNo"))).isEmpty())
                return Reply.error("该银行卡已添加");
            r = new JSONObject(true);
            r.put("partyid", u.partyid);
            r.put("locked", store.select("bank", x -> mine(x, u)).isEmpty());
            store.insert("bank", r);
        } else {
            r = ownBank(store, u, accountID);
            if (r == null) return Reply.error("收款人不存在");
        }
        r.put("accountNo", no);
        r.put("accountName", name);
        r.put("bankIDcard", idcard);
        r.put("bankID", b.getString("bankID"));
        r.put("bankName", bankName);
        return Reply.ok();
    }

    private static JSONObject bankDefault(Store store, Store.User u, JSONObject b) {
        JSONObject r = ownBank(store, u, b.get("receiveBankID"));
        if (r == null) return Reply.error("收款人不存在");
        for (JSONObject x : store.select("bank", x -> mine(x, u))) x.put("locked", x == r);
        return Reply.ok();
    }

    private static JSONObject bankDelete(Store store, Store.User u, JSONObject b) {
        JSONObject r = ownBank(store, u, b.get("receiveBankID"));
        if (r == null) return Reply.error("收款人不存在");
        store.table("bank").remove(r);
        return Reply.ok();
    }

    // ---- trucks
    /**
     * Adds a truck bound to the user (as a reviewed one when approved: status "30"; a new
     * registration is "10", waiting for review) and returns it.
     */
    public static JSONObject addTruck(Store store, Store.User owner, String plate, boolean approved) {
        JSONObject t = new JSONObject(true);
        t.put("vehicleNo", plate);
        t.put("name", plate);
        t.put("registrantPartyId", owner.partyid);
        t.put("carrierPartyId", owner.type.equals("carrier") ? owner.partyid : 0);
        setStatus(t, approved ? "30" : "10");
        store.insert("truck", t);
        t.put("truck_id", t.getIntValue("id"));
        bind(store, owner, t);
        return t;
    }

    static void setStatus(JSONObject t, String status) {
        t.put("status", status);
        t.put("truck_status", status);
        t.put("truckStatus", status.equals("30") ? "已认证" : status.equals("40") ? "未通过" : "待审核");
        t.put("truckAuthStatus", status.equals("30") ? 2 : 0);
    }

    private static void bind(Store store, Store.User u, JSONObject t) {
        JSONObject b = new JSONObject(true);
        b.put("partyid", u.partyid);
        b.put("truckId", t.getIntValue("id"));
        b.put("locked", store.select("truckBinding", x -> mine(x, u)).isEmpty());
        store.insert("truckBinding", b);
    }

    private static JSONObject binding(Store store, Store.User u, Object truckId) {
        List<JSONObject> found = store.select("truckBinding",
                x -> mine(x, u) && String.valueOf(x.get("truckId")).equals(String.valueOf(truckId)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject vehicleList(Store store, Store.User u) {
        JSONArray out = new JSONArray();
        for (JSONObject b : store.select("truckBinding", x -> mine(x, u))) {
            JSONObject t = store.find("truck", b.get("truckId"));
            if (t == null) continue;
            JSONObject o = new JSONObject(true);
            o.putAll(t);
            o.put("locked", b.getBooleanValue("locked"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private static JSONObject vehicleDefault(Store store, Store.User u, JSONObject b) {
        JSONObject bound = binding(store, u, b.get("vehicleID"));
        if (bound == null) return Reply.error("未绑定该车辆");
        for (JSONObject x : store.select("truckBinding", x -> mine(x, u))) x.put("locked", x == bound);
        return Reply.ok();
    }

    private static JSONObject vehicleDelete(Store store, Store.User u, JSONObject b) {
        JSONObject bound = binding(store, u, b.get("vehicleID"));
        if (bound == null) return Reply.error("未绑定该车辆");
        if (!store.select("capacity", c -> mine(c, u) && c.getIntValue("truckId") == bound.getIntValue("truckId")).isEmpty())
            return Reply.error("该车辆已上报运力，请先删除运力");
        store.table("truckBinding").remove(bound);
        return Reply.ok();
    }

    // {vehicleID, vehicleNo}
    private static JSONObject vehicleBinding(Store store, Store.User u, JSONObject b) {
        JSONObject t = store.find("truck", b.get("vehicleID"));
        if (t == null) return Reply.error("车辆不存在");
        if (binding(store, u, t.get("id")) != null) return Reply.error("该车辆已绑定");
        bind(store, u, t);
        return Reply.ok();
    }

    private static JSONObject truckSearch(Store store, JSONObject b) {
        String keyword = String.valueOf(b.getString("keyword")).toUpperCase();
        JSONArray out = new JSONArray();
        for (JSONObject t : store.select("truck", t -> String.valueOf(t.getString("vehicleNo")).contains(keyword))) {
            JSONObject o = new JSONObject(true);
            o.put("id", t.getIntValue("id"));
            o.put("name", t.getString("vehicleNo"));
            o.put("reg_length", t.getString("reg_length"));
            o.put("truck_type__name", t.getString("truck_type__name"));
            o.put("truck_status", t.getString("truckStatus"));
            out.add(o);
        }
        return out.isEmpty() ? Reply.empty("未找到车辆") : Reply.ok(out);
    }

    private static JSONObject vehiclePic(Store store, Store.User u, JSONObject b) {
        if (binding(store, u, b.get("vehicleID")) == null) return Reply.error("未绑定该车辆");
        return Reply.ok(store.find("truck", b.get("vehicleID")));
    }

    /** What the register screens send, under the names VehicleDetail reads them back. */
    private static final String[][] VEHICLE_FIELDS = {{"driveCertificatePic1", "driveCertificatePic1"},
            {"driveCertificatePic2", "driveCertificatePic2"}, {"validity_pic", "validity_pic"},
            {"operationCertificatePic", "operationCertificatePic"}, {"truck_pic", "truck_pic"},
            {"truckTypeName", "truckTypeName"}, {"ownerNature", "ownerNature"}, {"vin", "vehicle_number"},
            {"engine_num", "engine_num"}, {"use_character", "use_character"}, {"issue_date", "issue_date"},
            {"register_date", "register_date"}, {"model", "brand"}, {"driveCertificateEnd", "driveCertificateEnd"},
            {"energy_type", "energy_type"}, {"file_no", "file_no"}, {"traction_mass", "quality4"},
            {"gross_mass", "quality3"}, {"unladen_mass", "quality1"}, {"roadTransCertificateNo", "roadTransCertificateNo"},
            {"ownerName", "ownerName"}};

    // {vehicleID? , vehicleNo, ownerName, truckNoColor, reg_length, truckType, emission_standard,
    //  quality5, the photos and the values read from the vehicle licence}
    private static JSONObject vehicle(Endpoints e, Store store, Store.User u, JSONObject b) {
        String plate = b.getString("vehicleNo");
        if (empty(plate) || empty(b.getString("ownerName"))) return Reply.error("车辆信息不完整");
        if (!plate.matches(PLATE)) return Reply.error("车牌号格式不正确");
        String color = label(e, b, "downgetSelect/truckColor", b.get("truckNoColor")),
                length = label(e, b, "downgetSelect/truckLength", b.get("reg_length")),
                type = label(e, b, "getSelect/truckType", b.get("truckType")),
                emission = label(e, b, "downgetSelect/emission_standard", b.get("emission_standard"));
        if (color == null || length == null || type == null || emission == null) return Reply.error("车辆信息不完整");
        String vehicleID = b.getString("vehicleID");
        JSONObject t;
        if (empty(vehicleID) || "0".equals(vehicleID)) {
            if (empty(b.getString("driveCertificatePic1")) || empty(b.getString("driveCertificatePic2"))
                    || empty(b.getString("truck_pic")))
                return Reply.error("请上传行驶证及车辆照片");
            String quality = label(e, b, "downgetSelect/truckQuality", b.get("quality5"));
            if (quality == null) return Reply.error("未选择车辆总质量");
            if (!store.select("truck", x -> plate.equals(x.getString("vehicleNo"))).isEmpty())
                return Reply.error("该车牌号已注册");
            t = addTruck(store, u, plate, false);
            t.put("quality5", b.getString("quality5"));
            t.put("quality5Name", quality);
        } else {
            if (binding(store, u, vehicleID) == null) return Reply.error("未绑定该车辆");
            t = store.find("truck", vehicleID);
            if (t.getIntValue("truckAuthStatus") == 2 && !plate.equals(t.getString("vehicleNo")))
                return Reply.error("已认证车辆不能修改车牌号");
            String quality = label(e, b, "downgetSelect/truckQuality", b.get("quality5"));
            if (quality != null) {
                t.put("quality5", b.getString("quality5"));
                t.put("quality5Name", quality);
            }
        }
        for (String[] f : VEHICLE_FIELDS) if (b.containsKey(f[0])) t.put(f[1], b.get(f[0]));
        t.put("vehicleNo", plate);
        t.put("name", plate);
        t.put("truckNoColor", b.getString("truckNoColor"));
        t.put("truckNoColorName", color);
        t.put("reg_length", b.getString("reg_length"));
        t.put("length", b.getString("reg_length"));
        t.put("reg_lengthName", length);
        t.put("truckType", b.getIntValue("truckType"));
        t.put("truckTypeName_name", type);
        t.put("truck_type__name", type);
        t.put("factory", type);
        t.put("emission_standard", b.getString("emission_standard"));
        t.put("emission_standardname", emission);
        return Reply.ok();
    }

    // ---- common routes
    // {originProvince, originCity, originDistrict, destProvince, destCity, destDistrict, reverse}
    private static JSONObject addLine(Store store, Store.User u, JSONObject b) {
        String[] from = {b.getString("originProvince"), b.getString("originCity"), b.getString("originDistrict")};
        String[] to = {b.getString("destProvince"), b.getString("destCity"), b.getString("destDistrict")};
        if (empty(from[0]) || empty(from[1])) return Reply.error("请选择出发地");
        if (empty(to[0]) || empty(to[1])) return Reply.error("请选择目的地");
        List<JSONObject> routes = store.select("route", r -> mine(r, u));
        for (JSONObject r : routes) {
            if (String.join(",", from).equals(r.getString("origin_province") + "," + r.getString("origin_city") + ","
                    + r.getString("origin_district")) && String.join(",", to).equals(r.getString("dest_province") + ","
                    + r.getString("dest_city") + "," + r.getString("dest_district")))
                return Reply.error("该路线已存在");
        }
        if (routes.size() >= MAX_ROUTES) return Reply.error("常用路线最多添加" + MAX_ROUTES + "条");
        JSONObject r = new JSONObject(true);
        r.put("partyid", u.partyid);
        r.put("origin_province", from[0]);
        r.put("origin_city", from[1]);
        r.put("origin_district", from[2]);
        r.put("dest_province", to[0]);
        r.put("dest_city", to[1]);
        r.put("dest_district", to[2]);
        r.put("reverse", b.getBooleanValue("reverse"));
        store.insert("route", r);
        return Reply.ok();
    }

    private static JSONObject deleteLine(Store store, Store.User u, JSONObject b) {
        JSONObject r = store.find("route", b.get("lineID"));
        if (r == null || !mine(r, u)) return Reply.error("路线不存在");
        store.table("route").remove(r);
        return Reply.ok();
    }

    // {type: "getMessage"} -> {acceptMessage: "true"|"false"}; {type: "postMessage", acceptMessage: 1|0}
    private static JSONObject acceptMessage(Store store, Store.User u, JSONObject b) {
        List<JSONObject> found = store.select("routeSetting", r -> mine(r, u));
        JSONObject s = found.isEmpty() ? null : found.get(0);
        switch (String.valueOf(b.getString("type"))) {
            case "getMessage" -> {
                JSONObject d = new JSONObject(true);
                d.put("acceptMessage", String.valueOf(s != null && s.getBooleanValue("acceptMessage")));
                return Reply.ok(d);
            }
            case "postMessage" -> {
                if (s == null) {
                    s = new JSONObject(true);
                    s.put("partyid", u.partyid);
                    store.insert("routeSetting", s);
                }
                s.put("acceptMessage", b.getIntValue("acceptMessage") == 1);
                return Reply.ok();
            }
            default -> {
                return Reply.error("未知操作 " + b.getString("type"));
            }
        }
    }

    // ---- empty-truck capacity
    private static JSONObject capacityList(Store store, Store.User u) {
        JSONArray out = new JSONArray();
        for (JSONObject c : store.select("capacity", c -> mine(c, u))) {
            JSONObject o = new JSONObject(true);
            o.putAll(c);
            o.put("vehicle", String.valueOf(c.getIntValue("truckId")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * Driver: {vehicleID, vehicleNo, endDate, address, driverName, phone}. Carrier: {truckDetail:
     * [{vehicleID}], isArea, area, address, carrierName}. Each truck must be bound to the user,
     * reviewed (status "30") and not reported already.
     */
    private static JSONObject addCapacity(Store store, Store.User u, JSONObject b) {
        boolean carrier = u.type.equals("carrier");
        List<Object> ids = new ArrayList<>();
        if (carrier) {
            JSONArray detail = b.getJSONArray("truckDetail");
            if (detail != null) for (Object d : detail) ids.add(((JSONObject) d).get("vehicleID"));
        } else if (b.get("vehicleID") != null) {
            ids.add(b.get("vehicleID"));
        }
        if (ids.isEmpty()) return Reply.error("请选择车辆");
        if (empty(b.getString("address"))) return Reply.error("获取当前位置失败");
        String expiration = null;
        if (!carrier) {
            try {
                LocalDate end = LocalDate.parse(String.valueOf(b.getString("endDate")));
                if (end.isBefore(LocalDate.now())) return Reply.error("有效期不能早于今天");
                expiration = end.toString();
            } catch (DateTimeParseException ex) {
                return Reply.error("未选择日期");
            }
        } else if (b.getBooleanValue("isArea") && empty(b.getString("area"))) {
            return Reply.error("请输入指定区域");
        }
        List<JSONObject> trucks = new ArrayList<>();
        for (Object id : ids) {
            JSONObject t = store.find("truck", id);
            if (t == null || binding(store, u, id) == null) return Reply.error("未绑定该车辆");
            if (!"30".equals(t.getString("status"))) return Reply.error(t.getString("vehicleNo") + "未通过审核，无法上报运力");
            if (!store.select("capacity", c -> c.getIntValue("truckId") == t.getIntValue("id")).isEmpty())
                return Reply.error(t.getString("vehicleNo") + "已上报运力");
            trucks.add(t);
        }
        for (JSONObject t : trucks) {
            JSONObject c = new JSONObject(true);
            c.put("partyid", u.partyid);
            c.put("personType", u.type);
            c.put("truckId", t.getIntValue("id"));
            c.put("truck__name", t.getString("vehicleNo"));
            c.put("truck_type__name", t.getString("truck_type__name"));
            c.put("driver1__name", carrier ? "" : b.getString("driverName"));
            c.put("carrier__name", carrier ? b.getString("carrierName") : "");
            c.put("phone", carrier ? u.phone : b.getString("phone"));
            c.put("gps", b.getString("address"));
            c.put("isArea", carrier && b.getBooleanValue("isArea"));
            c.put("area", carrier ? b.getString("area") : "");
            c.put("expiration_date", expiration);
            store.insert("capacity", c);
        }
        JSONObject report = new JSONObject(true);
        report.put("partyid", u.partyid);
        report.put("date", LocalDate.now().toString());
        store.insert("capacityReport", report);
        return Reply.ok();
    }

    private static JSONObject capacityDelete(Store store, Store.User u, JSONObject b) {
        List<JSONObject> found = store.select("capacity",
                c -> mine(c, u) && String.valueOf(c.getIntValue("truckId")).equals(String.valueOf(b.get("vehicleID"))));
        if (found.isEmpty()) return Reply.error("运力不存在");
        store.table("capacity").removeAll(found);
        return Reply.ok();
    }

    private static JSONObject capacityTimes(Store store, Store.User u) {
        String today = LocalDate.now().toString();
        int reports = store.select("capacityReport", r -> mine(r, u) && today.equals(r.getString("date"))).size();
        return reports >= CAPACITY_TIMES_PER_DAY
                ? Reply.error("今日运力上报次数已达" + CAPACITY_TIMES_PER_DAY + "次，请明天再试") : Reply.ok();
    }

    // ---- settings, position, recognition
    // {owerID} -> {attrList: [{attrKey, attrValue}]}
    private static JSONObject getConfig(Store store, JSONObject b) {
        String owner = String.valueOf(b.getString("owerID"));
        JSONArray list = new JSONArray();
        for (JSONObject c : store.select("config", c -> owner.equals(String.valueOf(c.getString("owerID"))))) {
            JSONObject o = new JSONObject(true);
            o.put("attrKey", c.getString("attrKey"));
            o.put("attrValue", c.getString("attrValue"));
            list.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("attrList", list);
        return Reply.ok(d);
    }

    /**
     * {longAndLat: "lng,lat"} -> {formatted_address}, unless another part answers it already. The
     * map service is not here: the address is the position itself; no position (0,0, as the
     * session holds before the device reports one, or unreadable) gives "{}", as the service
     * answers for a place it cannot name.
     */
    private static JSONObject getAddress(JSONObject b) {
        JSONObject d = new JSONObject(true);
        try {
            String[] p = String.valueOf(b.getString("longAndLat")).split(",");
            double lng = Double.parseDouble(p[0]), lat = Double.parseDouble(p[1]);
            d.put("formatted_address", lng == 0 && lat == 0 ? "{}" : String.format("北纬%.5f 东经%.5f", lat, lng));
        } catch (RuntimeException ex) {
            d.put("formatted_address", "{}");
        }
        return Reply.ok(d);
    }

    /**
     * {image (the uploaded picture's address or file name), configure?} -> the fields read off the
     * picture. No recognition service is here: a picture whose bytes are text lines
     * "field=value" (field names as the app reads them, e.g. name, num, sex, start_date, end_date
     * of an ID card) is read as that text; a picture with nothing readable gives {success: false}.
     */
    private static JSONObject recognise(Endpoints e, JSONObject b) throws IOException {
        String image = b.getString("image");
        if (empty(image)) return Reply.error("缺少图片");
        JSONObject out = new JSONObject(true);
        out.putAll(e.fields(image));
        out.put("success", !out.isEmpty());
        return Reply.ok(out);
    }
}
