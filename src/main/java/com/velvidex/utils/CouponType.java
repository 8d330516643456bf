/*
 * Int codes for two coupon modes: 1 selected, 2 shown.
 */
package com.velvidex.utils;

public class CouponType {
    public static int SELECT = 1;//选中
    public static int SHOW = 2;//显示

}
