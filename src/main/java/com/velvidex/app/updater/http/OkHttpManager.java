/*
 * Runs downloads through one shared OkHttpClient. download builds a GET call, stores it in call,
 * reports onStart on the caller's thread and enqueues the call. OkHttp's dispatcher thread then
 * streams the body to disk and reports progress, then finish, error or cancel. cancel acts on
 * whichever call was stored last, so a second download replaces the first as the call it can stop.
 * getInstance makes the single instance lazily.
 */
package com.velvidex.app.updater.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * IHttpManager over OkHttp: the body is written to "<file>.tmp" while it arrives and renamed to
 * the target file once complete, so a broken download never leaves a partial APK under the final
 * name.
 */
public class OkHttpManager implements IHttpManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile OkHttpManager instance;

    private final OkHttpClient client;
    /**
     * Volatile, because download and cancel can run on different threads and cancel must see the
     * newest call.
     */
    private volatile Call call;

    private OkHttpManager() {
        // The connect timeout is 20 seconds, and 60 seconds is the longest wait between reads of
        // the body.
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void download(final String url, final File file, final FileCallback callback) {
        final Call c = client.newCall(new Request.Builder().url(url).get().build());
        call = c;
        // This runs before enqueue, on the thread that called download, not on OkHttp's worker.
        callback.onStart(url);
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call through onFailure, so isCanceled decides between
                // onCancel and onError.
                if (call.isCanceled()) {
                    callback.onCancel();
                } else {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(file.getPath() + ".tmp");
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body becomes an IOException, such as "HTTP 404
                    // ..." for a 404, and the catch below reports it.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    // contentLength is -1 when the server sent no length, and it is passed on
                    // unchanged.
                    long total = body.contentLength();
                    long progress = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            progress += n;
                            // This fires for every chunk read (at most 8192 bytes), so callers
                            // must thin out these calls themselves, as AppUpdater does by percent.
                            callback.onProgress(progress, total);
                        }
                    }
                    // The old file is deleted first, so renameTo is not asked to overwrite an
                    // existing target.
                    if (file.exists() && !file.delete()) {
                        throw new IOException("Cannot replace " + file);
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("Cannot rename " + tmp + " to " + file);
                    }
                    callback.onFinish(file);
                } catch (Exception e) {
                    // Any failure, including a cancel that breaks the read, removes the partial
                    // tmp file before it is reported.
                    tmp.delete();
                    if (call.isCanceled()) {
                        callback.onCancel();
                    } else {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        // A local copy, so the null check and the cancel both act on the same call even if
        // download swaps it in between.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
