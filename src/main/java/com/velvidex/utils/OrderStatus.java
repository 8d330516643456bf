/*
 * Int codes 0 to 5 for a waybill's progress, in order from awaiting payment through dispatch,
 * shipping and transit to signed delivery.
 */
package com.velvidex.utils;

public class OrderStatus {
    public static final int WAITINGSENDING = 0;//待付款
    public static final int ORDERCOMMIT = 1;//订单已提交
    public static final int DISPATCH = 2;//承运商已派车
    public static final int SENDORDER = 3;//货物等待发货中
    public static final int INTRANSIT = 4;//货物运输中
    public static final int SIGNIN = 5;//货物已送达签单


}
