/*
 * Awaits restApi.getShipment(map) and, on code 1, turns qualifying waybills into ShippingNoteInfo
 * entries in orderListDetail, then calls initPlatform with a code taken from the customer name. A
 * waybill qualifies only when its bsCustomer is one of two named customers and its shipmentStatus
 * is 40, 50 or 60. Any other code only logs: the message itself, or a fallback text when it is
 * null or empty, and nothing when it is "logout".
 */
package com.velvidex.ui.jhdriveractivity

import android.text.TextUtils
import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.velvidex.api.json.WaybillBean

internal suspend fun JhDriverHomeActivity.loadLoadingOrders(controller: AsyncController, map: Map<String, Any?>) {
    val listResult = controller.await {
        restApi.getShipment(map)
    }

    when (listResult.code) {
        1 -> {
            val list = listResult.data as ArrayList<WaybillBean>
            if (list.size != 0) {
                // Set once, by the first waybill whose bsCustomer is one of the two names, to 1 or
                // 2, and not changed after that. A list holding only other customers leaves it at
                // 0, so initPlatform is skipped.
                var platFromCode = 0; //为0时表示客户名称无相关配置
                // 获取原产地，目的地代码
                list.forEach {
                    if (null != it) {
                        // 以第一个已配置的客户确定平台
                        if (platFromCode == 0) {
                            if (null == it.bsCustomer || it.bsCustomer.isNullOrEmpty()) {
                            } else {
                                if (it.bsCustomer == "天津卡满行供应链管理有限公司") {
                                    platFromCode = 1
                                } else if (it.bsCustomer == "安徽卡满行物流科技有限公司") {
                                    platFromCode = 2
                                }
                            }
                        }
                        // 仅指定客户的运单需要进行北斗上报
                        if ((platFromCode == 1 || platFromCode == 2) && !TextUtils.isEmpty(it.bsCustomer) && (it.bsCustomer == "天津卡满行供应链管理有限公司" || it.bsCustomer == "安徽卡满行物流科技有限公司" )) {
                            // 北斗上链所需各字段
                            if ("40" == it.shipmentStatus || "50" == it.shipmentStatus || "60" == it.shipmentStatus) {
                                // A waybill from either named customer is added even when
                                // platFromCode came from the other one. For example, with [first
                                // customer status 50, second customer status 40], both are added
                                // and the code stays 1.
                                val shippingNoteInfo = ShippingNoteInfo()
                                shippingNoteInfo.shippingNoteNumber = it.shipmentNo
                                // Every entry gets the same fixed serial number.
                                shippingNoteInfo.serialNumber = "0000";

                                // 使用平台中的行政区域Code
                                if (!it.originDistrictCode.isNullOrEmpty()) {
                                    // District codes are copied only when they are non-empty;
                                    // otherwise the fields keep the value ShippingNoteInfo gives
                                    // them.
                                    shippingNoteInfo.startCountrySubdivisionCode = it!!.originDistrictCode.toString()
                                }
                                if (!it.destDistrictCode.isNullOrEmpty()) {
                                    shippingNoteInfo.endCountrySubdivisionCode = it!!.destDistrictCode.toString()
                                }

                                // orderListDetail is not cleared here, so each call appends to
                                // whatever it already holds.
                                orderListDetail.add(shippingNoteInfo)

                                Log.w("shipmentNo", shippingNoteInfo?.getShippingNoteNumber())
                                Log.w("serialNumber", shippingNoteInfo?.getSerialNumber());
                                Log.w("startCountryCode", shippingNoteInfo.startCountrySubdivisionCode)
                                Log.w("destDistrictCode", shippingNoteInfo.endCountrySubdivisionCode)
                            }
                        }
                    }
                }
                // 仅当配置过相关客户名称才会上报北斗定位
                if (platFromCode != 0) {
                    // Called once per load, after all entries have been appended.
                    initPlatform(platFromCode)
                }
            }
        }
        else -> {
            if (listResult.message != null) {
                if (listResult.message != "logout") {
                    if (listResult.message.isNullOrEmpty()) {
                        Log.e(TAG, "获取运单出错")
                    } else {
                        Log.e(TAG, listResult.message)
                    }
                }
            } else {
                Log.e(TAG, "获取运单出错")
            }
        }
    }
}
