package com.velvidex.ui.data;

import android.graphics.Rect;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture for the full-screen preview: its address (a web url or a local path) and where its
 * thumbnail sits on screen.
 */
public class UserViewInfo implements IThumbViewInfo {
    private String url;
    /**
     * Stays null until setBounds is called, and getBounds hands that null back as it is.
     */
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Replaces the address the preview loads for this picture.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }
}
