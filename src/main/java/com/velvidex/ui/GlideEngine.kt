/*
 * Implements the picture selector's ImageEngine on Glide, with one shared instance from
 * createGlideEngine. Plain loads go straight into the image view. The preview load fetches a
 * bitmap into a CustomTarget so that it can pick the view that shows it. Folder and grid loads
 * decode at fixed small sizes and crop to the centre.
 */
package com.velvidex.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * The picture selector's image loader, drawing every thumbnail and preview with Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * A long picture goes to the subsampling view, any other to the plain image view; the
     * callback brackets the load.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        callback?.onShowLoading()
        // Loading a bitmap into a custom target rather than into a view lets the code see the
        // picture's size before choosing where it goes.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // A picture counts as long when its height is more than three times its width:
                // 1080x4000 goes to the subsampling view (4000 > 3240), 1080x3000 to the plain
                // view; with no long view given, every picture goes to the plain one.
                if (longImageView != null && resource.height > resource.width * 3) {
                    longImageView.setImage(ImageSource.bitmap(resource))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }

            // A failure only hides the loading indicator; neither view changes, so no error image
            // appears.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onHideLoading()
            }

            // Does nothing, so a cleared load leaves whatever the views last showed.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers decode at 180x180 pixels and grid cells at 200x200, centre-cropped, so
        // large photos are not decoded at full size for small thumbnails.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    companion object {
        private var instance: GlideEngine? = null

        @JvmStatic
        fun createGlideEngine(): GlideEngine {
            // Created on the first call and reused on every later one.
            if (instance == null) {
                instance = GlideEngine()
            }
            return instance!!
        }
    }
}
