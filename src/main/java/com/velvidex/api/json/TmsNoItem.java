package com.velvidex.api.json;

/**
 * An entry of the tms_add_order answer: the number of the TMS order made.
 */
public class TmsNoItem {

    /**
     * The JSON parser fills this public field directly from the key "no".
     */
    public String no;
}
