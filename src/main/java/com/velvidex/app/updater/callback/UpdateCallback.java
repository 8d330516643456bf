package com.velvidex.app.updater.callback;

import com.velvidex.app.updater.util.AppUpdateUtils;

import java.io.File;

/**
 * What AppUpdater reports, always on the main thread. Every method has a default, so a callback
 * overrides only the steps it cares about. In one run the order is: onDownloading, then (when a
 * download starts) onDownload, onStart, onProgress..., and at the end either onDownloaded,
 * onFinish and onInstall, or onError, or onCancel.
 */
public interface UpdateCallback {

    /**
     * @param isDownloading true when this updater is already downloading, so the call to start
     *                      did nothing else
     */
    default void onDownloading(boolean isDownloading) {
    }

    /** A download is about to begin. */
    default void onDownload() {
    }

    /**
     * 当开始下载的时候回调
     * @param url 下载链接
     */
    default void onStart(String url) {
    }

    /**
     * 当下载进度条发生改变
     * @param progress 已下载的字节数
     * @param total    总大小（未知时为 -1）
     * @param isChange 整数百分比是否有变化
     */
    default void onProgress(long progress, long total, boolean isChange) {
    }

    /** The whole file is on disk (reported before onFinish). */
    default void onDownloaded() {
    }

    /**
     * 当下载完成后的回调
     * @param file 下载的apk文件
     */
    default void onFinish(File file) {
    }

    /**
     * The APK is ready to install. By default it is handed to the system installer; a callback
     * that overrides this installs it itself.
     * @param isDownload true when this run downloaded the file, false when a complete file of the
     *                   wanted version code was already there
     */
    default void onInstall(File file, boolean isDownload) {
        // This uses the context of the last AppUpdater built, so it fails if none was built. An
        // override that neither calls this nor installs the file itself leaves the APK
        // uninstalled.
        AppUpdateUtils.installApp(file);
    }

    /**
     * Installing without the user's confirmation needs a system app; this updater never does it,
     * so AppUpdater does not call this or onInstallAppAndAppOnForeground. They stay for callbacks
     * that report those cases.
     */
    default void onBackgroundInstall(File file) {
    }

    /**
     * The default does nothing, and AppUpdater never calls this.
     */
    default void onInstallAppAndAppOnForeground(File file) {
    }

    /**
     * 当下载出现异常的时候回调
     */
    default void onError(Exception e) {
    }

    /**
     * 当取消了下载的时候回调
     */
    default void onCancel() {
    }
}
