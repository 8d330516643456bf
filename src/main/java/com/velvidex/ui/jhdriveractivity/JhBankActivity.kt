/*
 * Screen where the user enters or edits a bank card (account number, holder name, ID number and
 * bank name) and submits it. onCreate wires the views and starts loadData, which hands a parameter
 * map to LoadBankData; setData and setData1 copy values from a PreviewBankInfo or a BankInfo into
 * the same four fields. The bank name is picked from a bottom-sheet list built from configItemList
 * through selectTruckListViewAdapter, and submitData proceeds only when that name is a key of
 * mapBankMap, which supplies the bankID. An image path runs showSelectImage, showPop, the picture
 * selector, onActivityResult, zipImage and compressWithRx before uploadImage, and phraseImage
 * sends a server image path to PhraseImageTask. Network work runs inside async blocks, whose
 * exceptions are logged, not rethrown.
 */
package com.velvidex.ui.jhdriveractivity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.metalab.asyncawait.async

import com.velvidex.api.json.BankInfo
import com.velvidex.api.json.ConfigItem
import com.velvidex.data.DiscountInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.GlideEngine
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.data.Config
import com.velvidex.ui.data.PreviewBankInfo
import com.velvidex.ui.layout.RightDrawEditText
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.PhotoUtil
import com.velvidex.viewlibrary.SelectTruckListViewAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.utils.XKeyboardUtils
import com.youth.xframe.widget.XToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import kotlin.jvm.internal.Ref

import top.zibin.luban.Luban

class JhBankActivity : BaseActivity() {

    /**
     * Log tag used by this class's logging, except the keyboard handler in the bank dialog, which
     * logs under BaseActivity.
     */
    val TAG = "JhBankActivity"
    /**
     * One adapter is shared by every opening of the bank dialog. Its rows and checked position are
     * reset on each opening, so a previous search or choice does not carry into the next.
     */
    private var selectTruckListViewAdapter: SelectTruckListViewAdapter? = null
    /**
     * Set from the isPreview intent extra in onCreate. When true, previewBankInfo is read from the
     * intent and getSubmitMap sends its bankId as accountID.
     */
    internal var isPreview =false
    /**
     * Holds the photo-source popup currently shown so closePopupWindow can dismiss it. It is
     * nulled after dismissal and replaced by a new instance on each showPop.
     */
    private var pop: PopupWindow? = null
    /**
     * Passed as maxSelectNum to both picker builders, so at most one image comes back to
     * onActivityResult.
     */
    private val maxSelectNum = 1
    internal var backImageOnServerPath = ""
    /**
     * The picker style, crop style and window animation are built once by getDefaultStyle during
     * onCreate and reused by every picker launch in showPop. They are null until then.
     */
    private var mPictureParameterStyle: PictureParameterStyle? = null
    private var mCropParameterStyle: PictureCropParameterStyle? = null
    private var windowAnimationStyle: PictureWindowAnimationStyle? = null
    /**
     * Order matters here. The theme is set before setContentView. The picker styles are built
     * before any click can open the picker. The retry listener and loading state are in place
     * before the first loadData call starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(
            this,
            resources.getColor(com.velvidex.viewlibrary.R.color.default_blue)
        )
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_bank)
        getDefaultStyle()
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {
                    finish()
                }
            }).register()
        // When isPreview is true, the caller must also supply a PreviewBankInfo extra. A missing
        // extra yields null, and the cast to the non-null type throws.
        isPreview = intent.getBooleanExtra("isPreview",false)
        if(isPreview){
            previewBankInfo = intent.getSerializableExtra("previewBankInfo") as PreviewBankInfo
        }
        selectTruckListViewAdapter = SelectTruckListViewAdapter(activityContext)
        selectTruckListViewAdapter?.showType = 2
        val scan_bank = findViewById<TextView>(R.id.scan_bank)
        // Starts the image flow: a permission check, then the photo-source popup.
        scan_bank?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                showSelectImage()
            }
        })

        // Tapping the bank name field opens the bank dialog, whose confirm button writes the
        // chosen name back into this field.
        val bank_name_rd_et = findViewById<RightDrawEditText>(R.id.bank_name_rd_et)
        bank_name_rd_et?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                showBottomSheetListDialog()
            }
        })

        val submit_ll = findViewById<LinearLayout>(R.id.submit_ll)
        submit_ll.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                submitData()
            }
        })
        // Retry reruns loadData with a freshly built parameter map, so it picks up the current
        // token and ids from restApi.
        findViewById<MultipleStatusView>(R.id.frame_root)
            .setOnRetryClickListener { loadData() }
        findViewById<MultipleStatusView>(R.id.frame_root)
            .showLoading()

        loadData()
    }
    /**
     * Builds the request parameters for LoadBankData. LinkedHashMap keeps the insertion order
     * personType, type, token, userID, partyID. Here the type is BankCard, while getSubmitMap
     * sends modifyBankCard.
     */
    private fun getMap(): Map<String, Any> {
        val paraMap = LinkedHashMap<String, Any>()

        paraMap["personType"] = restApi.userType
        paraMap["type"] = "BankCard"
        paraMap["token"] = restApi.token
        paraMap["userID"] = restApi.userIdInJhServer
        paraMap["partyID"] = restApi.userIdServer
        return paraMap
    }


    /**
     * Defaults to an empty PreviewBankInfo and is replaced from the intent only in preview mode,
     * so setData and getSubmitMap read it without null handling.
     */
    private var previewBankInfo= PreviewBankInfo()
    /**
     * Source list for the bank dialog. refreshData and the search watcher turn each ConfigItem
     * into a DiscountInfo row, copying name and id.
     */
    var configItemList: ArrayList<ConfigItem> = ArrayList()
    /**
     * Keyed by bank name exactly as it appears in bank_name_rd_et, with the id sent as bankID as
     * the value. The lookup is exact and case-sensitive, and submitData rejects any name that is
     * not a key.
     */
    var mapBankMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * Builds a fresh BottomSheet on each call from a shared layout, hides two of its rows,
     * retitles it for bank search, fills the list through refreshData and shows it. The confirm
     * button copies the checked row's name into bank_name_rd_et.
     */
    private fun showBottomSheetListDialog() {
        val dialog = BottomSheet(contentActivity)
        val view : View = LayoutInflater.from(contentActivity)
            .inflate(R.layout.jh_report_transport_capacity, null)
        val order_search_cancel_tv: LinearLayout = view.findViewById(R.id.submit_ll)
        order_search_cancel_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // checkedPosition is -1 when no row is chosen, because every list rebuild resets
                // it to -1. Any other value indexes the adapter's current rows, which may be a
                // filtered subset.
                val checkedPosition = selectTruckListViewAdapter?.checkedPosition
                if (checkedPosition == -1) {
                    XToast.warning("请选择一个银行")
                } else {
                    var item = selectTruckListViewAdapter?.getItem(checkedPosition!!)
                    // Only the name is written back. submitData later turns that name into an id
                    // through mapBankMap, so the row name must match a key there.
                    findViewById<RightDrawEditText>(R.id.bank_name_rd_et).setText(item?.name)
                    dialog.dismiss()
                }
            }
        })
        val truck_no_et = view.findViewById<RightDrawEditText>(R.id.truck_no_et)
        var id_lose_efficacy_time_ll = view.findViewById<LinearLayout>(R.id.id_lose_efficacy_time_ll)
        id_lose_efficacy_time_ll.visibility = View.GONE
        var search_title_ll = view.findViewById<LinearLayout>(R.id.search_title_ll)
        search_title_ll.visibility = View.GONE
        var listview = view.findViewById<ListView>(R.id.list_view)
        // Reset before attaching, so a row checked in an earlier opening is not preselected.
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        listview?.adapter = selectTruckListViewAdapter
        // Repopulates from configItemList on every opening, which also discards any filter left
        // from a previous search.
        refreshData()
        view.findViewById<TextView>(R.id.title_text).setText("开户行搜索")
        view.findViewById<TextView>(R.id.search_title_tv).setText("开户行")
        truck_no_et?.setHint("请输入开户行")
        if (truck_no_et != null) {
            truck_no_et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Non-empty text keeps items whose name contains it, ignoring case. For example,
                // typing "bank" keeps "Alpha Bank" and "BANK B". Cleared text restores the whole
                // list. Both branches reset the checked position, because a position from the old
                // list would point at a different row.
                override fun afterTextChanged(s: Editable) {
                    if (!s.toString().isNullOrEmpty()) {
                        this@JhBankActivity.configItemList.filter {
                            it.name.contains(s.toString(), true)
                        }.let { items ->
                            selectTruckListViewAdapter?.clearAll()
                            selectTruckListViewAdapter?.setmCheckedPosition(-1)
                            items.forEach { item ->
                                val discountInfo = DiscountInfo()
                                if (!item.name.isNullOrEmpty()) {
                                    discountInfo.name = item.name
                                }
                                discountInfo.id = item.id
                                selectTruckListViewAdapter?.add(discountInfo)
                            }

                            selectTruckListViewAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        // Unlike refreshData, this branch also adds items whose name is null or
                        // empty. Those rows keep DiscountInfo.name as initialized.
                        val unte = this@JhBankActivity.configItemList
                        selectTruckListViewAdapter?.clearAll()
                        selectTruckListViewAdapter?.setmCheckedPosition(-1)
                        unte.forEach { item ->
                            val discountInfo = DiscountInfo()
                            if (!item.name.isNullOrEmpty()) {
                                discountInfo.name = item.name
                            }
                            discountInfo.id = item.id
                            selectTruckListViewAdapter?.add(discountInfo)
                        }
                        selectTruckListViewAdapter?.notifyDataSetChanged()
                    }
                }

            })
        }
        // Closes the keyboard for both the activity and the dialog before dismissing. A failure
        // there is only logged, so the dialog still closes.
        view.findViewById<LinearLayout>(R.id.cancel_img_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    XKeyboardUtils.closeKeyboard(this@JhBankActivity)
                    XKeyboardUtils.closeKeyboard(dialog)
                } catch (e: Exception) {
                    Log.e("BaseActivity", e.localizedMessage)
                }
                dialog.dismiss()
            }
        })
        // Cancelling or touching outside closes the sheet without changing bank_name_rd_et.
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Copies a BankInfo into the four form fields. A null or empty value is skipped, so that field
     * keeps its current text. setData applies the same rule to previewBankInfo.
     */
    internal fun setData1(detail: BankInfo) {
        if (!detail.companyext__account_no.isNullOrEmpty()) {
            findViewById<EditText>(R.id.back_no_et).setText(detail.companyext__account_no)
        }
        if (!detail.companyext__legal_man.isNullOrEmpty()) {
            findViewById<EditText>(R.id.name_et).setText(detail.companyext__legal_man)
        }
        if (!detail.companyext__legal_id_card.isNullOrEmpty()) {
            findViewById<EditText>(R.id.id_number_et).setText(detail.companyext__legal_id_card)
        }
        if (!detail.companyext__bank_name.isNullOrEmpty()) {
            findViewById<RightDrawEditText>(R.id.bank_name_rd_et)
                .setText(detail.companyext__bank_name)
        }
    }
    /**
     * The map is built before the async block starts, then wrapped in a Ref.ObjectRef and passed
     * with the coroutine scope to LoadBankData. Any exception it throws is logged, not rethrown.
     */
    private fun loadData() {
        val map: Map<String, Any> = this.getMap()

        async(this) {
            try {
                LoadBankData(this@JhBankActivity, Ref.ObjectRef<Any>().apply { element = map })(this)
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)
            }
        }
    }
    /**
     * Rebuilds the adapter from configItemList, skipping items with null or empty names, and
     * unchecks everything. For example, items named A, empty and B yield two rows, A and B, with
     * checked position -1.
     */
    private fun refreshData() {
        //先清空所有的List，然后在重新填充
        selectTruckListViewAdapter?.clearAll()
        selectTruckListViewAdapter?.setmCheckedPosition(-1)

        var configItemList = this@JhBankActivity.configItemList
        for (item in configItemList) {
            if (item.name.isNullOrEmpty()) continue
            val discountInfo = DiscountInfo()
            discountInfo.name = if (item.name.isNullOrEmpty()) {
                ""
            } else {
                item.name
            }
            discountInfo.id = item.id
            selectTruckListViewAdapter?.add(discountInfo)
        }

        selectTruckListViewAdapter?.notifyDataSetChanged()

    }
    /**
     * Fills the form from previewBankInfo, with the same skip-if-empty rule as setData1, so
     * existing text is never replaced by an empty value.
     */
    internal fun setData() {
        if(previewBankInfo!=null){
            if (!previewBankInfo.bankNumber.isNullOrEmpty()) {
                findViewById<EditText>(R.id.back_no_et).setText(previewBankInfo.bankNumber)
            }
            if (!previewBankInfo.userName.isNullOrEmpty()) {
                findViewById<EditText>(R.id.name_et).setText(previewBankInfo.userName)
            }
            if (!previewBankInfo.bankIDcard.isNullOrEmpty()) {
                findViewById<EditText>(R.id.id_number_et).setText(previewBankInfo.bankIDcard)
            }
            if (!previewBankInfo.bankName.isNullOrEmpty()) {
                findViewById<RightDrawEditText>(R.id.bank_name_rd_et).setText(previewBankInfo.bankName)
            }
        }

    }


    /**
     * Reads the four form fields at call time. accountID is added only when Config.UPDATEACCOUNT
     * is set: it is the preview record's bankId in preview mode, otherwise an empty string.
     */
    private fun getSubmitMap(): Map<String, Any> {
        val paraMap = LinkedHashMap<String, Any>()

        if(Config.UPDATEACCOUNT){
            if(isPreview){
                paraMap["accountID"] = previewBankInfo.bankId
            }else{
                paraMap["accountID"] = ""
            }
        }
        paraMap["personType"] = restApi.userType
        paraMap["type"] = "modifyBankCard"
        paraMap["accountNo"] = findViewById<EditText>(R.id.back_no_et).text.toString()
        paraMap["accountName"] = findViewById<EditText>(R.id.name_et).text.toString()
        // If the bank name is not a key, the !! throws and the exception is logged, leaving bankID
        // out of the map. submitData returns before reaching this point in that case.
        try {
            paraMap["bankID"] = mapBankMap[findViewById<RightDrawEditText>(R.id.bank_name_rd_et).text.toString()]!!
        }catch (e : Exception){
            Log.e(TAG, e.localizedMessage)
        }
        paraMap["bankIDcard"] = findViewById<EditText>(R.id.id_number_et).text.toString()
        paraMap["bankName"] = findViewById<RightDrawEditText>(R.id.bank_name_rd_et).text.toString()
        paraMap["token"] = restApi.token
        paraMap["userID"] = restApi.userIdInJhServer
        paraMap["partyID"] = restApi.userIdServer

        return paraMap
    }

    /**
     * Validation runs in order: empty fields first, then the bank name must be a key of
     * mapBankMap. Each failure shows a warning and returns before any loading message appears.
     * Only then is the map built and passed to SubmitDataTask inside async, with exceptions
     * logged.
     */
    fun submitData() {
        if (!infoIsComplete()) return
        if(mapBankMap[findViewById<RightDrawEditText>(R.id.bank_name_rd_et).text.toString()] == null){
            XToast.warning("我司不支持该银行支付,请更换其他银行卡")
            return
        }
        getxLoadingDialog()
        showMessage("提交中")
        // Built after both checks, so the bankID lookup in getSubmitMap finds its key.
        val map = getSubmitMap()
        async(this@JhBankActivity) {
            try {
                SubmitDataTask(this@JhBankActivity, Ref.ObjectRef<Any>().apply { element = map })(this)
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)
            }
        }
    }


    /**
     * Checks account number, holder name, ID number and bank name in that order and stops at the
     * first empty one, so each tap shows one warning at most. Only emptiness is tested: a value
     * made of spaces passes.
     */
    fun infoIsComplete(): Boolean {

        if (findViewById<EditText>(R.id.back_no_et).text.toString().isNullOrEmpty()) {
            XToast.warning("银行卡号为空不能提交")
            return false
        }

        if (findViewById<EditText>(R.id.name_et).text.toString().isNullOrEmpty()) {
            XToast.warning("开户人姓名为空不能提交")
            return false
        }
        if (findViewById<EditText>(R.id.id_number_et).text.toString().isNullOrEmpty()) {
            XToast.warning("开户人身份证为空不能提交")
            return false
        }
        if (findViewById<RightDrawEditText>(R.id.bank_name_rd_et).text.toString().isNullOrEmpty()) {
            XToast.warning("开户行为空不能提交")
            return false

        }

        return true
    }

    /**
     * Unregisters the slide-back handler registered in onCreate before the base teardown runs.
     */
    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }


    /**
     * Runs after onCreate. The title depends on Config.UPDATEACCOUNT, the same flag that makes
     * getSubmitMap add accountID.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (Config.UPDATEACCOUNT) {
            mTitleBar.setTitleName("收款人维护")
        } else {
            mTitleBar.setTitleName("银行卡维护")
        }
    }

    /**
     * Opens the photo-source popup only when both storage permissions are held. Otherwise it
     * requests both under request code 1, which onRequestPermissionsResult handles.
     */
    private fun showSelectImage() {
        if (PermissionChecker.checkSelfPermission(
                activityContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            && PermissionChecker.checkSelfPermission(
                activityContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            showPop()
        } else {
            PermissionChecker.requestPermissions(
                activityContext, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
        }
    }

    /**
     * Dismissing triggers the listener set in showPop, which restores the window alpha. Nulling
     * pop afterwards makes a second call do nothing.
     */
    private fun closePopupWindow() {
        if (pop != null && pop!!.isShowing) {
            pop!!.dismiss()
            pop = null
        }
    }

    /**
     * Builds the picker theme, crop theme and window animation used by both picker launches in
     * showPop. The crop style is created last because it reads isChangeStatusBarFontColor from the
     * picture style built just before it.
     */
    private fun getDefaultStyle() {
        // 相册主题
        mPictureParameterStyle = PictureParameterStyle()
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle!!.isChangeStatusBarFontColor = false
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle!!.isOpenCompletedNumStyle = false
        // 是否开启类似QQ相册带数字序号的风格
        mPictureParameterStyle!!.isOpenCheckNumStyle = false
        // 状态栏背景色
        mPictureParameterStyle!!.pictureStatusBarColor = Color.parseColor("#393a3e")
        // 相册列表标题栏背景色
        mPictureParameterStyle!!.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
        // 相册列表标题栏右侧上方箭头
        mPictureParameterStyle!!.pictureTitleUpResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_up
        // 相册列表标题栏右侧下方箭头
        mPictureParameterStyle!!.pictureTitleDownResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_down
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle!!.pictureFolderCheckedDotStyle =
            com.luck.picture.lib.R.drawable.picture_orange_oval
        // 相册返回箭头
        mPictureParameterStyle!!.pictureLeftBackIcon = R.drawable.picture_icon_back
        // 标题栏字体颜色
        mPictureParameterStyle!!.pictureTitleTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册右侧按钮字体颜色
        mPictureParameterStyle!!.pictureCancelTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册列表勾选图标样式
        mPictureParameterStyle!!.pictureCheckedStyle =
            com.luck.picture.lib.R.drawable.picture_checkbox_selector
        // 相册类型模式，使用灰色
        mPictureParameterStyle!!.pictureBottomBgColor =
            ContextCompat.getColor(context, R.color.picture_color_grey)
        // 选择图片样式0/9
        mPictureParameterStyle!!.pictureCheckNumBgStyle =
            com.luck.picture.lib.R.drawable.picture_num_oval
        // 相册预览文字
        mPictureParameterStyle!!.picturePreviewTextColor = ContextCompat.getColor(
            context,
            R.color.picture_color_fa632d
        )
        // 相册预览不可点击时颜色
        mPictureParameterStyle!!.pictureUnPreviewTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册已完成文字
        mPictureParameterStyle!!.pictureCompleteTextColor =
            ContextCompat.getColor(context, R.color.picture_color_fa632d)
        // 相册已完成不可点击文字颜色
        mPictureParameterStyle!!.pictureUnCompleteTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        // 预览界面底部背景色
        mPictureParameterStyle!!.picturePreviewBottomBgColor =
            ContextCompat.getColor(context, R.color.picture_color_grey)
        // 外部预览界面删除按钮样式
        mPictureParameterStyle!!.pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete
        // 原图按钮勾选样式
        mPictureParameterStyle!!.pictureOriginalControlStyle =
            R.drawable.picture_original_wechat_checkbox
        // 原图文字颜色
        mPictureParameterStyle!!.pictureOriginalFontColor =
            ContextCompat.getColor(context, R.color.app_color_white)
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle!!.pictureExternalPreviewGonePreviewDelete = true
        // 设置NavigationBar 背景色
        mPictureParameterStyle!!.pictureNavBarColor = Color.parseColor("#393a3e")
        // 裁剪主题
        mCropParameterStyle = PictureCropParameterStyle(
            ContextCompat.getColor(context, R.color.app_color_grey),
            ContextCompat.getColor(context, R.color.app_color_grey),
            Color.parseColor("#393a3e"),
            ContextCompat.getColor(context, R.color.app_color_white),
            mPictureParameterStyle!!.isChangeStatusBarFontColor
        )
        // 动画效果
        windowAnimationStyle = PictureWindowAnimationStyle()
    }

    /**
     * Handles request code 1 from showSelectImage by looping over every grant result. Each granted
     * permission clears the picker's image cache, and each denied one shows a warning, so two
     * denials give two toasts.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 ->
                for (i in grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(
                            context,
                            PictureMimeType.ofImage()
                        )
                    } else {
                        XToast.warning(getString(R.string.picture_jurisdiction))
                    }
                }
        }
    }

    /**
     * Returns the activity itself. getDefaultStyle and onRequestPermissionsResult use it for
     * colors and cache cleanup.
     */
    val context: Context
        get() = this

    /**
     * When the path contains "=", only the text after the last "=" is sent. For example,
     * "a?f=b=img/1.jpg" splits into three parts and becomes "img/1.jpg". A path without "=" is
     * sent unchanged. The map is wrapped in a Ref.ObjectRef for PhraseImageTask inside async, with
     * failures logged.
     */
    internal fun phraseImage(pathInServer: String) {
        var url = pathInServer
        if (pathInServer.contains("=")){
            url = pathInServer.split("=").last()
        }

       val paraMap = LinkedHashMap<String, Any>()
        paraMap["userID"] = restApi.userIdInJhServer
        paraMap["token"] = restApi.token
        paraMap["partyID"] = restApi.userIdServer
        paraMap["image"] = url
        paraMap["token"] = restApi.token
        async(this) {
            try {
                PhraseImageTask(this@JhBankActivity, Ref.ObjectRef<Any>().apply { element = paraMap })(this)
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)
            }
        }
    }


    /**
     * Runs the two-argument uploadImage with this activity and the file path inside an async
     * block. An exception from it is logged, not rethrown.
     */
    private fun uploadImage(f: String) {

        async(this) {
            try {
                uploadImage(this@JhBankActivity, f)
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)

            }
        }

    }

    /**
     * The file length is shifted right by 10 to get whole kilobytes. For example, 614,400 bytes
     * gives 600, which is above 520, so the file goes through compressWithRx. A 400 KB file is
     * uploaded as is. A missing file reports length 0 and is also uploaded directly.
     */
    fun zipImage(imagePath : String){
        val photos = java.util.ArrayList<String>()
        val length: Long = File(imagePath).length() shr 10
        if (length > 520) {
            photos.add(imagePath)
        }
        if (photos.size > 0) {
            compressWithRx(photos)
        } else {
            uploadImage(imagePath)
        }
    }

    /**
     * observeOn(Schedulers.io()) moves the synchronous Luban get() call off the main thread. The
     * second observeOn returns to the main thread before uploadImage and the UI calls.
     * ignoreBy(500) sets the size in KB under which Luban leaves a file uncompressed, and output
     * goes to the thumbnail directory.
     */
    private fun compressWithRx(photos: List<String>) {
        Flowable.just(photos)
            .observeOn(Schedulers.io())
            .map(object : Function<List<String>, List<File>> {
                @Throws(IOException::class)
                override fun apply(list: List<String>): List<File> {
                    return Luban.with(activityContext)
                        .ignoreBy(500)
                        .setTargetDir(PhotoUtil.getThumbnailPathDir(this@JhBankActivity))
                        .load(list)
                        .get()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<File>> {
                override fun accept(files: List<File>) {
                    // Only the first output file is uploaded. With a single selected image, it is
                    // the only one.
                    if (files.size > 0) {
                        uploadImage(files[0].absolutePath)
                    }
                }
            }, object : Consumer<Throwable> {
                // A compression failure ends the chain here, so no upload is attempted for that
                // image; the loading dialog is closed and the error toast shown.
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                    Log.d(TAG, "Flowable error : " + throwable.localizedMessage)
                    hideLoadingView()
                    XToast.error("压缩图片失败"+ throwable.localizedMessage)
                }
            })
    }
    /**
     * Gallery and camera results take the same path. The last selected media's path is used,
     * preferring the cropped file, then androidQToPath on API 29 and above, else the original
     * path. It is passed to zipImage after the upload message is shown. Other request codes and
     * non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "返回值:requestCode"+requestCode.toString())

        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST->{
                if (resultCode == RESULT_OK) {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    var path = ""
                    // With maxSelectNum at 1, the loop normally sees one item. If more arrive, the
                    // last one wins.
                    for (media in selectList) {
                        path = if (media.isCut) {
                            // 裁剪过
                            media.cutPath
                        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            // Android 10 特有路径
                            media.androidQToPath
                        } else {
                            media.path
                        }
                    }

                    showMessage("上传并解析图片中")
                    zipImage(path)

                }

            }
            PictureConfig.REQUEST_CAMERA->{
                if (resultCode == RESULT_OK) {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    var path = ""
                    for (media in selectList) {
                        path = if (media.isCut) {
                            // 裁剪过
                            media.cutPath
                        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            // Android 10 特有路径
                            media.androidQToPath
                        } else {
                            media.path
                        }
                    }

                    showMessage("上传并解析图片中")
                    zipImage(path)

                }
            }

        }


    }

    /**
     * Inflates the album, camera and cancel sheet and dims the window to half alpha while it
     * shows; full alpha is restored when it is dismissed. All three buttons share one listener,
     * which launches the chosen picker and then always calls closePopupWindow, so cancel only
     * closes the popup.
     */
    private fun showPop() {
        val bottomView =
            View.inflate(activityContext, R.layout.jh_layout_bottom_dialog, null)
        val mAlbum = bottomView.findViewById<TextView>(R.id.tv_album)
        val mCamera = bottomView.findViewById<TextView>(R.id.tv_camera)
        val mCancel = bottomView.findViewById<TextView>(R.id.tv_cancel)
        pop = PopupWindow(
            bottomView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (pop != null) {
            // The transparent background drawable works together with isOutsideTouchable, so
            // touches outside the popup dismiss it.
            pop!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        pop?.isOutsideTouchable = true //设置点击空白区域dismiss掉窗口

        pop?.isFocusable = true
        // Dimming applies to the whole activity window. The dismiss listener below is the only
        // place it is undone.
        val params = window.attributes
        params.alpha = 0.5f
        window.attributes = params
        if (pop != null) {
            pop!!.setOnDismissListener { //当popupwindow消失的时候修改图片透明度,恢复不透明
                val params = window.attributes
                params.alpha = 1.0f
                window.attributes = params
            }
        }
        pop?.animationStyle = R.style.main_menu_photo_anim
        pop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        val listener = View.OnClickListener { v ->
            when (v.id) {
                // The gallery result arrives in onActivityResult under CHOOSE_REQUEST. Picker
                // compression is off, so size reduction is left to zipImage.
                R.id.tv_album -> PictureSelector.create(activityContext)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style) // 主题样式配置
                    .isWeChatStyle(true) // 是否开启微信图片选择风格
                    .isUseCustomCamera(false) // 是否使用自定义相机
                    .setLanguage(0) // 设置语言，默认中文
                    .setPictureStyle(mPictureParameterStyle) // 动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle) // 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(
                        windowAnimationStyle
                    ) // 自定义相册启动退出动画
                    .isWithVideoImage(true) // 图片和视频是否可以同选
                    .maxSelectNum(maxSelectNum) // 最大选择数量
                    .minSelectNum(1) // 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(4) // 每行显示个数
                    .isReturnEmpty(false)
                     // 未选择数据时点击按钮是否可以返回
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) // 设置相册Activity方向，不设置默认使用系统
                    .isOriginalImageControl(false) // 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                    .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .previewImage(true) // 是否可预览图片
                    .previewVideo(false) // 是否可预览视频
                    .enablePreviewAudio(false) // 是否预览音频(也包含录音预览)
                    .isCamera(true) // 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .enableCrop(false) // 是否裁剪
                    .compress(false) // 是否压缩
                    .compressQuality(80) // 压缩质量
                    .synOrAsy(true) // 同步false或异步true 压缩
                    .withAspectRatio(16, 9) // 裁剪比例
                    .hideBottomControls(true) // 是否隐藏uCrop工具栏
                    .isGif(false) // 是否显示gif图片
                    .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
                    .circleDimmedLayer(false) // 是否圆形裁剪
                    .showCropFrame(false) // 是否显示裁剪矩形边框
                    .showCropGrid(false) // 是否显示裁剪矩形网格
                    .openClickSound(false) // 是否开启点击声音
                    .cutOutQuality(90) // 裁剪输出质量 默认100
                    .minimumCompressSize(100000) // 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST)
                //结果回调onActivityResult code
                R.id.tv_camera -> {
                    // The camera result returns under REQUEST_CAMERA and is handled in
                    // onActivityResult the same way as the gallery result.
                    PictureSelector.create(activityContext)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style) // 主题样式配置
                        .isWeChatStyle(true) // 是否开启微信图片选择风格
                        .isUseCustomCamera(false) // 是否使用自定义相机
                        .setLanguage(0) // 设置语言，默认中文
                        .setPictureStyle(mPictureParameterStyle) // 动态自定义相册主题
                        .setPictureCropStyle(mCropParameterStyle) // 动态自定义裁剪主题
                        .setPictureWindowAnimationStyle(
                            windowAnimationStyle
                        ) // 自定义相册启动退出动画
                        .isWithVideoImage(false) // 图片和视频是否可以同选
                        .maxSelectNum(maxSelectNum) // 最大选择数量
                        .minSelectNum(1) // 最小选择数量
                        .imageSpanCount(4) // 每行显示个数
                        .isReturnEmpty(false)
                         // 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) // 设置相册Activity方向，不设置默认使用系统
                        .isOriginalImageControl(false) // 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                        .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
                        .isSingleDirectReturn(true) //单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                        .previewImage(true) // 是否可预览图片
                        .previewVideo(false) // 是否可预览视频
                        .isCamera(true) // 是否显示拍照按钮
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false) // 是否裁剪
                        .compress(false) // 是否压缩
                        .synOrAsy(false) // 同步false或异步true 压缩
                        .withAspectRatio(16, 9) // 裁剪比例
                        .hideBottomControls(false) // 是否隐藏uCrop工具栏
                        .isGif(false) // 是否显示gif图片
                        .openClickSound(false) // 是否开启点击声音
                        .previewEggs(true) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .forResult(PictureConfig.REQUEST_CAMERA)
                }

            }
            // Runs after any of the three buttons, including cancel.
            closePopupWindow()
        }
        mAlbum.setOnClickListener(listener)
        mCamera.setOnClickListener(listener)
        mCancel.setOnClickListener(listener)
    }

    /**
     * Same instance as context and contentActivity. The three properties differ only in declared
     * type.
     */
    private val activityContext: JhBankActivity
        get() = this

    val contentActivity: JhBankActivity
        get() = this
}
