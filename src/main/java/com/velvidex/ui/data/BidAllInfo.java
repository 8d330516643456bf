/*
 * Serializable wrapper around a growable list of BidInfo entries.
 */
package com.velvidex.ui.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BidAllInfo implements Serializable {

    private ArrayList<BidInfo> mBidAllInfoList = new ArrayList<BidInfo>();


    public ArrayList<BidInfo> getmBidAllInfoList() {
        return mBidAllInfoList;
    }

    /**
     * Keeps the given list itself, so later add calls append to it; a null list makes add throw.
     */
    public void setmBidAllInfoList(ArrayList<BidInfo> mBidAllInfoList) {
        this.mBidAllInfoList = mBidAllInfoList;
    }

    public void add(BidInfo bidInfo){
        this.mBidAllInfoList.add(bidInfo);
    }
}
