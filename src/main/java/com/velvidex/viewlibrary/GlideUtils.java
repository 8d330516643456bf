/*
 * Wraps Glide calls that load images into ImageViews, fetch a file synchronously, and clear
 * Glide's memory and disk caches. The three loaders that take the view's size differ only in their
 * placeholder and error images. They request the ImageView's current width and height and turn off
 * the fade animation. initImageNoCache instead skips the memory cache and center-crops. No method
 * keeps state; each call builds a fresh request.
 */
package com.velvidex.viewlibrary;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Description: Glide图片加载框架封装
 */
public class GlideUtils {
    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param ivIcon  对应ImageView
     */
    public static void initImageWithFileCache(Context context, String url, ImageView ivIcon) {
        // The width and height are read at the moment of this call, so they reflect the view's
        // last layout, not any later size change.
        Glide.with(context)
                .load(url)
                .placeholder(R.color.main_bg_color)
                .apply(new RequestOptions()
                        .override(ivIcon.getWidth(), ivIcon.getHeight())
                        .placeholder(R.color.main_bg_color)
                        .error(R.color.main_bg_color)
                        .dontAnimate() //关闭淡入淡出动画
                )
                .into(ivIcon);
    }


    public static void initImageFileCache(Context context, String url, ImageView ivIcon) {
        Glide.with(context)
                .load(url)
                .placeholder(R.color.white)
                .apply(new RequestOptions()
                        .override(ivIcon.getWidth(), ivIcon.getHeight())
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .dontAnimate() //关闭淡入淡出动画
                )
                .into(ivIcon);
    }


    /**
     * Lets the caller choose the placeholder and error drawables. They are used the same way as
     * the color resources in the two loaders above.
     */
    public static void initImageWithFileCacheWithPaceholder(Context context, String url, ImageView ivIcon, Drawable placeholder, Drawable error) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .apply(new RequestOptions()
                        .override(ivIcon.getWidth(), ivIcon.getHeight())
                        .placeholder(placeholder)
                        .error(error)
                        .dontAnimate() //关闭淡入淡出动画
                )
                .into(ivIcon);
    }

    /**
     * There is no size override here, so centerCrop fits the image to the view. Only the memory
     * cache is skipped, so the disk cache can still serve the image.
     */
    public static void initImageNoCache(Context context, String url, ImageView ivIcon) {
        Glide.with(context)
                .load(url)
                .placeholder(R.color.white)
                .skipMemoryCache(true) //关闭内存缓存
                .dontAnimate() //关闭淡入淡出动画
                .centerCrop()
                .into(ivIcon);
    }

    /**
     * 同步加载图片，需要放到线程中实现
     *
     * @param context
     * @param url
     * @return File
     */
    public static File downloadOnly(Context context, String url) {
        // SIZE_ORIGINAL on both sides asks for the file at its source size, with no resizing.
        FutureTarget<File> future = Glide.with(context)
                .load(url)
                .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL);
        try {
            return future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached when the download failed or the waiting thread was interrupted, so callers must
        // handle null.
        return null;
    }


    /**
     * 清除内存缓存
     *
     * @param context
     */
    public static void clearMemoryCache(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除本地缓存
     *
     * @param context
     */
    public static void clearFileCache(final Context context) {
        // Glide's clearDiskCache must run off the main thread, so it is done on a new thread. This
        // method returns before the clearing finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
