/*
 * Holds one reported-capacity row as plain fields with accessors and no logic. isArea, area and
 * truckLocation are independent fields; nothing here keeps one in step with another.
 */
package com.velvidex.data;

/**
 * One reported empty truck (capacity) as the report list shows it. reportTruckId is the vehicle
 * id the delete call sends; -1 marks a report without one.
 */
public class ReportTruckItem {
    /**
     * Because -1 marks a report without an id and an int defaults to 0, a row whose setter was
     * never called reads 0, not -1, so the code building the row must set -1 itself.
     */
    private int reportTruckId;
    private String truckNumber;
    private String truckType;
    private String driverName;
    private String indate;
    private boolean isArea;
    private String area;
    private String truckLocation;

    public int getReportTruckId() {
        return reportTruckId;
    }

    public void setReportTruckId(int reportTruckId) {
        this.reportTruckId = reportTruckId;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    /**
     * The getIsArea and setIsArea pair makes the bean property name isArea, the same as the field,
     * rather than area, which belongs to the text field below.
     */
    public boolean getIsArea() {
        return isArea;
    }

    public void setIsArea(boolean isArea) {
        this.isArea = isArea;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTruckLocation() {
        return truckLocation;
    }

    public void setTruckLocation(String truckLocation) {
        this.truckLocation = truckLocation;
    }
}
