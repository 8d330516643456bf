package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import com.velvidex.viewlibrary.DriverWaybillListViewAdapter

/**
 * 运单-已取消：只能查看。
 */
class JhCancelBillFragment : WaybillListFragment("cancel", DriverWaybillListViewAdapter.CANCEL, false)
