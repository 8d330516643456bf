package com.velvidex.app.updater.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the APK goes and how it is handed to the system installer. The installer gets the file
 * through this app's FileProvider (authority "<package>.fileprovider", declared in the manifest)
 * from Android 7 on, and as a file:// URI before.
 */
public class AppUpdateUtils {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /** The application context of the last AppUpdater built, for installApp(File). */
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept so this static field does not hold an Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The folder the APK is downloaded to: the app's external Download folder, else cache/apk. */
    public static File getApkDir(Context context) {
        // This is null when shared storage is unavailable. The cache fallback may not exist yet,
        // and OkHttpManager creates it. The FileProvider must serve both folders, or getUriForFile
        // throws IllegalArgumentException.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "apk");
        }
        return dir;
    }

    /** The last path segment of url, or "app.apk" when it has none. */
    public static String getFileName(String url) {
        // The query is not part of the path, so a url ending "/dl/v2.apk?t=1" gives "v2.apk". A
        // url with no path gives "app.apk".
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "app.apk" : name;
    }

    /** The version code inside the APK file, or -1 when it is not a readable APK. */
    public static long getApkVersionCode(Context context, File file) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        if (info == null) {
            return -1;
        }
        // From Android 9 the long code includes versionCodeMajor. Before that only the int
        // versionCode exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /** The version code of this app as installed. */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Opens the system installer for file. */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed because the context may be the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        context.startActivity(intent);
    }

    /** installApp with the context AppUpdater was built with. */
    public static void installApp(File file) {
        installApp(appContext, file);
    }
}
