/*
 * Loads the truck permit option list, fills the activity's map1 with value-to-label pairs and puts
 * the labels into the permit spinner. It then calls getInfo1, so the options exist before the
 * profile is loaded. An empty list shows the reply's message and stops there. A failed request
 * shows the error state and a toast.
 */
package com.velvidex.ui.jhdriveractivity

import android.widget.ArrayAdapter
import co.metalab.asyncawait.AsyncController
import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

internal suspend fun AsyncController.loadConfigAsync(activity: JhDriverMyInfoActivity){
    val  job = await {
        activity.restApi.getDrivingPermitList("truckPermit")
    }
    if (job.code==1){
        // This unchecked cast assumes the API returns a list of ConfigItem; a list of another
        // element type fails later, when an element is read.
        val json = job.data as ArrayList<ConfigItem>
        if (json.isNotEmpty()){
            // Every label goes into the dropdown, including items with no value, but only items
            // with a value are put into map1; a repeated value keeps the label of its last item.
            val goods = json.map {
                if (!it.value.isNullOrEmpty()) {
                    // 记录准驾车型 value 与名称的对应关系
                    activity.map1.put(it.value, it.label)
                }
                it.label
            }
            val arrayAdapter = ArrayAdapter<String>(activity.getActivityContext(), android.R.layout.simple_dropdown_item_1line, goods)

            activity.findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner)?.setAdapter(arrayAdapter)
            // The first label is filled in only when the spinner is blank, so text already there
            // is kept.
            if(goods.isNotEmpty() && activity.findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner).text.toString().isEmpty()){
                activity.findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner).setText(goods.first())
            }
            activity.getInfo1()
        }else{
            XToast.error(job.message)
        }
    }else{
        activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
        // When the message is "logout", let returns Unit, so neither toast is shown; the "Error"
        // toast appears only when the message is null.
        job.message?.let {
            if (it != "logout") XToast.warning(it) } ?: XToast.error("Error")
    }
}
