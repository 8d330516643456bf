// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * What every user type reaches: messages (getMessage, showMessage, allRead), news (appNews), the
 * operation guide (appManual) and feedback (doRate). Tables: "message" {partyid, messageType
 * "sysMsg"|"noticeMsg", head_title, remark, insert_date, message_state "1" unread | "2" read},
 * "news" {headTitle, personType ("" = every type), startDate, endDate, newsPdf}, "manual"
 * {personType, appManual}, "feedback" {partyid, personType, complainRemark, complainPhone,
 * complainName, imgList, source, complainDate, handleStatus, handleRemark}.
 * doRate is shared: its "type" picks the operation; types other than feedback, feedbackList and
 * feedbackDetail go to the endpoint registered as "doRate/<type>" (e.g. "doRate/appraise").
 */
public final class CommonEndpoints {
    private static final String MOBILE = "^1\\d{10}$";

    private CommonEndpoints() {}

    static void register(Endpoints e, Store store) {
        addNews(store, "平台运营公告", "");
        addNews(store, "安全驾驶提示", "driver");
        e.authed("getMessage", (u, b) -> getMessage(store, u, b));
        e.authed("showMessage", (u, b) -> showMessage(store, u, b));
        e.authed("allRead", (u, b) -> allRead(store, u));
        e.authed("appNews", (u, b) -> appNews(e, store, u, b));
        e.authed("appManual", (u, b) -> appManual(e, store, b));
        e.authed("doRate", (u, b) -> switch (String.valueOf(b.getString("type"))) {
            case "feedback" -> feedback(store, u, b);
            case "feedbackList" -> feedbackList(store, u);
            case "feedbackDetail" -> feedbackDetail(store, u, b);
            default -> e.call("doRate/" + b.getString("type"), b);
        });
    }

    /** Sends a message to a user (kind "sysMsg" or "noticeMsg"); other endpoints call it too. */
    public static JSONObject addMessage(Store store, int partyid, String kind, String title, String text) {
        JSONObject m = new JSONObject(true);
        m.put("partyid", partyid);
        m.put("messageType", kind);
        m.put("head_title", title);
        m.put("remark", text);
        m.put("insert_date", now());
        m.put("message_state", "1");
        return store.insert("message", m);
    }

    private static void addNews(Store store, String title, String personType) {
        JSONObject n = new JSONObject(true);
        n.put("headTitle", title);
        n.put("personType", personType);
        n.put("startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        n.put("endDate", "");
        n.put("newsPdf", null);
        store.insert("news", n);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The records of a table that match, newest first. */
    private static List<JSONObject> select(Store store, String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = store.table(table);
        synchronized (all) {
            for (JSONObject r : all) if (p.test(r)) out.add(0, r);
        }
        return out;
    }

    private static JSONObject own(Store store, String table, Object id, Store.User u) {
        JSONObject r = store.find(table, id);
        return r != null && r.getIntValue("partyid") == u.partyid ? r : null;
    }

    // {type: "sysMsg"|"noticeMsg" -> the list | "msgNum" -> {count: unread}, personType, phone?}
    static JSONObject getMessage(Store store, Store.User u, JSONObject b) {
        String type = b.getString("type");
        List<JSONObject> mine = select(store, "message", m -> m.getIntValue("partyid") == u.partyid);
        if ("msgNum".equals(type)) {
            JSONObject d = new JSONObject();
            d.put("count", mine.stream().filter(m -> "1".equals(m.getString("message_state"))).count());
            return Reply.ok(d);
        }
        if (!"sysMsg".equals(type) && !"noticeMsg".equals(type)) return Reply.error("消息类型错误");
        JSONArray list = new JSONArray();
        for (JSONObject m : mine) {
            if (!type.equals(m.getString("messageType"))) continue;
            JSONObject o = new JSONObject(true);
            o.put("message_id", String.valueOf(m.get("id")));
            o.put("head_title", m.get("head_title"));
            o.put("remark", m.get("remark"));
            o.put("insert_date", m.get("insert_date"));
            o.put("message_state", m.get("message_state"));
            list.add(o);
        }
        return list.isEmpty() ? Reply.empty("暂无消息") : Reply.ok(list);
    }

    // {messageID}: the message, now read
    static JSONObject showMessage(Store store, Store.User u, JSONObject b) {
        JSONObject m = own(store, "message", b.get("messageID"), u);
        if (m == null) return Reply.error("消息不存在");
        m.put("message_state", "2");
        JSONObject d = new JSONObject(true);
        d.put("head_title", m.get("head_title"));
        d.put("remark", m.get("remark"));
        d.put("insert_date", m.get("insert_date"));
        return Reply.ok(d);
    }

    static JSONObject allRead(Store store, Store.User u) {
        select(store, "message", m -> m.getIntValue("partyid") == u.partyid).forEach(m -> m.put("message_state", "2"));
        return Reply.ok();
    }

    // {type: "NewsList", personType} -> [{newsID, headTitle, ...}]; {type: "NewDetails", NewsID} -> {appManual: pdf url}
    static JSONObject appNews(Endpoints e, Store store, Store.User u, JSONObject b) {
        if ("NewDetails".equals(b.getString("type"))) {
            JSONObject n = store.find("news", b.get("NewsID"));
            if (n == null) return Reply.error("新闻不存在");
            return pdfReply(e, b, n, "newsPdf", n.getString("headTitle"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject n : select(store, "news", n -> n.getString("personType").isEmpty()
                || n.getString("personType").equals(u.type))) {
            JSONObject o = new JSONObject(true);
            o.put("newsID", n.get("id"));
            o.put("headTitle", n.get("headTitle"));
            o.put("personType", n.get("personType"));
            o.put("startDate", n.get("startDate"));
            o.put("endDate", n.get("endDate"));
            list.add(o);
        }
        return list.isEmpty() ? Reply.empty("暂无新闻") : Reply.ok(list);
    }

    // {type: user type} -> {appManual: pdf url} (one guide per user type)
    static JSONObject appManual(Endpoints e, Store store, JSONObject b) {
        String type = b.getString("type");
        if (!"driver".equals(type) && !"carrier".equals(type) && !"customer".equals(type))
            return Reply.error("未找到操作指南");
        JSONObject manual = null;
        for (JSONObject m : select(store, "manual", m -> type.equals(m.getString("personType")))) manual = m;
        if (manual == null) {
            manual = new JSONObject(true);
            manual.put("personType", type);
            store.insert("manual", manual);
        }
        return pdfReply(e, b, manual, "appManual", "操作指南 (" + type + ")");
    }

    /** {appManual: url} of the record's PDF, stored as an uploaded file the first time it is asked for. */
    private static JSONObject pdfReply(Endpoints e, JSONObject b, JSONObject record, String field, String title) {
        synchronized (record) {
            if (record.getString(field) == null) {
                JSONObject upload = new JSONObject();
                upload.put("token", b.getString("token"));
                upload.put("bytes", pdf(title));
                upload.put("bytes.filename", "doc.pdf");
                JSONObject r = e.call("imgUpload", upload);
                if (!Reply.OK.equals(r.getString("code"))) return r;
                record.put(field, r.getJSONObject("data").getString("path"));
            }
        }
        JSONObject d = new JSONObject();
        d.put("appManual", record.getString(field));
        return Reply.ok(d);
    }

    /** A one-page PDF showing a line of (ASCII) text. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "").replace("(", "").replace(")", "").trim();
        String stream = "BT /F1 18 Tf 72 720 Td (" + (text.isEmpty() ? "Document" : text) + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // {type: "feedback", complainRemark, complainPhone, complainName, imgList, source, personType}
    static JSONObject feedback(Store store, Store.User u, JSONObject b) {
        String remark = b.getString("complainRemark"), phone = b.getString("complainPhone");
        if (remark == null || remark.trim().isEmpty()) return Reply.error("反馈内容不能为空");
        if (phone != null && !phone.isEmpty() && !phone.matches(MOBILE)) return Reply.error("联系电话格式不正确");
        JSONObject f = new JSONObject(true);
        f.put("partyid", u.partyid);
        f.put("personType", b.getString("personType"));
        f.put("complainRemark", remark);
        f.put("complainPhone", phone == null ? "" : phone);
        f.put("complainName", b.getString("complainName"));
        f.put("imgList", b.getString("imgList") == null ? "" : b.getString("imgList"));
        f.put("source", b.getString("source"));
        f.put("complainDate", now());
        f.put("handleStatus", "0");
        f.put("handleRemark", "");
        store.insert("feedback", f);
        addMessage(store, u.partyid, "sysMsg", "意见反馈", "您的意见反馈已收到，我们会尽快处理。");
        return Reply.ok();
    }

    static JSONObject feedbackList(Store store, Store.User u) {
        JSONArray list = new JSONArray();
        for (JSONObject f : select(store, "feedback", f -> f.getIntValue("partyid") == u.partyid)) {
            JSONObject o = new JSONObject(true);
            o.put("feedBackID", f.get("id"));
            o.put("complainRemark", f.get("complainRemark"));
            o.put("complainDate", f.get("complainDate"));
            o.put("complainPhone", f.get("complainPhone"));
            o.put("complainName", f.get("complainName"));
            o.put("handleStatus", f.get("handleStatus"));
            o.put("handleRemark", f.get("handleRemark"));
            list.add(o);
        }
        return list.isEmpty() ? Reply.empty("暂无反馈") : Reply.ok(list);
    }

    // {complainID}
    static JSONObject feedbackDetail(Store store, Store.User u, JSONObject b) {
        JSONObject f = own(store, "feedback", b.get("complainID"), u);
        if (f == null) return Reply.error("反馈不存在");
        JSONObject d = new JSONObject(true);
        d.put("feedBackID", String.valueOf(f.get("id")));
        d.put("complainRemark", f.get("complainRemark"));
        d.put("complainPhone", f.get("complainPhone"));
        d.put("complainName", f.get("complainName"));
        d.put("complainOrigin", f.get("source"));
        d.put("imgList", f.get("imgList"));
        d.put("handleStatus", f.get("handleStatus"));
        d.put("handleRemark", f.get("handleRemark"));
        return Reply.ok(d);
    }
}
