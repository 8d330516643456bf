/*
 * A static field holding the minimum rest time, 3, which any code may reassign.
 */
package com.velvidex.data;

public class RestTime {
    public  static int MinRestTime = 3;
}
