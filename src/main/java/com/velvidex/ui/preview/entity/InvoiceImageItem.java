/*
 * Holds one image URL string, which the preview adapters read directly.
 */
package com.velvidex.ui.preview.entity;

public class InvoiceImageItem {
    public String imageUrl;

    public InvoiceImageItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
