/*
 * Pairs each waybill stage with an int code and a string code; for example, WAITINGTOTAKE is 0 as
 * an int and "30" as a string.
 */
package com.velvidex.ui.data;

public class WaybillStatus {
    public static final int WAITINGTOTAKE = 0;//待发货(数字状态)
    public static final String WAITINGTOTAKESTRING = "30";//待发货(字符串状态)
    public static final int HASLOADING = 1;//装货
    public static final String HASLOADINGSTRING = "40";//装货(字符串状态)
    public static final int DEPART = 2;//发车
    public static final String DEPARTSTRING = "50";//发车(字符串状态)
    public static final int ARRIVED = 3;//已送达
    public static final String ARRIVEDSTRING = "60";//已送达(字符串状态)
    public static final int SIGNIN = 4;//已签收
    public static final String SIGNINSTRING = "70";//已签收(字符串状态)
    /**
     * CHECK is 6, yet its string "80" sits between SIGNIN "70" and RECEIPT "90", so the two code
     * sets are ordered differently.
     */
    public static final int CHECK = 6;
    public static final String CHECKSTRING = "80";
    public static final int RECEIPT = 5;//回单
    public static final String RECEIPTSTRING = "90";//回单(字符串状态)
    /**
     * Cancel uses -1 and "99", which lie outside both ordered runs.
     */
    public static final int CANCEL = -1;//已撤单
    public static final String CANCELSTRING = "99";//已撤单(字符串状态)
}
