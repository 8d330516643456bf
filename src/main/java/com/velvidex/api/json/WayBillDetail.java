/*
 * Models one waybill: scalar shipment, truck, contact and status values, plus two lists. stop
 * holds StopBean address-and-contact entries, and movementLine holds MovementLineBean quantity
 * rows. Every type here only stores and returns values; no method totals quantities, orders stops
 * or checks statuses. The lists are kept by reference, so the list passed to a setter is the very
 * list its getter later returns.
 */
package com.velvidex.api.json;

import java.util.List;

public class WayBillDetail {
    private String  remark;
    /**
     * trucksLength and trucksType are text and are not checked against any known set.
     */
    private String  trucksLength;
    /**
     * distance is a double here, unlike the String distance in SupplyCenter; an unset value reads
     * as 0.0.
     */
    private double distance;
    private String trucksType;
    private String shipUser;
    /**
     * driver1Tel and driver1Name form the only driver slot; there is no field for a second driver.
     */
    private String driver1Tel;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTrucksLength() {
        return trucksLength;
    }

    public void setTrucksLength(String trucksLength) {
        this.trucksLength = trucksLength;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getTrucksType() {
        return trucksType;
    }

    public void setTrucksType(String trucksType) {
        this.trucksType = trucksType;
    }

    public String getShipUser() {
        return shipUser;
    }

    public void setShipUser(String shipUser) {
        this.shipUser = shipUser;
    }

    public String getDriver1Tel() {
        return driver1Tel;
    }

    public void setDriver1Tel(String driver1Tel) {
        this.driver1Tel = driver1Tel;
    }

    public String getShipment_no() {
        return shipment_no;
    }

    public void setShipment_no(String shipment_no) {
        this.shipment_no = shipment_no;
    }

    public String getShipUserTel() {
        return shipUserTel;
    }

    public void setShipUserTel(String shipUserTel) {
        this.shipUserTel = shipUserTel;
    }

    /**
     * shipment_no is text while shipmentID below is an int; both are kept, and neither is derived
     * from the other.
     */
    private String shipment_no;
    private String shipUserTel;

    public String getDriver1Name() {
        return driver1Name;
    }

    public void setDriver1Name(String driver1Name) {
        this.driver1Name = driver1Name;
    }

    private String driver1Name;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    private String vehicleNo;
    /**
     * shipmentStatusLabel is set separately from shipmentStatus; nothing derives one from the
     * other.
     */
    private String shipmentStatusLabel;
    /**
     * A primitive int, so it reads as 0 when unset.
     */
    private int shipmentID;
    private String shipmentStatus;

    /**
     * Null until setStop is called, so callers iterating over it must check for null first.
     */
    private List<StopBean> stop;

    private List<MovementLineBean> movementLine;

    public String getShipmentStatusLabel() {
        return shipmentStatusLabel;
    }

    public void setShipmentStatusLabel(String shipmentStatusLabel) {
        this.shipmentStatusLabel = shipmentStatusLabel;
    }

    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }

    public String getShipmentStatus() {
        return shipmentStatus;
    }

    public void setShipmentStatus(String shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }

    public List<StopBean> getStop() {
        return stop;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list are seen through
     * getStop.
     */
    public void setStop(List<StopBean> stop) {
        this.stop = stop;
    }

    public List<MovementLineBean> getMovementLine() {
        return movementLine;
    }

    /**
     * Same reference handling as setStop: no copy is made, and null is accepted.
     */
    public void setMovementLine(List<MovementLineBean> movementLine) {
        this.movementLine = movementLine;
    }

    /**
     * A static nested class, so it holds no reference to an enclosing WayBillDetail and can be
     * built on its own. Each stop's location is split into province, city, district and road_name
     * strings, none of them validated.
     */
    public static class StopBean {
        private String name;
        private String road_name;

        private String province;
        private String city;
        private String district;
        /**
         * contact and tel are free text for each stop, with no format check.
         */
        private String contact;
        private String tel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoad_name() {
            return road_name;
        }

        public void setRoad_name(String road_name) {
            this.road_name = road_name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * A static nested class for one row of movement data. Every value, including quantities,
     * volumes and weights, is a String, so a difference such as load_qty minus unload_qty means
     * parsing both first: "10" and "8" give 2.
     */
    public static class MovementLineBean {
        private String ship_qty;
        private String load_volume;
        private String unload_volume;
        private String ship_weight;
        private String unload_weight;
        private String load_weight;
        private String unload_qty;
        private String load_qty;
        private String product_name;

        public String getShip_qty() {
            return ship_qty;
        }

        public void setShip_qty(String ship_qty) {
            this.ship_qty = ship_qty;
        }

        public String getLoad_volume() {
            return load_volume;
        }

        public void setLoad_volume(String load_volume) {
            this.load_volume = load_volume;
        }

        public String getUnload_volume() {
            return unload_volume;
        }

        public void setUnload_volume(String unload_volume) {
            this.unload_volume = unload_volume;
        }

        public String getShip_weight() {
            return ship_weight;
        }

        public void setShip_weight(String ship_weight) {
            this.ship_weight = ship_weight;
        }

        public String getUnload_weight() {
            return unload_weight;
        }

        public void setUnload_weight(String unload_weight) {
            this.unload_weight = unload_weight;
        }

        public String getLoad_weight() {
            return load_weight;
        }

        public void setLoad_weight(String load_weight) {
            this.load_weight = load_weight;
        }

        public String getUnload_qty() {
            return unload_qty;
        }

        public void setUnload_qty(String unload_qty) {
            this.unload_qty = unload_qty;
        }

        public String getLoad_qty() {
            return load_qty;
        }

        public void setLoad_qty(String load_qty) {
            this.load_qty = load_qty;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        /**
         * ship_volume and tms_no are declared after the accessors above but behave like the other
         * fields and are null until set.
         */
        private String ship_volume;
        private String tms_no;

        public String getShip_volume() {
            return ship_volume;
        }

        public void setShip_volume(String ship_volume) {
            this.ship_volume = ship_volume;
        }

        public String getTms_no() {
            return tms_no;
        }

        /**
         * Stores tms_no as given, with no format check.
         */
        public void setTms_no(String tms_no) {
            this.tms_no = tms_no;
        }
    }
}
