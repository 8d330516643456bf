package com.velvidex.ui.biz;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a url.
 */
public class CRequest {

    /**
     * The name=value pairs after the first "?" of the url; empty when there is no query.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // Splits on "&", then at the first "=": "a=b=c" gives a → "b=c", a bare "flag" gives "",
        // and empty pairs are dropped. Values stay encoded, and a repeated name keeps its last
        // value.
        for (String pair : url.substring(start + 1).split("[&]")) {
            String[] nameValue = pair.split("[=]", 2);
            if (nameValue.length > 1) {
                params.put(nameValue[0], nameValue[1]);
            } else if (nameValue[0].length() > 0) {
                params.put(nameValue[0], "");
            }
        }
        return params;
    }
}
