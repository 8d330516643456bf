/*
 * Holds stateless helpers on a companion object that screens call directly. They read image sizes,
 * map a server waybill bean into the driver list item, classify how complete a bid form is, open
 * the picture selector for gallery or camera, format and parse times, split addresses and style
 * tab headers. The helpers share no state, so they can be called in any order. The two selector
 * launchers return their picks through the activity result callback under different request codes.
 */
package com.velvidex.ui.biz

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import com.velvidex.api.json.WaybillBean
import com.velvidex.data.BidOnlineItem
import com.velvidex.data.DriverWaybillItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import java.text.ParsePosition
import java.text.SimpleDateFormat

class QdUtils {
    companion object {
        /**
         * These three codes are what bidInfoStatus returns. Callers compare against these
         * constants rather than the raw numbers.
         */
        const val BIDDINGINFONULL = 1
        const val BIBIDDINGINFOCOMPLETE = 2
        const val BIDDINGINFOINCOMPLETE = 3

        /**
         * Reads only the image header, because inJustDecodeBounds stops pixel allocation. It
         * returns [width, height]. If the file cannot be decoded, BitmapFactory reports -1 for
         * both.
         */
        fun computeSize(srcImg: String): IntArray {
            val size = IntArray(2)
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            opts.inSampleSize = 1
            BitmapFactory.decodeFile(srcImg, opts)
            size[0] = opts.outWidth
            size[1] = opts.outHeight
            return size
        }

        fun convertWaybillItem(bean: WaybillBean): DriverWaybillItem {
            val item = DriverWaybillItem()
            // orderId and shipmentID both take the bean's shipmentID, so the two fields always
            // match after conversion.
            item.orderId = bean.shipmentID
            item.shipmentID = bean.shipmentID
            item.shipmentNo = bean.shipmentNo
            item.originProvince = bean.originProvince
            item.originCity = bean.originCity
            item.originDistrict = bean.originDistrict

            item.destProvince = bean.destProvince
            item.destCity = bean.destCity
            item.destDistrict = bean.destDistrict

            // Each guarded copy keeps the item's own default when the bean field is null or empty,
            // instead of overwriting it with a blank value.
            if(!bean.originDistrictCode.isNullOrEmpty()) {
                item.originDistrictCode = bean.originDistrictCode
            }

            if(!bean.destDistrictCode.isNullOrEmpty()) {
                item.destDistrictCode = bean.destDistrictCode
            }

            if(!bean.originName.isNullOrEmpty()) {
                item.originName = bean.originName
            }

            if(!bean.destName.isNullOrEmpty()) {
                item.destName = bean.destName
            }

            if(!bean.distance.isNullOrEmpty()) {
                item.distance = bean.distance.toDouble()
            }

            if(!bean.fddfirst.isNullOrEmpty()) {
                item.fddfirst = bean.fddfirst
            }

            if(!bean.fddrepeat.isNullOrEmpty()) {
                item.fddrepeat = bean.fddrepeat
            }

            if(!bean.bsCustomer.isNullOrEmpty()) {
                item.bsCustomer = bean.bsCustomer
            }

            item.shipmentStatus = bean.shipmentStatus
            item.shipmentStatusLabel = bean.shipmentStatusLabel

            if(bean.shipWeight != null) {
                item.shipQty = bean.shipWeight
            }

            if(bean.shipVolume != null) {
                item.shipVolume = bean.shipVolume
            }

            if(bean.shipQty != null) {
                item.shipWeight = bean.shipQty
            }

            if(!bean.trucksLength.isNullOrEmpty()) {
                // Same as distance: a non-numeric trucksLength throws here.
                item.trucksLength = bean.trucksLength.toDouble()
            }

            if(!bean.trucksType.isNullOrEmpty()) {
                item.truckStyle = bean.trucksType
            }

            if(!bean.productName.isNullOrEmpty()) {
                item.trucksType = bean.productName
            }

            if(!bean.shipUser.isNullOrEmpty()) {
                item.yardmanName = bean.shipUser
            }

            if(!bean.shipUserTel.isNullOrEmpty()) {
                item.yardmanContact = bean.shipUserTel
            }

            item.driverName = bean.driver1Name
            item.driverContactNumber = bean.driver1Tel
            item.vehicleNo = bean.vehicleNo
            item.driverAssess = bean.driverAssess
            // Only the exact string "Y" sets the flag. Null, "y" or any other value gives false.
            item.reUploadPod = bean.reup_pod == "Y"
            item.reUploadShipOrder = bean.reup_shiporder == "Y"
            return item
        }

        // Returns the part after the last '=' of the path, or the path itself
        fun getImageOnServer(imagePath: String?): String {
            // For example, "img?file=a.jpg" gives "a.jpg". A path ending in '=' gives "". Null or
            // empty input also gives "".
            if(!imagePath.isNullOrEmpty()) {
                return if(imagePath.contains("=")) {
                    imagePath.split("=").last()
                } else {
                    imagePath
                }
            } else {
                return ""
            }
        }

        /**
         * Checks the four bid fields in order. All empty gives BIDDINGINFONULL, and all filled
         * gives BIBIDDINGINFOCOMPLETE. When isInvoice equals "否", invoiceRate is not required. Any
         * other mix gives BIDDINGINFOINCOMPLETE.
         */
        fun bidInfoStatus(item: BidOnlineItem): Int {
            if(item.invoiceRate.isNullOrEmpty() &&
                    item.unitPrice.isNullOrEmpty() &&
                    item.isUnload.isNullOrEmpty() &&
                    item.isInvoice.isNullOrEmpty()) {

                return QdUtils.BIDDINGINFONULL
            } else if(!item.invoiceRate.isNullOrEmpty() &&
                            !item.unitPrice.isNullOrEmpty() &&
                            !item.isUnload.isNullOrEmpty() &&
                            !item.isInvoice.isNullOrEmpty()) {
                return QdUtils.BIBIDDINGINFOCOMPLETE
            } else if(!item.isInvoice.isNullOrEmpty() && item.isInvoice == "否") {
                return if(!item.unitPrice.isNullOrEmpty() && !item.isUnload.isNullOrEmpty()) {
                    QdUtils.BIBIDDINGINFOCOMPLETE
                } else {
                    QdUtils.BIDDINGINFOINCOMPLETE
                }
            }

            // Reached when isInvoice is filled with something other than "否" and at least one
            // other field is missing.
            return QdUtils.BIDDINGINFOINCOMPLETE
        }

        /**
         * Opens the gallery with selectList preselected, up to maxSelectNum items and at least
         * one. The picks arrive in the activity's onActivityResult under request code 188, so the
         * handler must check that code.
         */
        fun showSelectAlbum(
                activity: Activity,
                windowAnimationStyle: PictureWindowAnimationStyle,
                maxSelectNum: Int,
                mPictureParameterStyle: PictureParameterStyle,
                mCropParameterStyle: PictureCropParameterStyle,
                selectList: ArrayList<LocalMedia>
        ) {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(0)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWithVideoImage(true)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(5)
                .isOriginalImageControl(false)
                .selectionMode(2)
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
        }

        fun showSelectCamera(
                activity: Activity,
                windowAnimationStyle: PictureWindowAnimationStyle,
                maxSelectNum: Int,
                mPictureParameterStyle: PictureParameterStyle,
                mCropParameterStyle: PictureCropParameterStyle
        ) {
            // Opens the camera directly and delivers the result under request code 909. The
            // caller's onActivityResult needs to handle this code separately from the gallery's
            // 188.
            PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(0)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(5)
                .isOriginalImageControl(false)
                .selectionMode(2)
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

        fun transToString(time: Long):String{
            // Creates a new formatter each call, using the device's default locale and time zone.
            // The result therefore depends on device settings.
            return SimpleDateFormat("yyyy-MM-dd HH:mm").format(time)
        }

        fun transToChString(time: Long):String {
            // Date only, with no time part, in the default time zone.
            return SimpleDateFormat("yyyy/MM/dd").format(time)
        }

        fun transToTimeStamp(date: String): Long{
            // The pattern's literal characters must appear in the input exactly. On a mismatch,
            // parse with a ParsePosition returns null, and .time then throws NullPointerException.
            return SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(date, ParsePosition(0)).time
        }

        // Splits the address into the first three space-separated parts and the rest
        fun getAddressList(address: String): ArrayList<String> {
            // Both parts stay "" unless the address has more than three parts. In that case the
            // whole address is returned as the second element.
            var firstAddress = ""
            var secondAddress = ""

            // Splits on single spaces and drops only trailing empty parts. Doubled spaces inside
            // the address still produce empty parts that count toward the first three.
            val addrParts = address.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            var convertAddress = address
            if(addrParts.size > 3) {
                // The first part keeps a trailing space. For example, "A B C D E" gives ["A B C ",
                // "D E"], while "A B C" gives ["", "A B C"].
                firstAddress = addrParts[0] + " " + addrParts[1] + " " + addrParts[2] + " "
                for(i in 3 until addrParts.size) {
                    secondAddress += addrParts[i]
                    // A space is added between later parts but not after the last one.
                    if(i != addrParts.size - 1) {
                        secondAddress += " "
                    }
                }
                convertAddress = secondAddress
            }
            val addressList = ArrayList<String>()
            addressList.add(firstAddress)
            addressList.add(convertAddress)
            return addressList
        }

        /**
         * Walks every tab header in the widget and applies the same text size and background
         * selector to each. Call it after the tabs are added, or new tabs keep their default look.
         */
        fun setBottomLineColor(tabHost: TabHost) {
            val tabActivityTabWidget = tabHost.tabWidget
            val count = tabActivityTabWidget.childCount
            for (i in 0 until count) {
                val childAt = tabActivityTabWidget.getChildAt(i)

                // A header without a title view gives null and is skipped. A title view that is
                // not a TextView makes this cast throw.
                val title = childAt.findViewById<View>(android.R.id.title) as TextView?

                title?.textSize = 17f

                // The background is applied even when the title lookup returned null.
                childAt.setBackgroundResource(R.drawable.tab_buttom_selector)
            }
        }
    }
}
