package com.velvidex.viewlibrary;

import android.content.Context;

import java.io.File;

/**
 * Where compressed copies of picked photos go before upload.
 */
public class PhotoUtil {

    /** The app's cache folder "thumbnail", made when missing. */
    public static String getThumbnailPathDir(Context context) {
        File dir = new File(context.getCacheDir(), "thumbnail");
        if (!dir.exists()) {
            // mkdirs' result is not checked, so the path is returned even if the folder could not
            // be made.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
