/*
 * Holds one bank-card answer in private fields named after the backend's keys as they stand, each
 * with a getter and setter that only read or write it. The recogniser's reading of a card photo
 * and the account kept for the user sit side by side, and any String field not set stays null.
 */
package com.velvidex.api.json;

/**
 * A bank card as the backend answers it: what the recogniser (bankPlan) read from a card photo
 * (bank_name, card_num) and the account kept for the user (companyext__*).
 */
public class BankInfo {
    /**
     * Defaults to false, so an object built without this value reads as unsuccessful.
     */
    private boolean success;
    private String bank_name;
    private String card_num;
    /**
     * The saved-account fields are independent of bank_name and card_num, so companyext__bank_name
     * can hold a different value from bank_name.
     */
    private String companyext__account_no;
    private String companyext__legal_man;
    private String companyext__legal_id_card;
    private String companyext__bank_name;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCompanyext__account_no() {
        return companyext__account_no;
    }

    public void setCompanyext__account_no(String companyext__account_no) {
        this.companyext__account_no = companyext__account_no;
    }

    public String getCompanyext__legal_man() {
        return companyext__legal_man;
    }

    public void setCompanyext__legal_man(String companyext__legal_man) {
        this.companyext__legal_man = companyext__legal_man;
    }

    public String getCompanyext__legal_id_card() {
        return companyext__legal_id_card;
    }

    public void setCompanyext__legal_id_card(String companyext__legal_id_card) {
        this.companyext__legal_id_card = companyext__legal_id_card;
    }

    public String getCompanyext__bank_name() {
        return companyext__bank_name;
    }

    public void setCompanyext__bank_name(String companyext__bank_name) {
        this.companyext__bank_name = companyext__bank_name;
    }
}
