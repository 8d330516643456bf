/*
 * Plain holder for one payee account, with private fields, a getter and setter each, and no logic.
 */
package com.velvidex.api.json;

/**
 * One payee account as the "receiveBankList" call returns it. locked marks the default account.
 */
public class BankInfoJson {
    /**
     * An int, so an account given no id reads as 0.
     */
    private int accountID;
    private String accountName;
    private String bankIDcard;
    private String bankName;
    private String accountNo;
    /**
     * False unless set, so an account not marked as the default reads as unlocked.
     */
    private boolean locked;

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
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

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
