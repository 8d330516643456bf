package com.velvidex.data;

/**
 * One payee (bank account) row of the payee list: the account id, the holder's name and identity
 * card, the bank and the card number, and whether it is the default payee.
 */
public class BankInfo {
    private int bankId;
    private String userName;
    /**
     * The holder's identity card number, held as text like bankNumber.
     */
    private String bankIDcard;
    private String bankName;
    /**
     * Held as text: card numbers can run to 19 digits and may start with zero, which int or long
     * would not keep.
     */
    private String bankNumber;
    private boolean defaultBank;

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

    public boolean isDefaultBank() {
        return defaultBank;
    }

    public boolean getDefaultBank() {
        return defaultBank;
    }

    public void setDefaultBank(boolean defaultBank) {
        this.defaultBank = defaultBank;
    }
}
