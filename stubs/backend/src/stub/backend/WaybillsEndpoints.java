// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Waybills (issue 8): the lists by status, accept, loading / arrival / unloading, detail and track,
 * GPS reports and geofence events, the e-contract and the bills.
 *
 * Works on table "shipment" (see the shared-table contract): "shipmentStatus" is the list the
 * waybill is in ("toPerform", "transport", "finish", "cancel"); while in "transport" the field
 * "transportStatus" holds the step the app's lists read as shipmentStatus: "40" accepted (load and
 * depart next), "50" departed (arrive next), "60" arrived (unload and sign next); a finished waybill
 * reads "70", a cancelled one "99". Also keeps tables "gps" (reported positions) and "contract",
 * and reads "rate" (the ratings screen's, {shipmentId, assessPartyId}) for the driver's rating button.
 *
 * The e-sign site is not here: its pages are plain HTML files kept in the stand-in's file store
 * (GET /files/...), and its sign / refuse forms post to the open endpoint "signPortal", which
 * records the result; the page the browser lands on carries result_code 3000 (signed) or 3001
 * (refused) as the app's signing screen expects. Reverse geocoding (getAddress) answers a plain
 * coordinate text, or "{}" when there is no position.
 * The oil-card service is not here either: oilCard answers a plain page of the driver's card in the
 * same file store.
 */
final class WaybillsEndpoints {
    private static final double FENCE_RADIUS = 1000;

    private WaybillsEndpoints() {}

    static void register(Endpoints e, Store store) {
        e.authed("getShipment", (u, b) -> getShipment(store, u, b));
        e.authed("doShipmentOption", (u, b) -> doShipmentOption(store, u, b));
        e.authed("getAddress", (u, b) -> getAddress(b));
        e.authed("warningApp", (u, b) -> warningApp(store, u, b));
        e.authed("getShipmentDetail", (u, b) -> getShipmentDetail(store, u, b));
        e.authed("transportList", (u, b) -> transportList(store, u, b));
        e.authed("gpsPosition", (u, b) -> gpsPosition(store, u, b));
        e.authed("updateShipment", (u, b) -> updateShipment(store, u, b));
        e.authed("sdkresult", (u, b) -> sdkresult(store, u, b));
        e.authed("generateContract", (u, b) -> generateContract(e, store, u, b));
        e.authed("extSign_auto", (u, b) -> extSignAuto(store, u, b));
        e.authed("extSign", (u, b) -> extSign(e, store, u, b));
        e.open("signPortal", b -> signPortal(store, b));
        e.authed("contractFiling", (u, b) -> contractFiling(store, u, b));
        e.authed("settleBill", (u, b) -> settleBill(store, u, b));
        e.authed("oilCard", (u, b) -> oilCard(e, u, b));
    }

    // ---- shipments ------------------------------------------------------------------------

    /** The party field of the shipment that names this kind of user. */
    private static String partyField(Store.User u) {
        switch (u.type) {
            case "driver": return "driverPartyId";
            case "carrier": return "carrierPartyId";
            default: return "customerPartyId";
        }
    }

    private static boolean involves(Store.User u, JSONObject s) {
        return s.getIntValue(partyField(u)) == u.partyid;
    }

    /** The user's shipment with that id, or null. */
    private static JSONObject mine(Store store, Store.User u, Object shipmentID) {
        JSONObject s = store.find("shipment", shipmentID);
        return s != null && involves(u, s) ? s : null;
    }

    private static List<JSONObject> shipments(Store store, Store.User u, String status) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = store.table("shipment");
        synchronized (all) {
            for (JSONObject s : all) {
                if (involves(u, s) && status.equals(s.getString("shipmentStatus"))) out.add(s);
            }
        }
        return out;
    }

    /** The status code the app reads as shipmentStatus. */
    static String code(JSONObject s) {
        switch (String.valueOf(s.getString("shipmentStatus"))) {
            case "pushed": return "10";
            case "toPerform": return "30";
            case "transport": return s.getString("transportStatus") == null ? "40" : s.getString("transportStatus");
            case "finish": return "70";
            default: return "99";
        }
    }

    private static String label(String code) {
        switch (code) {
            case "10": return "待接单";
            case "30": return "待执行";
            case "40": return "待发车";
            case "50": return "运输中";
            case "60": return "已到达";
            case "70": return "已签收";
            default: return "已取消";
        }
    }

    private static String shipmentNo(JSONObject s) {
        String no = s.getString("shipmentNo");
        return no == null || no.isEmpty() ? "YD" + s.get("id") : no;
    }

    /** A list row in the field names of api.json.WaybillBean. */
    private static JSONObject view(Store store, JSONObject s) {
        JSONObject v = (JSONObject) s.clone();
        v.put("shipmentID", s.getIntValue("id"));
        v.put("shipmentNo", shipmentNo(s));
        v.put("shipmentStatus", code(s));
        v.put("shipmentStatusLabel", label(code(s)));
        if (v.getString("fddfirst") == null) v.put("fddfirst", "N");
        if (v.getString("fddrepeat") == null) v.put("fddrepeat", "N");
        Store.User driver = store.userByPartyId(s.getIntValue("driverPartyId"));
        Store.User customer = store.userByPartyId(s.getIntValue("customerPartyId"));
        if (customer != null) v.put("bsCustomer", ConsignorEndpoints.displayName(store, customer));
        // whether the driver has rated the finished waybill (table "rate" of the rating screen)
        if ("finish".equals(s.getString("shipmentStatus")) && driver != null) v.put("driverAssess", String.valueOf(rated(store, s, driver)));
        if (driver != null) {
            if (v.getString("driver1Name") == null) v.put("driver1Name", driver.userName);
            if (v.getString("driver1Tel") == null) v.put("driver1Tel", driver.phone);
        }
        return v;
    }

    private static boolean rated(Store store, JSONObject s, Store.User rater) {
        List<JSONObject> rates = store.table("rate");
        synchronized (rates) {
            for (JSONObject r : rates) {
                if (r.getIntValue("shipmentId") == s.getIntValue("id") && r.getIntValue("assessPartyId") == rater.partyid) return true;
            }
        }
        return false;
    }

    // {type: toPerform|transport|finish|cancel|loading, personType, partyID}; "loading" is the
    // driver home's list of waybills being carried out (the same as "transport").
    static JSONObject getShipment(Store store, Store.User u, JSONObject b) {
        String type = b.getString("type");
        if ("loading".equals(type)) type = "transport";
        if (!List.of("toPerform", "transport", "finish", "cancel").contains(type)) return Reply.error("未知的运单类型");
        JSONArray rows = new JSONArray();
        for (JSONObject s : shipments(store, u, type)) rows.add(view(store, s));
        return rows.isEmpty() ? Reply.empty("暂无运单") : Reply.ok(rows);
    }

    // ---- accept, loading, arrival, unloading ------------------------------------------------

    // {type: confirm|stopList|load|arrive|unload, shipmentID, ...}
    static JSONObject doShipmentOption(Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (s == null) return Reply.error("运单不存在");
        String type = String.valueOf(b.getString("type"));
        synchronized (s) {
            switch (type) {
                case "confirm": return confirm(store, s, b);
                case "stopList": return Reply.ok(stops(s, !"N".equals(b.getString("load"))));
                case "load": return load(s, b);
                case "arrive": return arrive(s, b);
                case "unload": return unload(s, b);
                default: return Reply.error("未知的操作");
            }
        }
    }

    private static final String CHANGED = "运单状态已变化,请刷新后重试";

    // {shipmentID, address, lng, lat}: the driver takes the waybill on.
    private static JSONObject confirm(Store store, JSONObject s, JSONObject b) {
        if (!"toPerform".equals(s.getString("shipmentStatus"))) return Reply.error(CHANGED);
        if ("Y".equals(s.getString("fddfirst")) && contract(store, s, "filed") == null) return Reply.error("请先签署电子合同");
        accept(s, b.getString("address"), b.get("lng"), b.get("lat"));
        return Reply.ok();
    }

    private static void accept(JSONObject s, String address, Object lng, Object lat) {
        s.put("shipmentStatus", "transport");
        s.put("transportStatus", "40");
        s.put("acceptAddress", address);
        s.put("acceptLng", lng);
        s.put("acceptLat", lat);
        s.put("acceptTime", LocalDateTime.now().toString());
    }

    private static int stopId(JSONObject s, boolean origin) {
        return s.getIntValue("id") * 10 + (origin ? 1 : 2);
    }

    private static String place(JSONObject s, String side) {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[] {"Province", "City", "District"}) {
            String p = s.getString(side + f);
            if (p != null) sb.append(p);
        }
        String name = s.getString(side + "Name");
        if (name != null && !name.isEmpty()) return name;
        return sb.length() == 0 ? (side.equals("origin") ? "装货地" : "卸货地") : sb.toString();
    }

    private static String goodsName(JSONObject s) {
        String n = s.getString("goodsName");
        if (n == null || n.isEmpty()) n = s.getString("productName");
        return n == null || n.isEmpty() ? "货物" : n;
    }

    private static String number(JSONObject s, String field) {
        String v = s.getString(field);
        return v == null || v.isEmpty() ? "0" : v;
    }

    /** The loading (origin) or unloading (destination) stop, in the fields of api.json.LocationItem. */
    private static JSONArray stops(JSONObject s, boolean origin) {
        String side = origin ? "origin" : "dest";
        JSONObject stop = new JSONObject(true);
        stop.put("shipmentStopLoadID", stopId(s, origin));
        stop.put("shipmentStopLoadName", place(s, side));
        stop.put("lat", s.getString(side + "latitude"));
        stop.put("lng", s.getString(side + "longitude"));
        for (String f : new String[] {"cargoReason", "cargoImages1", "cargoImages2", "receiptReason", "receiptImages1", "receiptImages2"}) {
            stop.put(f, s.getString(f));
        }
        JSONObject product = new JSONObject(true);
        product.put("productName", goodsName(s));
        // the loading screen reads the product's weight in tons and its qty in pieces
        product.put("weight", number(s, "shipQty"));
        product.put("volume", number(s, "shipVolume"));
        product.put("qty", number(s, "shipWeight"));
        product.put("oml_id", s.getIntValue("id"));
        for (String f : new String[] {"loadWeight", "loadVolume", "loadQty", "unloadWeight", "unloadQty"}) product.put(f, s.getString(f));
        product.put("unloadvolume", s.getString("unloadVolume"));
        JSONArray products = new JSONArray();
        products.add(product);
        stop.put("productList", products);
        JSONArray list = new JSONArray();
        list.add(stop);
        return list;
    }

    /**
     * Stores what a loading or unloading confirmation sends (prefix "load" or "unload"): its weight
     * (tons) under "Qty" and its qty (pieces) under "Weight", as the shipment keeps its planned figures.
     */
    private static void record(JSONObject s, JSONObject b, String prefix) {
        s.put(prefix + "Weight", b.getString("qty"));
        s.put(prefix + "Volume", b.getString("volume"));
        s.put(prefix + "Qty", b.getString("weight"));
        s.put(prefix + "Address", b.getString("address"));
        s.put(prefix + "Time", LocalDateTime.now().toString());
    }

    // {shipmentStopLoadID, oml_id, weight, volume, qty, images1, images2, address, lng, lat, reHandle}
    private static JSONObject load(JSONObject s, JSONObject b) {
        if (b.getIntValue("shipmentStopLoadID") != stopId(s, true)) return Reply.error("装货站点不存在");
        if (empty(b.getString("images1"))) return Reply.error("请上传装货单照片");
        boolean again = "Y".equals(b.getString("reHandle"));
        if (again ? !"Y".equals(s.getString("reup_shiporder")) : !"40".equals(s.getString("transportStatus"))
                || !"transport".equals(s.getString("shipmentStatus"))) return Reply.error(CHANGED);
        s.put("cargoImages1", b.getString("images1"));
        s.put("cargoImages2", b.getString("images2"));
        if (again) {
            s.put("reup_shiporder", "N");
            s.remove("cargoReason");
        } else {
            record(s, b, "load");
            s.put("transportStatus", "50");
        }
        return Reply.ok();
    }

    // {shipmentID, address, lng, lat}
    private static JSONObject arrive(JSONObject s, JSONObject b) {
        if (!"transport".equals(s.getString("shipmentStatus")) || !"50".equals(s.getString("transportStatus"))) return Reply.error(CHANGED);
        s.put("transportStatus", "60");
        s.put("arriveAddress", b.getString("address"));
        s.put("arriveTime", LocalDateTime.now().toString());
        return Reply.ok();
    }

    // as load; the waybill is finished and enters the bills with today's date
    private static JSONObject unload(JSONObject s, JSONObject b) {
        if (b.getIntValue("shipmentStopLoadID") != stopId(s, false)) return Reply.error("卸货站点不存在");
        if (empty(b.getString("images1"))) return Reply.error("请上传签收单照片");
        boolean again = "Y".equals(b.getString("reHandle"));
        if (again ? !"Y".equals(s.getString("reup_pod")) : !"60".equals(s.getString("transportStatus"))
                || !"transport".equals(s.getString("shipmentStatus"))) return Reply.error(CHANGED);
        s.put("receiptImages1", b.getString("images1"));
        s.put("receiptImages2", b.getString("images2"));
        if (again) {
            s.put("reup_pod", "N");
            s.remove("receiptReason");
        } else {
            record(s, b, "unload");
            s.put("shipmentStatus", "finish");
            s.remove("transportStatus");
            s.put("finishDate", LocalDate.now().toString());
        }
        return Reply.ok();
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    // ---- positions -------------------------------------------------------------------------

    /** "lng,lat" (or two values) as {lat, lng}; null when missing, malformed or 0,0 (no fix). */
    private static double[] position(Object lng, Object lat) {
        try {
            double x = Double.parseDouble(String.valueOf(lng)), y = Double.parseDouble(String.valueOf(lat));
            return x == 0 && y == 0 ? null : new double[] {y, x};
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    // {longAndLat: "lng,lat"} -> {formatted_address}; "{}" when there is no position
    static JSONObject getAddress(JSONObject b) {
        String[] parts = String.valueOf(b.getString("longAndLat")).split(",");
        double[] p = parts.length == 2 ? position(parts[0], parts[1]) : null;
        JSONObject d = new JSONObject(true);
        d.put("formatted_address", p == null ? "{}" : String.format("北纬%.5f 东经%.5f", p[0], p[1]));
        return Reply.ok(d);
    }

    private static double metres(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    // {type: load|unload, shipmentID, shipmentStopLoadID, lng, lat} -> {warning}: true when the
    // position is outside the stop's fence (or unknown).
    static JSONObject warningApp(Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (s == null) return Reply.error("运单不存在");
        String side = "unload".equals(b.getString("type")) ? "dest" : "origin";
        double[] stop = position(s.get(side + "longitude"), s.get(side + "latitude"));
        double[] here = position(b.get("lng"), b.get("lat"));
        double radius = FENCE_RADIUS;
        try {
            radius = Double.parseDouble(s.getString(side + "gpsfence"));
        } catch (RuntimeException ignored) {
            // no fence radius on the waybill: the default one
        }
        JSONObject d = new JSONObject(true);
        d.put("warning", stop != null && (here == null || metres(stop, here) > radius));
        return Reply.ok(d);
    }

    private static JSONObject point(Object latitude, Object longitude) {
        JSONObject p = new JSONObject(true);
        p.put("latitude", Double.parseDouble(String.valueOf(latitude)));
        p.put("longitude", Double.parseDouble(String.valueOf(longitude)));
        return p;
    }

    private static boolean carrying(Store.User u, JSONObject s) {
        return s != null && "driver".equals(u.type) && "transport".equals(s.getString("shipmentStatus"));
    }

    private static void track(Store store, JSONObject s, double[] p, String address, String source) {
        JSONObject g = new JSONObject(true);
        g.put("shipmentID", s.getIntValue("id"));
        g.put("latitude", p[0]);
        g.put("longitude", p[1]);
        g.put("address", address);
        g.put("source", source);
        g.put("time", LocalDateTime.now().toString());
        store.insert("gps", g);
    }

    // {shipmentID, longitude, latitude, address}: a position of the truck carrying the waybill
    static JSONObject gpsPosition(Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (!carrying(u, s)) return Reply.error("运单不在运输中");
        double[] p = position(b.get("longitude"), b.get("latitude"));
        if (p == null) return Reply.error("位置无效");
        track(store, s, p, b.getString("address"), "gps");
        return Reply.ok();
    }

    // {shipmentID, shipmentStatus: "50" left the origin fence | "70" entered the destination
    // fence, longitude, latitude, address}. Both are kept on the waybill; reaching the destination
    // after departing counts as arrival (the unloading confirmation follows).
    static JSONObject updateShipment(Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (!carrying(u, s)) return Reply.error("运单不在运输中");
        String event = b.getString("shipmentStatus");
        if (!"50".equals(event) && !"70".equals(event)) return Reply.error("未知的运单状态");
        synchronized (s) {
            String prefix = "50".equals(event) ? "fenceOut" : "fenceIn";
            s.put(prefix + "Time", LocalDateTime.now().toString());
            s.put(prefix + "Address", b.getString("address"));
            if ("70".equals(event) && "50".equals(s.getString("transportStatus"))) {
                s.put("transportStatus", "60");
                s.put("arriveAddress", b.getString("address"));
                s.put("arriveTime", LocalDateTime.now().toString());
            }
        }
        double[] p = position(b.get("longitude"), b.get("latitude"));
        if (p != null) track(store, s, p, b.getString("address"), "fence");
        return Reply.ok();
    }

    // {shipmentNo, type: start|stop, result: "1"|"0"}: whether the report of the waybill to the
    // freight-monitoring platform started
    static JSONObject sdkresult(Store store, Store.User u, JSONObject b) {
        String no = b.getString("shipmentNo");
        List<JSONObject> all = store.table("shipment");
        synchronized (all) {
            for (JSONObject s : all) {
                if (involves(u, s) && shipmentNo(s).equals(no)) {
                    s.put("platformReport", b.getString("type") + ":" + b.getString("result"));
                    return Reply.ok();
                }
            }
        }
        return Reply.error("运单不存在");
    }

    // ---- detail and track ------------------------------------------------------------------

    private static JSONObject stop(JSONObject s, String side) {
        JSONObject st = new JSONObject(true);
        st.put("name", s.getString(side + "Name"));
        st.put("road_name", s.getString(side + "RoadName"));
        st.put("province", s.getString(side + "Province"));
        st.put("city", s.getString(side + "City"));
        st.put("district", s.getString(side + "District"));
        boolean origin = side.equals("origin");
        st.put("contact", s.getString(side + "Contact") != null || !origin ? s.getString(side + "Contact") : s.getString("shipUser"));
        st.put("tel", s.getString(side + "Tel") != null || !origin ? s.getString(side + "Tel") : s.getString("shipUserTel"));
        return st;
    }

    // {shipmentID} -> api.json.WayBillDetail
    static JSONObject getShipmentDetail(Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (s == null) return Reply.error("运单不存在");
        JSONObject v = view(store, s), d = new JSONObject(true);
        for (String f : new String[] {"remark", "trucksLength", "trucksType", "shipUser", "shipUserTel", "driver1Name",
                "driver1Tel", "vehicleNo", "shipmentStatus", "shipmentStatusLabel", "shipmentID"}) {
            d.put(f, v.get(f));
        }
        double distance = 0;
        try {
            distance = Double.parseDouble(s.getString("distance"));
        } catch (RuntimeException ignored) {
            // no distance on the waybill
        }
        d.put("distance", distance);
        d.put("shipment_no", shipmentNo(s));
        JSONArray stops = new JSONArray();
        stops.add(stop(s, "origin"));
        stops.add(stop(s, "dest"));
        d.put("stop", stops);
        JSONObject line = new JSONObject(true);
        line.put("product_name", goodsName(s));
        line.put("ship_weight", number(s, "shipWeight"));
        line.put("ship_volume", number(s, "shipVolume"));
        line.put("ship_qty", number(s, "shipQty"));
        for (String p : new String[] {"load", "unload"}) {
            line.put(p + "_weight", number(s, p + "Weight"));
            line.put(p + "_volume", number(s, p + "Volume"));
            line.put(p + "_qty", number(s, p + "Qty"));
        }
        // the code on the cargo's QR: its TMS number when it came from one, else the waybill's
        line.put("tms_no", empty(s.getString("tms_no")) ? shipmentNo(s) : s.getString("tms_no"));
        JSONArray lines = new JSONArray();
        lines.add(line);
        d.put("movementLine", lines);
        return Reply.ok(d);
    }

    // {shipmentID} -> ui.data.TrackInfo {start, end, gps}; {} when nothing is known
    static JSONObject transportList(Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (s == null) return Reply.error("运单不存在");
        JSONObject d = new JSONObject(true);
        JSONArray start = new JSONArray(), end = new JSONArray(), gps = new JSONArray();
        if (position(s.get("originlongitude"), s.get("originlatitude")) != null) start.add(point(s.get("originlatitude"), s.get("originlongitude")));
        if (position(s.get("destlongitude"), s.get("destlatitude")) != null) end.add(point(s.get("destlatitude"), s.get("destlongitude")));
        List<JSONObject> all = store.table("gps");
        synchronized (all) {
            for (JSONObject g : all) {
                if (g.getIntValue("shipmentID") == s.getIntValue("id")) gps.add(point(g.get("latitude"), g.get("longitude")));
            }
        }
        if (start.isEmpty() && end.isEmpty() && gps.isEmpty()) return Reply.ok(d);
        d.put("start", start);
        d.put("end", end);
        d.put("gps", gps);
        return Reply.ok(d);
    }

    // ---- e-contract ------------------------------------------------------------------------

    /** The shipment's latest contract, when it has reached at least that state. */
    private static JSONObject contract(Store store, JSONObject s, String state) {
        List<String> order = List.of("generated", "autoSigned", "signed", "filed");
        JSONObject found = null;
        List<JSONObject> all = store.table("contract");
        synchronized (all) {
            for (JSONObject c : all) {
                if (c.getIntValue("shipmentID") == s.getIntValue("id")) found = c;
            }
        }
        return found != null && order.indexOf(found.getString("status")) >= order.indexOf(state) ? found : null;
    }

    private static JSONObject contractOf(Store store, Store.User u, JSONObject b) {
        JSONObject c = store.find("contract", b.getString("contract_id"));
        return c != null && c.getIntValue("driverPartyId") == u.partyid ? c : null;
    }

    /** Keeps an HTML page in the stand-in's file store; returns its address. */
    private static String page(Endpoints e, Store.User u, String token, String name, String body) {
        JSONObject upload = new JSONObject();
        upload.put("token", token);
        upload.put("bytes", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        upload.put("bytes.filename", name + ".html");
        return e.call("imgUpload", upload).getJSONObject("data").getString("path");
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // {personType, token, userID, partyID} -> data {url}: the driver's oil-card page
    static JSONObject oilCard(Endpoints e, Store.User u, JSONObject b) {
        if (!"driver".equals(u.type)) return Reply.error("没有油卡");
        JSONObject d = new JSONObject(true);
        d.put("url", page(e, u, b.getString("token"), "oilcard", "<h1>我的油卡</h1><p>持卡人：" + html(u.userName)
                + "</p><p>手机号：" + html(u.phone) + "</p>"));
        return Reply.ok(d);
    }

    // {id, shipmentID, userID, partyID} -> data: a JSON string {viewpdf_url, download_url, doc_title, contract_id}
    static JSONObject generateContract(Endpoints e, Store store, Store.User u, JSONObject b) {
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (s == null || !"driver".equals(u.type)) return Reply.error("运单不存在");
        String title = "运输合同-" + shipmentNo(s);
        String view = page(e, u, b.getString("token"), "contract", "<h1>" + html(title) + "</h1><p>承运司机：" + html(u.userName)
                + "</p><p>" + html(place(s, "origin")) + " → " + html(place(s, "dest")) + "，" + html(goodsName(s)) + "</p>");
        JSONObject c = new JSONObject(true);
        c.put("shipmentID", s.getIntValue("id"));
        c.put("driverPartyId", u.partyid);
        c.put("doc_title", title);
        c.put("viewpdf_url", view);
        c.put("status", "generated");
        store.insert("contract", c);
        JSONObject d = new JSONObject(true);
        d.put("viewpdf_url", view);
        d.put("download_url", view);
        d.put("doc_title", title);
        d.put("contract_id", String.valueOf(c.get("id")));
        return Reply.ok(d.toJSONString());
    }

    // {contract_id, shipmentID, doc_title}: the platform's side signs first
    static JSONObject extSignAuto(Store store, Store.User u, JSONObject b) {
        JSONObject c = contractOf(store, u, b);
        if (c == null) return Reply.error("合同不存在");
        synchronized (c) {
            if ("generated".equals(c.getString("status"))) c.put("status", "autoSigned");
        }
        return Reply.ok();
    }

    // {contract_id, doc_title} -> data: a JSON string {sign_url}, the signing page of the e-sign site
    static JSONObject extSign(Endpoints e, Store store, Store.User u, JSONObject b) {
        JSONObject c = contractOf(store, u, b);
        if (c == null) return Reply.error("合同不存在");
        if ("generated".equals(c.getString("status"))) return Reply.error("平台尚未签署");
        String url = page(e, u, b.getString("token"), "sign", "<h1>" + html(c.getString("doc_title")) + "</h1><p><a href=\""
                + html(c.getString("viewpdf_url")) + "\">查看合同</a></p>" + form(c, "3000", "确认签署") + form(c, "3001", "拒绝签署"));
        JSONObject d = new JSONObject(true);
        d.put("sign_url", url);
        return Reply.ok(d.toJSONString());
    }

    /** A button of the signing page: posts the result to signPortal; the browser lands on a page carrying it. */
    private static String form(JSONObject c, String resultCode, String button) {
        return "<form method=\"post\" enctype=\"multipart/form-data\" action=\"/handler/signPortal?result_code=" + resultCode
                + "&viewpdf_url=" + URLEncoder.encode(c.getString("viewpdf_url"), StandardCharsets.UTF_8) + "\">"
                + "<input type=\"hidden\" name=\"contract_id\" value=\"" + c.get("id") + "\">"
                + "<input type=\"hidden\" name=\"result_code\" value=\"" + resultCode + "\">"
                + "<button type=\"submit\">" + button + "</button></form>";
    }

    // the e-sign site's forms: {contract_id, result_code: "3000" signed | "3001" refused}
    static JSONObject signPortal(Store store, JSONObject b) {
        JSONObject c = store.find("contract", b.getString("contract_id"));
        if (c == null) return Reply.error("合同不存在");
        String result = b.getString("result_code");
        synchronized (c) {
            if (!"autoSigned".equals(c.getString("status"))) return Reply.error("合同不可签署");
            if ("3000".equals(result)) c.put("status", "signed");
            else if ("3001".equals(result)) c.put("status", "refused");
            else return Reply.error("未知的签署结果");
        }
        return Reply.ok("3000".equals(result) ? "签署成功" : "已拒绝签署");
    }

    // {contract_id, reSign: Y|N, shipmentID, userName, locationname, lng, lat}: files the signed
    // contract; "400" while the driver has not signed. A first signing also accepts the waybill
    // (at the signing place); a re-signing clears the waybill's "to re-sign" flag.
    static JSONObject contractFiling(Store store, Store.User u, JSONObject b) {
        JSONObject c = contractOf(store, u, b);
        JSONObject s = mine(store, u, b.get("shipmentID"));
        if (c == null || s == null || c.getIntValue("shipmentID") != s.getIntValue("id")) return Reply.error("合同不存在");
        synchronized (s) {
            synchronized (c) {
                if (!"signed".equals(c.getString("status")) && !"filed".equals(c.getString("status"))) return Reply.empty("合同未签署");
                boolean reSign = "Y".equals(b.getString("reSign"));
                if (!reSign && !"toPerform".equals(s.getString("shipmentStatus"))) return Reply.error(CHANGED);
                c.put("status", "filed");
                c.put("filedAt", LocalDateTime.now().toString());
                c.put("locationname", b.getString("locationname"));
                if (reSign) s.put("fddrepeat", "N");
                else accept(s, b.getString("locationname"), b.get("lng"), b.get("lat"));
            }
        }
        return Reply.ok();
    }

    // ---- bills -----------------------------------------------------------------------------

    private static double amount(JSONObject s, String... fields) {
        for (String f : fields) {
            try {
                return Double.parseDouble(s.getString(f));
            } catch (RuntimeException ignored) {
                // not set: the next field
            }
        }
        return 0;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    // {type: singleback [startDate, endDate: yyyy-MM-dd] | monthback}: the user's finished
    // waybills, one bill each, or summed by month
    static JSONObject settleBill(Store store, Store.User u, JSONObject b) {
        String from = b.getString("startDate"), to = b.getString("endDate");
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject s : shipments(store, u, "finish")) {
            String date = String.valueOf(s.getString("finishDate"));
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) done.add(s);
        }
        JSONArray rows = new JSONArray();
        if ("singleback".equals(b.getString("type"))) {
            for (JSONObject s : done) {
                JSONObject v = view(store, s), r = new JSONObject(true);
                r.put("NumberID", s.getIntValue("id"));
                r.put("Number", shipmentNo(s));
                r.put("DeliveryDate", s.getString("finishDate"));
                r.put("ProductName", goodsName(s));
                r.put("Product", number(s, "unloadQty").equals("0") ? number(s, "shipQty") : s.getString("unloadQty"));
                for (String f : new String[] {"originProvince", "originCity", "originDistrict", "destProvince", "destCity", "destDistrict"}) {
                    r.put(Character.toUpperCase(f.charAt(0)) + f.substring(1), s.getString(f));
                }
                r.put("DriverName", v.getString("driver1Name"));
                r.put("TruckName", s.getString("vehicleNo"));
                r.put("SettleStatus", empty(s.getString("settleStatus")) ? "结算中" : s.getString("settleStatus"));
                r.put("PellTotalPrice", money(amount(s, "pellTotalPrice", "price")));
                r.put("Paid", money(amount(s, "paid")));
                rows.add(r);
            }
        } else if ("monthback".equals(b.getString("type"))) {
            Map<String, double[]> months = new TreeMap<>();
            for (JSONObject s : done) {
                double[] m = months.computeIfAbsent(String.valueOf(s.getString("finishDate")).substring(0, 7), k -> new double[2]);
                m[0] += amount(s, "pellTotalPrice", "price");
                m[1] += amount(s, "paid");
            }
            for (Map.Entry<String, double[]> m : months.entrySet()) {
                double total = m.getValue()[0], paid = m.getValue()[1];
                JSONObject r = new JSONObject(true);
                r.put("MONTH", m.getKey());
                // all freight is paid in cash here; nothing is invoiced yet
                for (String k : new String[] {"", "_CASH"}) {
                    r.put("REAL_AMOUNT" + k, money(paid));
                    r.put("NO_PAY" + k, money(total - paid));
                    r.put("NO_INVOICE" + k, money(total));
                }
                for (String k : new String[] {"_OIL", "_OTHER"}) {
                    r.put("REAL_AMOUNT" + k, "0.00");
                    r.put("NO_PAY" + k, "0.00");
                    r.put("NO_INVOICE" + k, "0.00");
                }
                rows.add(r);
            }
        } else {
            return Reply.error("未知的账单类型");
        }
        return rows.isEmpty() ? Reply.empty("暂无账单") : Reply.ok(rows);
    }
}
