/*
 * Screen for submitting feedback text with up to nine attached photos. Photos are picked from the
 * gallery or camera into selectUploadingList, which the grid adapter displays. A delete made
 * inside the picker's preview comes back as a local broadcast and removes that item. On submit,
 * control passes from submit to compressHandling. Files above about 510 KB go through
 * compressWithRx (Luban, on an IO thread), then uploadAllImage uploads all files and stores the
 * returned string in path. Finally submitData sends the form built by getSubmitData. Each step
 * runs only after the previous one finishes, and path and the two file lists carry state between
 * them.
 */
package com.velvidex.ui.jhactivity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.metalab.asyncawait.async

import com.velvidex.runhuadriver.R
import com.velvidex.ui.GlideEngine
import com.velvidex.ui.adapter.FullyGridLayoutManager
import com.velvidex.ui.adapter.GridImageAdapter
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.PhotoUtil
import com.velvidex.viewlibrary.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_jh_feedback.*

import top.zibin.luban.Luban

class JhFeedbackActivity : BaseActivity() {
    val TAG: String = "JhFeedbackActivity"
    /**
     * Current attachments in display order; the adapter is given this same list, and
     * compressHandling reads it on submit.
     */
    private var selectUploadingList: ArrayList<LocalMedia> = ArrayList()
    /**
     * Stays -1 until the add-with-id callback stores a type; both add-to-grid methods act only
     * when it is 1.
     */
    private var selectImageType = -1
    /**
     * Cap of 9, used both by the adapter's setSelectMax and by the gallery's maxSelectNum.
     */
    private val maxSelectNum = 9
    /**
     * Set to 1 by submit; setCompressedList stores Luban output only while it is 1.
     */
    private var compressImagesPosition = -1
    private var mHandlingChargesRecyclerView: RecyclerView? = null
    private var mHandlingChargesAdapter: GridImageAdapter? = null
    private var windowAnimationStyle: PictureWindowAnimationStyle? = null
    private var mCropParameterStyle: PictureCropParameterStyle? = null
    /**
     * Attachments at or under the size threshold, uploaded without compression; rebuilt on every
     * submit.
     */
    private var originHandlingFileList: ArrayList<File> = ArrayList()
    /**
     * Luban output files for the oversized attachments; uploadAllImage sends them after the
     * uncompressed ones.
     */
    private var compressedHandlingFileList: ArrayList<File> = ArrayList()
    private var previewImageType = -1
    /**
     * Registered in onCreate and unregistered in onDestroy through the picker library's
     * BroadcastManager, so deletes made in the external preview reach this screen.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action = intent.action
            if ("com.luck.picture.lib.action.delete_preview_position" == action) {
                // The index of the image deleted in the preview, which is the same index as in
                // selectUploadingList because showPreviewImage is given that list.
                val position = intent.extras!!.getInt("position")
                deleteOnPreview(position)
            }
        }
    }
    /**
     * Passed to the adapter constructor but does nothing; the with-id listener below does the real
     * work.
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        AddPicClickListener()
    /**
     * Records which image group asked for a picture, then starts the permission check and chooser
     * popup.
     */
    private val onAddPicClickWithIdListener: GridImageAdapter.onAddPicClickWithIdListener =
        object : GridImageAdapter.onAddPicClickWithIdListener {
            override fun onAddPicClickWithId(imageType: Int) {
                selectImageType = imageType
                showSelectImage()
            }
        }

    /**
     * Comma-free string the upload API returns, sent as imgList; reset to empty before each
     * upload.
     */
    var path = ""
    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_feedback)

        // onTextChanged receives the whole new text, so the counter shows the full length, e.g.
        // typing "abc" shows 3.
        feedback_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                feedback_words_view.text = arg0.length.toString()
            }

            override fun afterTextChanged(arg0: Editable) {
            }

            override fun beforeTextChanged(
                arg0: CharSequence,
                arg1: Int, arg2: Int, arg3: Int
            ) {
            }
        })
        tel_ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tel = tel_num_tv.text.toString()
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                startActivity(dialIntent)
            }
        })
        // Swiping back finishes the screen; the registration is undone in onDestroy.
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {
                    finish()
                }
            })
            .register()
        // Must run before any picker is opened, since the picker calls pass
        // mPictureParameterStyle, mCropParameterStyle and windowAnimationStyle as they are at that
        // moment.
        getDefaultStyle()
        submit_ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submit()
            }
        })
        // Builds the photo grid before the delete receiver is registered, so a delete broadcast
        // always finds an adapter.
        loadImageRecyclerView()
        //注册
        BroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
    }

    /**
     * Wires the grid: three columns, the shared attachment list, a limit of maxSelectNum, the
     * add-with-id callback, and tap-to-preview for images.
     */
    private fun loadImageRecyclerView() {
        mHandlingChargesRecyclerView = recycler as RecyclerView
        // Three columns in a vertical grid; FullyGridLayoutManager is used instead of a plain
        // GridLayoutManager.
        val manager =
            FullyGridLayoutManager(this.context, 3, GridLayoutManager.VERTICAL, false)
        mHandlingChargesRecyclerView?.layoutManager = manager
        mHandlingChargesAdapter = GridImageAdapter(
            this.context,
            onAddPicClickListener
        )
        // Hands the adapter the same ArrayList as selectUploadingList, since selectLocalMediaList
        // returns that instance.
        mHandlingChargesAdapter?.setList(selectLocalMediaList)
        mHandlingChargesAdapter?.setId(1)
        // Only this with-id listener starts selection; setId(1) is what the adapter is given as
        // this grid's id.
        mHandlingChargesAdapter?.setmOnAddPicClickWithIdListener(onAddPicClickWithIdListener)

        mHandlingChargesAdapter?.setSelectMax(maxSelectNum)
        mHandlingChargesRecyclerView?.adapter = mHandlingChargesAdapter

        mHandlingChargesAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Guards against a click with no attachments, where indexing the list would throw.
                if (selectLocalMediaList.size > 0) {
                    val media = selectLocalMediaList[position]
                    // Only image items open the preview; other MIME types do nothing on tap.
                    if (PictureMimeType.getMimeType(media.mimeType) == PictureConfig.TYPE_IMAGE) {
                        previewImageType = 1
                        showPreviewImage(position, selectLocalMediaList)
                    }
                }
            }
        })
        mHandlingChargesAdapter?.notifyDataSetChanged()
    }

    private fun showPreviewImage(
        position: Int,
        selectList: ArrayList<LocalMedia>
    ) {
        // Opens the picker library's external preview at the tapped index over the whole
        // attachment list; deleting there triggers the broadcast handled above.
        PictureSelector.create(activityContent)
            .themeStyle(R.style.picture_default_style)
            .setPictureStyle(mPictureParameterStyle)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
            .isNotPreviewDownload(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .hideBottomControls(false)
            .openExternalPreview(position, selectList)
    }

    /**
     * Removes the item at the broadcast position from the shared list and animates its removal;
     * positions at or past the adapter's item count are ignored.
     */
    private fun deleteOnPreview(position: Int) {
        if (position < mHandlingChargesAdapter!!.itemCount) {
            selectUploadingList.removeAt(position)
            mHandlingChargesAdapter?.notifyItemRemoved(position)
        }
    }

    private val activityContext: JhFeedbackActivity
        private get() = this@JhFeedbackActivity

    val activityContent: JhFeedbackActivity
        get() = this

    /**
     * Returns the selectUploadingList instance itself, not a copy, so changes through either name
     * affect the same list.
     */
    private val selectLocalMediaList: ArrayList<LocalMedia>
        private get() = selectUploadingList

    /**
     * Builds the feedback form from the text fields, the uploaded image string and the user values
     * held by restApi; empty inputs become "" rather than being left out.
     */
    private fun getSubmitData(): Map<String, Any> {
        // LinkedHashMap keeps the fields in insertion order.
        val data: MutableMap<String, Any> = LinkedHashMap()
        val type = restApi.userType
        data["personType"] = type
        data["type"] = "feedback"
        if (phone_et.text.toString().isNotEmpty()) {
            data["complainPhone"] = phone_et.text.toString()
        } else {
            data["complainPhone"] = ""
        }
        data["source"] = "app"
        data["complainRemark"] = feedback_et.text.toString()
        // path is empty when no images were attached or when the upload response had no data.
        if (!path.isEmpty()) {
            data["imgList"] = path
        } else {
            data["imgList"] = ""
        }
        val token = restApi.token
        data["token"] = token
        // A null or empty name becomes ""; the !! is reached only after the null check passes.
        if (!restApi.name.isNullOrEmpty()) {
            data["complainName"] = restApi.name!!
        } else {
            data["complainName"] = ""
        }
        data["userID"] = restApi.userIdInJhServer
        data["partyID"] = restApi.userIdServer
        return data
    }

    /**
     * Sends the form from a coroutine and turns the response into a toast; the screen closes only
     * on success.
     */
    private fun submitData() {
        val data = getSubmitData()
        async {
            val response = await { restApi.feedback(data) }
            // Closes the loading view opened by submit before any branch, so every outcome ends
            // the progress display.
            hideLoadingView()
            // A code of 1 means success: a success toast is shown and the screen finishes.
            if (response.code == 1) {
                XToast.success("提交成功")
                finish()
            } else if (response.message != null && response.message == "logout") {
                // logout is handled elsewhere, no toast here
            } else if (response.message.isNullOrEmpty()) {
                XToast.error("未知错误")
            } else {
                XToast.warning(response.message)
            }
        }
    }

    /**
     * Entry point of the submit chain: it stops with a warning if the feedback text is empty,
     * otherwise it shows the loading message and starts compression.
     */
    fun submit() {
        if (feedback_et.text.toString().isEmpty()) {
            XToast.warning("请输入问题内容")
            return
        }
        showMessage("提交中")
        // Must be set before compressing, or setCompressedList would drop the Luban results.
        compressImagesPosition = 1
        compressImages(1)
    }

    /**
     * Undoes the slide-back and broadcast registrations made in onCreate before the base class
     * tears down.
     */
    override fun onDestroy() {
        SlideBack.unregister(this)
        BroadcastManager.getInstance(context).unregisterReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
        super.onDestroy()
    }

    /**
     * Shows the album/camera chooser only when both storage permissions are held; otherwise it
     * only requests them, and the user has to tap add again.
     */
    private fun showSelectImage() {
        if (PermissionChecker.checkSelfPermission(
                activityContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) && PermissionChecker.checkSelfPermission(
                activityContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            showPop()
        } else {
            // Request code 1 is used for this request.
            PermissionChecker.requestPermissions(
                activityContent, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
        }
    }

    private var pop: PopupWindow? = null
    /**
     * Dismisses the chooser and clears the reference, but only when it is still showing; a popup
     * that is already dismissed keeps its reference.
     */
    private fun closePopupWindow() {
        if (pop != null) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    private var mPictureParameterStyle: PictureParameterStyle? = null
    /**
     * Shows the bottom chooser and dims the screen while it is open; album and camera launch the
     * picker for results 188 and 909, and all three buttons close it.
     */
    private fun showPop() {
        val inflate =
            View.inflate(activityContext, R.layout.jh_layout_bottom_dialog, null)
        val album = inflate.findViewById<TextView>(R.id.tv_album)
        val camera = inflate.findViewById<TextView>(R.id.tv_camera)
        val cancel = inflate.findViewById<TextView>(R.id.tv_cancel)

        pop = PopupWindow(
            inflate, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // A fully transparent background lets the popup receive outside touches and be dismissed
        // by them.
        pop?.setBackgroundDrawable(ColorDrawable(0x00000000))

        pop?.isOutsideTouchable = true
        pop?.isFocusable = true
        // Dims the whole activity window to half alpha; the dismiss listener below restores it to
        // 1 however the popup closes.
        val attributes = window.attributes
        attributes.alpha = 0.5f
        window.attributes = attributes
        pop?.setOnDismissListener {
            val attributes1 = window.attributes
            attributes1.alpha = 1f
            window.attributes = attributes1
        }
        pop?.animationStyle = R.style.main_menu_photo_anim
        pop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        val listener =
            View.OnClickListener { v ->
                val selectList = selectLocalMediaList
                when (v.id) {
                    // Gallery multi-select of images up to maxSelectNum, with no crop or
                    // compression; because current items are preselected, the result replaces the
                    // list (request 188).
                    R.id.tv_album -> PictureSelector.create(activityContent)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(LanguageConfig.CHINESE)
                        .setPictureStyle(mPictureParameterStyle)
                        .setPictureCropStyle(mCropParameterStyle)
                        .setPictureWindowAnimationStyle(windowAnimationStyle)
                        .isWithVideoImage(true)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .maxVideoSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                        .isOriginalImageControl(false)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isSingleDirectReturn(false)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .compressQuality(80)
                        .synOrAsy(true)
                        .withAspectRatio(16, 9)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .selectionMedia(selectList)
                        .cutOutQuality(90)
                        .minimumCompressSize(100000)
                        .forResult(188)
                    // Camera capture for images (request 909); each returned photo is appended to
                    // the current list rather than replacing it.
                    R.id.tv_camera -> PictureSelector.create(activityContent)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(LanguageConfig.CHINESE)
                        .setPictureStyle(mPictureParameterStyle)
                        .setPictureCropStyle(mCropParameterStyle)
                        .setPictureWindowAnimationStyle(windowAnimationStyle)
                        .isWithVideoImage(false)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                        .isOriginalImageControl(false)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isSingleDirectReturn(false)
                        .previewImage(true)
                        .previewVideo(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(false)
                        .withAspectRatio(16, 9)
                        .hideBottomControls(false)
                        .isGif(false)
                        .openClickSound(false)
                        .previewEggs(true)
                        .forResult(909)
                }
                // Runs for every button, cancel included, so any choice closes the chooser.
                closePopupWindow()
            }

        album.setOnClickListener(listener)
        camera.setOnClickListener(listener)
        cancel.setOnClickListener(listener)
    }

    /**
     * Keeps only the newest Luban output, replacing any earlier batch.
     */
    private fun setCompressedList(files: List<File>) {
        if (compressImagesPosition == 1) {
            compressedHandlingFileList.clear()
            compressedHandlingFileList.addAll(files)
        }
    }

    private fun nextCompressImages(pos: Int) {
        compressImages(pos)
    }

    /**
     * Dispatch for the submit chain: 1 splits and compresses the attachments, -1 uploads and
     * submits; any other value does nothing.
     */
    private fun compressImages(position: Int) {
        when (position) {
            -1 -> uploadAllImage()
            1 -> compressHandling()
        }
    }

    /**
     * Uploads uncompressed files first, then compressed ones, in one request; then it submits the
     * form.
     */
    private fun uploadAllImage() {
        val paths: MutableList<String> = ArrayList()
        for (file in originHandlingFileList) {
            paths.add(file.absolutePath)
        }
        for (file in compressedHandlingFileList) {
            paths.add(file.absolutePath)
        }
        // With no attachments the upload is skipped and the form goes out with an empty imgList.
        if (paths.size == 0) {
            submitData()
        } else {
            async {
                // Cleared first so a value from an earlier attempt is not reused if this upload
                // returns no data.
                path = ""
                if (paths.size > 0) {
                    val response = await { restApi.uploadMultiImage(paths) }
                    // On a failed upload the loading view is closed and the form is not sent, so
                    // the user must submit again.
                    if (response.code != 1) {
                        hideLoadingView()
                        XToast.warning("上传图片失败,重新提交")
                        return@async
                    }
                    // A successful response with null data still submits, with imgList "".
                    if (null != response.data) {
                        path = response.data as String
                    }
                    submitData()
                }
            }
        }
    }

    /**
     * Splits attachments by size: small files go straight to originHandlingFileList, large ones go
     * to Luban; either way control reaches uploadAllImage.
     */
    private fun compressHandling() {
        // Cleared on every submit so a retry does not upload the same files twice.
        originHandlingFileList.clear()
        compressedHandlingFileList.clear()
        val filesToCompress: MutableList<String> = ArrayList()
        for (media in selectUploadingList) {
            var file: File? = null
            // API levels above 28 (Android 10 and later) use androidQToPath, the picker's copied
            // path, instead of media.path.
            file = if (Build.VERSION.SDK_INT > 28) {
                File(media.androidQToPath)
            } else {
                File(media.path)
            }
            // files above 510 KB are compressed first, smaller ones are uploaded as they are
            if (file.length() shr 10 > 510) {
                // shr 10 gives whole KiB rounded down: 600,000 bytes gives 585, which is over 510,
                // so the file is compressed; 522,240 bytes gives exactly 510 and is uploaded as
                // is.
                filesToCompress.add(if (Build.VERSION.SDK_INT > 28) media.androidQToPath else media.path)
            } else {
                originHandlingFileList.add(file)
            }
        }
        // If nothing is oversized, Luban is skipped and the upload starts at once.
        if (filesToCompress.isEmpty()) {
            nextCompressImages(-1)
        } else {
            compressWithRx(filesToCompress)
        }
    }

    /**
     * Compresses the given paths with Luban off the main thread, then continues the chain on the
     * main thread with the results.
     */
    private fun compressWithRx(photos: List<String>) {
        Log.d("BaseActivity", "压缩图片")
        // observeOn comes before map, so the blocking Luban get() runs on the IO scheduler, and
        // the second observeOn brings the result back for the UI work.
        Flowable.just(photos)
            .observeOn(Schedulers.io())
            .map(object : io.reactivex.functions.Function<List<String>, List<File>> {
                override fun apply(list: List<String>): List<File> {
                    // Writes the output files into PhotoUtil's thumbnail directory; ignoreBy(500)
                    // is Luban's size threshold in KB below which it leaves a file alone.
                    return Luban.with(activityContext)
                        .ignoreBy(500)
                        .setTargetDir(PhotoUtil.getThumbnailPathDir(this@JhFeedbackActivity))
                        .load(list)
                        .get()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<File>> {

                // Stores the compressed files and moves on to the upload step.
                override fun accept(files: List<File>) {
                    setCompressedList(files)
                    nextCompressImages(-1)
                    Log.d("BaseActivity", "compressImagesPosition : $compressImagesPosition")
                }
            }, object : Consumer<Throwable> {

                // On error the upload never runs and the loading view is closed.
                override fun accept(t: Throwable) {
                    t.printStackTrace()
                    hideLoadingView()
                    Log.d("BaseActivity", "Flowable error : " + t.localizedMessage)
                    Toast.makeText(this@JhFeedbackActivity, t.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    /**
     * Gallery result: replaces all attachments with the returned selection, which already includes
     * the preselected items.
     */
    private fun addImageToRecyclerView(selectImageList: List<LocalMedia>) {
        if (selectImageType == 1) {
            selectUploadingList.clear()
            selectUploadingList.addAll(selectImageList)
            mHandlingChargesAdapter?.setList(selectUploadingList)
            mHandlingChargesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Camera result: appends one photo to the existing attachments.
     */
    private fun addCameraImageToRecyclerView(media: LocalMedia) {
        if (selectImageType == 1) {
            selectUploadingList.add(media)
            mHandlingChargesAdapter?.setList(selectUploadingList)
            mHandlingChargesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Routes picker results by the request codes used in showPop; cancelled or failed results are
     * ignored.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("BaseActivity", "返回值:requestCode$requestCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // 188 is the gallery request from showPop.
                    val selectImages = PictureSelector.obtainMultipleResult(data)
                    addImageToRecyclerView(selectImages)
                }
                909 -> {
                    // 909 is the camera request; each returned item is added one by one.
                    val selectImagesBig = PictureSelector.obtainMultipleResult(data)
                    for (img in selectImagesBig) {
                        addCameraImageToRecyclerView(img)
                    }
                }
            }
        }
    }

    /**
     * Builds the picker's list, preview and crop styles once; the crop style takes its status bar
     * font setting from the list style.
     */
    private fun getDefaultStyle() {
        mPictureParameterStyle = PictureParameterStyle()
        mPictureParameterStyle!!.isChangeStatusBarFontColor = false //是否开启白色statusBar和字体颜色
        mPictureParameterStyle!!.isOpenCompletedNumStyle =
            false //选择图片样式0/9.完成图片的样式
        mPictureParameterStyle!!.isOpenCheckNumStyle =
            false //是否开启勾选数字模式,若开启将不会在选择图片出现，查看大图也不会显示
        mPictureParameterStyle!!.pictureStatusBarColor =
            Color.parseColor("#393a3e") //状态栏背景色
        mPictureParameterStyle!!.pictureTitleBarBackgroundColor =
            Color.parseColor("#393a3e") //图片列表标题栏背景色
        mPictureParameterStyle!!.pictureTitleUpResId =
            R.drawable.picture_icon_arrow_up //图片列表标题栏中间的箭头
        mPictureParameterStyle!!.pictureTitleDownResId =
            R.drawable.picture_icon_arrow_down //图片列表标题栏中间的箭头
        mPictureParameterStyle!!.pictureFolderCheckedDotStyle =
            R.drawable.picture_orange_oval //相册文件夹列表选中图标样式
        mPictureParameterStyle!!.pictureLeftBackIcon =
            R.drawable.picture_icon_back //图片列表左上角关闭按钮图标
        mPictureParameterStyle!!.pictureTitleTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white) //图片列表标题栏文字颜色
        mPictureParameterStyle!!.pictureCancelTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white) //图片列表右上角取消按钮文字颜色
        mPictureParameterStyle!!.pictureCheckedStyle =
            R.drawable.picture_checkbox_selector //图片列表勾选样式
        mPictureParameterStyle!!.pictureBottomBgColor =
            ContextCompat.getColor(context, R.color.picture_color_grey) //图片列表底部背景色
        mPictureParameterStyle!!.pictureCheckNumBgStyle =
            R.drawable.picture_num_oval //图片列表章节数字样式
        mPictureParameterStyle!!.picturePreviewTextColor =
            ContextCompat.getColor(context, R.color.picture_color_fa632d) //图片预览文字颜色
        mPictureParameterStyle!!.pictureUnPreviewTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white) //图片预览不可点击时颜色
        mPictureParameterStyle!!.pictureCompleteTextColor =
            ContextCompat.getColor(context, R.color.picture_color_fa632d)
        //选择按钮文字颜色
        mPictureParameterStyle!!.pictureUnCompleteTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        //未选择按钮文字颜色
        mPictureParameterStyle!!.picturePreviewBottomBgColor =
            ContextCompat.getColor(context, R.color.picture_color_grey) //图片预览底部背景色
        mPictureParameterStyle!!.pictureExternalPreviewDeleteStyle =
            R.drawable.picture_icon_delete //外部预览界面删除按钮样式
        mPictureParameterStyle!!.pictureOriginalControlStyle =
            R.drawable.picture_original_wechat_checkbox
        mPictureParameterStyle!!.pictureOriginalFontColor =
            ContextCompat.getColor(context, R.color.app_color_white) //原图按钮文字颜色
        mPictureParameterStyle!!.pictureExternalPreviewGonePreviewDelete = false
        mPictureParameterStyle!!.pictureNavBarColor =
            Color.parseColor("#393a3e") //底部导航栏颜色

        //=================================图片裁剪页自定义样式================================\\
        val cropTitleBarBackgroundColor = ContextCompat.getColor(
            context, R.color.app_color_grey
        )
        val cropContainerBackgroundColor = ContextCompat.getColor(
            context, R.color.app_color_grey
        )
        val cropStatusBarColorPrimaryDark = Color.parseColor("#393a3e")
        val cropTitleColor = ContextCompat.getColor(context, R.color.app_color_white)
        val isChangeStatusBarFontColor = mPictureParameterStyle!!.isChangeStatusBarFontColor
        mCropParameterStyle = PictureCropParameterStyle(
            cropTitleBarBackgroundColor, cropContainerBackgroundColor,
            cropStatusBarColorPrimaryDark, cropTitleColor, isChangeStatusBarFontColor
        )

        //=================================页面窗体动画自定义样式================================\\
        windowAnimationStyle = PictureWindowAnimationStyle()
    }

    /**
     * Shows the title bar's apply action and the feedback title after the layout exists; mTitleBar
     * comes from BaseActivity.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.showApply()
        mTitleBar.setTitleName(getString(R.string.feedback))
    }

    /**
     * The apply action opens the feedback history screen; returning true marks the event as
     * handled.
     */
    override fun onApply(
        v: View?,
        event: TitleBar.Event?
    ): Boolean {
        var intent = Intent(this, JhFeedbackHistoryActivity::class.java)
        startActivity(intent)
        return true
    }
}
