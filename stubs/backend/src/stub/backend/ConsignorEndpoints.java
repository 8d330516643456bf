// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The consignor's endpoints (issue 10):
 * - publishing and editing a cargo listing: uploadOrder {type "insert"|"update", the listing's
 *   fields} stores it in table "order" (the fields as sent, plus customerPartyId, status
 *   "published"|"cancel", orderReleaseNo, orderDate) and, for a new one, one "pushed" shipment in
 *   table "shipment" (the drivers' cargo hall); getOrderDetail {sourceId} reads it back; the
 *   form's choices are downgetSelect "truckLength" and getSelect "truckType";
 * - my listings: getOrder {type "preOrder" (nobody has taken it) | "completeOrder" (taken or
 *   cancelled)} and cancelOrder {orderReleaseID} (only while nobody has taken it);
 * - order tasks: getOrderTask {type "unfinished"|"finished"} (listings a driver has taken) and
 *   getOrderShipment {shipmentList: [ids]} (their waybills);
 * - rating: showdoRate {type: the rater's personType, shipmentID} (the other party of a waybill),
 *   doRate {type "appraise", shipmentID, scoreA..G, rateReason} (once per finished waybill and
 *   rater), table "rate" {shipmentId, assessPartyId, evaluatedPartyId, scoreA..G, score: their
 *   mean, rateReason, anonymous};
 * - certification: customerUploadInfo "personPic" / "company" (table "certification", one record
 *   per partyId; a complete submission passes at once), downgetSelect "companyType" and the
 *   recognitions cardPlan and businessPlan for consignors.
 * Shared names answer through "<name>/<type>" (getSelect, downgetSelect, showdoRate, doRate,
 * customerUploadInfo) or by user type (cardPlan, businessPlan), as in CarrierEndpoints.
 *
 * Field names: the order record keeps the names the publish screen sends (weight = tons, qty =
 * pieces). Listings and waybills answer in the backend's own naming, which the app reads crossed
 * (product qty and shipQty are tons, product weight and shipWeight are pieces).
 */
final class ConsignorEndpoints {
    private ConsignorEndpoints() {}

    /** Order record fields taken from an uploadOrder body as they are. */
    private static final String[] ORDER_FIELDS = {"originProvince", "originCity", "originDistrict",
            "originProvinceCode", "originCityCode", "originDistrictCode", "originRoadName", "originContact",
            "originTel", "destProvince", "destCity", "destDistrict", "destProvinceCode", "destCityCode",
            "destDistrictCode", "destRoadName", "destContact", "destTel", "latestArrivalTime",
            "latestPickUpTime", "goodsName", "truckType", "truckTypeName", "truckLength", "weight", "volume",
            "qty", "remark"};
    /** Fields a listing cannot be published without, with the message for each. */
    private static final String[][] REQUIRED = {{"originProvince", "请选择发货地址"},
            {"destProvince", "请选择收货地址"}, {"goodsName", "货物名称不能为空"}, {"weight", "吨位不能为空"},
            {"latestPickUpTime", "要求提货时间不能为空"}, {"latestArrivalTime", "要求到达时间不能为空"}};
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(Endpoints e, Store store) {
        e.byType("downgetSelect");
        e.authed("downgetSelect/truckLength", (u, b) -> options("truckLength"));
        e.authed("downgetSelect/companyType", (u, b) -> options("companyType"));
        e.byType("getSelect");
        e.authed("getSelect/truckType", (u, b) -> options("truckType"));

        e.authed("uploadOrder", (u, b) -> uploadOrder(store, u, b));
        e.open("getOrderDetail", b -> orderDetail(store, b));
        e.authed("getOrder", (u, b) -> getOrder(store, u, b));
        e.authed("cancelOrder", (u, b) -> cancelOrder(store, u, b));
        e.authed("getOrderTask", (u, b) -> getOrderTask(store, u, b));
        e.authed("getOrderShipment", (u, b) -> getOrderShipment(store, u, b));

        e.byType("showdoRate");
        for (String type : new String[]{"customer", "driver", "carrier"}) {
            e.authed("showdoRate/" + type, (u, b) -> showdoRate(store, u, b));
        }
        e.byType("doRate");
        e.authed("doRate/appraise", (u, b) -> appraise(store, u, b));

        e.byType("customerUploadInfo");
        e.authed("customerUploadInfo/personPic", (u, b) -> personPic(store, u));
        e.authed("customerUploadInfo/company", (u, b) -> company(store, u, b));
        Predicate<Store.User> customer = u -> "customer".equals(u.type);
        e.forUsers("cardPlan", customer, (u, b) -> idCard(e.fields(b.getString("image")), certificationOf(store, u), b));
        e.forUsers("businessPlan", customer, (u, b) -> license(e.fields(b.getString("image")),
                certificationOf(store, u), "customerName", "actualcustomerID"));
    }

    // ---- option lists ------------------------------------------------------------------------

    /** The choices of downgetSelect / getSelect for a type, as api.json.ConfigItem. */
    static JSONObject options(String type) { // truckLength, truckType or companyType
        JSONArray list = new JSONArray();
        if ("truckLength".equals(type)) {
            for (String m : new String[]{"4.2", "6.8", "9.6", "13", "17.5"}) list.add(option(null, m + "米", m));
        } else if ("truckType".equals(type)) {
            String[] names = {"厢式", "平板", "高栏", "冷藏"};
            for (int i = 0; i < names.length; i++) {
                JSONObject o = option(null, null, null);
                o.put("id", i + 1);
                o.put("name", names[i]);
                list.add(o);
            }
        } else {
            list.add(option(null, "企业", "1"));
            list.add(option(null, "个人", "2"));
        }
        return Reply.ok(list);
    }

    private static JSONObject option(String name, String label, String value) {
        JSONObject o = new JSONObject(true);
        if (name != null) o.put("name", name);
        if (label != null) o.put("label", label);
        if (value != null) o.put("value", value);
        return o;
    }

    // ---- listings ----------------------------------------------------------------------------

    // {type: insert|update, orderReleaseID, orderLineID, the ORDER_FIELDS, partyID, token}
    static JSONObject uploadOrder(Store store, Store.User u, JSONObject b) {
        if (!"customer".equals(u.type)) return Reply.error("只有货主可以发布货源");
        if (!"认证通过".equals(u.appStatus)) return Reply.error("未认证，无法发布货源");
        for (String[] r : REQUIRED) if (blank(b.getString(r[0]))) return Reply.error(r[1]);
        Date pickUp = time(b.getString("latestPickUpTime")), arrival = time(b.getString("latestArrivalTime"));
        if (pickUp == null || arrival == null) return Reply.error("时间格式不正确");
        if (!pickUp.before(arrival)) return Reply.error("要求到达时间应大于要求提货时间");
        boolean update = "update".equals(b.getString("type"));
        if (!update && !"insert".equals(b.getString("type"))) return Reply.error("不支持的操作类型");
        JSONObject order;
        if (update) {
            order = store.find("order", b.get("orderReleaseID"));
            if (order == null || order.getIntValue("customerPartyId") != u.partyid) return Reply.error("货源不存在");
            if (!"10".equals(orderStatus(store, order))) return Reply.error("货源已被接单或已取消，无法修改");
        } else {
            if (time(b.getString("latestArrivalTime")).before(new Date())) return Reply.error("要求到达时间应大于当前时间");
            order = new JSONObject(true);
        }
        for (String f : ORDER_FIELDS) order.put(f, b.getString(f) == null ? "" : b.getString(f));
        if (update) {
            synchronized (store.table("shipment")) {
                for (JSONObject s : store.table("shipment")) if (isOf(s, order) && "pushed".equals(s.getString("shipmentStatus"))) fillShipment(s, order);
            }
        } else {
            order.put("customerPartyId", u.partyid);
            order.put("status", "published");
            order.put("orderDate", new SimpleDateFormat(TIME).format(new Date()));
            store.insert("order", order);
            order.put("orderReleaseNo", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", order.getIntValue("id")));
            JSONObject s = new JSONObject(true);
            s.put("orderId", order.getIntValue("id"));
            s.put("customerPartyId", u.partyid);
            s.put("driverPartyId", 0);
            s.put("carrierPartyId", 0);
            s.put("shipmentStatus", "pushed");
            fillShipment(s, order);
            store.insert("shipment", s);
            s.put("shipmentNo", "YD" + order.getString("orderReleaseNo").substring(2) + "01");
        }
        JSONObject d = new JSONObject(true);
        d.put("orderReleaseID", order.getIntValue("id"));
        d.put("orderReleaseNo", order.getString("orderReleaseNo"));
        return Reply.ok(d);
    }

    /** Copies the listing into its waybill, in the field names of api.json.WaybillBean. */
    private static void fillShipment(JSONObject s, JSONObject o) {
        for (String f : new String[]{"originProvince", "originCity", "originDistrict", "originDistrictCode", "destProvince",
                "destCity", "destDistrict", "destDistrictCode", "goodsName", "remark", "latestPickUpTime", "latestArrivalTime"}) {
            s.put(f, o.getString(f));
        }
        s.put("originName", o.getString("originRoadName"));
        s.put("destName", o.getString("destRoadName"));
        s.put("shipUser", o.getString("originContact"));
        s.put("shipUserTel", o.getString("originTel"));
        s.put("destContact", o.getString("destContact"));
        s.put("destTel", o.getString("destTel"));
        s.put("shipQty", o.getString("weight"));
        s.put("shipWeight", o.getString("qty"));
        s.put("shipVolume", o.getString("volume"));
        s.put("trucksLength", o.getString("truckLength"));
        s.put("trucksType", o.getString("truckTypeName"));
    }

    // {sourceId} -> the listing in api's JhModifyOrderInfomation names (no token is sent)
    static JSONObject orderDetail(Store store, JSONObject b) {
        JSONObject o = store.find("order", b.get("sourceId"));
        if (o == null) return Reply.error("货源不存在");
        JSONObject d = new JSONObject(true);
        for (String f : ORDER_FIELDS) d.put(f, o.getString(f));
        d.put("truckType", o.getIntValue("truckType"));
        d.put("extProductName", o.getString("goodsName"));
        d.put("orderLineID", String.valueOf(o.getIntValue("id")));
        return Reply.ok(d);
    }

    /**
     * The listing's state, from its own status and its waybills': "-100" cancelled, "10" still in
     * the cargo hall, "20" taken by a driver.
     */
    private static String orderStatus(Store store, JSONObject o) {
        if ("cancel".equals(o.getString("status"))) return "-100";
        for (JSONObject s : shipments(store, o)) {
            String st = s.getString("shipmentStatus");
            if (!"pushed".equals(st) && !"cancel".equals(st)) return "20";
        }
        return "10";
    }

    private static List<JSONObject> shipments(Store store, JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (store.table("shipment")) {
            for (JSONObject s : store.table("shipment")) if (isOf(s, order)) out.add(s);
        }
        return out;
    }

    private static boolean isOf(JSONObject shipment, JSONObject order) {
        return shipment.getIntValue("orderId") == order.getIntValue("id");
    }

    private static List<JSONObject> ordersOf(Store store, Store.User u) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (store.table("order")) {
            for (JSONObject o : store.table("order")) if (o.getIntValue("customerPartyId") == u.partyid) out.add(o);
        }
        out.sort((x, y) -> y.getIntValue("id") - x.getIntValue("id"));
        return out;
    }

    /** A listing in the names of api.json.SourceItemJson. */
    private static JSONObject sourceItem(Store store, JSONObject o, String status, String label) {
        JSONObject d = new JSONObject(true);
        d.put("orderReleaseID", o.getIntValue("id"));
        d.put("orderReleaseNo", o.getString("orderReleaseNo"));
        d.put("orderStatus", status);
        d.put("orderStatusLabel", label);
        for (String f : new String[]{"originProvince", "originCity", "originDistrict", "originProvinceCode", "originCityCode",
                "originDistrictCode", "destProvince", "destCity", "destDistrict", "destProvinceCode", "destCityCode",
                "destDistrictCode", "truckLength", "truckTypeName", "remark", "orderDate"}) {
            d.put(f, o.getString(f));
        }
        d.put("latest_pick_up_time", o.getString("latestPickUpTime"));
        d.put("latest_arrival_time", o.getString("latestArrivalTime"));
        JSONObject product = new JSONObject(true);
        product.put("orderLineID", o.getIntValue("id"));
        product.put("goodsName", o.getString("goodsName"));
        product.put("qty", o.getString("weight"));
        product.put("weight", o.getString("qty"));
        product.put("volume", o.getString("volume"));
        JSONArray products = new JSONArray();
        products.add(product);
        d.put("product", products);
        JSONArray ids = new JSONArray();
        for (JSONObject s : shipments(store, o)) ids.add(s.getIntValue("id"));
        d.put("shipmentList", ids);
        d.put("count", ids.size());
        return d;
    }

    // {type: preOrder (in the cargo hall) | completeOrder (taken or cancelled)}
    static JSONObject getOrder(Store store, Store.User u, JSONObject b) {
        boolean pre = "preOrder".equals(b.getString("type"));
        if (!pre && !"completeOrder".equals(b.getString("type"))) return Reply.error("不支持的类型");
        JSONArray list = new JSONArray();
        for (JSONObject o : ordersOf(store, u)) {
            String st = orderStatus(store, o);
            if (pre != "10".equals(st)) continue;
            list.add(sourceItem(store, o, st, st.equals("10") ? "发布中" : st.equals("20") ? "已接单" : "已取消"));
        }
        return list.isEmpty() ? Reply.empty("暂无货源") : Reply.ok(list);
    }

    // {orderReleaseID}: only a listing nobody has taken yet; its waybill leaves the cargo hall
    static JSONObject cancelOrder(Store store, Store.User u, JSONObject b) {
        JSONObject o = store.find("order", b.get("orderReleaseID"));
        if (o == null || o.getIntValue("customerPartyId") != u.partyid) return Reply.error("货源不存在");
        String st = orderStatus(store, o);
        if ("-100".equals(st)) return Reply.error("货源已取消");
        if (!"10".equals(st)) return Reply.error("货源已被接单，无法取消");
        o.put("status", "cancel");
        for (JSONObject s : shipments(store, o)) s.put("shipmentStatus", "cancel");
        return Reply.ok();
    }

    // {type: unfinished | finished}: listings taken by drivers, by whether all their waybills are done
    static JSONObject getOrderTask(Store store, Store.User u, JSONObject b) {
        boolean finished = "finished".equals(b.getString("type"));
        if (!finished && !"unfinished".equals(b.getString("type"))) return Reply.error("不支持的类型");
        JSONArray list = new JSONArray();
        for (JSONObject o : ordersOf(store, u)) {
            if (!"20".equals(orderStatus(store, o))) continue;
            boolean done = true;
            for (JSONObject s : shipments(store, o)) {
                String st = s.getString("shipmentStatus");
                if (!"finish".equals(st) && !"cancel".equals(st)) done = false;
            }
            if (done == finished) list.add(sourceItem(store, o, done ? "90" : "30", done ? "已完成" : "执行中"));
        }
        return list.isEmpty() ? Reply.empty("暂无任务") : Reply.ok(list);
    }

    // {shipmentList: [ids]}: the user's waybills among them, as api.json.WaybillBean
    static JSONObject getOrderShipment(Store store, Store.User u, JSONObject b) {
        JSONArray ids = b.getJSONArray("shipmentList");
        JSONArray list = new JSONArray();
        if (ids != null) {
            for (Object id : ids) {
                JSONObject s = store.find("shipment", id);
                if (s == null || !isParty(s, u)) continue;
                JSONObject d = new JSONObject(true);
                d.putAll(s);
                d.put("shipmentID", s.getIntValue("id"));
                String[] st = status(s.getString("shipmentStatus"));
                d.put("shipmentStatusValue", st[0]);
                d.put("shipmentStatus", st[1]);
                Store.User driver = store.userByPartyId(s.getIntValue("driverPartyId"));
                if (driver != null) {
                    d.put("driver1Name", displayName(store, driver));
                    d.put("driver1Tel", driver.phone);
                }
                Store.User customer = store.userByPartyId(s.getIntValue("customerPartyId"));
                if (customer != null) d.put("bsCustomer", displayName(store, customer));
                if ("finish".equals(s.getString("shipmentStatus"))) {
                    d.put("customerAssess", String.valueOf(rating(store, s.getIntValue("id"), u.partyid) != null));
                }
                list.add(d);
            }
        }
        return list.isEmpty() ? Reply.empty("暂无运单") : Reply.ok(list);
    }

    /** shipmentStatus -> {number the waybill lists colour by, label}. */
    private static String[] status(String s) {
        switch (s == null ? "" : s) {
            case "pushed": return new String[]{"10", "待接单"};
            case "toPerform": return new String[]{"30", "待装货"};
            case "transport": return new String[]{"50", "运输中"};
            case "finish": return new String[]{"70", "已完成"};
            default: return new String[]{"99", "已撤单"};
        }
    }

    private static boolean isParty(JSONObject s, Store.User u) {
        return s.getIntValue("customerPartyId") == u.partyid || s.getIntValue("driverPartyId") == u.partyid
                || s.getIntValue("carrierPartyId") == u.partyid;
    }

    // ---- rating ------------------------------------------------------------------------------

    /**
     * {type: the rater's personType, shipmentID}: the other party of that waybill (a consignor
     * rates the driver, a driver the consignor), as a one-element list in api.json.CommentUserInfo
     * names. ("score", the user's own average, is the home screens'.)
     */
    static JSONObject showdoRate(Store store, Store.User u, JSONObject b) {
        JSONObject s = store.find("shipment", b.get("shipmentID"));
        if (s == null || !isParty(s, u)) return Reply.error("运单不存在");
        Store.User who = store.userByPartyId("customer".equals(u.type) ? s.getIntValue("driverPartyId") : s.getIntValue("customerPartyId"));
        if (who == null) return Reply.error("运单还没有司机");
        JSONObject d = new JSONObject(true);
        d.put("scustomerID", who.partyid);
        d.put("customerName", displayName(store, who));
        d.put("status", who.appStatus);
        d.put("photo", who.photo);
        d.put("assess", average(store, who.partyid));
        JSONArray list = new JSONArray();
        list.add(d);
        return Reply.ok(list);
    }

    // {type: appraise, shipmentID, evaluatedPersonID, scoreA..scoreG, rateReason, anonymous, assessPersonID}
    static JSONObject appraise(Store store, Store.User u, JSONObject b) {
        JSONObject s = store.find("shipment", b.get("shipmentID"));
        if (s == null || !isParty(s, u)) return Reply.error("运单不存在");
        if (!"finish".equals(s.getString("shipmentStatus"))) return Reply.error("运单未完成，无法评价");
        if (rating(store, s.getIntValue("id"), u.partyid) != null) return Reply.error("该运单已评价");
        int other = "customer".equals(u.type) ? s.getIntValue("driverPartyId") : s.getIntValue("customerPartyId");
        double sum = 0;
        int n = 0;
        JSONObject r = new JSONObject(true);
        for (char c = 'A'; c <= 'G'; c++) {
            String v = b.getString("score" + c);
            if (blank(v)) continue;
            int score = Integer.parseInt(v);
            if (score < 1 || score > 5) return Reply.error("评分应在1到5之间");
            r.put("score" + c, score);
            sum += score;
            n++;
        }
        if (n == 0) return Reply.error("请评分");
        r.put("shipmentId", s.getIntValue("id"));
        r.put("assessPartyId", u.partyid);
        r.put("evaluatedPartyId", other);
        r.put("score", sum / n);
        r.put("rateReason", b.getString("rateReason"));
        r.put("anonymous", b.getBooleanValue("anonymous"));
        store.insert("rate", r);
        return Reply.ok();
    }

    private static JSONObject rating(Store store, int shipmentId, int assessPartyId) {
        synchronized (store.table("rate")) {
            for (JSONObject r : store.table("rate")) {
                if (r.getIntValue("shipmentId") == shipmentId && r.getIntValue("assessPartyId") == assessPartyId) return r;
            }
        }
        return null;
    }

    /** Mean of the ratings a party received, one decimal; "5.0" while nobody has rated it. */
    private static String average(Store store, int partyId) {
        double sum = 0;
        int n = 0;
        synchronized (store.table("rate")) {
            for (JSONObject r : store.table("rate")) {
                if (r.getIntValue("evaluatedPartyId") == partyId) {
                    sum += r.getDoubleValue("score");
                    n++;
                }
            }
        }
        return String.format("%.1f", n == 0 ? 5.0 : sum / n);
    }

    // ---- certification -----------------------------------------------------------------------

    private static JSONObject certificationOf(Store store, Store.User u) {
        synchronized (store.table("certification")) {
            for (JSONObject c : store.table("certification")) if (c.getIntValue("partyId") == u.partyid) return c;
        }
        return null;
    }

    /** The certified company or person name, else the account's name. */
    static String displayName(Store store, Store.User u) {
        JSONObject c = certificationOf(store, u);
        if (c != null && !blank(c.getString("customerName"))) return c.getString("customerName");
        if (c != null && !blank(c.getString("name"))) return c.getString("name");
        return u.userName;
    }

    // customerUploadInfo {type: personPic} -> the stored certification in api.json.MyInfo names
    static JSONObject personPic(Store store, Store.User u) {
        JSONObject c = certificationOf(store, u), d = new JSONObject(true);
        if (c != null) d.putAll(c);
        d.remove("id");
        d.remove("partyId");
        return Reply.ok(d);
    }

    /**
     * customerUploadInfo {type: company, companyType ("1" 企业, "2" 个人), name, idcard, idcardPic1/2,
     * licenseImg, customerName, actualCustomerID, licenseDate, licenseExpDate, legalName,
     * registerAddress, registerCash}. The stand-in's review passes a complete submission at once,
     * so the status becomes "认证通过"; after that the data may not change.
     */
    static JSONObject company(Store store, Store.User u, JSONObject b) {
        if ("认证通过".equals(u.appStatus)) return Reply.error("已认证，资料不允许修改");
        String companyType = b.getString("companyType");
        if (!"1".equals(companyType) && !"2".equals(companyType)) return Reply.error("请选择认证类型");
        if (blank(b.getString("idcardPic1")) || blank(b.getString("idcardPic2"))) return Reply.error("请上传身份证正反面");
        if ("1".equals(companyType) && blank(b.getString("licenseImg"))) return Reply.error("请上传营业执照");
        JSONObject c = certificationOf(store, u);
        if (c == null) {
            c = new JSONObject(true);
            c.put("partyId", u.partyid);
            store.insert("certification", c);
        }
        for (String f : new String[]{"companyType", "name", "idcard", "idcardPic1", "idcardPic2", "licenseImg",
                "customerName", "licenseDate", "licenseExpDate", "legalName", "registerAddress", "registerCash"}) {
            c.put(f, b.getString(f) == null ? "" : b.getString(f));
        }
        c.put("actualcustomerID", b.getString("actualCustomerID") == null ? "" : b.getString("actualCustomerID"));
        u.appStatus = "认证通过";
        return Reply.ok();
    }

    /*
     * The recognitions. No recognition service is here: as in CarrierEndpoints, a picture whose
     * bytes are text lines "field=value" (the field names the app reads) is read as that text;
     * other fields come from the user's earlier certification, else they are empty.
     */

    // cardPlan {image, configure {"side":"face"|"back"}} -> api.json.IdFrontInfo / IdBackInfo, read off
    // the picture's text, else from the saved record (the carrier's too)
    static JSONObject idCard(Map<String, String> text, JSONObject saved, JSONObject b) {
        JSONObject d = new JSONObject(true);
        d.put("success", true);
        if (String.valueOf(b.getString("configure")).contains("back")) {
            d.put("start_date", pick(text, "start_date", saved, null));
            d.put("end_date", pick(text, "end_date", saved, null));
        } else {
            d.put("name", pick(text, "name", saved, "name"));
            d.put("num", pick(text, "num", saved, "idcard"));
            d.put("sex", pick(text, "sex", saved, null));
        }
        return Reply.ok(d);
    }

    // businessPlan {image} -> the business licence as api.json.DriverLicenseFrontInfo, read off the
    // picture's text, else from the saved record (the carrier's too, under its own name and id keys)
    static JSONObject license(Map<String, String> text, JSONObject saved, String nameKey, String idKey) {
        JSONObject d = new JSONObject(true);
        d.put("success", true);
        d.put("name", pick(text, "name", saved, nameKey));
        d.put("reg_num", pick(text, "reg_num", saved, idKey));
        d.put("person", pick(text, "person", saved, "legalName"));
        d.put("address", pick(text, "address", saved, "registerAddress"));
        d.put("establish_date", pick(text, "establish_date", saved, "licenseDate"));
        d.put("valid_period", pick(text, "valid_period", saved, "licenseExpDate"));
        return Reply.ok(d);
    }

    static String pick(Map<String, String> text, String key, JSONObject saved, String savedKey) {
        String v = text.get(key);
        if (v == null && saved != null && savedKey != null) v = saved.getString(savedKey);
        return v == null ? "" : v;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Date time(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s);
        } catch (Exception e) {
            return null;
        }
    }
}
