// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver's cargo hall: the "pushed" shipments (table "shipment", one per published order),
 * grabbing one (it goes to the driver as "toPerform"), quoting a price on one (table "bid", which
 * also keeps the grabs), the grab history, the truck length/type lists of its filters, and the bulk
 * cargo of a QR code: the TMS host (veh_order_template, tms_add_order, at the root path) and
 * saveshipment.
 * <p>
 * A listing nobody grabbed yet is pushed either as a grab ("抢单", at a fixed unit price) or for
 * quotes ("竞价", under a price cap, until its bidding closes a day after it was first listed). No
 * dispatcher is rebuilt: on first sight a listing gets, unless set already, "pushType" (listings
 * grab and quote in turn, in the order they were published), "unitPrice" and the bidding times.
 * A grab stores the waybill's "price": the unit price times the grabbed weight.
 */
final class CargoEndpoints {
    static final String GRAB = "抢单", QUOTE = "竞价";
    static final double UNIT_PRICE = 300;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** Truck lengths (downgetSelect truckLength): label shown, value sent back and stored. */
    private static final String[] LENGTHS = {"4.2", "6.8", "9.6", "13", "17.5"};
    /** Truck types (getSelect truckType): the name is what the listings and filters carry. */
    private static final String[] TYPES = {"厢式", "平板", "高栏", "冷藏"};

    private CargoEndpoints() {
    }

    static void register(Endpoints e, Store store) {
        e.authed("shipmentRush", (u, b) -> shipmentRush(store, u, b));
        e.authed("rushButton", (u, b) -> rushButton(store, u, b));
        e.authed("shipmentRushSubmit", (u, b) -> submit(store, u, b));
        e.open("saveshipment", b -> saveShipment(store, b));
        e.open("veh_order_template", b -> template(b));
        e.open("tms_add_order", b -> addTmsOrder(store, b));

        shared(e, "getSelect", "shipment", (u, b) -> searchShipments(store, b.getString("shipmentNo")));
        shared(e, "getSelect", "truckType", (u, b) -> Reply.ok(truckTypes()));
        shared(e, "downgetSelect", "truckLength", (u, b) -> Reply.ok(truckLengths()));
    }

    /**
     * getSelect and downgetSelect serve several parts of the app, one list per body "type", each
     * registered as "<name>/<type>". This registers the cargo hall's type (unless another part
     * registered it already: the lists are the same) and makes "<name>" hand each request to
     * "<name>/<type>" when that is registered, else to what was registered under "<name>" before.
     */
    private static void shared(Endpoints e, String name, String type, Endpoints.AuthedHandler h) {
        if (e.handler(name + "/" + type) == null) e.authed(name + "/" + type, h);
        Endpoints.Handler before = e.handler(name);
        e.open(name, b -> {
            String sub = name + "/" + b.getString("type");
            if (e.handler(sub) != null) return e.call(sub, b);
            return before != null ? before.handle(b) : Reply.error("未知类型 " + b.getString("type"));
        });
    }

    static JSONArray truckLengths() {
        JSONArray a = new JSONArray();
        for (String v : LENGTHS) {
            JSONObject o = new JSONObject(true);
            o.put("label", v + "米");
            o.put("value", v);
            a.add(o);
        }
        return a;
    }

    static JSONArray truckTypes() {
        JSONArray a = new JSONArray();
        for (int i = 0; i < TYPES.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", i + 1);
            o.put("name", TYPES[i]);
            o.put("value", TYPES[i]);
            a.add(o);
        }
        return a;
    }

    // {type: "shipment", shipmentNo} -> [{shipment_no, shipmentID}] of the shipments whose number holds it
    static JSONObject searchShipments(Store store, String no) {
        JSONArray out = new JSONArray();
        for (JSONObject s : snapshot(store, "shipment")) {
            String sn = s.getString("shipmentNo");
            if (no == null || no.isEmpty() || sn == null || !sn.contains(no)) continue;
            JSONObject o = new JSONObject(true);
            o.put("shipment_no", sn);
            o.put("shipmentID", s.getIntValue("id"));
            out.add(o);
        }
        return out.isEmpty() ? Reply.empty("未找到运单") : Reply.ok(out);
    }

    // {type: "shipmentBeforeGrabList" | "shipmentAfterGrabList", filters trucksLength, trucksType,
    //  originProvince/City/District, destProvince/City/District} -> [SupplyCenter]
    static JSONObject shipmentRush(Store store, Store.User u, JSONObject b) {
        JSONArray out = new JSONArray();
        String type = b.getString("type");
        if ("shipmentBeforeGrabList".equals(type)) {
            for (JSONObject s : snapshot(store, "shipment")) {
                if (!"pushed".equals(s.getString("shipmentStatus")) || s.getIntValue("driverPartyId") != 0) continue;
                if (matches(s, b)) out.add(row(store, s));
            }
        } else if ("shipmentAfterGrabList".equals(type)) {
            List<Object> seen = new ArrayList<>();
            List<JSONObject> bids = snapshot(store, "bid");
            for (int i = bids.size() - 1; i >= 0; i--) {       // latest first, one row a shipment
                JSONObject bid = bids.get(i);
                if (bid.getIntValue("partyId") != u.partyid || seen.contains(bid.get("shipmentID"))) continue;
                seen.add(bid.get("shipmentID"));
                JSONObject s = store.find("shipment", bid.get("shipmentID"));
                if (s == null || !matches(s, b)) continue;
                JSONObject r = row(store, s);
                int driver = s.getIntValue("driverPartyId");
                String[] status = driver == u.partyid ? new String[]{"10", "rush".equals(bid.getString("type")) ? "抢单成功" : "已中标"}
                        : driver != 0 || !"pushed".equals(s.getString("shipmentStatus")) ? new String[]{"20", "未中标"}
                        : new String[]{"30", "报价中"};
                r.put("driver_push_status", status[0]);
                r.put("driverStatusLabel", status[1]);
                out.add(r);
            }
        } else {
            return Reply.error("未知类型 " + type);
        }
        return out.isEmpty() ? Reply.empty("暂无货源") : Reply.ok(out);
    }

    /** Each filter sent and not empty must equal the listing's field (lengths compared as numbers). */
    private static boolean matches(JSONObject s, JSONObject b) {
        String[][] pairs = {{"trucksType", "trucksType"}, {"originProvince", "originProvince"},
                {"originCity", "originCity"}, {"originDistrict", "originDistrict"},
                {"destProvince", "destProvince"}, {"destCity", "destCity"}, {"destDistrict", "destDistrict"}};
        for (String[] p : pairs) {
            String want = b.getString(p[0]);
            if (want != null && !want.isEmpty() && !want.equals(s.getString(p[1]))) return false;
        }
        String length = b.getString("trucksLength");
        if (length != null && !length.isEmpty()) {
            Double want = number(length), have = number(s.getString("trucksLength"));
            return want != null && want.equals(have);
        }
        return true;
    }

    /** A listing in the field names of the app's SupplyCenter. */
    private static JSONObject row(Store store, JSONObject s) {
        pushTerms(store, s);
        JSONObject r = new JSONObject(true);
        r.put("id", s.getIntValue("id"));
        r.put("shipmentID", s.getIntValue("id"));
        r.put("bs__shipment_no", s.getString("shipmentNo"));
        r.put("s_loc__province", s.getString("originProvince"));
        r.put("s_loc__city", s.getString("originCity"));
        r.put("s_loc__district", s.getString("originDistrict"));
        r.put("d_loc__province", s.getString("destProvince"));
        r.put("d_loc__city", s.getString("destCity"));
        r.put("d_loc__district", s.getString("destDistrict"));
        r.put("originName", s.getString("originName"));
        r.put("destName", s.getString("destName"));
        r.put("product_name", s.getString("goodsName"));
        // The screens show bs__ship_qty in tons (the load a grab may take), bs__ship_weight in
        // pieces, bs__ship_volume in cubic metres; the shipment keeps them as shipQty (tons),
        // shipWeight (pieces) and shipVolume.
        r.put("bs__ship_qty", load(s));
        r.put("bs__ship_weight", s.getString("shipWeight"));
        r.put("bs__ship_volume", s.getString("shipVolume"));
        if (number(s.getString("trucksLength")) != null) r.put("bs__trucks_length", s.getString("trucksLength"));
        r.put("bs__trucks_type", s.getString("trucksType"));
        if (number(s.getString("distance")) != null) r.put("distance", s.getString("distance"));
        JSONObject order = s.get("orderId") == null ? null : store.find("order", s.get("orderId"));
        if (order != null) r.put("bs__personality", order.getString("remark"));
        r.put("unit_price", s.getDoubleValue("unitPrice"));
        r.put("price_method", "按吨计价");
        r.put("pushType", GRAB.equals(s.getString("pushType")) ? "1" : "2");
        r.put("pushTypeLabel", s.getString("pushType"));
        r.put("orderStatusLabel", "待接单");
        r.put("startBiddingTime", s.getString("startBiddingTime"));
        r.put("stopBiddingTime", s.getString("stopBiddingTime"));
        return r;
    }

    /** The push terms a listing keeps from its first listing on (see the class comment). */
    private static void pushTerms(Store store, JSONObject s) {
        synchronized (s) {
            if (s.get("pushType") == null) s.put("pushType", store.table("shipment").indexOf(s) % 2 == 0 ? GRAB : QUOTE);
            if (s.get("unitPrice") == null) s.put("unitPrice", UNIT_PRICE);
            if (s.get("startBiddingTime") == null) {
                long now = System.currentTimeMillis();
                s.put("startBiddingTime", new SimpleDateFormat(TIME).format(new Date(now)));
                s.put("stopBiddingTime", new SimpleDateFormat(TIME).format(new Date(now + 24 * 3600_000L)));
            }
        }
    }

    private static double load(JSONObject s) {
        Double w = number(s.getString("shipQty"));
        return w == null ? 0 : w;
    }

    // {type: "rush" | "bidding", shipmentID} -> the listing's detail (JhOrderDetailInfo) with the
    // caller's quotes (jh_bid_record) and rank among the quoting drivers (jh_rn, 0 = none); an object
    // for "rush", a one-element array for "bidding", as the two screens read it.
    static JSONObject rushButton(Store store, Store.User u, JSONObject b) {
        JSONObject s = store.find("shipment", b.get("shipmentID"));
        if (s == null) return Reply.error("货源不存在");
        pushTerms(store, s);
        JSONObject d = new JSONObject(true);
        d.put("id", s.getIntValue("id"));
        d.put("bs__shipment_no", s.getString("shipmentNo"));
        d.put("s_loc__province", s.getString("originProvince"));
        d.put("s_loc__city", s.getString("originCity"));
        d.put("s_loc__district", s.getString("originDistrict"));
        d.put("d_loc__province", s.getString("destProvince"));
        d.put("d_loc__city", s.getString("destCity"));
        d.put("d_loc__district", s.getString("destDistrict"));
        d.put("unit_price", (int) s.getDoubleValue("unitPrice"));
        d.put("bs__ship_qty", (int) load(s));
        d.put("startBiddingTime", s.getString("startBiddingTime"));
        d.put("stopBiddingTime", s.getString("stopBiddingTime"));
        JSONArray mine = new JSONArray();
        Map<Integer, Double> best = new LinkedHashMap<>();   // driver -> lowest quote
        for (JSONObject bid : quotes(store, s)) {
            int who = bid.getIntValue("partyId");
            double price = bid.getDoubleValue("act_unit_price");
            best.merge(who, price, Math::min);
            if (who == u.partyid) {
                JSONObject r = new JSONObject(true);
                r.put("bid_time", bid.getLongValue("bid_time"));
                r.put("act_unit_price", bid.getString("act_unit_price"));
                mine.add(r);
            }
        }
        int rank = 0;
        if (best.containsKey(u.partyid)) {
            rank = 1;
            for (double other : best.values()) if (other < best.get(u.partyid)) rank++;
        }
        d.put("jh_rn", rank);
        d.put("jh_bid_record", mine);
        if ("rush".equals(b.getString("type"))) return Reply.ok(d);
        if ("bidding".equals(b.getString("type"))) {
            JSONArray a = new JSONArray();
            a.add(d);
            return Reply.ok(a);
        }
        return Reply.error("未知类型 " + b.getString("type"));
    }

    private static List<JSONObject> quotes(Store store, JSONObject s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject bid : snapshot(store, "bid")) {
            if ("bidding".equals(bid.getString("type")) && s.get("id").equals(bid.get("shipmentID"))) out.add(bid);
        }
        return out;
    }

    // {type: "rush" | "bidding", id, shipmentID, bid_weight, truck, truck_name, act_unit_price (bidding)}
    // A grab gives the listing to the driver ("toPerform"); a quote is kept until the listing goes.
    // Both are stored in "bid" {type, shipmentID, partyId, bid_weight, truck, truck_name,
    // act_unit_price, bid_time}.
    static JSONObject submit(Store store, Store.User u, JSONObject b) {
        String type = b.getString("type");
        if (!"rush".equals(type) && !"bidding".equals(type)) return Reply.error("未知类型 " + type);
        JSONObject s = store.find("shipment", b.get("shipmentID"));
        if (s == null) return Reply.error("货源不存在");
        Double weight = number(b.getString("bid_weight"));
        if (b.get("truck") == null) return Reply.error("请选择车辆");
        if (weight == null || weight <= 0) return Reply.error("运输量不正确");
        if (weight > load(s)) return Reply.error("运输量不能超过订单量");
        JSONObject bid = new JSONObject(true);
        synchronized (s) {
            pushTerms(store, s);
            boolean open = "pushed".equals(s.getString("shipmentStatus")) && s.getIntValue("driverPartyId") == 0;
            if ("rush".equals(type)) {
                if (!open) return Reply.error("该货源已被抢");
                if (!GRAB.equals(s.getString("pushType"))) return Reply.error("该货源只能报价");
            } else {
                if (!open || !QUOTE.equals(s.getString("pushType"))) return Reply.error("该货源不接受报价");
                if (stopped(s)) return Reply.error("出价时间结束");
                Double price = number(b.getString("act_unit_price"));
                if (price == null || price <= 0) return Reply.error("报价不正确");
                // a cap of 0 is no cap (the quote screen shows it as "无")
                if (s.getDoubleValue("unitPrice") > 0 && price > s.getDoubleValue("unitPrice")) return Reply.error("报价不能高于限价");
                long mine = quotes(store, s).stream().filter(q -> q.getIntValue("partyId") == u.partyid).count();
                if (mine >= 3) return Reply.error("最多只能提交三次报价");
                bid.put("act_unit_price", b.getString("act_unit_price"));
            }
            bid.put("type", type);
            bid.put("shipmentID", s.get("id"));
            bid.put("partyId", u.partyid);
            bid.put("bid_weight", b.getString("bid_weight"));
            bid.put("truck", b.get("truck"));
            bid.put("truck_name", b.getString("truck_name"));
            bid.put("bid_time", System.currentTimeMillis());
            store.insert("bid", bid);
            if ("rush".equals(type)) {
                s.put("driverPartyId", u.partyid);
                s.put("shipmentStatus", "toPerform");
                s.put("price", s.getDoubleValue("unitPrice") * weight);
                s.put("vehicleNo", b.getString("truck_name"));
                s.put("driver1Name", u.userName);
                s.put("driver1Tel", u.phone);
            }
        }
        return Reply.ok();
    }

    private static boolean stopped(JSONObject s) {
        try {
            return new SimpleDateFormat(TIME).parse(s.getString("stopBiddingTime")).before(new Date());
        } catch (Exception e) {
            return true;
        }
    }

    // The TMS host. {orderno} (the QR code's text) -> {type: "S", message, zres: [template]}: the
    // bulk order template of that code (customer, goods, places, carrier), the same for the same code.
    static JSONObject template(JSONObject b) {
        String no = b.getString("orderno");
        if (no == null || no.trim().isEmpty()) return tms("E", "运单号不能为空", null);
        String key = Integer.toString(Math.abs(no.hashCode()) % 10000);
        JSONObject t = new JSONObject(true);
        t.put("buildingsiteid", "BS" + key);
        t.put("carrierid", "CA" + key);
        t.put("companycode", "CO01");
        t.put("cuscode", "CU" + key);
        t.put("deliverybaseid", "DB" + key);
        t.put("goodscode", "G01");
        t.put("goodsname", "散装水泥");
        t.put("remark", "");
        t.put("timespent", 8);
        t.put("weight", "30");
        JSONArray zres = new JSONArray();
        zres.add(t);
        return tms("S", "", zres);
    }

    // TMS: {orderno} -> {type: "S", zres: [{no}]}: a new TMS transport order number for it.
    static JSONObject addTmsOrder(Store store, JSONObject b) {
        String no = b.getString("orderno");
        if (no == null || no.trim().isEmpty()) return tms("E", "运单号不能为空", null);
        JSONObject order = new JSONObject(true);
        order.put("orderno", no);
        store.insert("tmsOrder", order);
        order.put("no", "TMS" + order.getIntValue("id"));
        JSONObject item = new JSONObject(true);
        item.put("no", order.getString("no"));
        JSONArray zres = new JSONArray();
        zres.add(item);
        return tms("S", "", zres);
    }

    private static JSONObject tms(String type, String message, Object zres) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("message", message);
        o.put("zres", zres);
        return o;
    }

    // saveshipment: the app's BulkShipment (no token: driver1 is the driver's partyid) -> KmxRespond
    // {success, data, errorMsg}. Stores a "toPerform" shipment of the driver for that TMS order.
    static JSONObject saveShipment(Store store, JSONObject b) {
        String no = b.getString("orderNo2");
        Store.User driver = number(b.getString("driver1")) == null ? null
                : store.userByPartyId(number(b.getString("driver1")).intValue());
        Double qty = number(b.getString("extQty"));
        String error = no == null || no.isEmpty() ? "缺少运输单号"
                : driver == null ? "司机不存在"
                : b.getString("vehicleNo") == null || b.getString("vehicleNo").isEmpty() ? "缺少车牌"
                : qty == null || qty <= 0 ? "重量不正确" : null;
        if (error == null) {
            for (JSONObject s : snapshot(store, "shipment")) if (no.equals(s.getString("shipmentNo"))) error = "运单已存在";
        }
        JSONObject reply = new JSONObject(true);
        if (error != null) {
            reply.put("success", false);
            reply.put("errorMsg", error);
            return reply;
        }
        JSONObject s = new JSONObject(true);
        s.put("shipmentNo", no);
        s.put("orderId", 0);
        s.put("customerPartyId", 0);
        s.put("driverPartyId", driver.partyid);
        s.put("carrierPartyId", 0);
        s.put("shipmentStatus", "toPerform");
        s.put("isBulkOrder", 1);
        s.put("originName", b.getString("originOid"));
        s.put("destName", b.getString("destOid"));
        s.put("goodsName", b.getString("extBoxTypeCode"));
        s.put("shipQty", b.getString("extQty"));
        s.put("vehicleNo", b.getString("vehicleNo"));
        s.put("driver1Name", driver.userName);
        s.put("driver1Tel", driver.phone);
        s.put("tempno", b.getString("tempno"));
        store.insert("shipment", s);
        JSONObject vo = new JSONObject(true);
        vo.put("shipmentID", s.getIntValue("id"));
        vo.put("shipmentNo", no);
        reply.put("success", true);
        reply.put("data", vo);
        reply.put("errorMsg", "");
        return reply;
    }

    private static List<JSONObject> snapshot(Store store, String table) {
        List<JSONObject> list = store.table(table);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
