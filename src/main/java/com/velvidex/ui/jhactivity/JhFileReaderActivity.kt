/*
 * Shows a PDF in one of two modes chosen by the "type" extra: guide, or news, which also reads a
 * "newsID" extra. onCreate sets up the layout, a swipe-back gesture and the loading state, then
 * loadData builds parameters with getMap and calls one of two restApi endpoints off the UI thread.
 * It passes the response's "appManual" value to openFile, which shows a local path at once, or
 * reuses a cached download for a URL and downloads only when none exists. The frame_root
 * MultipleStatusView carries the loading, content and error states, and its retry button reruns
 * loadData.
 */
package com.velvidex.ui.jhactivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.view.View
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSONObject
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.velvidex.viewlibrary.TitleBar
import com.xuexiang.xaop.annotation.Permission
import com.xuexiang.xaop.cache.XDiskCache
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.xuexiang.xutil.file.FileUtils
import com.xuexiang.xutil.security.EncryptUtils
import com.youth.xframe.widget.XToast
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import okhttp3.Call
import okhttp3.Request
import java.io.File
import java.io.FileInputStream

/**
 * 阅读pdf类
 */
class JhFileReaderActivity : BaseActivity() {
    internal var pdfView: com.github.barteksc.pdfviewer.PDFView? = null
    val TAG = "JhFileReaderActivity"
    private var fileUri: String? = "https://testapi.fadada.com:8443/api/downLoadContract.action?app_id=YOUR_APP_ID&v=2.0&timestamp=20200618144421&contract_id=YOUR_CONTRACT_ID&msg_digest=YOUR_MSG_DIGEST"
    /**
     * Defaults to GUIDE when the extra is missing. It picks both the request parameters and the
     * endpoint, so it must be set before loadData runs.
     */
    private var type = GUIDE.toInt()
    /**
     * Stays -1 unless type is NEWS.
     */
    private var newsID = -1 //新闻ID
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_file_reader)
        pdfView = findViewById<com.github.barteksc.pdfviewer.PDFView>(com.velvidex.runhuadriver.R.id.pdfView)
        // Read before loadData because getMap, loadData and onPostCreate all branch on it. A value
        // that is neither GUIDE nor NEWS yields an empty parameter map and still calls
        // getNewsMessage.
        type = intent.getIntExtra("type", GUIDE.toInt())
        //判断类型
        if (type == NEWS.toInt()){
            newsID = intent.getIntExtra("newsID", -1)
        }
        // Swiping back finishes the activity. This registration is paired with
        // SlideBack.unregister in onDestroy.
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {                       //滑动后执行
                    finish()
                }
            })
            .register()

        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showLoading()
        // Retry reruns the whole request, which rebuilds the parameters from the current type and
        // newsID.
        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).setOnRetryClickListener(View.OnClickListener { loadData() })
        loadData()
    }


    /**
     * 获取请求参数
     */
    private fun getMap(): MutableMap<String, Any> {
        // For a type other than GUIDE or NEWS, the map is returned empty.
        val map = mutableMapOf<String, Any>()
        if (type == GUIDE.toInt()) {
            map["type"] = restApi.userType
            map["token"] = restApi.token
        } else if (type == NEWS.toInt()) {
            // News requests send the fixed value "NewDetails" as type and move the user type to
            // "personType".
            map["type"] = "NewDetails"
            map["token"] = restApi.token
            map["personType"] = restApi.userType
            map["NewsID"] = newsID
            map["userID"] = restApi.userIdInJhServer
            map["partyID"] = restApi.userIdServer
        }
        return map
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        val map = getMap()

        // The await block runs the request off the UI thread, and the code after it resumes on the
        // UI thread, so the view calls below are made there.
        async(this) {
            val result = await {
                // Every type other than GUIDE goes to getNewsMessage.
                if (type == GUIDE.toInt()) {
                    restApi.getAppManual(map)
                } else {
                    restApi.getNewsMessage(map)
                }
            }
            // Only code 1 counts as success. Any other code shows the error state.
            if (result.code == 1) {
                if (result.data != null) {
                    try {
                        // Both modes read the "appManual" key. If the key is missing, the template
                        // yields the text "null", which has no "http" and is opened as a local
                        // path. The resulting FileNotFoundException, like a failed cast, lands in
                        // the catch and shows the error state.
                        val jsonObject = result.data as JSONObject
                        val string = "${jsonObject.get("appManual")}"
                        openFile(string)
                    } catch (e: Exception) {
                        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                        Log.e("BaseActivity", e.localizedMessage)
                    }
                } else {
                    findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                }
            } else {
                findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                // A null message is only logged, and "logout" adds nothing to the error state. Any
                // other non-empty message is shown as a warning toast.
                when (val msg = result.message) {
                    null -> Log.e("BaseActivity", "操作指南出错")
                    "logout" -> {
                    }
                    else -> {
                        if (msg.isNotEmpty()) XToast.warning(msg)
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        //防止内存泄漏，务必在onDestroy中进行销毁
        SlideBack.unregister(this)
        super.onDestroy()
    }
    /**
     * These are the values callers put in the "type" extra. The private setters keep them
     * read-only outside the class.
     */
    companion object{
        var GUIDE= 1
            private set
        var NEWS = 2
            private set
    }


    /**
     * The title follows the same type. Any other value leaves the title unchanged.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (type == GUIDE.toInt()) {
            mTitleBar.setTitleName(getString(com.velvidex.runhuadriver.R.string.instructions))
        } else if (type == NEWS.toInt()) {
            mTitleBar.setTitleName("新闻详情")

        }
    }

    /**
     * A null uri only shows a toast. Otherwise the uri is sent as EXTRA_STREAM with a wildcard
     * MIME type through a chooser.
     */
    private fun shareFile(uri: Uri?) {
        if (uri == null) {
            XToast.warning("文件加载失败！不能分享")
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "*/*"
        startActivity(Intent.createChooser(shareIntent, "分享到"))
    }

    /**
     * Holds the last cached path found. If the cache lookup throws, the value from an earlier call
     * stays in place.
     */
    var cacheFilePath: String = ""

    /**
     * The XAOP annotation asks for the storage permission group around this call.
     */
    @Permission("android.permission-group.STORAGE")
    fun openFile(fileUri: String?) {
        if (!TextUtils.isEmpty(fileUri)) {

            // Any string containing "http", which includes every https URL, is treated as remote.
            // Everything else is opened as a file path.
            if (!fileUri!!.contains("http") && !fileUri.contains("https")) {
                displayFromPath(fileUri)
                findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showContent()
            } else {
                try {
                    // The cache maps a URL to the path saved by startDownload. A missing entry or
                    // a failed cast is ignored here.
                    cacheFilePath = XDiskCache.getInstance().load(fileUri) as String
                } catch (ignored: Exception) {
                }

                // A cached path whose file no longer exists also triggers a new download.
                if (TextUtils.isEmpty(cacheFilePath) || !FileUtils.isFileExists(cacheFilePath)) {
                    startDownload(fileUri)
                } else {
                    displayFromPath(cacheFilePath)
                    findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showContent()
                }
            }


        } else {
            findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
            XToast.warning("文件路径无效！")
        }

    }

    private fun startDownload(fileUri: String) {
        // The name is the MD5 hex of the URL plus ".pdf", so the same URL always writes to the
        // same file in the "x5" disk cache directory.
        val pdfName = EncryptUtils.encryptMD5ToString(fileUri) + ".pdf"
        OkHttpUtils.get().url(fileUri).build().execute(object : FileCallBack(FileUtils.getDiskCacheDir("x5"), pdfName) {
            override fun inProgress(progress: Float, total: Long, id: Int) {}

            // A failure only shows the error state. Retry starts again from loadData.
            override fun onError(call: Call, e: Exception, id: Int) {
                findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
            }

            override fun onResponse(response: File, id: Int) {
                val path = response.path
                Log.d(TAG, "pdf download:" + path)
                // Saving the URL-to-path entry lets the next openFile for this URL skip the
                // download.
                XDiskCache.getInstance().save(fileUri, path)
                displayFromPath(path)
                findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showContent()
            }

            override fun onBefore(request: Request, id: Int) {

            }
        })
    }

    /**
     * Uses the same viewer settings as displayFromPath but reads from a File. Errors on single
     * pages are toasted without changing the status view.
     */
    fun displayFromFile(file: File) {
        pdfView!!.fromFile(file)
            .defaultPage(0)
            .onPageChange(object : OnPageChangeListener {
                override fun onPageChanged(page: Int, pageCount: Int) {}
            })
            .enableAnnotationRendering(true)
            .onLoad(object : OnLoadCompleteListener {
                override fun loadComplete(nbPages: Int) {

                }

            })
            .scrollHandle(DefaultScrollHandle(this))
            .spacing(10) // in dp
            .onPageError { page, t ->
                XToast.error("$page" + "页加载失败")
                Log.e(TAG, "页面加载失败" + t.message)
            }
            .load()
    }

    fun displayFromPath(path: String) {
        // The constructor throws if the path cannot be opened. The stream is then handed to the
        // viewer to read.
        val inputStream = FileInputStream(path)
        // The viewer opens on page 0, renders annotations, adds a scroll handle and uses 10 dp
        // spacing. Errors on single pages show a toast with the page index.
        pdfView!!.fromStream(inputStream)
            .defaultPage(0)
            .onPageChange(object : OnPageChangeListener {
                override fun onPageChanged(page: Int, pageCount: Int) {
                }
            })
            .enableAnnotationRendering(true)
            .onLoad(object : OnLoadCompleteListener {
                override fun loadComplete(nbPages: Int) {
                    Log.w(TAG, "加载pdf完成")
                }
            })
            .scrollHandle(DefaultScrollHandle(this))
            .spacing(10) // in dp
            .onPageError { page, t ->
                XToast.error("$page" + "页加载失败")
                Log.e(TAG, "页面加载失败" + t.message)
            }
            .load()
    }


    /**
     * For content URIs the name comes from the DISPLAY_NAME column. Otherwise, or when no row is
     * found, it falls back to the last path segment, and the final !! throws if both are null.
     */
    fun getFileName(uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.lastPathSegment
        }
        return result!!
    }


    /**
     * Returns false for every title bar event.
     */
    override fun onApply(p0: View?, p1: TitleBar.Event?): Boolean {
        return false
    }
}
