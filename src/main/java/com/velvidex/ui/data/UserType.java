/*
 * Int codes for customer, driver and carrier; the mutable static USERTYE holds the current kind
 * and starts as DRIVER.
 */
package com.velvidex.ui.data;

public class UserType {
    /**
     * 客户
     */
    public static final int CUSTOMER = 1;
    /**
     * 司机
     */
    public static final int DRIVER = 2;
    /**
     * 承运商
     */
    public static final int CARRIER = 3;

    /**
     * 用户类别
     */
    public static int USERTYE = DRIVER;
}
