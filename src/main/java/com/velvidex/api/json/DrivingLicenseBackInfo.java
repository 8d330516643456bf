/*
 * Plain holder for a vehicle licence's second-page reading, with a getter and setter per field and
 * no conversion.
 */
package com.velvidex.api.json;

/**
 * What the recogniser (vehiclePlan, side "back") read from the second page of a vehicle licence:
 * the inspection record, overall dimension, energy type, file number and the three masses.
 */
public class DrivingLicenseBackInfo {
    /**
     * False unless set; every String field not set stays null.
     */
    private boolean success;
    private String inspection_record;
    /**
     * One String for the whole dimension, not split into separate measures.
     */
    private String overall_dimension;
    private String energy_type;
    private String file_no;
    /**
     * The three masses are kept as the text read; nothing here turns them into numbers or checks
     * their units.
     */
    private String traction_mass;
    private String gross_mass;
    private String unladen_mass;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getInspection_record() {
        return inspection_record;
    }

    public void setInspection_record(String inspection_record) {
        this.inspection_record = inspection_record;
    }

    public String getOverall_dimension() {
        return overall_dimension;
    }

    public void setOverall_dimension(String overall_dimension) {
        this.overall_dimension = overall_dimension;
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
}
