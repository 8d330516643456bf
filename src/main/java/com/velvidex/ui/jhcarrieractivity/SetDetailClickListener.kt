/*
 * Confirm handler for an update prompt: it dismisses the prompt, builds an AppUpdater from the URL
 * and file name held in the Ref holders, and starts the download through OkHttpManager. The
 * holders are read only at click time, so the caller can change them until then. From onStart
 * until finish, error or cancel, a wake lock keeps the screen bright and a non-cancelable progress
 * dialog stored on the activity shows the percentage. Each of the three end callbacks releases the
 * lock, dismisses and clears the dialog, and calls setDetail again with the same AppInfoJson.
 */
package com.velvidex.ui.jhcarrieractivity

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.util.Log
import cn.pedant.SweetAlert.SweetAlertDialog
import com.velvidex.api.json.AppInfoJson
import com.velvidex.app.updater.AppUpdater
import com.velvidex.app.updater.callback.UpdateCallback
import com.velvidex.app.updater.http.OkHttpManager
import com.maning.mndialoglibrary.MProgressBarDialog
import java.io.File
import kotlin.jvm.internal.Ref

class SetDetailClickListener(val activity: JhCarrierActivity, val mUrl: Ref.ObjectRef<String>, val fileName: Ref.ObjectRef<String>, val detailInfo: AppInfoJson) : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation()
        // Replaces any previous updater on the activity. The version code is a fixed constant and
        // is not taken from detailInfo.
        activity.mAppUpdater = AppUpdater.Builder()
            .serUrl(mUrl.element)
            .setVersionCode(10102000)
            .setFilename(fileName.element)
            .setVibrate(true)
            .build(activity)
        // The chain reads activity.mAppUpdater through safe calls, so if that field is null no
        // manager, callback or start is applied.
        activity.mAppUpdater?.setHttpManager(OkHttpManager.getInstance())
            ?.setUpdateCallback(object : UpdateCallback {
                override fun onStart(url: String) {
                    val manager= activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                    // acquire is called without a timeout, so the lock stays held until one of the
                    // end callbacks releases it.
                    activity.wakeLock=manager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "kmx:" + activity.TAG
                    )
                    activity.wakeLock?.acquire()
                    Log.e("下载apk", "开始下载，地址" + url)
                    // The dialog is created lazily and reused across downloads. onProgress repeats
                    // this fallback because the end callbacks set the field back to null.
                    if (activity.mProgressBarDialog == null) {
                        activity.mProgressBarDialog = MProgressBarDialog.Builder(activity)
                            .setStyle(0)
                            .setBackgroundWindowColor(Color.parseColor("#2aff5555"))
                            .setBackgroundViewColor(Color.parseColor("#FFFFFF"))
                            .setTextColor(Color.parseColor("#575757"))
                            .setStrokeColor(Color.parseColor("#FFFFFF"))
                            .setStrokeWidth(1f)
                            .setCornerRadius(10f)
                            .setProgressbarBackgroundColor(Color.parseColor("#D0D0D0"))
                            .setProgressColor(Color.parseColor("#AEDEF4"))
                            .setProgressCornerRadius(5)
                            .setHorizontalProgressBarHeight(10)
                            .build()
                        activity.mProgressBarDialog?.setCanceled(false)
                    }
                    // Starts the bar at 0 with an empty label.
                    activity.mProgressBarDialog?.showProgress(0, "", false)
                    // The prompt was already dismissed in onClick; this check covers it still
                    // being visible when the download begins.
                    if (sweetAlertDialog != null && sweetAlertDialog.isShowing) {
                        sweetAlertDialog.dismissWithAnimation()
                    }
                }

                override fun onDownloading(isDownloading: Boolean) {}
                override fun onProgress(progress: Long, total: Long, isChange: Boolean) {
                    // Updates are drawn only when the callback reports a change.
                    if (isChange) {
                        if (sweetAlertDialog != null && sweetAlertDialog.isShowing) {
                            sweetAlertDialog.dismissWithAnimation()
                        }
                        // Gives a rounded percentage: 512 of 2048 yields 25. If total is 0, the
                        // float division yields NaN when progress is 0, and Math.round returns 0.
                        // It yields infinity when progress is positive, and Math.round returns
                        // Int.MAX_VALUE.
                        val xishu =
                            Math.round(progress * 1.0f / total * 100f)
                        Log.e("下载apk", "下载$xishu%")
                        if (activity.mProgressBarDialog == null) {
                            activity.mProgressBarDialog = MProgressBarDialog.Builder(activity)
                                .setStyle(0)
                                .setBackgroundWindowColor(Color.parseColor("#2aff5555"))
                                .setBackgroundViewColor(Color.parseColor("#FFFFFF"))
                                .setTextColor(Color.parseColor("#575757"))
                                .setStrokeColor(Color.parseColor("#FFFFFF"))
                                .setStrokeWidth(1f)
                                .setCornerRadius(10f)
                                .setProgressbarBackgroundColor(Color.parseColor("#D0D0D0"))
                                .setProgressColor(Color.parseColor("#AEDEF4"))
                                .setProgressCornerRadius(5)
                                .setHorizontalProgressBarHeight(10)
                                .build()
                            activity.mProgressBarDialog?.setCanceled(false)
                        }
                        // The same rounded value drives both the bar and the label, which is the
                        // fixed prefix followed by the number and "%".
                        activity.mProgressBarDialog?.showProgress(xishu, "已经下载" + xishu + "%", false)
                    }
                }

                override fun onFinish(file: File) {
                    // Releases the lock taken in onStart before any dialog handling.
                    activity.wakeLock?.release()
                    Log.e("下载apk", "下载完成")
                    if (activity.mProgressBarDialog != null && activity.mProgressBarDialog!!.isShowing) {
                        activity.mProgressBarDialog!!.dismiss()
                    }
                    // Clearing the field makes the next download build a fresh dialog.
                    activity.mProgressBarDialog =null
                    // Passes the same detailInfo captured at construction, as onError and onCancel
                    // also do.
                    activity. setDetail(detailInfo)
                }

                override fun onError(e: Exception) {
                    activity.wakeLock?.release()
                    Log.e("下载apk", "下载失败")
                    if (activity.mProgressBarDialog != null && activity.mProgressBarDialog!!.isShowing) {
                        activity.mProgressBarDialog!!.dismiss()

                    }
                    activity.mProgressBarDialog =null
                    activity. setDetail(detailInfo)
                }

                override fun onCancel() {
                    activity.wakeLock?.release()
                    Log.e("下载apk", "下载取消")
                    // Unlike in onFinish and onError, setDetail runs here before the dialog is
                    // dismissed and cleared.
                    activity. setDetail(detailInfo)
                    if (activity.mProgressBarDialog != null && activity.mProgressBarDialog!!.isShowing) {
                        activity.mProgressBarDialog!!.dismiss()
                    }
                    activity.mProgressBarDialog =null
                }
            })?.start()
    }
}
