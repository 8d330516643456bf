/*
 * A plain Serializable bean of twenty-seven String fields, each with a getter and setter that
 * store and return values as given, with no conversion or cross-checks between fields. Because
 * every field is a String, the whole object can go into one Intent extra, and any field never set
 * stays null.
 */
package com.velvidex.ui.data;

import java.io.Serializable;

/**
 * The vehicle as the photo step of the vehicle registration collected it (server paths of the
 * licence pages, the road transport certificate and the truck photo, the chosen total mass
 * quality5, and what the recogniser read), handed to the vehicle info step as "MyTruckInfo".
 */
public class MyTruckImageInfo implements Serializable {
    /**
     * With no serialVersionUID declared, Java computes one from the class shape, so adding or
     * removing a field makes an instance serialized under the old shape unreadable; passing it
     * between screens of the same build is unaffected.
     */
    private String driveCertificatePic1;
    private String driveCertificatePic2;
    private String idBack2PathInServer;
    private String operationCertificatePic;
    /**
     * Like the path fields above, stored exactly as set; nothing here checks that a path is
     * non-empty, so a missing upload shows up as null or whatever the caller stored.
     */
    private String truck_pic;
    /**
     * quality5 is a separate field from gross_mass below; setting one leaves the other unchanged,
     * so a reader must pick the field its writer filled.
     */
    private String quality5;
    private String ownerName;
    /**
     * vehicleNo and truckTypeName are free text; no plate or type format is checked.
     */
    private String vehicleNo;
    private String truckTypeName;
    private String ownerNature;
    private String issuingOrganizations;
    /**
     * driveCertificateIssue, issueDate and issue_date are three distinct fields with separate
     * accessors, and driveCertificateEnd is likewise independent; none is derived from another.
     */
    private String driveCertificateIssue;
    private String issueDate;
    private String vin;
    private String engine_num;
    /**
     * Underscored fields keep the underscores in their accessors too (getEngine_num,
     * setUse_character), so any lookup by property name must use that exact spelling.
     */
    private String use_character;
    private String issue_date;
    private String register_date;
    private String model;
    private String driveCertificateEnd;
    /**
     * reg_length is text, not a number; converting it is left to the reader.
     */
    private String reg_length;
    private String energy_type;
    private String file_no;
    /**
     * The three masses are kept as text, so arithmetic or comparison, such as subtracting
     * unladen_mass from gross_mass, needs parsing first and must allow for null.
     */
    private String traction_mass;
    private String gross_mass;
    private String unladen_mass;
    /**
     * Also present in MyImageInfo under the same name; nothing in either class copies between
     * them, so a value set on one is not seen by the other.
     */
    private String roadTransCertificateNo;

    /**
     * Getters return the stored reference, so null comes back as null, never as an empty string.
     */
    public String getDriveCertificatePic1() {
        return driveCertificatePic1;
    }

    public void setDriveCertificatePic1(String driveCertificatePic1) {
        this.driveCertificatePic1 = driveCertificatePic1;
    }

    public String getDriveCertificatePic2() {
        return driveCertificatePic2;
    }

    public void setDriveCertificatePic2(String driveCertificatePic2) {
        this.driveCertificatePic2 = driveCertificatePic2;
    }

    public String getIdBack2PathInServer() {
        return idBack2PathInServer;
    }

    public void setIdBack2PathInServer(String idBack2PathInServer) {
        this.idBack2PathInServer = idBack2PathInServer;
    }

    public String getOperationCertificatePic() {
        return operationCertificatePic;
    }

    public void setOperationCertificatePic(String operationCertificatePic) {
        this.operationCertificatePic = operationCertificatePic;
    }

    public String getTruck_pic() {
        return truck_pic;
    }

    public void setTruck_pic(String truck_pic) {
        this.truck_pic = truck_pic;
    }

    public String getQuality5() {
        return quality5;
    }

    public void setQuality5(String quality5) {
        this.quality5 = quality5;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getTruckTypeName() {
        return truckTypeName;
    }

    public void setTruckTypeName(String truckTypeName) {
        this.truckTypeName = truckTypeName;
    }

    public String getOwnerNature() {
        return ownerNature;
    }

    public void setOwnerNature(String ownerNature) {
        this.ownerNature = ownerNature;
    }

    public String getIssuingOrganizations() {
        return issuingOrganizations;
    }

    public void setIssuingOrganizations(String issuingOrganizations) {
        this.issuingOrganizations = issuingOrganizations;
    }

    public String getDriveCertificateIssue() {
        return driveCertificateIssue;
    }

    public void setDriveCertificateIssue(String driveCertificateIssue) {
        this.driveCertificateIssue = driveCertificateIssue;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public String getUse_character() {
        return use_character;
    }

    public void setUse_character(String use_character) {
        this.use_character = use_character;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDriveCertificateEnd() {
        return driveCertificateEnd;
    }

    public void setDriveCertificateEnd(String driveCertificateEnd) {
        this.driveCertificateEnd = driveCertificateEnd;
    }

    public String getReg_length() {
        return reg_length;
    }

    public void setReg_length(String reg_length) {
        this.reg_length = reg_length;
    }

    public String getEnergy_type() {
        return energy_type;
    }

    public void setEnergy_type(String energy_type) {
        this.energy_type = energy_type;
    }

    public String getFile_no() {
        return file_no;
    }

    public void setFile_no(String file_no) {
        this.file_no = file_no;
    }

    public String getTraction_mass() {
        return traction_mass;
    }

    public void setTraction_mass(String traction_mass) {
        this.traction_mass = traction_mass;
    }

    public String getGross_mass() {
        return gross_mass;
    }

    public void setGross_mass(String gross_mass) {
        this.gross_mass = gross_mass;
    }

    public String getUnladen_mass() {
        return unladen_mass;
    }

    public void setUnladen_mass(String unladen_mass) {
        this.unladen_mass = unladen_mass;
    }

    public String getRoadTransCertificateNo() {
        return roadTransCertificateNo;
    }

    public void setRoadTransCertificateNo(String roadTransCertificateNo) {
        this.roadTransCertificateNo = roadTransCertificateNo;
    }
}
