package com.velvidex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; format() reuses
     * it and swaps its pattern on every call.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat();
        }
    };

    /**
     * Throws NullPointerException if timestamp is null, because the Long is unboxed.
     */
    public static String transToYMDString(Long timestamp) {
        return Utils.format(new Date(timestamp), "yyyy年MM月dd日");
    }

    public static String format(Date date, String pattern) {
        SimpleDateFormat df = getSimpleDateFormat(pattern);
        return df.format(date);
    }

    /**
     * Takes epoch milliseconds as a string. Same calendar day gives "HH:mm", yesterday gives "昨天
     * HH:mm", anything else gives "yy-MM-dd". Unparsable input returns "".
     */
    public static String messageTime(String time) {
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
            Date times = new Date(Long.parseLong(time));
            String sDate = sdfTime.format(times);
            // Both dates are cut to midnight by formatting and re-parsing, so the difference
            // counts calendar days, not 24-hour spans.
            Date date = sdfTime.parse(sDate);
            String sCurDate = sdfTime.format(new Date());
            Date curDate = sdfTime.parse(sCurDate);

            long l = curDate.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);

            // A future timestamp gives a negative day count and also falls into this branch.
            if (day < 1) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");// 设置时间格式
                return sDateFormat.format(times);
            } else if (day == 1) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");// 昨天的日期
                return "昨天 " + sDateFormat.format(times);
            } else {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yy-MM-dd");// 超过的日期
                return sDateFormat.format(times);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The instance returned belongs to the calling thread and keeps this pattern only until the
     * next call on that thread, so it must not be held.
     */
    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        SimpleDateFormat df = dateFormatHolder.get();
        df.applyPattern(pattern);
        return df;
    }

    public static Date converToYMDate(String date) throws Exception {
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM");
        Date time;
        time = sdfTime.parse(date);
        return time;
    }

    public static String converToYMString(Date date) {
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy年MM月");
        return sdfTime.format(date);
    }

    /**
     * Days from today to dateA, counting today as day 1. For example, dateA equal to tomorrow
     * gives 2. Today or any past date gives 0, as does text not matching "yyyy年MM月dd日".
     */
    public static int dateDiff(String dateA) {// 计算两个日期的天数差
        SimpleDateFormat nowDate = new SimpleDateFormat("yyyy年MM月dd日");
        String sDate = nowDate.format(new Date(System.currentTimeMillis()));// date类型转化为string类型
        try {
            // The division truncates, so a DST-shortened day can come out one less than expected.
            long day = (nowDate.parse(dateA).getTime() - nowDate.parse(sDate).getTime()) / (24 * 60 * 60 * 1000) + 1;// 计算间隔多少天，则除以毫秒到天的转化公式
            return day >= 1 ? (int) day : 0;// 输出结果
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("转换时间错误", e.toString());
        }
        return 0;
    }

    /**
     * The document endpoint that serves an uploaded file by the name the server gave it: the
     * server_url setting + "handler/doc/get?path=", set by MainApplication.
     */
    public static String SERVER_IMAGE = "";

    /** Lists older than this are stale (see isOverTime). */
    private static final long OVER_TIME = 5 * 60 * 1000;

    public static String getServerImage(String fileName) {
        return SERVER_IMAGE + fileName;
    }

    /** The screen of the activity, in pixels, as a Rect from (0, 0). */
    public static Rect getScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Mainland mobile numbers: 11 digits starting with 1 and 3-9. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 6 to 18 letters, digits or underscores. */
    public static boolean isPasswordNO(String password) {
        return password != null && password.matches("^\\w{6,18}$");
    }

    public static String toURLDecoder(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static String fillZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** True once more than OVER_TIME has passed since the timestamp. */
    public static boolean isOverTime(long timestamp) {
        return System.currentTimeMillis() - timestamp > OVER_TIME;
    }

    /** "yyyyMMdd" (dashes are dropped first) to a Date. */
    public static Date converToDate(String date) throws Exception {
        return new SimpleDateFormat("yyyyMMdd").parse(date.replace("-", ""));
    }

    public static Date converToYMDDate(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    public static Date converToYMDHMSDate(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    }

    /** "yyyy/MM/dd", as the date fields show it. */
    public static String converToDateString(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /** "yyyy-MM-dd", as the requests carry it. */
    public static String converToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String converToYMDHMString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String getDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    /** "yyyy-MM-dd HH:mm", the form CustomDatePicker.show takes. */
    public static String getYMDHMDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
    }

    public static String getJhYMDHMDate(long timestamp) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timestamp));
    }

    /** The form QdUtils.transToTimeStamp reads back. */
    public static String transToJhDateString(long timestamp) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timestamp));
    }

    /** The date in the pattern as epoch milliseconds in a string; "" when it does not parse. */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format).parse(date).getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /** null when the text does not match the pattern. */
    public static Date changeStringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /** Today plus the given days, cut to what the pattern keeps (a day pattern gives midnight). */
    public static Date getCurrentTime(int day, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        try {
            return df.parse(df.format(calendar.getTime()));
        } catch (Exception e) {
            return calendar.getTime();
        }
    }

    /** The last second of the day of the timestamp. */
    public static Date getEndTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

}
