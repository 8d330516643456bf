// Stand-in for okhttputils (com.zhy.http.okhttp), which no reachable registry serves; it holds only
// the members this app calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** A built request; execute runs it on OkHttp's background threads. */
public class RequestCall {

    private final Request request;
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Calls onBefore on the calling thread, downloads in the background, and reports progress,
     * the saved file or the error on the main thread.
     */
    public void execute(final FileCallBack callback) {
        // A null callback throws here, while okhttputils puts a do-nothing default callback in its
        // place.
        callback.onBefore(request, id);
        final Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(c, e, id));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final File file = callback.saveFile(response, id);
                    OkHttpUtils.runOnMain(() -> callback.onResponse(file, id));
                } catch (final Exception e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(c, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
