/*
 * Shows finished waybills through WaybillListFragment, and this class adds the comment action and
 * event handling. onOperate opens JhCommentActivity for COMMENT and passes every other action to
 * the base class. While the fragment lives it listens on the EventBus. A CommentEvent marks one
 * row commented, a RESIGN update clears one row's resign flag, and any other EventUpdateOrDelete
 * reloads the list.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvidex.data.DriverWaybillItem
import com.velvidex.ui.event.CommentEvent
import com.velvidex.ui.event.EventUpdateOrDelete
import com.velvidex.ui.jhconsignoractivity.JhCommentActivity
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运单-已完成：查看详情、评价、重签合同。
 */
class JhFinishBillFragment : WaybillListFragment("finish", DriverWaybillListViewAdapter.FINSH, true) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The guard keeps a recreated view from registering twice; the fragment unregisters only
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onOperate(typeFlag: Int, item: DriverWaybillItem) {
        if (typeFlag == DriverWaybillListViewAdapter.COMMENT) {
            val intent = Intent(activity, JhCommentActivity::class.java)
            // JhCommentActivity receives the waybill's id and number.
            intent.putExtra("shipmentID", item.shipmentID)
            intent.putExtra("shipmentNo", item.shipmentNo)
            startActivity(intent)
        } else {
            super.onOperate(typeFlag, item)
        }
    }

    /**
     * 评价后去掉评价按钮；重签完成后去掉重签按钮；签收提交后重新加载。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        if (event is CommentEvent) {
            listViewAdapter1.commentWaybill(event.id)
        } else if (event is EventUpdateOrDelete && event.type == EventUpdateOrDelete.RESIGN) {
            listViewAdapter1.setHaveResign(event.shipmentID, "N")
        } else if (event is EventUpdateOrDelete) {
            mRefreshLayout?.autoRefresh()
        }
    }
}
