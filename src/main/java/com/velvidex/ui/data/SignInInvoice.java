/*
 * Int codes for invoice kinds; RECEIPT and SignIn both equal 5, so a code of 5 matches either.
 */
package com.velvidex.ui.data;

public class SignInInvoice {
    public static final int RECEIPT = 5;//小票

    public static final int SignIn = 5;

    public static final int HandlingCharges = 1;

    public static final int TollFee = 2;

    public static final int OilFee = 3;

    public static final int RepairCost = 4;

    public static final int Freight = 6;
}
