/*
 * Stores a customer's profile and company registration details as fourteen String fields, each
 * with a getter and setter that pass the value through unchanged. Nothing is derived or checked,
 * so dates, amounts and image references come out as the same text they were set with. Any field
 * never set reads null.
 */
package com.velvidex.api.json;

public class MyInfo {


    private String actualcustomerID;
    private String officeAddress;
    /**
     * customerName, name and legalName are independent fields, and setting one never fills
     * another.
     */
    private String customerName;
    private String name;
    /**
     * licenseDate and licenseExpDate are plain Strings, so checking that a licence is still valid
     * means parsing both in the caller, using whatever format the sender used.
     */
    private String licenseExpDate;
    private String idcard;
    private String companyType;
    private String licenseDate;
    private String legalName;
    private String registerAddress;
    /**
     * registerCash is text rather than a number, so arithmetic on it needs a parse, which can fail
     * on empty or non-numeric input.
     */
    private String registerCash;
    private String licenseImg;
    /**
     * idcardPic1 and idcardPic2 are a pair of image strings alongside licenseImg. Their accessors
     * appear in the reverse order of the declarations but match them one to one.
     */
    private String idcardPic1;
    private String idcardPic2;

    public String getIdcardPic2() {
        return idcardPic2;
    }

    public void setIdcardPic2(String idcardPic2) {
        this.idcardPic2 = idcardPic2;
    }

    public String getIdcardPic1() {
        return idcardPic1;
    }

    public void setIdcardPic1(String idcardPic1) {
        this.idcardPic1 = idcardPic1;
    }

    public String getActualcustomerID() {
        return actualcustomerID;
    }

    public void setActualcustomerID(String actualcustomerID) {
        this.actualcustomerID = actualcustomerID;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getLicenseExpDate() {
        return licenseExpDate;
    }

    public void setLicenseExpDate(String licenseExpDate) {
        this.licenseExpDate = licenseExpDate;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRegisterCash() {
        return registerCash;
    }

    public void setRegisterCash(String registerCash) {
        this.registerCash = registerCash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }
}
