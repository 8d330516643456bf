package com.velvidex.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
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

}
