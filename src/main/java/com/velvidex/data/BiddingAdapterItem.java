/*
 * Holds one bidding entry as private fields behind getters and setters. The two ids and the status
 * code are ints, and every other value, the expiration date included, is plain text. Nothing here
 * links the status code to the status text or checks any field.
 */
package com.velvidex.data;

public class BiddingAdapterItem {

    public int getBiddingStatusCode() {
        return biddingStatusCode;
    }

    public void setBiddingStatusCode(int biddingStatusCode) {
        this.biddingStatusCode = biddingStatusCode;
    }

    /**
     * An int here, while BidOnlineItem keeps its bid status code as a String, so codes from the
     * two types need converting before they can be compared.
     */
    private int biddingStatusCode;

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    private String userTel;

    public String getBidCompany() {
        return bidCompany;
    }

    public void setBidCompany(String bidCompany) {
        this.bidCompany = bidCompany;
    }

    private String bidCompany;

    public String getBidder() {
        return bidder;
    }

    public void setBidder(String bidder) {
        this.bidder = bidder;
    }

    private String bidder;

    public String getBiddingCode() {
        return biddingCode;
    }

    public void setBiddingCode(String biddingCode) {
        this.biddingCode = biddingCode;
    }

    private String biddingCode;

    public int getBiddingID() {
        return biddingID;
    }

    public void setBiddingID(int biddingID) {
        this.biddingID = biddingID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBiddingStatus() {
        return biddingStatus;
    }

    public void setBiddingStatus(String biddingStatus) {
        this.biddingStatus = biddingStatus;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Declared after its accessors; as an int it reads 0 until set.
     */
    private int biddingID;
    private String remark;
    private String biddingStatus;
    private String expirationDate;
}
