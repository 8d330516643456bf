// Stand-in for XUtil (com.xuexiang.xutil), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xutil.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** True when filePath names an existing file (not a folder). */
    public static boolean isFileExists(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) return false;
        // A folder gives false in this stub, while the library only checks that the path exists.
        return new File(filePath).isFile();
    }

    /**
     * Path of the folder dirName inside the app's cache: the external cache when external storage
     * is mounted (or not removable), otherwise the internal one. The folder is created if missing.
     */
    public static String getDiskCacheDir(String dirName) {
        Context context = appContext();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            base = context.getExternalCacheDir();
        }
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, dirName);
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }

    /** The running application, found through the framework's ActivityThread. */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("no application is running");
    }
}
