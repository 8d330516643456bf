/*
 * Prefetches an image at its original size through Glide on a background pool, so that later loads
 * of the same URL can be served from Glide's cache. Callers use the static
 * startActionDownLoadImage, which forwards to the single shared instance and returns immediately.
 */
package com.velvidex.ui.util;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velvidex.api.utils.ThreadPoolUtils;

import java.io.File;

/**
 * 网络图片缓存处理
 */
public class ImageLoadUtil {

    private static String TAG = "ImageLoadUtil";

    /**
     * One pool is shared by every download request.
     */
    private static ThreadPoolUtils sThreadPoolUtils = new ThreadPoolUtils(2, 8);
    private static ImageLoadUtil sImageLoadUtil = new ImageLoadUtil();

    private void downloadOnly(Context context, String url) {
        sThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final File file;
                try {
                    // get() blocks until the file is ready, which is why it runs on the pool
                    // thread rather than the caller's thread. Any failure is printed and then
                    // dropped.
                    file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    Log.i(TAG, file + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开启下载
     */
    public static void startActionDownLoadImage(Context context, String url) {
        getInstance().downloadOnly(context, url);
    }

    private static ImageLoadUtil getInstance() {
        return sImageLoadUtil;
    }
}
