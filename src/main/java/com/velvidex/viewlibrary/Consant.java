/*
 * Shared request code and broadcast action strings, all built from this class's own name.
 */
package com.velvidex.viewlibrary;

public class Consant {
    /**
     * Addition binds tighter than &, so this is (hashCode + 1) & 0xffff, which always falls
     * between 0 and 65535.
     */
    public final static int REQUESTCODE_FROM_ACTIVITY=Consant.class.hashCode()+1&0xffff;
    public final static String ACTION_FILE_SELECTED=Consant.class.getName()+".ACTION.ACTION_FILE_SELECTED";

    public final static String ACTION_IMAGE_SELECTED=Consant.class.getName()+".ACTION.ACTION_IMAGE_SELECTED";
    public final static String ACTION_IMAGES_SELECTED=Consant.class.getName()+".ACTION.ACTION_IMAGES_SELECTED";
}
