package com.velvidex.app.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import com.velvidex.app.updater.callback.UpdateCallback;
import com.velvidex.app.updater.http.IHttpManager;
import com.velvidex.app.updater.http.OkHttpManager;
import com.velvidex.app.updater.util.AppUpdateUtils;

import java.io.File;

/**
 * Downloads the new APK from url into the app's download folder, reporting each step to the
 * UpdateCallback on the main thread, and then hands it over for installing (onInstall). When a
 * complete APK with the wanted version code is already there, it is not downloaded again.
 */
public class AppUpdater {

    private final Context context;
    private final String url;
    private final int versionCode;
    private final String filename;
    private final boolean vibrate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IHttpManager httpManager;
    private UpdateCallback callback;
    private File file;
    private boolean downloading;
    /** Percent last reported, so onProgress can tell whether it changed. */
    private int lastPercent = -1;

    private AppUpdater(Context context, Builder builder) {
        this.context = context;
        this.url = builder.url;
        this.versionCode = builder.versionCode;
        this.filename = builder.filename;
        this.vibrate = builder.vibrate;
        // This points AppUpdateUtils at this context, so the default onInstall uses the context of
        // the last updater built.
        AppUpdateUtils.init(context);
    }

    public AppUpdater setHttpManager(IHttpManager httpManager) {
        this.httpManager = httpManager;
        return this;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    /** The APK file this updater downloads to (known once start has run). */
    public File getFile() {
        return file;
    }

    public void start() {
        // Without a callback the interface defaults still run, so a downloaded APK still opens the
        // system installer.
        final UpdateCallback cb = callback != null ? callback : new UpdateCallback() { };
        // This is reported before every other step, even when this call then does nothing.
        cb.onDownloading(downloading);
        // A second start during a download only reports onDownloading(true).
        if (downloading) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            cb.onError(new IllegalArgumentException("No download url"));
            return;
        }
        String name = TextUtils.isEmpty(filename) ? AppUpdateUtils.getFileName(url) : filename;
        file = new File(AppUpdateUtils.getApkDir(context), name);
        // A versionCode of 0 (unset) never reuses a file. getApkVersionCode gives -1 for an
        // incomplete or unreadable APK, so such a file is downloaded again.
        if (file.exists() && versionCode > 0 && AppUpdateUtils.getApkVersionCode(context, file) == versionCode) {
            cb.onInstall(file, false);
            return;
        }
        IHttpManager manager = httpManager != null ? httpManager : OkHttpManager.getInstance();
        // This is cleared only inside the posted onFinish, onError and onCancel handlers, so stop
        // sees it true for the whole download.
        downloading = true;
        // It is reset for each run, so the first progress report of every download has isChange
        // true.
        lastPercent = -1;
        cb.onDownload();
        manager.download(url, file, new IHttpManager.FileCallback() {
            @Override
            public void onStart(final String url) {
                post(() -> cb.onStart(url));
            }

            @Override
            public void onProgress(final long progress, final long total) {
                // This runs on the manager's thread. For example, 5,120 of 20,480 bytes gives 25,
                // and an unknown total (-1) gives 0 throughout.
                int percent = total > 0 ? (int) (progress * 100 / total) : 0;
                // Computed before posting, so each posted call carries its own value.
                final boolean isChange = percent != lastPercent;
                lastPercent = percent;
                post(() -> cb.onProgress(progress, total, isChange));
            }

            @Override
            public void onFinish(final File file) {
                post(() -> {
                    downloading = false;
                    // vibrate needs the VIBRATE permission, and 200 is in milliseconds.
                    if (vibrate) {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(200);
                        }
                    }
                    // UpdateCallback documents this order: onDownloaded, then onFinish, then
                    // onInstall.
                    cb.onDownloaded();
                    cb.onFinish(file);
                    cb.onInstall(file, true);
                });
            }

            @Override
            public void onError(final Exception e) {
                post(() -> {
                    downloading = false;
                    cb.onError(e);
                });
            }

            @Override
            public void onCancel() {
                post(() -> {
                    downloading = false;
                    cb.onCancel();
                });
            }
        });
    }

    /** Cancels a running download (the callback gets onCancel); does nothing otherwise. */
    public void stop() {
        // The end of the run comes back as onCancel, which clears downloading on the main thread.
        if (downloading) {
            (httpManager != null ? httpManager : OkHttpManager.getInstance()).cancel();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public static class Builder {
        private String url;
        private int versionCode;
        private String filename;
        private boolean vibrate;

        /** Sets the download url (the callers spell it "ser"). */
        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        /** The version code of the APK at url: a complete file of that version is reused. */
        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /** The file name to save as; by default the last segment of the url. */
        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** Vibrate once the download has finished. */
        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, this);
        }
    }
}
