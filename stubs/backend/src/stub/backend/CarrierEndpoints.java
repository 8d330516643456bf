// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * What the carrier's screens call (issue 9):
 * - online bidding, "bidding" by "type": waitBiddingList / endBiddingList (the tenders the carrier
 *   has not bid on and still may, and those it has bid on or that have closed), BiddingLineDetail /
 *   endBiddingLineDetail {BiddingID} (the lines of one tender, with the carrier's bid on each), and
 *   Bidding {linesDetail: [{lineID, isInvoice, invoiceRate, unitPrice, isUnload}]} (stores the bid);
 *   the bid form's choices are downgetSelect "invoicing" and "unloading";
 * - the carrier's drivers: carrierUploadInfo "driverList", "driverBinding" {driverID, driverName},
 *   "driverDelete" {driverID}; getSelect "driver" lists every registered driver to pick from;
 * - enterprise certification: carrierUploadInfo "personPic" (what was submitted before) and
 *   "company" (the submission; the stand-in approves a complete one at once, so the carrier's
 *   status becomes "认证通过"), and the recognitions cardPlan {image, configure side "face"|"back"},
 *   businessPlan {image} and universalPlan {IMAGE}. No recognition service is here: a picture
 *   whose bytes are text lines "field=value" (field names as the app reads them) is read as that
 *   text; other fields come from the carrier's earlier submission, else they are empty;
 * - assigning a driver or a truck to a waybill: selectDriver {shipmentID, type "driver"|"vehicle",
 *   driverID|vehicleID}.
 * Tables: "bidding" {biddingCode, bidCompany, bidder, userTel, remark, expirationDate
 * "yyyy-MM-dd HH:mm"}, "biddingLine" {biddingID, originArea, destArea, goodsName,
 * lengthAndTruckType, mileage, priceMethod}, "bid" {biddingID, lineID, carrierPartyId, isInvoice,
 * invoiceRate, unitPrice, isUnload}, "carrierDriver" {carrierPartyId, driverPartyId},
 * "carrierInfo" {partyId and the fields "company" sends}; and the shared "shipment"
 * (carrierPartyId, driverPartyId, driver1Name, driver1Tel, vehicleID, vehicleNo, shipmentStatus)
 * and "truck" (vehicleNo).
 * getSelect, downgetSelect and carrierUploadInfo are shared by several parts: their "type" picks the
 * endpoint registered as "<name>/<type>" (e.g. "carrierUploadInfo/driverList"); a type nobody
 * registered that way goes to what was registered under the plain name before. cardPlan and
 * businessPlan answer carriers here and pass other users on the same way.
 */
public final class CarrierEndpoints {

    private CarrierEndpoints() {}

    private static final String TIME = "yyyy-MM-dd HH:mm";

    static void register(Endpoints e, Store store) {
        seed(store);
        e.authed("bidding", (u, b) -> e.call("bidding/" + b.getString("type"), b));
        e.authed("bidding/waitBiddingList", (u, b) -> biddingList(store, u, false));
        e.authed("bidding/endBiddingList", (u, b) -> biddingList(store, u, true));
        e.authed("bidding/BiddingLineDetail", (u, b) -> lineDetail(store, u, b));
        e.authed("bidding/endBiddingLineDetail", (u, b) -> lineDetail(store, u, b));
        e.authed("bidding/Bidding", (u, b) -> bid(store, u, b));

        e.byType("downgetSelect");
        e.authed("downgetSelect/invoicing", (u, b) -> choices("是", "否"));
        e.authed("downgetSelect/unloading", (u, b) -> choices("是", "否"));

        e.byType("getSelect");
        e.authed("getSelect/driver", (u, b) -> drivers(store));
        e.byType("carrierUploadInfo");
        e.authed("carrierUploadInfo/driverList", (u, b) -> driverList(store, u));
        e.authed("carrierUploadInfo/driverBinding", (u, b) -> bindDriver(store, u, b));
        e.authed("carrierUploadInfo/driverDelete", (u, b) -> deleteDriver(store, u, b));
        e.authed("carrierUploadInfo/personPic", (u, b) -> personPic(store, u));
        e.authed("carrierUploadInfo/company", (u, b) -> company(store, u, b));

        Predicate<Store.User> carrier = u -> "carrier".equals(u.type);
        e.forUsers("cardPlan", carrier,
                (u, b) -> ConsignorEndpoints.idCard(e.fields(b.getString("image")), info(store, u), b));
        e.forUsers("businessPlan", carrier, (u, b) -> ConsignorEndpoints.license(e.fields(b.getString("image")),
                info(store, u), "carrierName", "actualCarrierID"));
        e.authed("universalPlan", (u, b) -> roadPermit(store, u, e.fields(b.getString("IMAGE"))));

        e.authed("selectDriver", (u, b) -> selectDriver(store, u, b));
    }

    /** Two open tenders for a fresh start; tests add their own. */
    private static void seed(Store store) {
        long day = 24L * 3600 * 1000;
        JSONObject t = tender(store, "ZB" + stamp(0, "yyyyMMdd") + "01", "示例货主有限公司", "王经理",
                "13800000001", "整车运输，月结", stamp(30 * day, TIME));
        line(store, t, "江苏省南京市江宁区", "上海市嘉定区", "日用百货", "9.6米 厢式车", "300", "元/车");
        line(store, t, "江苏省苏州市吴中区", "浙江省杭州市余杭区", "纸箱", "6.8米 高栏车", "170", "元/吨");
        JSONObject t2 = tender(store, "ZB" + stamp(0, "yyyyMMdd") + "02", "示例货主有限公司", "王经理",
                "13800000001", "", stamp(15 * day, TIME));
        line(store, t2, "山东省济南市历下区", "河北省石家庄市长安区", "钢材", "13米 平板车", "310", "元/吨");
    }

    /** Adds a tender to table "bidding" (also used by tests). */
    public static JSONObject tender(Store store, String code, String company, String bidder, String tel,
                                    String remark, String expirationDate) {
        JSONObject t = new JSONObject(true);
        t.put("biddingCode", code);
        t.put("bidCompany", company);
        t.put("bidder", bidder);
        t.put("userTel", tel);
        t.put("remark", remark);
        t.put("expirationDate", expirationDate);
        return store.insert("bidding", t);
    }

    /** Adds a line to a tender, in table "biddingLine" (also used by tests). */
    public static JSONObject line(Store store, JSONObject tender, String origin, String dest, String goods,
                                  String truck, String mileage, String priceMethod) {
        JSONObject l = new JSONObject(true);
        l.put("biddingID", tender.getIntValue("id"));
        l.put("originArea", origin);
        l.put("destArea", dest);
        l.put("goodsName", goods);
        l.put("lengthAndTruckType", truck);
        l.put("mileage", mileage);
        l.put("priceMethod", priceMethod);
        return store.insert("biddingLine", l);
    }

    private static String stamp(long fromNow, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + fromNow));
    }

    private static boolean closed(JSONObject tender) {
        try {
            return new SimpleDateFormat(TIME).parse(tender.getString("expirationDate")).getTime()
                    < System.currentTimeMillis();
        } catch (ParseException | NullPointerException x) {
            return false;
        }
    }

    private static List<JSONObject> bids(Store store, Store.User u, int biddingID) {
        return store.select("bid", r -> r.getIntValue("carrierPartyId") == u.partyid
                && r.getIntValue("biddingID") == biddingID);
    }

    // waitBiddingList: open tenders without a bid of this carrier; endBiddingList: the others.
    private static JSONObject biddingList(Store store, Store.User u, boolean ended) {
        JSONArray list = new JSONArray();
        for (JSONObject t : store.select("bidding", r -> true)) {
            boolean closed = closed(t), bid = !bids(store, u, t.getIntValue("id")).isEmpty();
            if ((closed || bid) != ended) continue;
            JSONObject row = new JSONObject(true);
            row.put("biddingID", t.getIntValue("id"));
            row.put("biddingCode", t.getString("biddingCode"));
            row.put("biddingStatusCode", closed ? 3 : 2);
            row.put("biddingStatus", closed ? "竞标结束" : "竞标中");
            for (String k : new String[] {"bidCompany", "bidder", "userTel", "remark", "expirationDate"}) {
                row.put(k, t.getString(k));
            }
            list.add(row);
        }
        return list.isEmpty() ? Reply.empty("暂无标书") : Reply.ok(list);
    }

    // {BiddingID}: the tender's lines with this carrier's bid on each (bidStatusCode "10" = none yet).
    private static JSONObject lineDetail(Store store, Store.User u, JSONObject b) {
        int id = b.getIntValue("BiddingID");
        if (store.find("bidding", id) == null) return Reply.error("标书不存在");
        List<JSONObject> bids = bids(store, u, id);
        JSONArray list = new JSONArray();
        for (JSONObject l : store.select("biddingLine", r -> r.getIntValue("biddingID") == id)) {
            JSONObject row = new JSONObject(true);
            row.put("lineID", l.getIntValue("id"));
            for (String k : new String[] {"originArea", "destArea", "goodsName", "lengthAndTruckType",
                    "mileage", "priceMethod"}) {
                row.put(k, l.getString(k));
            }
            JSONObject mine = bids.stream().filter(x -> x.getIntValue("lineID") == l.getIntValue("id"))
                    .findFirst().orElse(null);
            row.put("bidStatusCode", mine == null ? "10" : "20");
            row.put("bidStatus", mine == null ? "未投标" : "已投标");
            if (mine != null) {
                for (String k : new String[] {"isInvoice", "invoiceRate", "unitPrice", "isUnload"}) {
                    row.put(k, mine.getString(k));
                }
            }
            list.add(row);
        }
        return list.isEmpty() ? Reply.empty("暂无线路") : Reply.ok(list);
    }

    // {linesDetail: [{lineID, isInvoice, invoiceRate, unitPrice, isUnload}]}, lines of one tender.
    private static JSONObject bid(Store store, Store.User u, JSONObject b) {
        JSONArray lines = b.getJSONArray("linesDetail");
        if (lines == null || lines.isEmpty()) return Reply.error("至少投标一条线路");
        Integer biddingID = null;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = store.find("biddingLine", lines.getJSONObject(i).getString("lineID"));
            if (line == null) return Reply.error("线路不存在");
            if (biddingID != null && biddingID != line.getIntValue("biddingID")) return Reply.error("只能投同一标书的线路");
            biddingID = line.getIntValue("biddingID");
        }
        JSONObject tender = store.find("bidding", biddingID);
        if (tender == null) return Reply.error("标书不存在");
        if (closed(tender)) return Reply.error("投标已截止");
        if (!bids(store, u, biddingID).isEmpty()) return Reply.error("已投标，不能重复投标");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject in = lines.getJSONObject(i), r = new JSONObject(true);
            r.put("biddingID", biddingID);
            r.put("lineID", in.getIntValue("lineID"));
            r.put("carrierPartyId", u.partyid);
            for (String k : new String[] {"isInvoice", "invoiceRate", "unitPrice", "isUnload"}) {
                r.put(k, in.getString(k));
            }
            store.insert("bid", r);
        }
        return Reply.ok();
    }

    private static JSONObject choices(String... labels) {
        JSONArray list = new JSONArray();
        for (String l : labels) {
            JSONObject c = new JSONObject(true);
            c.put("label", l);
            c.put("value", l);
            list.add(c);
        }
        return Reply.ok(list);
    }

    /** Every registered driver (partyids are given out in order from 1000). */
    private static List<Store.User> allDrivers(Store store) {
        List<Store.User> out = new ArrayList<>();
        for (int p = 1000; ; p++) {
            Store.User x = store.userByPartyId(p);
            if (x == null) return out;
            if ("driver".equals(x.type)) out.add(x);
        }
    }

    private static JSONObject drivers(Store store) {
        JSONArray list = new JSONArray();
        for (Store.User d : allDrivers(store)) {
            JSONObject c = new JSONObject(true);
            c.put("id", d.partyid);
            c.put("name", d.userName);
            c.put("tel", d.phone);
            list.add(c);
        }
        return list.isEmpty() ? Reply.empty("暂无司机") : Reply.ok(list);
    }

    private static JSONObject binding(Store store, Store.User u, int driver) {
        List<JSONObject> r = store.select("carrierDriver", x -> x.getIntValue("carrierPartyId") == u.partyid
                && x.getIntValue("driverPartyId") == driver);
        return r.isEmpty() ? null : r.get(0);
    }

    // Read both as the driver list (driver_id, tel, vehicleClass) and as the pick list (id).
    private static JSONObject driverList(Store store, Store.User u) {
        JSONArray list = new JSONArray();
        for (JSONObject r : store.select("carrierDriver", x -> x.getIntValue("carrierPartyId") == u.partyid)) {
            Store.User d = store.userByPartyId(r.getIntValue("driverPartyId"));
            if (d == null) continue;
            JSONObject row = new JSONObject(true);
            row.put("driver_id", d.partyid);
            row.put("id", d.partyid);
            row.put("name", d.userName);
            row.put("tel", d.phone);
            row.put("vehicleClass", "");
            list.add(row);
        }
        return list.isEmpty() ? Reply.empty("暂无司机") : Reply.ok(list);
    }

    // {driverID, driverName}
    private static JSONObject bindDriver(Store store, Store.User u, JSONObject b) {
        Store.User d = store.userByPartyId(b.getIntValue("driverID"));
        if (d == null || !"driver".equals(d.type)) return Reply.error("司机不存在");
        if (binding(store, u, d.partyid) != null) return Reply.error("该司机已绑定");
        JSONObject r = new JSONObject(true);
        r.put("carrierPartyId", u.partyid);
        r.put("driverPartyId", d.partyid);
        store.insert("carrierDriver", r);
        return Reply.ok();
    }

    // {driverID}
    private static JSONObject deleteDriver(Store store, Store.User u, JSONObject b) {
        JSONObject r = binding(store, u, b.getIntValue("driverID"));
        if (r == null) return Reply.error("司机不存在");
        store.table("carrierDriver").remove(r);
        return Reply.ok();
    }

    private static JSONObject info(Store store, Store.User u) {
        List<JSONObject> r = store.select("carrierInfo", x -> x.getIntValue("partyId") == u.partyid);
        return r.isEmpty() ? new JSONObject() : r.get(0);
    }

    private static final String[] INFO_TEXT = {"carrierName", "actualCarrierID", "name", "idcard", "legalName",
            "officeAddress", "registerAddress", "registerCash", "permitNo", "idcardPic1", "idcardPic2",
            "licenseImg", "roadTransPic"};
    private static final String[] INFO_DATES = {"licenseDate", "licenseExpDate", "permitExpDate"};

    // What "company" stored, dates as {year, monthValue, dayOfMonth}; {} before the first submission.
    private static JSONObject personPic(Store store, Store.User u) {
        JSONObject saved = info(store, u), out = new JSONObject(true);
        for (String k : INFO_TEXT) if (saved.containsKey(k)) out.put(k, saved.getString(k));
        for (String k : INFO_DATES) {
            String[] ymd = String.valueOf(saved.getString(k)).split("-");
            if (ymd.length != 3) continue;
            JSONObject d = new JSONObject(true);
            d.put("year", Integer.parseInt(ymd[0]));
            d.put("monthValue", Integer.parseInt(ymd[1]));
            d.put("dayOfMonth", Integer.parseInt(ymd[2]));
            out.put(k, d);
        }
        if (!saved.isEmpty()) out.put("authStatus", u.appStatus);
        return Reply.ok(out);
    }

    // The certification form: fields of INFO_TEXT and INFO_DATES ("yyyy-MM-dd").
    private static JSONObject company(Store store, Store.User u, JSONObject b) {
        for (String k : new String[] {"carrierName", "actualCarrierID", "name", "idcard", "permitNo",
                "idcardPic1", "idcardPic2", "licenseImg", "roadTransPic"}) {
            if (b.getString(k) == null || b.getString(k).isEmpty()) return Reply.error("认证信息不完整");
        }
        for (String k : INFO_DATES) {
            if (!String.valueOf(b.getString(k)).matches("\\d{4}-\\d{2}-\\d{2}")) return Reply.error("日期格式不正确");
        }
        JSONObject r = info(store, u);
        if (r.isEmpty()) {
            r.put("partyId", u.partyid);
            store.insert("carrierInfo", r);
        }
        for (String k : INFO_TEXT) r.put(k, b.getString(k));
        for (String k : INFO_DATES) r.put(k, b.getString(k));
        u.appStatus = "认证通过";
        return Reply.ok();
    }

    // {IMAGE}: the road transport permit as RoadTransportInfo.
    private static JSONObject roadPermit(Store store, Store.User u, Map<String, String> text) {
        JSONObject saved = info(store, u), entity = new JSONObject(true), d = new JSONObject(true);
        entity.put("道路运输经营许可证编号", ConsignorEndpoints.pick(text, "道路运输经营许可证编号", saved, "permitNo"));
        entity.put("有效期限至", ConsignorEndpoints.pick(text, "有效期限至", saved, "permitExpDate"));
        entity.put("业户名称", ConsignorEndpoints.pick(text, "业户名称", saved, "carrierName"));
        d.put("道路运输经营许可证识别状态", "识别成功");
        d.put("道路运输经营许可证实体信息", entity);
        return Reply.ok(d);
    }

    // {shipmentID, type "driver" + driverID | "vehicle" + vehicleID}, on a to-perform waybill of this carrier.
    private static JSONObject selectDriver(Store store, Store.User u, JSONObject b) {
        JSONObject s = store.find("shipment", b.get("shipmentID"));
        if (s == null || s.getIntValue("carrierPartyId") != u.partyid) return Reply.error("运单不存在");
        if (!"toPerform".equals(s.getString("shipmentStatus"))) return Reply.error("运单已开始执行，不能更改");
        if ("driver".equals(b.getString("type"))) {
            Store.User d = store.userByPartyId(b.getIntValue("driverID"));
            if (d == null || binding(store, u, d.partyid) == null) return Reply.error("该司机不是本承运商的司机");
            s.put("driverPartyId", d.partyid);
            s.put("driver1Name", d.userName);
            s.put("driver1Tel", d.phone);
            return Reply.ok();
        }
        if ("vehicle".equals(b.getString("type"))) {
            JSONObject t = store.find("truck", b.get("vehicleID"));
            if (t == null) return Reply.error("车辆不存在");
            s.put("vehicleID", t.getIntValue("id"));
            s.put("vehicleNo", t.getString("vehicleNo"));
            return Reply.ok();
        }
        return Reply.error("类型不正确");
    }
}
