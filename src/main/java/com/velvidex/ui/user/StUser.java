/*
 * Role codes for customer, driver and carrier, kept as shared constants in both string and numeric
 * form.
 */
package com.velvidex.ui.user;

public class StUser {
    public static final String JHUSER = "customer";    //客户
    public static final String JHDRIVER = "driver";    //司机
    public static final String JHCARRIER = "carrier";    //运营商


    public static final int DRIVER = 3;    //3=司机
    public static final int USER = 4;      //4=客户
    public static final int CARRIER = 5;      //5=运营商
}
