/*
 * Stores a vehicle's identification, registration, emission, energy, dimension and
 * document-picture values, with one getter and one setter per field. Many values come as a raw
 * field plus a companion whose name ends in Name or _name, such as energy_type with
 * energy_typeName and truckNoColor with truckNoColorName. Each half has its own setter, and
 * nothing keeps a pair in step. Two other pairs carry similar labels, length with reg_length and
 * vehicle_number with vehicleNo, yet each field is stored separately, so callers must decide which
 * one they read and write.
 */
package com.velvidex.api.json;

/**
 * Vehicle detail record in which every field but truckAuthStatus (2 once the vehicle is
 * authenticated) is a string, including dimensions and dates. Nothing
 * here validates or parses them, so callers must handle null and malformed text.
 */
public class VehicleDetail {
        /**
         * engine_num is text, so letters and leading zeros are kept as given.
         */
        private String  engine_num;//发动机号
        /**
         * emission_standard and emission_standardname are independent; updating the code does not
         * refresh the name.
         */
        private String  emission_standard;//排放标准
        private String  emission_standardname;
        /**
         * truck_statusName pairs with truck_status further down, and use_characterName with
         * use_character; each is set on its own.
         */
        private String truck_statusName;
        private String use_characterName;
        private String  energy_typeName;
        /**
         * energy_type and energy_typeName above are two separate strings; a caller that changes
         * one must also set the other if the two are meant to agree.
         */
        private String  energy_type;//能源类型
        /**
         * driveCertificatePic1 and driveCertificatePic2 are two plain string slots with no
         * ordering or presence rule between them.
         */
        private String driveCertificatePic2;
        /**
         * Of quality1 to quality5, only quality5 has a Name companion (quality5Name); the other
         * four stand alone.
         */
        private String quality5;
        private String brand;//             品牌
        private String driveCertificatePic1;
        private String quality4;
        private String  quality3;
        private String  ownerName;
        private String quality2;
        /**
         * issue_date and register_date are separate text fields; neither is parsed or compared, so
         * each keeps whatever format its setter was given.
         */
        private String  issue_date;//            车辆初次登记日期
        private String quality1;
        private String use_character;//              使用性质
        private String operationCertificatePic;//              运输证
        private String quality5Name;
        private String truck_pic;//             车辆照片
        private String  truck_status;
        /**
         * A primitive int, so a record whose status was never set reads as 0, not null.
         */
        private int truckAuthStatus;
        /**
         * truckTypeName has its own companion, truckTypeName_name, and the two are set separately.
         */
        private String truckTypeName;//             车辆类型
        private String truckTypeName_name;
        /**
         * length and reg_length carry the same label in their comments but are two fields; nothing
         * copies one into the other, and only reg_length has a Name companion (reg_lengthName).
         */
        private String  length;//             车长
        private String register_date;//             注册日期
        private String file_no;
        private String truckNoColorName;
        /**
         * vehicle_number and vehicleNo are separate fields; setting one leaves the other
         * unchanged.
         */
        private String vehicle_number;//             车牌号
        /**
         * truckNoColor has truckNoColorName as its companion text, and the two are updated
         * independently.
         */
        private String truckNoColor;//              车牌颜色
        private String vehicleNo;
        /**
         * width, height and both length fields are text, so any size check needs parsing first;
         * for example "4.2" must become 4.2 before it can be compared with a limit.
         */
        private String width;
        private String height;
        /**
         * driveCertificateEnd is text and is not checked against any other date here.
         */
        private String driveCertificateEnd;
        private String  reg_length;//             车长
        /**
         * validity_pic, truck_pic, operationCertificatePic and the certificate picture fields are
         * plain strings; nothing here loads or checks what they refer to.
         */
        private String validity_pic;
        private String reg_lengthName;

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public String getEmission_standard() {
        return emission_standard;
    }

    public void setEmission_standard(String emission_standard) {
        this.emission_standard = emission_standard;
    }

    public String getEmission_standardname() {
        return emission_standardname;
    }

    public void setEmission_standardname(String emission_standardname) {
        this.emission_standardname = emission_standardname;
    }

    public String getTruck_statusName() {
        return truck_statusName;
    }

    public void setTruck_statusName(String truck_statusName) {
        this.truck_statusName = truck_statusName;
    }

    public String getUse_characterName() {
        return use_characterName;
    }

    public void setUse_characterName(String use_characterName) {
        this.use_characterName = use_characterName;
    }

    public String getEnergy_typeName() {
        return energy_typeName;
    }

    public void setEnergy_typeName(String energy_typeName) {
        this.energy_typeName = energy_typeName;
    }

    public String getEnergy_type() {
        return energy_type;
    }

    public void setEnergy_type(String energy_type) {
        this.energy_type = energy_type;
    }

    public String getDriveCertificatePic2() {
        return driveCertificatePic2;
    }

    public void setDriveCertificatePic2(String driveCertificatePic2) {
        this.driveCertificatePic2 = driveCertificatePic2;
    }

    public String getQuality5() {
        return quality5;
    }

    public void setQuality5(String quality5) {
        this.quality5 = quality5;
    }

    public String getDriveCertificatePic1() {
        return driveCertificatePic1;
    }

    public void setDriveCertificatePic1(String driveCertificatePic1) {
        this.driveCertificatePic1 = driveCertificatePic1;
    }

    public String getQuality4() {
        return quality4;
    }

    public void setQuality4(String quality4) {
        this.quality4 = quality4;
    }

    public String getQuality3() {
        return quality3;
    }

    public void setQuality3(String quality3) {
        this.quality3 = quality3;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getQuality2() {
        return quality2;
    }

    public void setQuality2(String quality2) {
        this.quality2 = quality2;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getQuality1() {
        return quality1;
    }

    public void setQuality1(String quality1) {
        this.quality1 = quality1;
    }

    public String getUse_character() {
        return use_character;
    }

    public void setUse_character(String use_character) {
        this.use_character = use_character;
    }

    public String getOperationCertificatePic() {
        return operationCertificatePic;
    }

    public void setOperationCertificatePic(String operationCertificatePic) {
        this.operationCertificatePic = operationCertificatePic;
    }

    public String getQuality5Name() {
        return quality5Name;
    }

    public void setQuality5Name(String quality5Name) {
        this.quality5Name = quality5Name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getReg_lengthName() {
        return reg_lengthName;
    }

    public void setReg_lengthName(String reg_lengthName) {
        this.reg_lengthName = reg_lengthName;
    }

    public String getTruckTypeName_name() {
        return truckTypeName_name;
    }

    public void setTruckTypeName_name(String truckTypeName_name) {
        this.truckTypeName_name = truckTypeName_name;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getTruck_pic() {
        return truck_pic;
    }

    public void setTruck_pic(String truck_pic) {
        this.truck_pic = truck_pic;
    }

    public int getTruckAuthStatus() {
        return truckAuthStatus;
    }

    /**
     * Accepts any int; no range check is made.
     */
    public void setTruckAuthStatus(int truckAuthStatus) {
        this.truckAuthStatus = truckAuthStatus;
    }

    public String getTruck_status() {
        return truck_status;
    }

    public void setTruck_status(String truck_status) {
        this.truck_status = truck_status;
    }

    public String getTruckTypeName() {
        return truckTypeName;
    }

    public void setTruckTypeName(String truckTypeName) {
        this.truckTypeName = truckTypeName;
    }

    public String getFile_no() {
        return file_no;
    }

    public void setFile_no(String file_no) {
        this.file_no = file_no;
    }

    public String getTruckNoColorName() {
        return truckNoColorName;
    }

    public void setTruckNoColorName(String truckNoColorName) {
        this.truckNoColorName = truckNoColorName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getTruckNoColor() {
        return truckNoColor;
    }

    public void setTruckNoColor(String truckNoColor) {
        this.truckNoColor = truckNoColor;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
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

    /**
     * Leaves both reg_lengthName and length untouched.
     */
    public void setReg_length(String reg_length) {
        this.reg_length = reg_length;
    }

    public String getValidity_pic() {
        return validity_pic;
    }

    public void setValidity_pic(String validity_pic) {
        this.validity_pic = validity_pic;
    }
}
