/*
 * A plain Serializable bean of twenty-two String fields with matching getters and setters that
 * store and return values unchanged. The five ...Pic fields hold picture paths and the rest hold
 * text values, so the whole result of the picture screens can be passed in one Intent extra. Any
 * field left unset is null.
 */
package com.velvidex.ui.data;

import java.io.Serializable;

/**
 * What the picture screens of a certification hand to its form screen: the uploaded pictures'
 * server paths and what was recognised in them.
 */
public class MyImageInfo implements Serializable {
    /**
     * Paths are stored as given; nothing here checks that a path is non-empty or that a picture
     * was uploaded.
     */
    private String idcardPic1;
    private String idcardPic2;
    private String licensePic1;
    private String licensePic2;
    private String certificatePic1;
    /**
     * The expiry date and the other dates in this class are plain strings; no format is parsed or
     * enforced, so comparing dates means parsing them where they are read.
     */
    private String idName;
    private String idcard;
    private String gender;
    private String idcardExpDate;
    /**
     * name and idName are separate fields, and nothing copies one into the other, so a reader must
     * use the one its writer filled.
     */
    private String name;
    private String person;
    private String address;
    /**
     * These three keep underscores in their names and in their accessors (getEstablish_date,
     * setReg_num), so any code that looks fields or properties up by name must use this exact
     * spelling.
     */
    private String establish_date;
    private String valid_period;
    private String reg_num;
    /**
     * Licence values are independent strings; setting licenseDate does not fill or check
     * licenseExpDate.
     */
    private String licenseNo;
    private String licenseDate;
    private String licenseExpDate;
    private String vehicleClass;
    private String archiveNo;
    private String roadTransCertificateNo;
    /**
     * A date field separate from the licence and expiry dates above; nothing here links it to
     * them.
     */
    private String date;

    /**
     * Getters return the stored reference, so a null set earlier comes back as null rather than as
     * an empty string.
     */
    public String getIdcardPic1() {
        return idcardPic1;
    }

    public void setIdcardPic1(String idcardPic1) {
        this.idcardPic1 = idcardPic1;
    }

    public String getIdcardPic2() {
        return idcardPic2;
    }

    public void setIdcardPic2(String idcardPic2) {
        this.idcardPic2 = idcardPic2;
    }

    public String getLicensePic1() {
        return licensePic1;
    }

    public void setLicensePic1(String licensePic1) {
        this.licensePic1 = licensePic1;
    }

    public String getLicensePic2() {
        return licensePic2;
    }

    public void setLicensePic2(String licensePic2) {
        this.licensePic2 = licensePic2;
    }

    public String getCertificatePic1() {
        return certificatePic1;
    }

    public void setCertificatePic1(String certificatePic1) {
        this.certificatePic1 = certificatePic1;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdcardExpDate() {
        return idcardExpDate;
    }

    public void setIdcardExpDate(String idcardExpDate) {
        this.idcardExpDate = idcardExpDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEstablish_date() {
        return establish_date;
    }

    public void setEstablish_date(String establish_date) {
        this.establish_date = establish_date;
    }

    public String getValid_period() {
        return valid_period;
    }

    public void setValid_period(String valid_period) {
        this.valid_period = valid_period;
    }

    public String getReg_num() {
        return reg_num;
    }

    public void setReg_num(String reg_num) {
        this.reg_num = reg_num;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    public String getLicenseExpDate() {
        return licenseExpDate;
    }

    public void setLicenseExpDate(String licenseExpDate) {
        this.licenseExpDate = licenseExpDate;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getArchiveNo() {
        return archiveNo;
    }

    public void setArchiveNo(String archiveNo) {
        this.archiveNo = archiveNo;
    }

    public String getRoadTransCertificateNo() {
        return roadTransCertificateNo;
    }

    public void setRoadTransCertificateNo(String roadTransCertificateNo) {
        this.roadTransCertificateNo = roadTransCertificateNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
