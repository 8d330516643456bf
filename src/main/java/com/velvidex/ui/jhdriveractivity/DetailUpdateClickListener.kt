/*
 * Starts an in-app update once the user confirms the dialog. It dismisses the dialog, builds an
 * AppUpdater from the URL and file name held in the two Ref holders, and stores it on the
 * activity. It then attaches the OkHttp manager and a callback before calling start. The callback
 * shows toasts for download, background install and error, and decides how to install a finished
 * download.
 */
package com.velvidex.ui.jhdriveractivity

import android.os.Build
import cn.pedant.SweetAlert.SweetAlertDialog
import com.velvidex.api.json.AppInfoJson
import com.velvidex.app.updater.AppUpdater
import com.velvidex.app.updater.callback.UpdateCallback
import com.velvidex.app.updater.http.OkHttpManager
import com.velvidex.app.updater.util.AppUpdateUtils
import com.youth.xframe.widget.XToast
import java.io.File
import kotlin.jvm.internal.Ref

class DetailUpdateClickListener(val activity: JhDriverHomeActivity, val mUrl: Ref.ObjectRef<*>,
                                val fileName: Ref.ObjectRef<*>, val detailInfo: AppInfoJson) : SweetAlertDialog.OnSweetClickListener {

    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation()
        // Both Ref elements are read and cast when the click happens, so later writes to them take
        // effect. A non-String element throws ClassCastException. The version code is a fixed
        // number.
        activity.mAppUpdater = AppUpdater.Builder().serUrl(mUrl.element as String?)
                .setVersionCode(10102000).setFilename(fileName.element as String?)
                .setVibrate(true).build(activity)
        // The ?. chain skips the remaining calls and start if mAppUpdater or a setter result is
        // null.
        activity.mAppUpdater?.setHttpManager(OkHttpManager.getInstance())?.
                setUpdateCallback(object : UpdateCallback {
                    override fun onInstall(file: File, isDownload: Boolean) {
                        // 在android 8.0以上，如果非系统应用需要打开安装未知来源权限，请加上下面的代码
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On Android 8.0 (API 26) and above, this block returns whether or not
                            // the permission is granted. So startInstall below runs only on older
                            // versions, and here a finished download goes to
                            // AppUpdateUtils.installApp.
                            val hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls()
                            if (!hasInstallPermission) {
                                if (isDownload) {
                                    AppUpdateUtils.installApp(activity, file)
                                }
                                return
                            } else {
                                if (isDownload) {
                                    AppUpdateUtils.installApp(activity, file)
                                }
                                return
                            }
                        }
                        // Below API 26, a downloaded file is installed through the activity's own
                        // startInstall instead.
                        if (isDownload) {
                            activity.startInstall()
                        }
                    }

                    // The toast texts tell the user that a new version is downloading, that it is
                    // being installed, or that the update failed.
                    override fun onDownload() {
                        XToast.normal("正在下载新版本")
                    }

                    override fun onBackgroundInstall(file: File?) {
                        XToast.normal("正在安装最新版本")
                    }

                    override fun onDownloaded() {
                    }

                    override fun onError(e: Exception?) {
                        XToast.warning("更新失败")
                    }

                    override fun onInstallAppAndAppOnForeground(file: File?) {
                    }

                    override fun onCancel() {
                    }
                })?.start()
    }
}
