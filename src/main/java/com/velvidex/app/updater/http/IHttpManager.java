package com.velvidex.app.updater.http;

import java.io.File;

/**
 * Downloads one file for AppUpdater. The callbacks come from the manager's own worker thread;
 * AppUpdater moves them to the main thread.
 */
public interface IHttpManager {

    /** Starts downloading url into file and returns at once. */
    void download(String url, File file, FileCallback callback);

    /** Stops the running download; its callback then gets onCancel. */
    void cancel();

    /**
     * AppUpdater clears its downloading flag only in onFinish, onError or onCancel, so every
     * download must end with one of them.
     */
    interface FileCallback {
        void onStart(String url);

        /** @param total the length the server announced, or -1 when it sent none */
        void onProgress(long progress, long total);

        void onFinish(File file);

        void onError(Exception e);

        void onCancel();
    }
}
