/*
 * Pairs a type flag with a path; both come from the constructor and can later be replaced by the
 * setters, with nothing here keeping type and path consistent.
 */
package com.velvidex.ui.data;

/**
 * 装货/卸货页中的一张图片：type 为 LoadOrUnloadImageAdapter.TYPE_PICTURE 时 path 是服务器上的路径，
 * 否则是本机文件路径。
 */
public class LoadOrUnloadImages {
    private int type;
    private String path;

    public LoadOrUnloadImages(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
