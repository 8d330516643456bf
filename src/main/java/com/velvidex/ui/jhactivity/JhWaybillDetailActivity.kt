/*
 * Shows one waybill's details: its stops, driver and vehicle data, cargo lines and, when allowed,
 * its recorded route on an AMap map. onCreate reads the shipmentID and isShowTrackMap extras,
 * connects the list adapters and the map, then calls loadData. loadData requests the detail using
 * the parameters from getMap and passes the parsed WayBillDetail to loadStation, loadWaybillInfo
 * and loadCargoDetailInfo in that order. Only when the track map is shown does it make a second
 * request and hand the parsed TrackInfo to showTrack. The MultipleStatusView with id frame_root
 * holds the page state (loading, content or error), and the MapView receives the activity's
 * lifecycle calls through the overrides.
 */
package com.velvidex.ui.jhactivity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.MapsInitializer
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolylineOptions
import com.velvidex.api.json.WayBillDetail
import com.velvidex.data.CargoInfoItem
import com.velvidex.data.StationItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.data.JhWaybillInfo
import com.velvidex.ui.data.TrackInfo
import com.velvidex.ui.layout.MapContainer
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.CargoDetailListViewAdapter
import com.velvidex.viewlibrary.StationListViewAdapter
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.NoScrollListView
import com.youth.xframe.widget.XToast

class JhWaybillDetailActivity : BaseActivity() {
    /**
     * Adapters and list views are created in onCreate and stay nullable, so every later use goes
     * through ?. and does nothing if they are null.
     */
    private var stationListViewAdapter: StationListViewAdapter? = null
    private var stationListView: NoScrollListView? = null
    private var cargoInfoListView: NoScrollListView? = null
    private var cargoInfoListViewAdapter: CargoDetailListViewAdapter? = null
    /**
     * Filled from mapView by init; markers and camera moves go through it.
     */
    private var aMap: AMap? = null

    /**
     * Read from the "shipmentID" extra (0 when absent); getMap sends it with both requests.
     */
    private var waybillId = 0

    /**
     * lateinit: it must be assigned in onCreate before init or any lifecycle override reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit private var mapView: MapView
    /**
     * Read only by moveToCenter; the track code frames the camera from its own bounds instead.
     */
    private var center = LatLng(39.8965, 116.4074)
    /**
     * Controls whether the track section is visible and whether loadData makes the track request;
     * its final value is set in onCreate before the first loadData.
     */
    var isShowTrackMap = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(
            this, resources.getColor(
                com.velvidex.viewlibrary.R.color.default_blue
            )
        )
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_waybill_detal)
        mapView = findViewById<MapView>(R.id.textureMapView)
        // The AMap MapView needs the saved state passed in here, matching the onSaveInstanceState
        // forwarding below.
        mapView.onCreate(savedInstanceState)

        // init reads mapView.map, so it must come after the findViewById above.
        init()

        MapsInitializer.loadWorldGridMap(true)

        val mapContainer = findViewById<View>(R.id.map_container) as MapContainer
        // The MapContainer is given the NestedScrollView from the same layout.
        mapContainer.setScrollView(findViewById<View>(R.id.scrollView) as NestedScrollView)

        isShowTrackMap = intent.getBooleanExtra("isShowTrackMap", false)

        // The intent flag alone is not enough: the track is shown only when restApi.userId also
        // equals 3. For any other user the map is hidden and no track request is made.
        if (restApi.userId != 3) {
            isShowTrackMap = false
        }

        if (!isShowTrackMap) {
            hideMap()
        }

        stationListView = findViewById<View>(R.id.listview_station) as NoScrollListView?
        stationListViewAdapter = StationListViewAdapter(this)
        stationListView?.adapter = stationListViewAdapter
        // Must be read before the loadData call at the end of onCreate, because getMap sends it.
        waybillId = intent.getIntExtra("shipmentID", 0)

        cargoInfoListView =
            findViewById<View>(R.id.cargo_detail_list_view) as NoScrollListView?
        cargoInfoListViewAdapter = CargoDetailListViewAdapter(this)
        cargoInfoListView?.adapter = cargoInfoListViewAdapter

        // A swipe-back gesture finishes the activity; the registration is removed in onDestroy.
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {
                    this@JhWaybillDetailActivity.finish()
                }
            }).register()

        (findViewById<View>(R.id.frame_root) as MultipleStatusView).setOnClickListener {
            // A tap anywhere on the status view runs loadData again, which acts as the retry from
            // the error state.
            loadData()
        }
        (findViewById<View>(R.id.frame_root) as MultipleStatusView).showLoading()
        // The loading state is shown first; loadData later switches it to content or error.
        loadData()
    }

    /**
     * Hides both the track title and the map container. The MapView inside still receives the
     * lifecycle calls while it is gone.
     */
    private fun hideMap() {
        (findViewById<View>(R.id.track_title_tv) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.map_container) as MapContainer).visibility = View.GONE
    }

    /**
     * The null check keeps aMap from being replaced if this runs again.
     */
    private fun init() {
        if (aMap == null) {
            aMap = mapView.map
        }
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时必须调用mapView. onResume ()
        mapView.onResume()
    }

    /**
     * 设置amap地图中心点，并且展示
     */
    fun moveToCenter() {
        // Zoom level 14 around center. moveCamera jumps straight there, unlike the animateCamera
        // used for tracks.
        val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
            center, 14f
        )
        aMap?.moveCamera(mCameraUpdate)
        aMap?.invalidate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with mapView.onCreate(savedInstanceState) so the map can restore its state.
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Draws a given point list as a blue polyline of width 20, adds start and end markers, and
     * animates the camera to fit every point with padding 30. Unlike showTrack, it does not remove
     * repeated points.
     */
    private fun drawTrackOnMap(points: MutableList<LatLng>, startPoint:LatLng?, endPoint:LatLng?) {
        val boundsBuilder = LatLngBounds.Builder()

        var polylineOptions = PolylineOptions()

        polylineOptions.color(Color.BLUE).width(20f)

        // Markers are added right away; the line is added only after all its points have been
        // collected.
        if (startPoint != null) {
            val latLng = LatLng(
                startPoint.latitude,
                startPoint.longitude
            )
            val options = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point))
            aMap?.addMarker(options)
        }

        if (endPoint != null) {
            val latLng = LatLng(
                endPoint.latitude,
                endPoint.longitude
            )
            val options = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point))
            aMap?.addMarker(options)
        }

        // Each point goes into both the line and the bounds, so the camera frame covers the whole
        // route.
        for (x in points) {
            val latLng = LatLng(
                x.latitude,
                x.longitude
            )
            polylineOptions.add(latLng)
            boundsBuilder.include(latLng)
        }

        // Start and end are also added to the bounds, so a marker lying off the line stays in
        // view.
        if (startPoint != null) {
            boundsBuilder.include(startPoint)
        }

        if (endPoint != null) {
            boundsBuilder.include(endPoint)
        }


        // This uses the same view id as the mapView field, so the polyline lands on the map that
        // aMap refers to.
        val mapView: MapView = findViewById(R.id.textureMapView)
        mapView?.map?.addPolyline(polylineOptions)

        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30))
    }

    /**
     * Builds the request parameters used by both calls in loadData: the shipment ID and the
     * current restApi token. Each call returns a new map.
     */
    private fun getMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("shipmentID", waybillId)

        val token = restApi.token
        map.put("token", token)
        return map
    }

    /**
     * async(this) ties the coroutine to the activity. Each await runs its REST call off the main
     * thread and then resumes here, where views are updated.
     */
    private fun loadData() = async(this) {
        // This same map is passed to the track request further down.
        var map = getMap()

        var result = await { restApi.getWayBillDetail(map) }

        // Only code 1 counts as success; any other code shows the error state.
        if (result.code == 1) {
            if (result.data != null) {
                try {
                    // data is cast to JSONObject. A failed cast, failed parse or exception in the
                    // three loaders lands in the catch and shows the error state.
                    var detail = JSON.toJavaObject(result.data as JSONObject, WayBillDetail::class.java)
                    loadStation(detail)

                    loadWaybillInfo(detail)

                    loadCargoDetailInfo(detail)

                    // When the track map is shown, content is not shown yet, so the loading state
                    // stays until the track request finishes.
                    if (!isShowTrackMap) {
                        (findViewById<View>(R.id.frame_root) as MultipleStatusView).showContent()
                    }

                } catch (e: Exception) {
                    (findViewById<View>(R.id.frame_root) as MultipleStatusView).showError()
                    Log.e("BaseActivity", e.localizedMessage)
                }
            } else {
                (findViewById<View>(R.id.frame_root) as MultipleStatusView).showError()
            }
        } else {
            (findViewById<View>(R.id.frame_root) as MultipleStatusView).showError()

            // A "logout" message or an empty message produces no toast; a null message is only
            // logged.
            if (result.message != null) {
                if (result.message != "logout" && !result.message.isNullOrEmpty()) {
                    XToast.warning(result.message)
                }
            } else {
                Log.e("BaseActivity", "获取订单详情出错")
            }
        }


        // Without the track map the method ends here. With it, the track request runs whatever the
        // detail result was, and its outcome sets the final page state.
        if (!isShowTrackMap) {
            return@async
        }

        var trackResult = await { restApi.getWayBillTrack(map) }

        if (trackResult.code == 1) {

            if (trackResult.data != null) {
                try {
                    var trackJson = (trackResult.data as JSONObject)
                    // An empty track object counts as success: the page shows content with no
                    // route drawn.
                    if (trackJson.size == 0) {
                        (findViewById<View>(R.id.frame_root) as MultipleStatusView).showContent()
                        return@async
                    }

                    var trackInfo =
                        JSON.toJavaObject(trackJson, TrackInfo::class.java)
                    showTrack(trackInfo)

                    (findViewById<View>(R.id.frame_root) as MultipleStatusView).showContent()
                } catch (e: Exception) {
                    (findViewById<View>(R.id.frame_root) as MultipleStatusView).showError()
                    // Parse failures are both shown as a toast and logged.
                    XToast.warning(e.localizedMessage)
                    Log.e("BaseActivity", e.localizedMessage)
                }
            } else {
                (findViewById<View>(R.id.frame_root) as MultipleStatusView).showContent()
            }
        } else {
            (findViewById<View>(R.id.frame_root) as MultipleStatusView).showError()

            // Same message handling as the detail request: no toast for "logout" or empty, a log
            // line for null.
            if (trackResult.message != null) {
                if (trackResult.message != "logout" && !trackResult.message.isNullOrEmpty()) {
                    XToast.warning(trackResult.message)
                }
            } else {
                Log.e("BaseActivity", "获取运单轨迹出错")
            }
        }
    }


    /**
     * Turns TrackInfo into map items. The first entry of start and of end become the markers. The
     * gps list becomes the line after dropping any point equal to the one before it, so only
     * consecutive repeats go: A, A, B, A gives A, B, A. Drawing then matches drawTrackOnMap.
     */
    internal fun showTrack(trackInfo: TrackInfo) {

        var start: LatLng? = null
        var end: LatLng? = null

        // Only element 0 of start is used; an empty list means no start marker.
        if (trackInfo.start.size != 0) {
            var startLatLng =
                LatLng(
                    trackInfo.start[0].latitude,
                    trackInfo.start[0].longitude
                )
            start = startLatLng
        }

        if (trackInfo.end.size != 0) {
            var endLatLng =
                LatLng(
                    trackInfo.end[0].latitude,
                    trackInfo.end[0].longitude
                )
            end = endLatLng
        }

        var points = mutableListOf<LatLng>()
        // gps may be null. Null or empty leaves points empty, so only the markers are drawn.
        if (trackInfo.gps != null && trackInfo.gps.size != 0) {
            for (x in trackInfo.gps) {
                // The first point is always kept; each later one is compared only with the last
                // point kept.
                if (points.size != 0) {
                    // skip a point identical to the previous one
                    if (points.last().latitude != x.latitude ||
                        points.last().longitude != x.longitude
                    ) {
                        var latlng = LatLng(
                            x.latitude,
                            x.longitude
                        )
                        points.add(latlng)
                    }
                } else {
                    var latlng = LatLng(
                        x.latitude,
                        x.longitude
                    )
                    points.add(latlng)
                }
            }
        }

        /**
         * 画轨迹
         */
        val boundsBuilder = LatLngBounds.Builder()

        var polylineOptions = PolylineOptions()

        polylineOptions.color(Color.BLUE).width(20f)


        if (start != null) {
            val latLng = LatLng(
                start.latitude,
                start.longitude
            )
            val options = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point))
            aMap?.addMarker(options)
        }

        if (end != null) {
            val latLng = LatLng(
                end.latitude,
                end.longitude
            )
            val options = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point))
            aMap?.addMarker(options)
        }

        if (points.size != 0) {
            for (x in points) {
                val latLng = LatLng(
                    x.latitude,
                    x.longitude
                )
                polylineOptions.add(latLng)
                boundsBuilder.include(latLng)
            }
        }

        // Start and end join the bounds so the camera frames both markers, even when they lie off
        // the line.
        if (start != null) {
            boundsBuilder.include(start)
        }

        if (end != null) {
            boundsBuilder.include(end)
        }


        val mapView: MapView = findViewById(R.id.textureMapView)
        mapView?.map?.addPolyline(polylineOptions)

        // Padding 30 keeps the outermost points from touching the map edge.
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30))
    }

    /**
     * Runs after onCreate. It sets the title bar's text to "运单详情" and calls setHideApply.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("运单详情")
    }

    /**
     * Removes the swipe-back registration and destroys the MapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        SlideBack.unregister(this)
        mapView.onDestroy()
    }

    /**
     * Rebuilds the cargo list from movementLine, one item per entry. Each item gets the product
     * name, the tms_no as its code, and planned, loaded and unloaded amounts. Clearing first means
     * a reload replaces the list rather than appending to it.
     */
    internal fun loadCargoDetailInfo(detail: WayBillDetail) {
        cargoInfoListViewAdapter?.clearAll()

        if (!detail.movementLine.isEmpty()) {
            for (x in detail.movementLine) {
                var item = CargoInfoItem()

                // A null or empty name becomes "", so the adapter never receives null.
                if (!x.product_name.isNullOrEmpty()) {
                    item.cargoName = x.product_name
                } else {
                    item.cargoName = ""
                }

                var ship_qty = x.ship_qty

                var ship_weight = x.ship_weight

                var ship_volume = x.ship_volume

                // Each amount text puts its three figures on separate lines, each with a unit
                // suffix.
                item.planAmount = "$ship_weight" + "件 \n" + "$ship_qty" + "吨 \n" + "$ship_volume" + "方"

                var load_qty = x.load_qty

                var loadWeight = x.load_weight

                var loadVolume = x.load_volume

                item.loadAmount = "$loadWeight" + "件 \n" + "$load_qty" + "吨 \n" + "$loadVolume" + "方"

                var unload_qty = x.unload_qty

                var unload_weight = x.unload_weight

                var unload_volume = x.unload_volume

                // tms_no becomes the item code; the click handler below passes it to CodeActivity.
                if (!x.tms_no.isNullOrEmpty()) {
                    item.code = x.tms_no
                } else {
                    item.code = ""
                }


                item.unloadAmount =
                    "$unload_weight" + "件 \n" + "$unload_qty" + "吨 \n" + "$unload_volume" + "方"

                cargoInfoListViewAdapter?.add(item)
            }
        }

        // The listener is set again on every load. It looks up the item at the tapped position, so
        // it reads the current list.
        cargoInfoListViewAdapter?.setOnItemOperateClickListener(object :
            CargoDetailListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(position: Int) {
                var item = cargoInfoListViewAdapter?.getItem(position)
                if (item != null) {
                    // An empty code shows a toast saying the QR code is empty instead of opening
                    // CodeActivity.
                    if (!item.code.isNullOrEmpty()) {
                        var intent = Intent(this@JhWaybillDetailActivity, CodeActivity::class.java)
                        intent.putExtra("code", item.code)
                        startActivity(intent)
                    } else {
                        XToast.warning("二维码为空")
                    }
                }
            }
        })

        // Runs even when movementLine is empty, so a reload that returns no cargo still clears the
        // shown rows.
        cargoInfoListViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Fills the header: the status label and its background, distance, waybill number, yard
     * contact, driver, remark and a joined vehicle line. Values first go into a JhWaybillInfo,
     * with null or empty turned into "", and are then written to the TextViews.
     */
    internal fun loadWaybillInfo(detail: WayBillDetail) {
        var info = JhWaybillInfo()

        // A distance of 0 after toInt shows no text; otherwise the whole number is wrapped as
        // 共N公里.
        if (detail.distance.toInt() == 0) {
            info.distanceString = ""
        } else {
            info.distanceString = "共" + detail.distance.toInt() + "公里"
        }

        if (detail.distance.toInt() == 0) {
            info.distanceString = ""
        } else {
            info.distanceString = "共" + detail.distance.toInt() + "公里"
        }

        var intShipmentStatus = detail.shipmentStatus.toInt()

        (findViewById<View>(R.id.waybill_status_tv) as TextView).text = detail.shipmentStatusLabel

        // The background is picked by status range: at most 30, 40 to 60, 70 to 90, or above 90.
        // Values from 31 to 39 and from 61 to 69 match no branch and keep the current background.
        if (intShipmentStatus <= 30) {
            (findViewById<View>(R.id.waybill_status_tv) as TextView).setBackgroundResource(R.drawable.order_orange1_shape_corner)
        }
        if (intShipmentStatus in 40..60) {
            (findViewById<View>(R.id.waybill_status_tv) as TextView).setBackgroundResource(R.drawable.order_start1_shape_corner)
        }
        if (intShipmentStatus in 70..90) {
            (findViewById<View>(R.id.waybill_status_tv) as TextView).setBackgroundResource(R.drawable.order_finish1_shape_corner)
        }
        if (intShipmentStatus > 90) {
            (findViewById<View>(R.id.waybill_status_tv) as TextView).setBackgroundResource(R.drawable.order_gray1_shape_corner)
        }

        // Gives name and phone separated by two spaces, or whichever one is present, or "" if
        // neither is.
        var driverInfo = ""
        if (!detail.driver1Name.isNullOrEmpty()){
            driverInfo += detail.driver1Name

        }
        if (!detail.driver1Tel.isNullOrEmpty()) {
            if (driverInfo.isEmpty()) {
                driverInfo += detail.driver1Tel
            }else {
                driverInfo += "  " + detail.driver1Tel
            }
        }
        info.driver = driverInfo

        if (!detail.trucksLength.isNullOrEmpty()) {

            if (detail.trucksLength.toDouble().toInt() != 0) {
                info.vehicleLengthName = detail.trucksLength.toDouble().toString() + "米"
            }else {
                info.vehicleLengthName = ""
            }
        } else {
            info.vehicleLengthName = ""
        }

        if (!detail.trucksType.isNullOrEmpty()) {
            info.vehicleStyle = detail.trucksType
        } else {
            info.vehicleStyle = ""
        }

        if (!detail.vehicleNo.isNullOrEmpty()) {
            info.vehicleNumber = detail.vehicleNo
        } else {
            info.vehicleNumber = ""
        }

        if (!detail.shipment_no.isNullOrEmpty()) {
            info.waybillNo = detail.shipment_no
        } else {
            info.waybillNo = ""
        }

        if (!detail.shipUser.isNullOrEmpty()) {
            info.yardman = detail.shipUser
        } else {
            info.yardman = ""
        }

        if (!detail.shipUserTel.isNullOrEmpty()) {
            info.yardmanContact = detail.shipUserTel
        } else {
            info.yardmanContact = ""
        }

        // The remark is only written when present; otherwise the view keeps its layout text.
        if (!detail.remark.isNullOrEmpty()) {
            (findViewById<View>(R.id.remark_tv)as TextView).text = detail.remark
        }



        (findViewById<View>(R.id.tv_orderNo) as TextView).text = info.waybillNo
        (findViewById<View>(R.id.tv_distance) as TextView).text = info.distanceString
        (findViewById<View>(R.id.yardman_contact_tv) as TextView).text = info.yardmanContact
        (findViewById<View>(R.id.yardman_tv) as TextView).text = info.yardman
        (findViewById<View>(R.id.driver_tv) as TextView).text = info.driver

        // Collects plate, length and type, joined by " | " and skipping empty parts.
        var vehicleNumberValue = ""

        if (!info.vehicleNumber.isNullOrEmpty()) {
            (findViewById<View>(R.id.vehicle_number_tv) as TextView).text = info.vehicleNumber
            vehicleNumberValue += info.vehicleNumber
        } else {
            (findViewById<View>(R.id.vehicle_number_tv) as TextView).text = ""
            (findViewById<View>(R.id.vehicle_number_v) as View).visibility = View.GONE
        }


        if (!info.vehicleLengthName.isNullOrEmpty()) {
            (findViewById<View>(R.id.vehicle_length_tv) as TextView).text = info.vehicleLengthName
            if (vehicleNumberValue.isEmpty()) {
                vehicleNumberValue += info.vehicleLengthName
            }else {
                vehicleNumberValue += " | " + info.vehicleLengthName
            }
        } else {
            (findViewById<View>(R.id.vehicle_length_tv) as TextView).text = ""
            (findViewById<View>(R.id.vehicle_length_v) as View).visibility = View.GONE
        }

        if (!info.vehicleStyle.isNullOrEmpty()) {
            (findViewById<View>(R.id.vehicle_type_tv) as TextView).text = info.vehicleStyle
            if (vehicleNumberValue.isEmpty()) {
                vehicleNumberValue += info.vehicleStyle
            }else {
                vehicleNumberValue += " | " + info.vehicleStyle
            }
        } else {
            (findViewById<View>(R.id.vehicle_type_tv) as TextView).text = ""
        }
        (findViewById<View>(R.id.vehicle_number_tv) as TextView).text = vehicleNumberValue
    }


    /**
     * Rebuilds the stop list from detail.stop, in order, with contacts, an address line and a
     * position status for each stop.
     */
    internal fun loadStation(detail: WayBillDetail) {
        stationListViewAdapter?.clearAll()

        if (!detail.stop.isEmpty()) {
            for (i in 0 until detail.stop.size) {
                var x = detail.stop[i]

                var stationItem = StationItem()
                var contacts = ""
                if (!x.contact.isNullOrEmpty()) {
                    contacts += x.contact

                }
                // Contacts are joined the same way as the driver line: name, two spaces, phone.
                if (!x.tel.isNullOrEmpty()) {
                    if (contacts.isEmpty()) {
                        contacts += x.tel
                    }else {
                        contacts += "  " + x.tel
                    }
                }

                stationItem.contacts = contacts

                var stationName = ""

                // The address is province, city, district and road joined without separators,
                // followed by the stop name in brackets; missing parts are skipped.
                if (!x.province.isNullOrEmpty()) {
                    stationName += x.province
                }

                if (!x.city.isNullOrEmpty()) {
                    stationName += x.city
                }

                if (!x.district.isNullOrEmpty()) {
                    stationName += x.district
                }

                if (!x.road_name.isNullOrEmpty()) {
                    stationName += x.road_name
                }

                if (!x.name.isNullOrEmpty()) {
                    stationName += "(" + x.name + ")"
                }

                stationItem.staionInfo = stationName

                // Position status: the last stop gets 0, the first gets 2 and the rest get 1.
                // Three stops give 2, 1, 0.
                if (i == detail.stop.size - 1) {
                    stationItem.stationStatus = 0
                } else if (i == 0) {
                    stationItem.stationStatus = 2
                } else {
                    stationItem.stationStatus = 1
                }

                // A single stop is both first and last, so it first gets 0 from the last-stop
                // branch and is then set to 3.
                if (detail.stop.size == 1) {
                    stationItem.stationStatus = 3
                }

                stationListViewAdapter?.add(stationItem)
            }
            // Runs only when there are stops; with no stops the adapter is cleared but
            // notifyDataSetChanged is not called.
            stationListViewAdapter?.notifyDataSetChanged()
        }
    }
}
