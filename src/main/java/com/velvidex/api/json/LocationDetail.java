package com.velvidex.api.json;

/**
 * The address the backend found for a position; formatted_address is "{}" when it found none.
 */
public class LocationDetail {
    /**
     * The backend sends "{}" here instead of an address, so check for it before showing the value.
     */
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
}
