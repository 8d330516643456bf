/*
 * Shows a list of bid lines in a table and, in online-bidding mode, submits them as a bid. The
 * "isPreview" intent extra chooses the mode: when false, the rows come from a serialized
 * BidAllInfo in the "content" extra and the table is filled at once; when true, the submit bar is
 * hidden and the rows are fetched by biddingID through restApi.getBidding. Either way the rows
 * land in list, which both the table builder and the submit body read. A successful submit posts
 * RefreshBidEvent and closes every activity on the XActivityStack.
 */
package com.velvidex.ui.jhcarrieractivity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.style.FontStyle
import com.bin.david.form.data.table.TableData
import com.velvidex.data.BidOnlineItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.data.BidAllInfo
import com.velvidex.ui.data.BidInfo
import com.velvidex.ui.event.RefreshBidEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_preview_bid.*

import org.greenrobot.eventbus.EventBus

class PreviewBidActivity : BaseActivity() {
    val TAG = "PreviewBidActivity"
    /**
     * Rows shown in the table and sent on submit; loadData appends to it rather than replacing it.
     */
    var list = ArrayList<BidInfo>()
    var isPreview = false //true表示来源 预览投标表 false表示来源自在线招标
    /**
     * Stays 0 if the intent carries no "biddingID" extra.
     */
    var biddingID: Int = 0 //预览投标表需要的biddingID

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_preview_bid)
        // A missing extra counts as false, so the default is online-bidding mode.
        isPreview = intent.getBooleanExtra("isPreview", false)
        if (!isPreview) {
            // A missing or wrongly typed "content" extra makes the cast throw; it is only logged,
            // list stays empty and the table is built with no rows.
            try {
                var ba = intent.getSerializableExtra("content") as BidAllInfo
                list = ba.getmBidAllInfoList()
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)
            }
            loadDataToTable()
        } else {
            // Preview is view-only: hiding the bar also blocks the click listener attached below,
            // since a GONE view gets no taps.
            var ll = findViewById<LinearLayout>(R.id.submit_ll)
            ll.visibility = View.GONE
            biddingID = intent.getIntExtra("biddingID", 0)
            // The loading state lasts until loadData switches to content, empty or error; retry
            // from the error state reruns the same request.
            findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
            findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener(
                View.OnClickListener { loadData() })
            loadData()
        }
        findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener(object :
            OnMultiClickListener(800) {
            override
            fun onMultiClick(v: View) {
                submitData()
            }
        })
        // Swiping back closes the screen; the registration is undone in onDestroy.
        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()
    }

    /**
     * The safe call skips the change if the layout has no view with this id.
     */
    internal fun showError() {
        findViewById<MultipleStatusView>(R.id.frame_root)?.showError()
    }

    internal fun showEmpty() {
        findViewById<MultipleStatusView>(R.id.frame_root)?.showEmpty()
    }

    internal fun showContent() {
        findViewById<MultipleStatusView>(R.id.frame_root)?.showContent()
    }

    /**
     * Request body for the lines of one bidding; LinkedHashMap keeps the keys in insertion order.
     */
    private fun getMap(): Map<String, Any> {
        val d = LinkedHashMap<String, Any>()

        d["type"] = "endBiddingLineDetail"
        d["BiddingID"] = biddingID
        d["token"] = restApi.token
        d["userID"] = restApi.userIdInJhServer
        d["partyID"] = restApi.userIdServer

        return d
    }

    private fun loadData() {
        var mMap = getMap()
        async(this) {
            var result = await {
                restApi.getBidding(mMap)
            }
            // Code 1 means success, and data is then expected to be a JSONArray; any other type
            // makes the cast throw.
            if (result.code == 1) {
                if (result.data != null) {
                    var tmp: JSONArray = result.data as JSONArray
                    // Serial numbers start at 1, so three entries get "1", "2" and "3" in response
                    // order.
                    var index = 1
                    for (e in tmp) {
                        val item: BidOnlineItem =
                            JSON.toJavaObject(e as JSONObject, BidOnlineItem::class.java)
                        var bi = BidInfo()
                        bi.lineID = item.lineID
                        // The safe calls leave a field null when the server omits it, instead of
                        // turning it into the text "null".
                        bi.distance = item.mileage?.toString()
                        bi.productName = item.goodsName?.toString()
                        bi.truckType = item.lengthAndTruckType?.toString()
                        bi.destAddress = item.destArea?.toString()
                        bi.originAddress = item.originArea?.toString()
                        bi.invoiceRate = item.invoiceRate?.toString()
                        bi.isInvoice = item.isInvoice?.toString()
                        bi.unloadCargo = item.isUnload?.toString()
                        bi.reportPrice = item.unitPrice?.toString()
                        bi.unit = item.priceMethod?.toString()
                        bi.serialNumber = index.toString()
                        list.add(bi)
                        index = index + 1
                    }
                    // A successful reply with an empty array shows the empty state, the same as a
                    // null data field.
                    if (list.isNotEmpty()) {
                        loadDataToTable()
                        showContent()
                    } else {
                        showEmpty()
                    }

                } else {
                    showEmpty()
                }
            } else {
                showError()
                // A null message gives an error toast, "logout" gives no toast, an empty message
                // gives the fallback warning, and anything else is shown as it is.
                result.message?.apply {
                    if (result.message != "logout") {
                        if (result.message.isNullOrEmpty()) {
                            XToast.warning("获取标书消息失败")
                        } else {
                            XToast.warning(result.message)
                        }
                    }
                } ?: run {
                    Log.e(TAG, "获取标书消息失败")
                    XToast.error("获取标书消息失败")
                }


            }
        }
    }

    /**
     * Each column is tied to a BidInfo property by the name string, and the order of the columns
     * passed to TableData is the order in which they are shown.
     */
    internal fun loadDataToTable() {
        val sequence = Column<BidInfo>("序号", "serialNumber")
        val productName = Column<BidInfo>("货物名称", "productName")
        val truckType = Column<BidInfo>("车型车长", "truckType")
        val distance = Column<BidInfo>("公里数", "distance")

        val unit = Column<BidInfo>("计价单位", "unit")


        val isInvoice = Column<BidInfo>("是否开票", "isInvoice")
        val invoiceRate = Column<BidInfo>("开票税率", "invoiceRate")
        val reportPrice = Column<BidInfo>("运输报价", "reportPrice")
        val unloadCargo = Column<BidInfo>("是否包卸", "unloadCargo")


        val originAddress =
            Column<BidInfo>("发货地点", "originAddress")
        val destAddress =
            Column<BidInfo>("收货地点", "destAddress")

        // These flags are set before setTableData and then set again after it.
        table.config.isShowXSequence = false
        table.config.isShowYSequence = true;
        var tb = TableData<BidInfo>(
            "",
            list,
            sequence,
            productName,
            truckType,
            distance,
            unit,
            isInvoice,
            invoiceRate,
            reportPrice,
            unloadCargo,
            originAddress,
            destAddress
        )

        table.setTableData(tb)

        // Final settings: no row or column index headers, no table title, and size-20 black text
        // for headers and cells.
        table.config.isShowXSequence = false
        table.config.isShowYSequence = false;
        table.config.isShowTableTitle = false
        table.config.columnTitleStyle = FontStyle(this, 20, Color.BLACK)
        table.config.contentStyle = FontStyle(this, 20, Color.BLACK)

    }

    /**
     * Runs after onCreate, so isPreview is already read from the intent when the title is chosen.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (isPreview) {
            mTitleBar.setTitleName("预览投标")
            //由预览投标跳转过来
        } else {
            mTitleBar.setTitleName("在线投标")
            //由在线招标跳转过来
        }
    }

    /**
     * Bid submission body: each row becomes a map holding lineID as a string and four fields
     * renamed for the server (reportPrice becomes unitPrice and unloadCargo becomes isUnload).
     * Distance, product and addresses are not sent.
     */
    private fun getSubmitMap(): Map<String, Any> {
        val d = LinkedHashMap<String, Any>()
        var ja = ArrayList<Any>()
        d["type"] = "Bidding" //在线投标

        for (item in list) {
            var m = LinkedHashMap<String, Any>()
            m["lineID"] = item.lineID.toString()
            // A null value and an empty string are both sent as "", so a row whose reportPrice is
            // null goes out with unitPrice "".
            item.isInvoice?.also {
                if (it.isNotEmpty()) {
                    m["isInvoice"] = it
                } else {
                    m["isInvoice"] = ""
                }
            } ?: run {
                m["isInvoice"] = ""
            }
            item.invoiceRate?.also {
                if (it.isNotEmpty()) {
                    m["invoiceRate"] = it
                } else {
                    m["invoiceRate"] = ""
                }
            } ?: run {
                m["invoiceRate"] = ""
            }
            item.reportPrice?.also {
                if (it.isNotEmpty()) {
                    m["unitPrice"] = it
                } else {
                    m["unitPrice"] = ""
                }
            } ?: run {
                m["unitPrice"] = ""
            }
            item.unloadCargo?.also {
                if (it.isNotEmpty()) {
                    m["isUnload"] = it
                } else {
                    m["isUnload"] = ""
                }
            } ?: run {
                m["isUnload"] = ""
            }

            ja.add(m)
        }
        d["linesDetail"] = ja
        d["token"] = restApi.token
        d["userID"] = restApi.userIdInJhServer
        d["partyID"] = restApi.userIdServer


        return d
    }


    /**
     * Shows a progress message, posts the bid through the same getBidding call used for loading,
     * and hides the loading view once a result comes back.
     */
    fun submitData() {
        showMessage("提交中")
        var mMap = getSubmitMap()
        async(this) {
            var result = await {
                restApi.getBidding(mMap)
            }
            hideLoadingView()
            if (result.code == 1) { //成功
                // Subscribers are told to refresh their bid data before this screen closes.
                EventBus.getDefault().post(RefreshBidEvent())
                XToast.success("投标成功")
                finish()
                // Closes every activity on the stack, not only this one.
                XActivityStack.getInstance().finishAllActivity()

            } else { //失败

                // Failure handling: a "logout" message is shown as no toast, and a null message
                // falls back to a generic failure toast.
                result.message?.apply {
                    if (result.message != "logout") {
                        XToast.warning(result.message)
                    }
                } ?: run {
                    XToast.error("投标失败")
                }

            }
        }

    }

    /**
     * Unregisters swipe-back before the base class tears the activity down.
     */
    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }

}
