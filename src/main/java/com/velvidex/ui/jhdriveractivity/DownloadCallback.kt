/*
 * Reports update-download progress to the driver home activity through the updater's callback
 * interface. onStart acquires a wake lock, reuses or builds the activity's progress dialog, shows
 * it at 0 and closes the optional alert. onProgress turns byte counts into a percentage on that
 * same dialog. onError, onCancel and onFinish each release the wake lock, dismiss the dialog, set
 * it to null and call reloadDetail. The wake lock and the dialog are fields of the activity that
 * these callbacks share with it.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.util.Log

import cn.pedant.SweetAlert.SweetAlertDialog

import com.velvidex.app.updater.callback.UpdateCallback
import com.maning.mndialoglibrary.MProgressBarDialog

import java.io.File

// reloadDetail shows the detail view again once the download has ended
class DownloadCallback(private val mainActivity: JhDriverHomeActivity, private val sweetAlertDialog: SweetAlertDialog?, private val reloadDetail: () -> Unit) : UpdateCallback {
    override fun onStart(url: String) {
        // The wake lock is stored on the activity and acquired without a timeout, so it is held
        // until onError, onCancel or onFinish releases it; ON_AFTER_RELEASE is added to the
        // bright-screen flag.
        mainActivity.wakeLock = (mainActivity.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK + PowerManager.ON_AFTER_RELEASE, "kmx:${mainActivity.TAG}")
        mainActivity.wakeLock?.acquire()
        Log.e("下载apk", "开始下载，地址" + url)
        // Builds the dialog only when the activity has none, so a later onStart reuses the same
        // dialog instead of stacking a new one.
        if (mainActivity.mProgressBarDialog == null) {
            mainActivity.mProgressBarDialog = MProgressBarDialog.Builder(mainActivity)
                    .setStyle(0)
                    .setBackgroundWindowColor(Color.parseColor("#2aff5555"))//边框背景的颜色
                    .setBackgroundViewColor(Color.parseColor("#FFFFFF"))//内容背景的颜色
                    .setTextColor(Color.parseColor("#575757"))//文字颜色
                    .setStrokeColor(Color.parseColor("#FFFFFF"))//边框线条的颜色
                    .setStrokeWidth(1f)//边框的宽度
                    .setCornerRadius(10f)//圆角的大小
                    .setProgressbarBackgroundColor(Color.parseColor("#D0D0D0"))//未进行部分的颜色
                    .setProgressColor(Color.parseColor("#AEDEF4"))//加载进度的块的颜色
                    .setProgressCornerRadius(5)//加载进度块的圆角
                    .setHorizontalProgressBarHeight(10)//加载进度块的高度
                    .build()
            mainActivity.mProgressBarDialog?.setCanceled(false)
        }
        if (mainActivity.mProgressBarDialog != null) {
            // Starts the bar at 0 with empty text until the first progress report arrives.
            mainActivity.mProgressBarDialog?.showProgress(0, "", false)
        }
        if (sweetAlertDialog != null) {
            // The alert is closed only if it is still on screen, so a dialog that was already
            // dismissed is not animated away again.
            if (sweetAlertDialog.isShowing) {
                sweetAlertDialog.dismissWithAnimation()
            }
        }
    }

    override fun onDownloading(isDownloading: Boolean) {

    }

    override fun onProgress(progress: Long, total: Long, isChange: Boolean) {
        // Only reports flagged as a change update the dialog; other calls do nothing.
        if (isChange) {
            if (sweetAlertDialog != null) {
                if (sweetAlertDialog.isShowing) {
                    sweetAlertDialog.dismissWithAnimation()
                }
            }
            // Float division keeps the fraction, for example 512 of 2048 bytes gives 0.25 times
            // 100, which is 25. If total is 0, 0/0 gives NaN, which rounds to 0, and a positive
            // value over 0 gives Infinity, which rounds to Int.MAX_VALUE.
            val pro = Math.round(progress * 1.0f / total * 100.0f)
            Log.e("下载apk", "下载" + pro + "%")
            // The dialog is rebuilt here as well, so progress can still be shown when no dialog
            // exists, for example after an end callback has set it to null.
            if (mainActivity.mProgressBarDialog == null) {

                mainActivity.mProgressBarDialog = MProgressBarDialog.Builder(mainActivity)
                        .setStyle(0)
                        .setBackgroundWindowColor(Color.parseColor("#2aff5555"))//边框背景的颜色
                        .setBackgroundViewColor(Color.parseColor("#FFFFFF"))//内容背景的颜色
                        .setTextColor(Color.parseColor("#575757"))//文字颜色
                        .setStrokeColor(Color.parseColor("#FFFFFF"))//边框线条的颜色
                        .setStrokeWidth(1f)//边框的宽度
                        .setCornerRadius(10f)//圆角的大小
                        .setProgressbarBackgroundColor(Color.parseColor("#D0D0D0"))//未进行部分的颜色
                        .setProgressColor(Color.parseColor("#AEDEF4"))//加载进度的块的颜色
                        .setProgressCornerRadius(5)//加载进度块的圆角
                        .setHorizontalProgressBarHeight(10)//加载进度块的高度
                        .build()
                mainActivity.mProgressBarDialog?.setCanceled(false)
            }
            mainActivity.mProgressBarDialog?.showProgress(pro, "已经下载" + pro + "%", false)
        }
    }

    override fun onError(ex: Exception) {
        mainActivity.wakeLock?.release()
        Log.e("下载apk", "下载失败")
        if (mainActivity.mProgressBarDialog != null) {
            if (mainActivity.mProgressBarDialog!!.isShowing) {
                mainActivity.mProgressBarDialog?.dismiss()
            }
        }
        // Clearing the field makes the next onStart or onProgress build a fresh dialog.
        mainActivity.mProgressBarDialog = null
        reloadDetail()
    }

    override fun onCancel() {
        mainActivity.wakeLock?.release()
        Log.e("下载apk", "下载取消")
        // Unlike onError and onFinish, this path reloads the detail view before it dismisses the
        // dialog.
        reloadDetail()
        if (mainActivity.mProgressBarDialog != null) {
            if (mainActivity.mProgressBarDialog!!.isShowing) {
                mainActivity.mProgressBarDialog?.dismiss()
            }
        }
        mainActivity.mProgressBarDialog = null
    }

    /**
     * The downloaded file is not used here; finishing only tears down the wake lock and the dialog
     * and reloads the detail view.
     */
    override fun onFinish(file: File) {
        mainActivity.wakeLock?.release()
        Log.e("下载apk", "下载完成")
        if (mainActivity.mProgressBarDialog != null) {
            if (mainActivity.mProgressBarDialog!!.isShowing) {
                mainActivity.mProgressBarDialog?.dismiss()
            }
        }
        mainActivity.mProgressBarDialog = null
        reloadDetail()
    }
}
