/*
 * Drives a driver's screen for submitting a bulk shipment. The driver supplies an order number by
 * scanning a QR code or by searching, picks one of their trucks and enters a weight. A scan
 * fetches an order template into tmsmubanItem. getTruckList fills mapConfig, keyed by truck name,
 * and feeds the spinner. Submitting passes several checks and a confirm dialog, then calls
 * addTmsOrder for a new number. That number and the template fields go into a BulkShipment sent
 * through restApi.saveBulkShipment. Both tmsmubanItem and mapConfig must be filled before a submit
 * can build the shipment.
 */
package com.velvidex.ui.jhdriverfragment.jhdrivercargosupply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.BulkShipment
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.TmsNoItem
import com.velvidex.api.json.TmsmubanItem
import com.velvidex.api.json.TruckListItem
import com.velvidex.biz.rest.RestUtil
import com.velvidex.biz.rest.Service
import com.velvidex.biz.rest.TmsRespond
import com.velvidex.data.DiscountInfo
import com.velvidex.qrcode.CustomCaptureActivity
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.layout.RightDrawEditText
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.views.QdBetterSpinner
import com.velvidex.viewlibrary.SelectTruckListViewAdapter
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.utils.XKeyboardUtils
import com.youth.xframe.widget.XToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

class JhBigGodsFragment : BaseFragment() {
  /**
   * Created once in onCreateView and reused by every search sheet. Each sheet empties it and
   * resets its checked position to -1 before showing it.
   */
  internal var selectTruckListViewAdapter: SelectTruckListViewAdapter? = null
  /**
   * getMap sends this under the shipmentID key.
   */
  var shipmentID = 0
  /**
   * Set from the first zres element when a scan's template request succeeds. It is cleared to null
   * when a new scan starts. Submit refuses while it is null, and its fields fill most of the
   * BulkShipment.
   */
  var tmsmubanItem: TmsmubanItem? = null
  /**
   * Ties the CustomCaptureActivity launch to the check in onActivityResult; only results carrying
   * this code are handled.
   */
  val REQUEST_CODE = 111
  /**
   * Cleared at the start of every successful truck list load.
   */
  var configItemList = ArrayList<ConfigItem>()
  /**
   * Maps a truck's display name to its item. Only trucks with a non-empty name and status "30" go
   * in. Submit looks up the spinner text here to get truck_id. LinkedHashMap keeps the server's
   * order. If two trucks share a name, the later one wins the map entry.
   */
  var mapConfig: MutableMap<String, TruckListItem> = LinkedHashMap()
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflating with a null parent means the root's layout_ attributes are not applied against any
    // container.
    val view = inflater.inflate(R.layout.fragment_jh_big_gods, null)
    XUI.initTheme(activity as Activity?)
    selectTruckListViewAdapter = SelectTruckListViewAdapter(activity as Context?)
    selectTruckListViewAdapter?.setShowType(1)
    view.findViewById<TextView>(R.id.scan_order).setOnClickListener(object :
      OnMultiClickListener() {
      override fun onMultiClick(v: View) {
        // The old order text and template are cleared before scanning. A cancelled or failed scan
        // therefore leaves nothing that submit could pair with a stale template.
        view?.findViewById<EditText>(R.id.order_id_et)?.setText("")
        tmsmubanItem = null
        CustomCaptureActivity.start(
          this@JhBigGodsFragment,
          REQUEST_CODE,
          com.velvidex.viewlibrary.R.style.XQRCodeTheme_Custom
        )
      }
    })
    view.findViewById<TextView>(R.id.search_order).setOnClickListener(object : OnMultiClickListener() {
      override fun onMultiClick(v: View) {
        showBottomSheetListDialog()
      }
    })
    // Tapping the spinner reloads the trucks and, because showItem is true, opens the dropdown
    // when the list arrives.
    view.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.setOnClickListener {
      getTruckList(true)
    }
    // The first load passes false, so a failure shows the status view's error state, and retry
    // repeats this load. The loading state shown next stays until getTruckList calls showContent
    // or showError.
    getTruckList(false)
    view.findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
    view.findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener {
      getTruckList(false)
    }
    // A one-row adapter holding an empty string gives the spinner something to bind before the
    // truck list arrives; getTruckList replaces it.
    val tmpArray = ArrayList<String>()
    tmpArray.add("")
    val carsAdapter =
      ArrayAdapter<String>(
        activity!!,
        android.R.layout.simple_dropdown_item_1line,
        tmpArray
      )
    view.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.setAdapter(carsAdapter)

    view.findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener(object : OnMultiClickListener() {
      override fun onMultiClick(v: View) {
        // The checks run in a fixed order, and the first failure shows a warning and stops. An
        // empty or null status gets its own message; any other status is echoed back in the
        // warning.
        if (restApi.appStatus != "认证通过") {
          if (restApi.appStatus.isNullOrEmpty()) {
            XToast.warning("未认证，无法操作")
            return
          }
          XToast.warningLong("${restApi.appStatus}，无法操作")
          return
        }
        if (!infoIsComplete()) {
          XToast.warningLong("信息不完整无法提交")
          return
        }
        if (tmsmubanItem == null) {
          XToast.warningLong("暂无运单信息，请扫码后获取运单！！！")
          return
        }
        // Non-numeric text parses to null and falls back to 0.0, so "abc", "0" and "0.00" are all
        // rejected. A value such as "-5" parses to -5.0 and passes.
        if (("${view?.findViewById<EditText>(R.id.weight_et)?.text}".toDoubleOrNull() ?: 0.0) == 0.0) {
          XToast.warningLong("重量不能输入为零")
          return
        }
        val sDialog = SweetAlertDialog(this@JhBigGodsFragment.activity, SweetAlertDialog.NORMAL_TYPE)
        sDialog.setTitleText("提示")
            .setContentText("确认要提交运单吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelText(getString(R.string.cancel))
            .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
              override fun onClick(sDialog: SweetAlertDialog) {
                sDialog.dismissWithAnimation()
                showMessage("提交中")
                // The order number is read when the driver confirms, so any edit made after
                // scanning or searching is what gets sent.
                val orderNo = view?.findViewById<EditText>(R.id.order_id_et)!!.text.toString()
                val map = mutableMapOf<String, Any?>()
                map["orderno"] = orderNo
                // The request runs on the io scheduler and its result is delivered on the main
                // thread. The four arguments to subscribe handle the value, an error, completion
                // and the subscription start.
                RestUtil.newInstence(getString(R.string.tms_url))
                    .create(Service::class.java)
                    .addTmsOrder(map)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<TmsRespond<List<TmsNoItem>>> {
                      override fun accept(tmsRespond: TmsRespond<List<TmsNoItem>>?) {
                        hideLoadingView()
                        if (tmsRespond == null) {
                          XToast.success("生成TMS快捷运输单失败!")
                          return
                        }
                        if ("S" != tmsRespond.type) {
                          XToast.success("生成TMS快捷运输单失败!!")
                          return
                        }
                        // Only the first element's no is used. When zres is empty, tmsno stays ""
                        // and the empty check below also takes its failure branch.
                        var tmsno = ""
                        if (tmsRespond.zres.isNullOrEmpty()) {
                          XToast.success("生成TMS快捷运输单失败!!!")
                        } else {
                          tmsno = tmsRespond.zres[0].no!!
                        }
                        Log.i("tmsRespond1", tmsRespond.message)
                        Log.i("tmsRespond2", tmsRespond.type)
                        if (!TextUtils.isEmpty(tmsno)) {
                          Log.e("tmsno：", tmsno)
                          // One Date is formatted for orderDate, latestPickUpTime and
                          // latestArrivalTime, so all three carry the same "yyyy-MM-dd HH:mm:ss"
                          // timestamp.
                          val date = Date()
                          val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                          val bulkShipment = BulkShipment()
                          bulkShipment.orderNo2 = tmsno
                          bulkShipment.orderDate = sdf.format(date)
                          bulkShipment.customerCode = tmsmubanItem!!.cuscode
                          // Both the customer code and the consigner code come from the template's
                          // cuscode.
                          bulkShipment.consignerCode = tmsmubanItem!!.cuscode
                          //备注
                          bulkShipment.remark = tmsmubanItem!!.remark
                          //产品描述
                          bulkShipment.extBoxTypeCode = tmsmubanItem!!.goodsname
                          //产品编号
                          bulkShipment.extProductCode = tmsmubanItem!!.goodscode
                          ///输入的重量
                          bulkShipment.extQty = "${view?.findViewById<EditText>(R.id.weight_et)?.text}"
                          //车辆数
                          bulkShipment.trucksNum = "1"
                          //发货点
                          bulkShipment.originOid = tmsmubanItem!!.deliverybaseid
                          ///送货点
                          bulkShipment.destOid = tmsmubanItem!!.buildingsiteid
                          bulkShipment.organizationCode = tmsmubanItem!!.companycode
                          //保险
                          bulkShipment.isInsured = "0"
                          //电子回单
                          bulkShipment.electSign = "0"
                          //当前司机Id
                          bulkShipment.driver1 = "${restApi.userIdServer}"
                          //承运商Id
                          bulkShipment.carrier = tmsmubanItem!!.carrierid
                          ///车号
                          bulkShipment.vehicleNo =
                            view?.findViewById<QdBetterSpinner?>(R.id.vehicle_spinner)?.text.toString()
                          bulkShipment.vehicle =
                            mapConfig[view?.findViewById<QdBetterSpinner?>(R.id.vehicle_spinner)?.text.toString()]!!.truck_id
                          //规定时长
                          bulkShipment.transTime = tmsmubanItem!!.timespent
                          //二维码内存
                          bulkShipment.tempno =
                            view?.findViewById<EditText?>(R.id.order_id_et)?.text.toString()
                          bulkShipment.latestPickUpTime = sdf.format(date)
                          bulkShipment.latestArrivalTime = sdf.format(date)
                          // Location and address are taken as restApi currently holds them, at the
                          // moment of submit.
                          bulkShipment.longitude = restApi.longitude
                          bulkShipment.latitude = restApi.latitude
                          bulkShipment.address = restApi.address
                          // The await block runs restApi.saveBulkShipment off the main thread, and
                          // the code after it resumes on the main thread, where the toasts are
                          // shown.
                          async {
                            val result = await { restApi.saveBulkShipment(bulkShipment) }
                            if (result.code == 1) {
                              hideLoadingView()
                              XToast.success("提交成功")
                            } else {
                              hideLoadingView()
                              // The error handling works like this. A null message gives a generic
                              // warning, and an empty message does too. The text "logout" shows
                              // nothing. Any other message is shown as sent.
                              if (result.message != null) {
                                if (result.message != "logout") {
                                  if (result.message.isNullOrEmpty()) {
                                    XToast.warning("提交失败")
                                  } else {
                                    XToast.warning(result.message)
                                  }
                                }
                              } else {
                                XToast.warning("提交失败")
                              }
                            }
                          }
                        } else {
                          XToast.success("生成TMS快捷运输单失败!!")
                        }
                      }
                    }, object : Consumer<Throwable> {
                      // The loading view is hidden on error too, then the throwable's text is
                      // shown as a warning.
                      override fun accept(t: Throwable) {
                        hideLoadingView()
                        t.printStackTrace()
                        XToast.warning(t.toString())
                      }
                    }, object : Action {
                      override fun run() {
                        Log.d("Kotlin", "onComplete")
                      }
                    }, object : Consumer<Disposable> {
                      override fun accept(t: Disposable) {
                        Log.d("Kotlin", "onStart")
                      }
                    })
              }
            })
            .show()
        // After show, the dialog window is widened to the screen width from Utils.getScreen and
        // given a transparent background.
        val wl = sDialog.window?.attributes
        wl?.width = Utils.getScreen(activity).width()
        sDialog.window?.attributes = wl
        sDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
      }
    })
    return view
  }

  /**
   * Builds a bottom sheet for searching orders by number. The search typed in the sheet refills
   * the shared adapter, and confirming copies the chosen order's number into order_id_et. Only
   * that text is set here; tmsmubanItem is left as it was.
   */
  private fun showBottomSheetListDialog() {
    val dialog = BottomSheet(activity)
    val inflaterDl = LayoutInflater.from(activity)
    val dl =
      inflaterDl.inflate(R.layout.jh_report_transport_capacity, null)
    dl.findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener {
      // A checked position of -1 means no row is chosen, so a warning is shown and the sheet stays
      // open.
      val position = selectTruckListViewAdapter?.checkedPosition
      if (position != null) {
        if (position == -1) {
          XToast.warning("请选择一个订单")
          return@setOnClickListener
        }
      }
      val orderInfo = selectTruckListViewAdapter?.getItem(position!!)
      // The name shown in a row is the shipment_no that the search put into its DiscountInfo.
      view?.findViewById<EditText>(R.id.order_id_et)?.setText(orderInfo?.name)
      // Any exception from closing the keyboard is logged, so the sheet is still dismissed.
      try {
        XKeyboardUtils.closeKeyboard(activity)
        XKeyboardUtils.closeKeyboard(dialog)
      } catch (e: Exception) {
        Log.e("BaseActivity", e.localizedMessage)
      }
      dialog.dismiss()
    }
    val truckEt = dl.findViewById<RightDrawEditText>(R.id.truck_no_et)
    // The sheet reuses the jh_report_transport_capacity layout, so the parts that do not apply to
    // an order search are hidden.
    dl.findViewById<LinearLayout>(R.id.id_lose_efficacy_time_ll).visibility = View.GONE
    dl.findViewById<LinearLayout>(R.id.search_title_ll).visibility = View.GONE
    val frameRoot = dl.findViewById<StatefulLayout>(R.id.ll_stateful)
    val truckLv = dl.findViewById<ListView>(R.id.list_view)
    // Every opening resets the adapter's contents and selection, so rows and choices from an
    // earlier sheet do not carry over.
    selectTruckListViewAdapter?.setmCheckedPosition(-1)
    truckLv?.adapter = selectTruckListViewAdapter
    selectTruckListViewAdapter?.clearAll()
    selectTruckListViewAdapter?.setmCheckedPosition(-1)
    selectTruckListViewAdapter?.notifyDataSetChanged()
    dl.findViewById<TextView>(R.id.title_text).text = "订单搜索"
    val searchTitleTv = dl.findViewById<TextView>(R.id.search_title_tv)
    searchTitleTv.visibility = View.GONE
    truckEt.hint = "请输入订单号"

    truckEt.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }

      // Each non-empty change posts its own search, run 1000 ms later with the text as it was at
      // that change. Typing "A" then "AB" posts two searches, one for each text, and each one
      // refills the list when it returns. Clearing the text empties the list at once.
      override fun afterTextChanged(s: Editable) {
        if (s.toString().isNotEmpty()) {
          val shipmentNo = s.toString()
          // The delay uses the handler of the fragment's view. If that view is gone, no search is
          // posted.
          this@JhBigGodsFragment.view?.handler?.postDelayed({
            val map = getShipmentMap(shipmentNo)
            frameRoot.showLoading()
            async {
              val result = await { restApi.getSelectListWithMap(map) }
              if (result.code == 1) {
                // Each result becomes a DiscountInfo whose id is shipmentID. Its name is set only
                // when shipment_no is non-empty; otherwise the name keeps DiscountInfo's own
                // default.
                val configItems = result.data as ArrayList<ConfigItem>
                selectTruckListViewAdapter?.clearAll()
                selectTruckListViewAdapter?.setmCheckedPosition(-1)
                for (configItem in configItems) {
                  val discountInfo = DiscountInfo()
                  if (!configItem.shipment_no.isNullOrEmpty())
                    discountInfo.name = configItem.shipment_no
                  discountInfo.id = configItem.shipmentID
                  selectTruckListViewAdapter?.add(discountInfo)
                }
                selectTruckListViewAdapter?.notifyDataSetChanged()
                // After refilling, the state layout shows the list if any rows exist and the empty
                // state if none do.
                if (selectTruckListViewAdapter?.count as Int > 0) {
                  frameRoot.showContent()
                } else {
                  frameRoot.showEmpty()
                }
              } else {
                // A failed search shows the error state, and the warning follows the same message
                // rules as submit.
                frameRoot.showError {}
                if (result.message != null) {
                  if (result.message != "logout") {
                    if (result.message.isNullOrEmpty()) {
                      XToast.warning("搜索失败")
                    } else {
                      XToast.warning(result.message)
                    }
                  }
                } else {
                  XToast.warning("搜索失败")
                }
              }
            }
          }, 1000)

        } else {
          selectTruckListViewAdapter?.clearAll()
          selectTruckListViewAdapter?.setmCheckedPosition(-1)
          selectTruckListViewAdapter?.notifyDataSetChanged()
        }
      }
    })

    dl.findViewById<LinearLayout>(R.id.cancel_img_ll).setOnClickListener {
      try {
        XKeyboardUtils.closeKeyboard(activity)
        XKeyboardUtils.closeKeyboard(dialog)
      } catch (e: Exception) {
        Log.e("BaseActivity", e.localizedMessage)
      }
      dialog.dismiss()
    }
    dialog.setContentView(dl)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
    // This text is set after the watcher is attached. An order number already in the form
    // therefore pre-fills the search box and runs a search 1000 ms after the sheet opens.
    if (!view?.findViewById<EditText>(R.id.order_id_et)?.text.isNullOrEmpty())
      truckEt.setText(view?.findViewById<EditText>(R.id.order_id_et)?.text)
  }

  /**
   * Builds the search request parameters. The !! on userIdInJhServer throws if that id is null.
   */
  internal fun getShipmentMap(shipmentNo: String): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    map["shipmentNo"] = shipmentNo
    map["type"] = "shipment"
    map["token"] = restApi.token
    map["userID"] = restApi.userIdInJhServer!!
    map["partyID"] = restApi.userIdServer
    return map
  }

  /**
   * Builds a "bulkShipment" parameter map. Everything sits inside one try, so an exception stops
   * filling the map and the partial map is still returned. For example, a spinner name missing
   * from mapConfig throws at truckID, and the map comes back without truckID and truckName.
   */
  private fun getMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    try {
      map["personType"] = restApi.userType
      map["type"] = "bulkShipment"
      map["shipmentID"] = shipmentID
      map["token"] = restApi.token
      map["userID"] = restApi.userIdInJhServer!!
      map["partyID"] = restApi.userIdServer
      // A null or empty name or phone becomes "". userTel is filled from restApi.userName.
      if (!restApi.name.isNullOrEmpty()) {
        map["userName"] = restApi.name
      } else {
        map["userName"] = ""
      }
      if (!restApi.userName.isNullOrEmpty()) {
        map["userTel"] = restApi.userName
      } else {
        map["userTel"] = ""
      }
      map["QTY"] = "${view?.findViewById<EditText?>(R.id.weight_et)?.text}"
      map["truckID"] = mapConfig["${view?.findViewById<QdBetterSpinner?>(R.id.vehicle_spinner)?.text}"]!!.truck_id
      map["truckName"] = "${view?.findViewById<QdBetterSpinner?>(R.id.vehicle_spinner)?.text}"
    } catch (e: Exception) {
      Log.e("获取信息", e.localizedMessage)
    }

    return map
  }

  /**
   * Builds the "vehicleList" request parameters for getTruckList. The !! on userIdInJhServer
   * throws if that id is null.
   */
  private fun getTruckMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    map["type"] = "vehicleList"
    map["personType"] = restApi.userType
    map["token"] = restApi.token
    map["userID"] = restApi.userIdInJhServer!!
    map["partyID"] = restApi.userIdServer
    return map
  }

  /**
   * Loads the driver's trucks into mapConfig and the spinner. With showItem true, it opens the
   * dropdown and reports failure with a toast. With false, it drives the frame_root status view to
   * content or error.
   */
  fun getTruckList(showItem: Boolean) {
    val map = getTruckMap()
    async {
      val result = await { restApi.getTruckList(map) }
      if (result.code == 1) {
        // Both collections are cleared before the rebuild, so trucks from an earlier load never
        // linger.
        configItemList.clear()
        mapConfig.clear()
        val tmpArray = ArrayList<String>()
        if (result.data != null) {
          try {
            // The data is cast to a fastjson JSONArray, and each element is converted to a
            // TruckListItem. If an element fails partway, the trucks added before it are kept and
            // the exception text is shown.
            for (carInfo in result.data as JSONArray) {
              val truckListItem =
                JSON.toJavaObject<TruckListItem>(
                  carInfo as JSONObject,
                  TruckListItem::class.java
                )
              // Example: trucks "A" with status "30", "B" with status "10" and an unnamed truck
              // with status "30". Only "A" is kept and listed.
              if (!truckListItem.name.isNullOrEmpty() && truckListItem.status.equals("30")) {
                mapConfig[truckListItem.name] = truckListItem
                tmpArray.add(truckListItem.name!!)
              }
            }
          } catch (e: Exception) {
            XToast.warning(e.localizedMessage)
          }
        }
        // An empty result still gets one blank row, so the dropdown has something to show.
        if (tmpArray.isEmpty())
          tmpArray.add("")
        val carsAdapter =
          ArrayAdapter<String>(
            activity!!,
            android.R.layout.simple_dropdown_item_1line,
            tmpArray
          )
        view?.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.setAdapter(carsAdapter)
        carsAdapter.notifyDataSetChanged()
        if (showItem) {
          view?.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.showDropDown()
        }
        view?.findViewById<MultipleStatusView>(R.id.frame_root)?.showContent()
      } else {
        // On a failed load with showItem true, the spinner gets a one-blank-row adapter, the
        // dropdown opens and a warning is shown; the status view is not changed.
        if (showItem) {
          val tmpArray = ArrayList<String>()
          if (tmpArray.isEmpty())
            tmpArray.add("")
          val carsAdapter =
            ArrayAdapter<String>(
              activity!!,
              android.R.layout.simple_dropdown_item_1line,
              tmpArray
            )
          view?.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.setAdapter(carsAdapter)
          carsAdapter.notifyDataSetChanged()
          view?.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.showDropDown()
          XToast.warning("获取车辆出错")
        } else {
          view?.findViewById<MultipleStatusView>(R.id.frame_root)?.showError()
        }

      }
    }
  }

  /**
   * Checks only that the order, truck and weight texts are non-empty. Whitespace counts as filled,
   * and the weight's value is checked separately in the submit handler.
   */
  fun infoIsComplete(): Boolean {
    return when {
      "${view?.findViewById<EditText>(R.id.order_id_et)?.text}".isEmpty() -> {
        false
      }
      "${view?.findViewById<QdBetterSpinner>(R.id.vehicle_spinner)?.text}".isEmpty() -> {
        false
      }
      "${view?.findViewById<EditText>(R.id.weight_et)?.text}".isEmpty() -> {
        false
      }
      else -> {
        true
      }
    }
  }

  /**
   * Only a scan launched with REQUEST_CODE that returned RESULT_OK is handled. A cancelled scan
   * leaves the order field and template as the scan button cleared them.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 扫描二维码/条码回传
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      if (data == null) {
        throw NullPointerException()
      }
      handleScanResult(data)
    }
  }

  /**
   * Reads the scan extras. result_type 1 means decoded text is in result_data; 2 means decoding
   * failed and only a warning is shown; other values do nothing. The order field is set before the
   * template request, and the request is sent only when the text is non-empty.
   */
  private fun handleScanResult(data: Intent?) {
    if (data != null) {
      data.extras?.apply {
        val resultType = this.getInt("result_type")
        if (resultType == 1) {
          val result = this.getString("result_data")
          view?.findViewById<EditText>(R.id.order_id_et)?.setText(result)
          if (!result.isNullOrEmpty()) {
            val param = mutableMapOf<String, Any?>()
            param["orderno"] = result
            RestUtil.newInstence(getString(R.string.tms_url))
              .create(Service::class.java)
              .getVehOrderTemplate(param)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(object : Consumer<TmsRespond<List<TmsmubanItem>>> {
                override fun accept(tmsRespond: TmsRespond<List<TmsmubanItem>>?) {
                  if (tmsRespond == null)
                    XToast.success("获取二维码运单信息为空")
                  if (tmsRespond == null) {
                    throw NullPointerException()
                  }
                  if ("S" != tmsRespond.type) {
                    XToast.success("获取二维码运单信息接口失败")
                  }
                  // The first zres element becomes tmsmubanItem, and its fields are logged for
                  // inspection. An empty zres leaves the template null, so submit will refuse.
                  if (tmsRespond.zres.isNullOrEmpty()) XToast.success("获取二维码运单信息接口失败") else {
                    tmsmubanItem = tmsRespond.zres[0]
                    Log.d("大宗模板数据carrierid", tmsmubanItem!!.carrierid)
                    Log.d("大宗模板数据weight", tmsmubanItem!!.weight)
                    Log.d("大宗模板数据timespent", tmsmubanItem!!.timespent.toInt().toString())
                    Log.d("大宗模板数据goodscode", tmsmubanItem!!.goodscode)
                    Log.d("大宗模板数据 deliverybaseid", tmsmubanItem!!.deliverybaseid)
                    Log.d("大宗模板数据 cuscode", tmsmubanItem!!.cuscode)
                    Log.d("大宗模板数据 companycode", tmsmubanItem!!.companycode)
                    Log.d("大宗模板数据 buildingsiteid", tmsmubanItem!!.buildingsiteid)
                  }
                }
              }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                  // A failed template request is only printed to the stack trace; tmsmubanItem
                  // stays null.
                  t.printStackTrace()
                }
              }, object : Action {
                override fun run() {
                  Log.d("Kotlin", "onComplete")
                }
              }, object : Consumer<Disposable> {
                override fun accept(t: Disposable) {
                  Log.d("Kotlin", "onStart")
                }
              })
          }
        } else if (this.getInt("result_type") == 2) {
          XToast.warning("解析二维码失败")
        }
      }
    }
  }
}
