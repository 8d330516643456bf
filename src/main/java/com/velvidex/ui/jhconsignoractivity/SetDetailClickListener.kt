/*
 * Handles confirmation of an update prompt. It dismisses the prompt, builds an AppUpdater from the
 * URL and file name held in the two Ref holders, and starts it with an OkHttp-backed manager. The
 * anonymous UpdateCallback drives shared activity state. onStart takes a screen wake lock and
 * shows a progress dialog, and onProgress updates its percentage. onFinish, onError and onCancel
 * release the lock, dismiss and null the dialog, and call setDetail with the same AppInfoJson.
 */
package com.velvidex.ui.jhconsignoractivity

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.util.Log

import cn.pedant.SweetAlert.SweetAlertDialog

import com.velvidex.api.json.AppInfoJson
import com.velvidex.app.updater.AppUpdater
import com.velvidex.app.updater.callback.UpdateCallback
import com.velvidex.app.updater.http.IHttpManager
import com.velvidex.app.updater.http.OkHttpManager
import com.maning.mndialoglibrary.MProgressBarDialog

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * mUrl and fileName are read through element only when clicked, so the values they hold at that
 * moment are used; each element must be a String or null, otherwise the cast throws.
 */
internal class SetDetailClickListener(private val activity: JhConsignorHomeActivity, private val mUrl: Ref.ObjectRef<*>, private val fileName: Ref.ObjectRef<*>, private val detailInfo: AppInfoJson) : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        // The prompt is closed before the updater is built and started.
        sweetAlertDialog.dismissWithAnimation()
        // This overwrites any updater already stored on the activity, so the field refers to the
        // one started here.
        activity.mAppUpdater = AppUpdater.Builder().serUrl(mUrl.element as String?).setVersionCode(10102000).setFilename(fileName.element as String?).setVibrate(true)
                .build(activity)
        // Because of the safe-call chain, if mAppUpdater is null nothing is configured and start
        // is never called.
        activity.mAppUpdater?.setHttpManager(OkHttpManager.getInstance() as IHttpManager)?.setUpdateCallback(object : UpdateCallback {
            /**
             * 当开始下载的时候回调
             * @param url 下载链接
             */
            override fun onStart(url: String) {
                val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen lit during the download, and
                // ON_AFTER_RELEASE keeps it lit a little longer after release; each start creates
                // a new lock and overwrites the activity field.
                activity.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "kmx:" + activity.TAG)

                activity.wakeLock?.acquire()
                Log.e("下载apk", "开始下载，地址$url")
                // The shared dialog is built only when none exists, so a dialog left from an
                // earlier call is reused.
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
                            .build();
                    activity.mProgressBarDialog?.setCanceled(false)
                }
                if (activity.mProgressBarDialog != null) {
                    // Each download starts with the bar at 0 and an empty label.
                    activity.mProgressBarDialog?.showProgress(0, "", false)
                }
                // The isShowing check keeps the prompt from being dismissed a second time if it is
                // already closed.
                if (sweetAlertDialog?.isShowing() == true) {
                    sweetAlertDialog.dismissWithAnimation()
                }
            }

            /**
             * 当下载进度条发生改变
             * @param progress 当前进度
             * @param total    总大小
             * @param isChange 进度是否有变化
             */
            override fun onProgress(progress: Long, total: Long, isChange: Boolean) {
                // Only changed progress updates the log and the dialog.
                if (isChange) {
                    if (sweetAlertDialog?.isShowing() == true) {
                        sweetAlertDialog.dismissWithAnimation()
                    }
                    // This is a rounded percentage. For progress 512 of total 2048:
                    // 1.0f*512/2048*100 = 25.0, which rounds to 25. The leading 1.0f forces float
                    // division, because Long division would give 0 for any progress below total.
                    val str = Math.round(1.0f * progress / total * 100f)
                    Log.e("下载apk", "下载$str%")

                    // The dialog is also built here, so progress still shows if onStart's dialog
                    // was cleared by an earlier finish, error or cancel.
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
                                .build();
                        activity.mProgressBarDialog?.setCanceled(false)
                    }
                    if (activity.mProgressBarDialog != null) {
                        // The same rounded value sets the bar and the label, e.g. 25 gives
                        // "已经下载25%".
                        activity.mProgressBarDialog?.showProgress(str, "已经下载$str%", false)
                    }

                }
            }

            /**
             * 当下载完成后的回调
             * @param file 下载的apk文件
             */
            override fun onFinish(file: File) {
                // This releases the lock from onStart. onError and onCancel repeat the same
                // release, dismiss and reset steps.
                if (activity.wakeLock != null) {
                    activity.wakeLock?.release()
                }
                Log.e("下载apk", "下载完成")
                if (activity.mProgressBarDialog != null && activity.mProgressBarDialog?.isShowing!!) {
                    activity.mProgressBarDialog?.dismiss()
                }
                // Nulling the field makes the next download build a fresh dialog.
                activity.mProgressBarDialog = null
                // The same AppInfoJson is passed back to the activity once the download completes.
                activity.setDetail(detailInfo)
            }

            /**
             * 当下载出现异常的时候回调
             * @param ex 异常信息
             */
            override fun onError(ex: Exception) {
                // Failure runs the same cleanup and setDetail call as success, so the activity's
                // next step does not depend on the outcome.
                if (activity.wakeLock != null) {
                    activity.wakeLock?.release()
                }
                Log.e("下载apk", "下载失败")
                if (activity.mProgressBarDialog != null && activity.mProgressBarDialog?.isShowing!!) {
                    activity.mProgressBarDialog?.dismiss()
                }
                activity.mProgressBarDialog = null

                activity.setDetail(detailInfo)
            }

            /**
             * 当取消了下载的时候回调
             */
            override fun onCancel() {
                if (activity.wakeLock != null) {
                    activity.wakeLock?.release()
                }
                Log.e("下载apk", "下载取消")
                // Unlike onFinish and onError, setDetail runs here before the dialog is dismissed
                // and cleared.
                activity.setDetail(detailInfo)
                if (activity.mProgressBarDialog != null && activity.mProgressBarDialog?.isShowing!!) {
                    activity.mProgressBarDialog?.dismiss()
                }
                activity.mProgressBarDialog = null
            }

            /**
             * 当下载过程中
             * @param isDownloading 是否正在下载
             */
            override fun onDownloading(isDownloading: Boolean) {

            }
        })
                ?.start();
    }
}
