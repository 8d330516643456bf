package com.velvidex.ui.data;

public class ReportTime {
    /**
     * Zero means no time recorded yet; boxed Long, so compare values with equals.
     */
    public static Long REPORTTIME = 0l;//离开使用场景时记录的时间
    /**
     * Mutable static, in minutes, so any code may change the limit at runtime.
     */
    public static int OVERTIME = 15;//限制的超过时间 15分钟
}
