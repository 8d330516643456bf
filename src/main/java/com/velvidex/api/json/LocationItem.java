/*
 * Describes one shipment stop: its ID and name, a current position text with latitude and
 * longitude, two reason texts each paired with two image strings, and a list of product lines. The
 * outer class and the nested ProductListBean only hold data, and their setters store exactly what
 * they are given. An item is built by calling setters in any order and read back through getters,
 * with no derived values.
 */
package com.velvidex.api.json;

import java.util.List;

public class LocationItem {


    /**
     * Only shipmentStopLoadID is an int here, and it reads 0 until set. Every other scalar field
     * is a String and reads null until set.
     */
    private int shipmentStopLoadID;
    private String shipmentStopLoadName;
    private String currentPosition;
    /**
     * lat and lng are Strings, so any distance or map calculation needs the caller to parse them.
     * A null or non-numeric value only fails at that point, not when it is set here.
     */
    private String lat;
    private String lng;
    /**
     * cargoReason with cargoImages1 and cargoImages2, and receiptReason with receiptImages1 and
     * receiptImages2, form two parallel groups. Each field's accessors stand alone, so setting one
     * image leaves the other image and the reason untouched.
     */
    private String cargoReason;
    private String cargoImages1;
    private String cargoImages2;
    private String receiptReason;
    private String receiptImages1;
    private String receiptImages2;

    /**
     * Null until setProductList is called. The setter stores the given list reference rather than
     * a copy.
     */
    private List<ProductListBean> productList;

    public String getReceiptReason() {
        return receiptReason;
    }

    public void setReceiptReason(String receiptReason) {
        this.receiptReason = receiptReason;
    }

    public int getShipmentStopLoadID() {
        return shipmentStopLoadID;
    }

    public void setShipmentStopLoadID(int shipmentStopLoadID) {
        this.shipmentStopLoadID = shipmentStopLoadID;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCargoReason() {
        return cargoReason;
    }

    public void setCargoReason(String cargoReason) {
        this.cargoReason = cargoReason;
    }

    public String getCargoImages1() {
        return cargoImages1;
    }

    public void setCargoImages1(String cargoImages1) {
        this.cargoImages1 = cargoImages1;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCargoImages2() {
        return cargoImages2;
    }

    public void setCargoImages2(String cargoImages2) {
        this.cargoImages2 = cargoImages2;
    }

    public String getShipmentStopLoadName() {
        return shipmentStopLoadName;
    }

    public void setShipmentStopLoadName(String shipmentStopLoadName) {
        this.shipmentStopLoadName = shipmentStopLoadName;
    }

    public String getReceiptImages1() {
        return receiptImages1;
    }

    public void setReceiptImages1(String receiptImages1) {
        this.receiptImages1 = receiptImages1;
    }

    public String getReceiptImages2() {
        return receiptImages2;
    }

    public void setReceiptImages2(String receiptImages2) {
        this.receiptImages2 = receiptImages2;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * Static nested, so it can be created on its own. Quantities, weights and volumes are all
     * Strings in plain, load and unload forms, so any sum or difference, such as loadQty against
     * unloadQty, has to be parsed first and can fail on empty or non-numeric text.
     */
    public static class ProductListBean {
        private String productName;
        private String weight;
        private String qty;
        private String volume;
        private String loadQty;
        private String unloadQty;
        private String loadWeight;
        private String unloadWeight;
        private String loadVolume;
        private String unloadvolume;
        /**
         * order_release and oml_id are ints and read 0 until set.
         */
        private int order_release;
        private int oml_id;

        public int getOml_id() {
            return oml_id;
        }

        public void setOml_id(int oml_id) {
            this.oml_id = oml_id;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getLoadQty() {
            return loadQty;
        }

        public void setLoadQty(String loadQty) {
            this.loadQty = loadQty;
        }

        /**
         * The accessor names follow this field's spelling with a lowercase v, getUnloadvolume and
         * setUnloadvolume, unlike loadVolume and getLoadVolume.
         */
        public String getUnloadvolume() {
            return unloadvolume;
        }

        public void setUnloadvolume(String unloadvolume) {
            this.unloadvolume = unloadvolume;
        }

        public String getLoadWeight() {
            return loadWeight;
        }

        public void setLoadWeight(String loadWeight) {
            this.loadWeight = loadWeight;
        }

        public int getOrder_release() {
            return order_release;
        }

        public void setOrder_release(int order_release) {
            this.order_release = order_release;
        }

        public String getUnloadWeight() {
            return unloadWeight;
        }

        public void setUnloadWeight(String unloadWeight) {
            this.unloadWeight = unloadWeight;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getLoadVolume() {
            return loadVolume;
        }

        public void setLoadVolume(String loadVolume) {
            this.loadVolume = loadVolume;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getUnloadQty() {
            return unloadQty;
        }

        public void setUnloadQty(String unloadQty) {
            this.unloadQty = unloadQty;
        }
    }
}
