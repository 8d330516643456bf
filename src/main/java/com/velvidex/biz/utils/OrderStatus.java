package com.velvidex.biz.utils;

/**
 * Order states are plain ints in delivery order, from order commit at 1 to sign-in at 5.
 */
public class OrderStatus {
    /**
     * These fields are mutable statics, not constants, so any code can reassign a status value at
     * runtime.
     */
    public static int ORDERCOMMIT = 1;
    public static int DISPATCH = 2;
    public static int SENDORDER = 3;
    public static int INTRANSIT = 4;
    public static int SIGNIN = 5;
    /**
     * Set when a tapped push notification is about an order; the home screen then opens on its
     * waybill tab and clears it.
     */
    public static boolean ORDER = false;
}
