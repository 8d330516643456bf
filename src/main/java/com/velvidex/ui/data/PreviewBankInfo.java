package com.velvidex.ui.data;

import java.io.Serializable;

/**
 * The payee account handed from the payee list to the bank card screen ("previewBankInfo" extra)
 * to show it read-only; bankId is sent back as accountID.
 */
public class PreviewBankInfo implements Serializable {
    /**
     * Sent back as accountID. It reads 0 when never set, since int fields default to 0.
     */
    private int bankId;
    private String userName;
    private String bankIDcard;
    private String bankName;
    /**
     * Only shown read-only, so no setter here checks or reformats the value.
     */
    private String bankNumber;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankIDcard() {
        return bankIDcard;
    }

    public void setBankIDcard(String bankIDcard) {
        this.bankIDcard = bankIDcard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }
}
