/*
 * Integer codes for an account's settlement state: 0 unsettled, -1 settled.
 */
package com.velvidex.utils;

public class AccountStatusEnum {
    public static final int UNDO = 0;//未结算
    public static final int DONE = -1;//已结算

}
