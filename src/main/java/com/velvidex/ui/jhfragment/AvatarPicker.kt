package com.velvidex.ui.jhfragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.velvidex.ui.GlideEngine
import com.velvidex.viewlibrary.PhotoUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File

/**
 * The My tab's avatar, shared by the three home screens: pick one picture (gallery or camera),
 * then compress it when above 520 KB before the home screen uploads it.
 */
object AvatarPicker {

    /**
     * Opens the picker for a single picture, with a camera option. The result comes back to the
     * screen's onActivityResult under PictureConfig.CHOOSE_REQUEST, where picked reads it.
     */
    fun open(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(1)
            .isCamera(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** The picked picture's path, or null when this result is not a pick. */
    fun picked(requestCode: Int, resultCode: Int, data: Intent?): String? {
        if (resultCode != Activity.RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) return null
        val media = PictureSelector.obtainMultipleResult(data).lastOrNull() ?: return null
        // A cropped picture wins. Above API 28 the library's androidQToPath copy is used when it
        // is set; otherwise the original path is used.
        return if (media.isCut) media.cutPath else if (Build.VERSION.SDK_INT > 28 && !media.androidQToPath.isNullOrEmpty()) media.androidQToPath else media.path
    }

    fun zipImage(activity: Activity, imagePath: String, onError: Consumer<Throwable>, upload: (String) -> Unit) {
        // shr 10 turns bytes into whole KB. For example, 614400 bytes is 600 KB, so it is
        // compressed. A file of exactly 520 KB, or a missing one (length 0), is uploaded as it is.
        if (File(imagePath).length() shr 10 > 520) {
            Flowable.just(listOf(imagePath))
                .observeOn(Schedulers.io())
                .map { Luban.with(activity).ignoreBy(500).setTargetDir(PhotoUtil.getThumbnailPathDir(activity)).load(it).get() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it.isNotEmpty()) upload(it[0].absolutePath) }, onError)
        } else {
            upload(imagePath)
        }
    }
}
