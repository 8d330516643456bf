/*
 * Shows the user's saved payee bank accounts in a pull-to-refresh list, and lets them set one as
 * the default, delete one, open one read-only, or add a new one. onCreate sets up the theme,
 * layout, swipe-back gesture, click handlers and list, then calls autoRefresh, which fires getList
 * through the refresh listener. getList sends a request map to restApi.getTruckList, refills the
 * adapter from the returned JSON array and switches the state layouts. Row actions ask for
 * confirmation, then post a map to restApi.updateUserInfo and update the adapter in place on code
 * 1 instead of reloading. An EventBus UpdateEvent of type 1 triggers a fresh reload; the
 * subscriber is registered in onCreate and unregistered in onDestroy.
 */
package com.velvidex.ui.jhdriveractivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import cn.pedant.SweetAlert.SweetAlertDialog
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.BankInfoJson
import com.velvidex.data.BankInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.PreviewBankInfo
import com.velvidex.ui.event.UpdateEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.PayeeListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_jh_payee_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JhPayeeList : BaseActivity() {
    private var listViewTruck: ListView? = null
    private var mLlStateful: StatefulLayout? = null
    /**
     * Internal so the EventBus handler and the error-state retry click can start a reload through
     * autoRefresh.
     */
    internal var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Holds the rows on screen: getList clears and refills it, and the default and delete actions
     * change single rows by bankId.
     */
    internal var listViewAdapter1: PayeeListViewAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: Activity = this
        //初始化主题
        XUI.initTheme(activity)
        //初始化状态栏为蓝色
        StatusBarUtil.setStatusBarColor(activity, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        // 把状态栏字体色值改变
        StatusBarUtil.setStatusBarTextColor(activity)
        // Must come before setOnClickLister, initListView and any synthetic view access such as
        // frame_root, since they all look up views in this layout.
        setContentView(R.layout.activity_jh_payee_list)
        // A swipe-back gesture closes the screen; its registration is removed in onDestroy.
        SlideBack.with(activity).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        })
                .register()
        setOnClickLister()
        initListView()
        // frame_root stays in loading state until the first getList response switches it to
        // content or error.
        frame_root.showLoading()
        EventBus.getDefault().register(this)
    }
    private fun setOnClickLister() {
        //添加收款人按钮
        findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                val intent = Intent(this@JhPayeeList, JhBankActivity::class.java)
                startActivity(intent)
            }
        })
    }
    /**
     * Runs on the main thread. Only updateEventType 1 reloads the list; all other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        if (1 == event.updateEventType) {
            mRefreshLayout?.autoRefresh()
        }
    }
    //初始化收款人列表
    private fun initListView() {
        listViewTruck = findViewById<View>(R.id.list_view1) as ListView
        mLlStateful = findViewById<View>(R.id.ll_stateful) as StatefulLayout
        mRefreshLayout = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        listViewAdapter1 = PayeeListViewAdapter(this)
        // Pull-to-refresh and load-more both call getList. getList clears the adapter and fetches
        // the whole list with no paging fields, so load-more reloads the list instead of appending
        // to it.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(refreshLayout)
            }
        })
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(refreshLayout)
            }
        })
        listViewAdapter1?.setOnItemOperateClickListener(object : PayeeListViewAdapter.OnItemOperateClickListener {

            // Action codes: 1 sets the default, 3 deletes, 2 opens the detail view; any other
            // value does nothing. getItem(position)!! throws if the adapter or item is null.
            override fun onOperateClick(type: Int, position: Int) {
                if (type == 1) {
                    //设为默认收款人
                    val item = listViewAdapter1?.getItem(position)!!
                    // Only the last four characters go into the prompt, e.g. "123456789" (length
                    // 9) gives subSequence(5, 9) = "6789"; a value of four or fewer characters is
                    // shown whole.
                    val bankNumber: CharSequence = if (item.bankNumber.length > 4) item.bankNumber.subSequence(item.bankNumber.length - 4, item.bankNumber.length) else item.bankNumber
                    val pDialog = SweetAlertDialog(this@JhPayeeList, SweetAlertDialog.NORMAL_TYPE)
                    pDialog.setTitleText("设置默认收款人")
                            .setContentText("确认要设置银行卡尾号为" + bankNumber + "为默认收款人？")
                            .setConfirmText(this@JhPayeeList.getString(R.string.confirm))
                            .setCancelText(this@JhPayeeList.getString(R.string.cancel))
                            .setConfirmClickListener { sDialog ->
                                sDialog.dismissWithAnimation()
                                // The request is sent only after confirmation; cancel just closes
                                // the dialog.
                                setDefaultTruckListItem(item)
                            }
                            .show()
                    // The window is read after show(); the dialog is then widened to the full
                    // screen width and given a transparent background.
                    val window = pDialog.window
                    var lp: WindowManager.LayoutParams? = null
                    lp = window?.attributes
                    lp?.width = Utils.getScreen(this@JhPayeeList.getContentActivity()).width()
                    pDialog.window?.attributes = lp
                    pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
                if (type == 3) {
                    //删除收款人
                    val item = listViewAdapter1?.getItem(position)!!
                    val bankNumber: CharSequence = if (item.bankNumber.length > 4) item.bankNumber.subSequence(item.bankNumber.length - 4, item.bankNumber.length) else item.bankNumber
                    val pDialog = SweetAlertDialog(this@JhPayeeList, SweetAlertDialog.NORMAL_TYPE)
                    pDialog.setTitleText("删除收款人")
                            .setContentText("确认要删除银行卡尾号为" + bankNumber + "的收款人？")
                            .setConfirmText(this@JhPayeeList.getString(R.string.confirm))
                            .setCancelText(this@JhPayeeList.getString(R.string.cancel))
                            .setConfirmClickListener { sDialog ->
                                sDialog.dismissWithAnimation()
                                deleteBank(item)
                            }
                            .show()
                    val window = pDialog.window
                    var lp: WindowManager.LayoutParams? = null
                    lp = window?.attributes
                    lp?.width = Utils.getScreen(this@JhPayeeList.getContentActivity()).width()
                    pDialog.window?.attributes = lp
                    pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
                if (type == 2) {
                    //查看收款人详情
                    val item = listViewAdapter1?.getItem(position)!!
                    val intent = Intent(this@JhPayeeList, JhBankActivity::class.java)
                    intent.putExtra("isPreview", true)
                    // Only non-empty strings are copied, so PreviewBankInfo keeps its own defaults
                    // for null or empty fields; bankId is always copied. The object is passed
                    // under the "previewBankInfo" extra.
                    val previewBankInfo = PreviewBankInfo()
                    if (!item.bankName.isNullOrEmpty())
                        previewBankInfo.bankName = item.bankName
                    if (!item.bankIDcard.isNullOrEmpty())
                        previewBankInfo.bankIDcard = item.bankIDcard
                    if (!item.userName.isNullOrEmpty())
                        previewBankInfo.userName = item.userName
                    if (!item.bankNumber.isNullOrEmpty())
                        previewBankInfo.bankNumber = item.bankNumber
                    previewBankInfo.bankId = item.bankId
                    intent.putExtra("previewBankInfo", previewBankInfo as Serializable)
                    startActivity(intent)
                }
            }
        })
        listViewTruck?.adapter = listViewAdapter1
        mRefreshLayout?.autoRefresh()
    }
    /**
     * Same fields as the delete map, but with type receiveBankDefault and a fixed oldVehicleId of
     * "1"; receiveBankID names the account to mark as default.
     */
    private fun getDefaultMap(itemData: BankInfo): MutableMap<String, Any> {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["oldVehicleId"] = "1"
        paramsMap["type"] = "receiveBankDefault"
        paramsMap["personType"] = restApi.userType
        paramsMap["token"] = restApi.token
        paramsMap["userID"] = restApi.userIdInJhServer
        paramsMap["partyID"] = restApi.userIdServer
        paramsMap["receiveBankID"] = itemData.bankId
        return paramsMap
    }
    /**
     * Every request map carries personType, token, userID and partyID from restApi; here type
     * selects deletion of the account given by receiveBankID.
     */
    private fun getDeleteMap(itemData: BankInfo): MutableMap<String, Any> {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["type"] = "receiveBankDelete"
        paramsMap["personType"] = restApi.userType
        paramsMap["token"] = restApi.token
        paramsMap["userID"] = restApi.userIdInJhServer
        paramsMap["partyID"] = restApi.userIdServer
        paramsMap["receiveBankID"] = itemData.bankId
        return paramsMap
    }
    /**
     * showMessage is shown before the request and hideLoadingView runs after it returns, whatever
     * the result. On code 1 the row is removed locally by bankId without a reload; otherwise the
     * server message is shown, or a fallback text if it is empty.
     */
    internal fun deleteBank(itemData: BankInfo) {
        showMessage("删除中")
        val urlMap = getDeleteMap(itemData)
        async {
            // await suspends this block until updateUserInfo returns, and the code after it runs
            // in that same block.
            val baseData = await { restApi.updateUserInfo(urlMap) }
            hideLoadingView()
            if (baseData.code == 1) {
                listViewAdapter1?.deleteItemById(itemData.bankId)
            } else {
                if (!baseData.message.isNullOrEmpty()) {
                    XToast.warning(baseData.message)
                } else
                    XToast.warning("删除收款人失败")
            }
        }
    }
    /**
     * Works like deleteBank, but on code 1 calls defaultTruckItem(bankId) so the adapter marks the
     * new default locally.
     */
    internal fun setDefaultTruckListItem(itemData: BankInfo) {
        showMessage("提交信息中")
        val urlMap = getDefaultMap(itemData)
        async {
            val baseData = await { restApi.updateUserInfo(urlMap) }
            hideLoadingView()
            if (baseData.code == 1) {
                listViewAdapter1?.defaultTruckItem(itemData.bankId)
            } else {
                if (!baseData.message.isNullOrEmpty()) {
                    XToast.warning(baseData.message)
                } else
                    XToast.warning("设置默认收款人失败")
            }
        }
    }
    /**
     * List request: the shared identity fields plus type receiveBankList, with no paging fields.
     */
    private fun getMap(): MutableMap<String, Any> {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["type"] = "receiveBankList"
        paramsMap["personType"] = restApi.userType
        paramsMap["token"] = restApi.token
        paramsMap["userID"] = restApi.userIdInJhServer
        paramsMap["partyID"] = restApi.userIdServer
        return paramsMap
    }
    /**
     * The adapter is cleared and load-more is finished before the code is checked, so every
     * response replaces the rows. On code 1 the list is rebuilt; on any other code frame_root
     * shows its error state.
     */
    private fun getList(refreshLayout: RefreshLayout) {
        val urlMap = getMap()
        async {
            val baseData = await { restApi.getTruckList(urlMap) }
            listViewAdapter1?.clearAll()
            refreshLayout.finishLoadMore()
            if (baseData.code == 1) {
                frame_root.showContent()
                refreshLayout.finishRefresh()
                if (baseData.data != null) {
                    try {
                        // If data is not a JSONArray, or an element is not a JSONObject, the cast
                        // throws and the catch below shows the error state.
                        for (item in baseData.data as JSONArray) {
                            val data = JSON.toJavaObject(item as JSONObject, BankInfoJson::class.java)
                            val listData = BankInfo()
                            // Field mapping: accountID to bankId, accountName to userName,
                            // bankName stays bankName, accountNo to bankNumber, isLocked to
                            // defaultBank, and bankIDcard stays bankIDcard. Empty strings are
                            // skipped, so the BankInfo defaults remain.
                            listData.bankId = data.accountID
                            if (!data.accountName.isNullOrEmpty())
                                listData.userName = data.accountName
                            if (!data.bankName.isNullOrEmpty())
                                listData.bankName = data.bankName
                            if (!data.accountNo.isNullOrEmpty())
                                listData.bankNumber = data.accountNo
                            listData.defaultBank = data.isLocked
                            if (!data.bankIDcard.isNullOrEmpty())
                                listData.bankIDcard = data.bankIDcard
                            listViewAdapter1?.add(listData)
                        }
                        // At least one row shows the list and the header bar; zero rows shows the
                        // empty view and hides the header.
                        if (listViewAdapter1!!.count > 0) {
                            ll_stateful.showContent()
                            val reportTruckTitle = findViewById<LinearLayout>(R.id.report_truck_title_tv)
                            reportTruckTitle.visibility = View.VISIBLE
                        } else {
                            ll_stateful.showEmpty()
                            val reportTruckTitle = findViewById<LinearLayout>(R.id.report_truck_title_tv)
                            reportTruckTitle.visibility = View.GONE
                        }
                        listViewAdapter1?.notifyDataSetChanged()
                        // Load-more is turned on only after a successful parse.
                        mRefreshLayout?.setEnableLoadMore(true)
                    } catch (e: Exception) {
                        // The retry click calls autoRefresh, which runs getList again through the
                        // refresh listener.
                        ll_stateful.showError(View.OnClickListener { mRefreshLayout?.autoRefresh() })
                        XToast.warning(e.localizedMessage)
                    }
                } else {
                    // A successful response with null data shows the empty view.
                    ll_stateful.showEmpty()
                }
            } else {
                // Error goes to the outer frame_root, not to ll_stateful, so it covers the whole
                // content area.
                refreshLayout.finishRefresh()
                frame_root.showError()
            }
        }
    }
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Set in onPostCreate; mTitleBar comes from BaseActivity.
        mTitleBar.setTitleName("收款人列表")
    }
    override fun onDestroy() {
        // Matches the register call in onCreate, so the destroyed activity no longer gets
        // UpdateEvents.
        EventBus.getDefault().unregister(this)
        SlideBack.unregister(this)
        super.onDestroy()
    }
    /**
     * Returns this activity; the dialogs pass it to Utils.getScreen to get the screen width.
     */
    internal fun getContentActivity(): JhPayeeList {
        return this
    }
}
