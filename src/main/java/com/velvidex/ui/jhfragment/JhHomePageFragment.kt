/*
 * Builds a home screen with an image carousel and a pull-to-refresh list of source orders, both
 * filled from `restApi` calls that run in `async`/`await` blocks and resume on the UI thread.
 * `onCreateView` inflates the layout, requests the banner URLs, and wires the list and refresh
 * layout through `initListView`. It then registers for EventBus and triggers a refresh, which runs
 * `loadData`; that method converts each `SourceItemJson` with `convert`, refills the adapter and
 * switches the `StatefulLayout` between content, empty and error. Row actions go to `cancelSource`
 * (confirm dialog, then `cancelOrder`) or `modifySource`. These actions, like the header button,
 * pass only when `restApi.appStatus` equals one exact status string.
 */
package com.velvidex.ui.jhfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import co.metalab.asyncawait.async
import com.bumptech.glide.Glide
import com.velvidex.api.json.SourceItemJson
import com.velvidex.data.SourceItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.event.DeleteSourceEvent
import com.velvidex.ui.event.SubmitSourceEvent
import com.velvidex.ui.jhconsignoractivity.JhPublishedSourcesActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.parcelabledata.JhModifyOrderInfo
import com.velvidex.viewlibrary.SourceListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import com.youth.xframe.widget.XToast
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Several members depend on `initListView` having run first: the `lateinit` adapter,
 * `mRefreshLayout` and `mLlStateful` are set only there. `onCreateView` calls it before it
 * triggers refresh or registers with EventBus.
 */
class JhHomePageFragment : BaseFragment() {

    val TAG = "JhHomePageFragment"
    private var homeListView: ListView? = null
    /**
     * `loadData`, `onEvent` and the row-click handler use this adapter; touching it before
     * `initListView` runs throws `UninitializedPropertyAccessException`.
     */
    private lateinit var listViewAdapter1: SourceListViewAdapter
    private var mLlStateful: StatefulLayout? = null
    private var loadingFlag: Boolean = false
    private var banner: Banner? = null
    private var updateTimestamp: Long = 0
    /**
     * Each non-empty successful banner response replaces the contents of this list. The same list
     * instance is then handed to the banner in `startBanner`.
     */
    val imageUrlList: ArrayList<String> = arrayListOf()
    /**
     * Stays null until `initListView` looks it up, so every use goes through `?.`.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing no parent means the root view's `layout_` attributes are not resolved against
        // `container`.
        val view = inflater.inflate(R.layout.fragment_jh_home_page, null)
        // Assigned before `getBannerImageList` starts, so `startBanner` finds it non-null when the
        // response arrives on the UI thread.
        banner = view.findViewById(R.id.banner) as Banner
        getBannerImageList()
        // Must run before the `autoRefresh` below, because that call goes through
        // `mRefreshLayout`, which is assigned here.
        initListView(view)
        (view.findViewById(R.id.published_sources_re) as RelativeLayout).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Only the exact status string opens the publish screen. A null or empty status
                // shows the generic not-certified warning, and any other status is shown followed
                // by a "cannot operate" suffix.
                if (restApi.appStatus == "认证通过"){
                    val intent = Intent(activity, JhPublishedSourcesActivity::class.java)
                    // The same `type` value 0 is sent by `modifySource`, which also adds the
                    // `modify` flag.
                    intent.putExtra("type", 0)
                    startActivity(intent)
                }else{
                    if (restApi.appStatus.isNullOrEmpty()){
                        XToast.warning("未认证，无法操作")
                    }else {
                        XToast.warning(restApi.appStatus + "，无法操作")
                    }
                }

            }
        })
        // Registration happens in onCreateView but unregistration in onDestroy. If the view is
        // recreated while the fragment instance lives on, the subscriber is already registered and
        // registration is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mRefreshLayout?.autoRefresh()

        return view
    }

    private fun updateView() {
        //检查一下是否要更新View
        val isOverTime = Utils.isOverTime(updateTimestamp)
        if (isOverTime) {

            updateTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * Unregistering here rather than in `onDestroyView` keeps the subscription for the fragment's
     * whole life, across view recreations.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getBannerImageList() {
        // The `await` block runs the network call off the UI thread; the code after it resumes on
        // the UI thread, where the banner can be touched.
        async {
            val result = await {
                restApi.getBannerImageList(restApi.userType)
            }

            // A `code` of 1 marks success in every response this class handles.
            if (result.code == 1) {
                @Suppress("UNCHECKED_CAST")
                val list = result.data as ArrayList<String>
                // An empty list returns early, so the previous URLs and the running banner stay as
                // they were.
                if (list.isEmpty()) {
                    Log.w(TAG, "get banner image list is empty")
                    return@async
                }

                // Clearing before copying keeps repeated calls from piling up duplicate URLs.
                imageUrlList.clear()
                for( item in list) {
                    imageUrlList.add(item)
                }

                startBanner()

            } else {
                // Message rules: "logout" returns silently, a non-null empty message shows the
                // generic warning, and other text is shown as is. A null message is logged and
                // raised as an error toast.
                if (result.message != null) {
                    when (result.message) {
                    "logout" -> return@async
                    else -> if (result.message.isNullOrEmpty()) {
                            XToast.warning("获取轮播图出错")
                        } else {
                            XToast.warning(result.message)
                        }
                    }
                } else {
                    Log.e(TAG, "get banner image list with error")
                    XToast.error("获取轮播图出错")
                }
            }
        }
    }
    /**
     * The parameter type is `Any`, so every event posted to the default bus reaches this method
     * and only two types are acted on. `MAIN` thread mode keeps adapter changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        if (event is SubmitSourceEvent){
            this.mRefreshLayout?.autoRefresh()
        }else if (event is DeleteSourceEvent){
            // Only position 1 removes a row here. `cancelSource` posts position 2 after it has
            // already deleted its own row, so that post is ignored by this fragment.
            if (event.postion == 1) {
                // Rows are matched on `orderId`, which `convert` fills from `orderReleaseID`.
                listViewAdapter1.cancelSourceById(event.orderId)
                listViewAdapter1.notifyDataSetChanged()
            }
        }
    }
    private fun initListView(view: View) {

        listViewAdapter1 = SourceListViewAdapter(this.activity)
        listViewAdapter1.setShowType(1)

        mRefreshLayout = view.findViewById(R.id.home_page_smart_refresh_layout)
        mLlStateful = view.findViewById(R.id.llStateful)
        // Both pull-down and pull-up call `loadData` with 0. `loadData` clears the adapter and
        // reloads the whole list, so load-more replaces rows instead of appending them.
        mRefreshLayout?.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(0,refreshLayout)
            }
        })
        mRefreshLayout?.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(0,refreshLayout)
            }
        })

        // `operateName` 0 cancels the row; any other value opens it for editing. The same status
        // check as the header button runs first and stops both actions.
        listViewAdapter1.setOnItemOperateClickListener { operateName, position ->
            if(restApi.appStatus != "认证通过") {
                if (restApi.appStatus.isNullOrEmpty()){
                    XToast.warning("未认证，无法操作")
                }else {
                    XToast.warning(restApi.appStatus + "，无法操作")
                }
                return@setOnItemOperateClickListener
            }
            if (operateName == 0) {//取消发布
                cancelSource(position,listViewAdapter1)
            } else {//修改
                modifySource(position,listViewAdapter1)
            }
        }

        homeListView = view.findViewById(R.id.list_view) as ListView
        homeListView?.setAdapter(listViewAdapter1)

        // Starts the refresh animation, which fires `onRefresh` and so the first `loadData`.
        mRefreshLayout?.autoRefresh()

    }

    /**
     * `userID` comes from `userIdInJhServer` and `partyID` from `userIdServer`; `type` is fixed to
     * "preOrder".
     */
    private fun getPreOrderMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        map["personType"]= restApi.userType
        map["userID"]= restApi.userIdInJhServer
        map["token"]= restApi.token
        map["partyID"]= restApi.userIdServer
        map["type"]="preOrder"
        return map
    }

    /**
     * The error view's click handler re-triggers refresh. Load-more is disabled so only that retry
     * or a pull-down can reload.
     */
    internal fun showError() {
        mLlStateful?.showError(View.OnClickListener {
            mRefreshLayout?.autoRefresh()
        })
        mRefreshLayout?.setEnableLoadMore(false)
    }

    /**
     * Load-more stays enabled on an empty list, so a pull-up also reloads.
     */
    internal fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    internal fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * The same method serves both gestures, so it always finishes both the load-more and the
     * refresh indicators.
     */
    private fun loadData(allCount: Int,refreshLayout: RefreshLayout) {
        val map = getPreOrderMap()
        async {
            val result = await {
                restApi.getOrder(map)
            }
            // The adapter is cleared before the result code is checked, so a failed request also
            // leaves the list empty behind the error view.
            listViewAdapter1.clearAll()
            refreshLayout.finishLoadMore()
            if (result.code == 1) {
                @Suppress("UNCHECKED_CAST")
                val items = result.data as ArrayList<SourceItemJson>
                if (items.isNotEmpty()) {
                    for (item in items) {
                        listViewAdapter1.add(convert(item))
                    }
                }

                refreshLayout.finishRefresh()
                // The state is chosen from the count after adding: zero returned items shows the
                // empty view, and one or more shows the content view.
                if(listViewAdapter1.count > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
                listViewAdapter1.notifyDataSetChanged()
                mRefreshLayout?.setEnableLoadMore(true)

            } else {
                refreshLayout.finishRefresh()
                // The error view is shown before the message is checked, so even a "logout"
                // response leaves it in place.
                showError()
                if (result.message != null) {
                    when (result.message) {
                        "logout" -> return@async
                        else -> if (result.message.isNullOrEmpty()) {
                            XToast.warning("获取货源出错")
                        } else {
                            XToast.warning(result.message)
                        }
                    }
                } else {
                    Log.e(TAG,"获取货源出错")
                    XToast.error("获取货源出错")
                }

            }
        }
    }

    internal fun convert(item: SourceItemJson) : SourceItem {
        val originItem = SourceItem()
        originItem.orderReleaseID = item.orderReleaseID
        originItem.orderId = item.orderReleaseID // DeleteSourceEvent and cancelSourceById match rows by orderId
        originItem.orderStatusLabel = item.orderStatusLabel
        if (!item.distance.isNullOrEmpty()){
            originItem.setDistance(item.distance!!.toDouble())
        }
        //收货人即到达地点 / 目的地
        var dest = ""
        if (!item.destCity.isNullOrEmpty()){
            dest += item.destCity!!
        }
        if(!item.destDistrict.isNullOrEmpty()){
            dest += item.destDistrict!!
        }
        originItem.consigneeCity = dest

        //目的地省
        if(!item.destProvince.isNullOrEmpty()){
            originItem.consigneePro =  item.destProvince
        }else{
            originItem.consigneePro = ""
        }


        //起始地
        var origin = ""

        if(!item.originCity.isNullOrEmpty()){
            origin += item.originCity!!
        }
        if(!item.originDistrict.isNullOrEmpty()){
            origin += item.originDistrict!!
        }
        originItem.consignorCity = origin
        //起始地省
        if(!item.originProvince.isNullOrEmpty()){
            originItem.consignorPro =  item.originProvince
        }else{
            originItem.consignorPro = ""
        }

        // This assignment follows the earlier `setDistance` call and overrides it, giving 0.0 when
        // the distance is blank.
        if(!item.distance.isNullOrEmpty()){
            originItem.distance = item.distance!!.toDouble()
        }else{
            originItem.distance = 0.0
        }



        //商品种类
        var goodsType: String? = ""
        // Only the first product is read. Its name starts the summary, and `vehicleType` is
        // overwritten with the finished summary further down.
        if(item.product.isNullOrEmpty()){
            originItem.vehicleType = ""
        }else {
                if(!item.product?.get(0)!!.goodsName.isNullOrEmpty()){
                    originItem.vehicleType = item.product?.get(0)!!.goodsName
                    goodsType = item.product?.get(0)!!.goodsName
                }else {
                    originItem.vehicleType = ""
                }
        }


        //订单编号
        originItem.orderNo = item.orderReleaseNo

        //吨位


        if(!item.product.isNullOrEmpty()) {
            // Quantity, volume and piece count are appended only when their text parses to a
            // non-zero number, each with its unit suffix. For example, name "Steel", qty "10",
            // volume "0", weight "5", truck length "9.6" and truck type "Flatbed" give "Steel |
            // 10吨 | 5件 | 9.6米 | Flatbed".
            if (!item.product?.get(0)!!.qty.isNullOrEmpty()) {
                    if (item.product?.get(0)!!.qty!!.toDouble() != 0.0) {
                        // " | " goes in only when the summary already has text, so the first part
                        // found has no leading separator.
                        if (goodsType!!.isNotEmpty()) {
                            goodsType += " | ${item.product?.get(0)!!.qty!!}吨"
                        }else{
                            goodsType += "${item.product?.get(0)!!.qty!!}吨"
                        }

                }
            }
        }


        //体积
        if(!item.product.isNullOrEmpty()) {
            if (!item.product?.get(0)!!.volume.isNullOrEmpty()) {
                    if (item.product?.get(0)!!.volume!!.toDouble() != 0.0) {
                        if (goodsType!!.isNotEmpty()) {
                            goodsType += " | ${item.product?.get(0)!!.volume!!}方"
                        }else{
                            goodsType += "${item.product?.get(0)!!.volume!!}方"
                        }
                }
            }
        }



        //件数
        if(!item.product.isNullOrEmpty()) {
            if (!item.product?.get(0)!!.weight.isNullOrEmpty()) {
                    if (item.product?.get(0)!!.weight!!.toDouble() != 0.0) {
                        if (goodsType!!.isNotEmpty()) {
                            goodsType += " | ${item.product?.get(0)!!.weight!!}件"
                        }else{
                            goodsType += "${item.product?.get(0)!!.weight!!}件"
                        }
                }
            }
        }
        //车长

        if (!item.truckLength.isNullOrEmpty()){
            // A truck length that parses to 0 is left out, like the product amounts.
            if (item.truckLength?.toDouble()!=0.0){
                if (goodsType!!.isNotEmpty()){
                    goodsType += " | ${item.truckLength}米"
                }else{
                    goodsType += "${item.truckLength}米"
                }
            }

        }
        //车种
        if (!item.truckTypeName.isNullOrEmpty()){
            if (goodsType!!.isNotEmpty()){
                goodsType += " | ${item.truckTypeName}"
            }else{
                goodsType += "${item.truckTypeName}"
            }
        }
        if (goodsType!!.isNotEmpty()){
            originItem.vehicleType = goodsType!!
        }else{
            originItem.vehicleType = ""
        }

        if(!item.remark.isNullOrEmpty()){
            originItem.remarks = item.remark
        }else{
            originItem.remarks = ""
        }

        //状态
        if(!item.orderStatusLabel.isNullOrEmpty()){
            originItem.orderStatusName = item.orderStatusLabel
        }else{
            originItem.orderStatusName = ""
        }
        originItem.orderStatus = item.orderStatus.toInt()

        if(!item.cargoValue.isNullOrEmpty()){
            // `cargoValue` text becomes the freight as a `BigDecimal`; blank gives zero.
            originItem.freight = BigDecimal(item.cargoValue)
        }else{
            originItem.freight = BigDecimal.valueOf(0)
        }

        //发布时间
        try {
            originItem.publishSourceDate = Utils.converToDateString(Utils.converToYMDHMSDate(item.orderDate))
        } catch (e: Exception) {
            originItem.publishSourceDate = ""
        }

        originItem.count = item.count
        return originItem
    }

    /**
     * Order number and ID are read when the dialog opens. The confirmation text shows the number,
     * and the cancel request sends the ID.
     */
    private fun cancelSource(position: Int, listViewAdapter: SourceListViewAdapter) {
        val item = listViewAdapter.getItem(position)
        val orderNo = item.orderNo
        val orderId = item.orderReleaseID
        val dialog = SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
        dialog.setTitleText("取消发布货源")
                .setContentText("是否取消订单号：$orderNo" +"的货源信息吗？")
                .setConfirmText("是")
                .setCancelText("否")
                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                        // The dialog closes before the request starts. `showMessage` and
                        // `hideLoadingView` bracket the network call.
                        sweetAlertDialog.dismissWithAnimation()
                        async {
                            val map = mutableMapOf<String, Any>()
                            map["personType"] = restApi.userType
                            map["orderReleaseID"] = orderId
                            // Here `userID` is `userIdServer`, unlike the list request, which
                            // sends `userIdInJhServer`.
                            map["userID"] = restApi.userIdServer
                            map["token"] = restApi.token
                            showMessage("取消发布")
                            async {
                                val result = await {
                                    restApi.cancelOrder(map)
                                }
                                hideLoadingView()
                                if (result.code == 1) {
                                    // Position 2 tells other subscribers about the removal. This
                                    // fragment deletes the row itself on the next line, since its
                                    // own `onEvent` ignores position 2.
                                    EventBus.getDefault().post(DeleteSourceEvent(2, listViewAdapter.getItem(position).orderId))
                                    listViewAdapter.deleteItem(position)
                                    listViewAdapter.notifyDataSetChanged()
                                    XToast.success("取消发布成功")
                                } else {
                                    if (result.message != null) {
                                        when (result.message) {
                                        "logout" -> return@async
                                        else -> if (result.message.isNullOrEmpty()) {
                                                XToast.error("未知错误")
                                            } else {
                                                XToast.warning(result.message)
                                            }
                                        }
                                    } else {
                                        XToast.error("未知错误")
                                    }

                                }
                            }
                        }
                    }
                })
                .show()

        // Window attributes are changed after `show()`: the width is set to the full screen width
        // and the background is made transparent.
        val window = dialog.window
        val lp = window?.attributes
        lp?.width = Utils.getScreen(activity).width()
        dialog.window?.attributes = lp
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Opens the publish screen with `modify` set and the row's `orderReleaseID` as `orderID`; the
     * list is not changed here.
     */
    private fun modifySource(position: Int, listViewAdapter: SourceListViewAdapter) {
            val item = listViewAdapter.getItem(position)
            val orderID = item.orderReleaseID
            val intent = Intent(activity, JhPublishedSourcesActivity::class.java)
            intent.putExtra("modify", true)
            intent.putExtra("type", 0)
            intent.putExtra("orderID", orderID)
            startActivity(intent)
    }

    private fun getSourceInfo(position: Int): JhModifyOrderInfo {
        return JhModifyOrderInfo()
    }

    private fun loadSimulateDate(allCount: Int,refreshLayout: RefreshLayout) {
        async {
            await {
                Thread.sleep(200)
            }
            loadingFlag = false
            listViewAdapter1.clearAll()
            refreshLayout.finishLoadMore()
            for (i in 0..allCount) {
                val item = SourceItem()
                item.orderId = i
                item.setOrderNo("B20120920000$i")

                item.setCancelPublishSource(-1)

                item.consigneeCity = "上海市宝山区"
                item.setConsigneePro("上海市")

                item.setConsignorCity("镇江市润州区")

                item.setConsignorPro("江苏省")



                item.setDistance(1300.0)

                item.setVehicleType("普货")
                item.setVehicleLoad(2.0)
                item.setVehicleLength(9.0)

                item.setVehicleLoadName("2.0吨")

                item.setVehicleLengthName("9.2米")

                item.setVehicleStyle("平板")

                item.remarks = "三不超"



                val statusName = when (i % 3 - 1) {
                    0 -> "待接单"
                    -1 -> "已取消"
                    1 -> "已接单"
                    else -> ""

                }
                item.setOrderStatusName(statusName)

                item.setOrderStatus("100".toInt())

                item.setFreight(BigDecimal.valueOf(2500))



                item.setPublishSourceDate(Utils.transToJhDateString(System.currentTimeMillis() - i * 500))


                listViewAdapter1.add(item)
            }
            refreshLayout.finishRefresh()
            listViewAdapter1.notifyDataSetChanged()
            mRefreshLayout?.setEnableLoadMore(true)
        }
    }

    /**
     * Each `banner!!` relies on `banner` having been assigned in `onCreateView`. The banner
     * advances every 5000 ms using the `DepthPage` transition.
     */
    internal fun startBanner() {
        // 1: 圆形指示器样式
        banner!!.setBannerStyle(1)

        // 该属性为点状指示器的位置
        banner!!.setIndicatorGravity(BannerConfig.CENTER)

        // 该代码用来加载轮播图的图片
        banner!!.setImageLoader(GlideImageLoader())

        //网络地址的方式 传入图片来源
        banner!!.setImages(imageUrlList)

        // 该属性为轮播的动画
        banner!!.setBannerAnimation(Transformer.DepthPage)

        // 该属性为轮播图的间隔时间ms
        banner!!.setDelayTime(5000)

        // Starts the banner with the current contents of `imageUrlList`, whose instance was passed
        // to `setImages` above.
        banner!!.start()
    }

    /**
     * A nested class holds no reference to the fragment. Glide loads whatever path object the
     * banner passes into each page's `ImageView`.
     */
    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            // 使用 Glide 加载图片
            Glide.with(context).load(path).into(imageView)
        }
    }

}
