// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

/** Builds the JSON envelope every endpoint answers with: {code, message, data}; code is a string. */
public final class Reply {
    public static final String OK = "200", EMPTY = "400", ERROR = "500", TOKEN_INVALID = "999",
            UNBOUND = "300", NOT_REVIEWED = "305", REVIEW_FAILED = "405";

    private Reply() {}

    public static JSONObject of(String code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) { return of(OK, "success", data); }
    public static JSONObject ok() { return ok(null); }
    public static JSONObject error(String message) { return of(ERROR, message, null); }
    public static JSONObject empty(String message) { return of(EMPTY, message, null); }
    public static JSONObject tokenInvalid() { return of(TOKEN_INVALID, "token invalid", null); }
}
