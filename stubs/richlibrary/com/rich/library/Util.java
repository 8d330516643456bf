// Stand-in for the rich calendar library (com.rich.library, not served by any reachable registry), holding only the members this app calls.
package com.rich.library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text conversions. */
public class Util {
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** Parses "yyyy-MM-dd HH:mm:ss" (also accepting a 'T' separator, no seconds, or a bare date). */
    public static Date converToYMDHMSDate(String text) {
        if (text == null) throw new IllegalArgumentException("date text is null");
        String s = text.trim();
        for (String p : PARSE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
            f.setLenient(false);
            try {
                return f.parse(s);
            } catch (ParseException ignored) {
            }
        }
        throw new IllegalArgumentException("unparsable date: " + text);
    }

    /** Formats as "yyyy-MM-dd HH:mm". */
    public static String converToYMDHMString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
