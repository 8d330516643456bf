/*
 * Holds one constant boolean flag, UPDATEACCOUNT, fixed to true.
 */
package com.velvidex.ui.data;

public class Config {

    public static final Boolean UPDATEACCOUNT=true;

}
