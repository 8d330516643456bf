/*
 * Click listener that clears and disables the area text box when the spinner reads 否, and
 * re-enables it for any other value.
 */
package com.velvidex.ui.jhdriveractivity

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.velvidex.ui.views.QdBetterSpinner

internal class AreaSpinnerItemClickListener //通过构造方法获取是否基地Spinner和基地输入框的实例
(private val isAreaSpinner: QdBetterSpinner, private val areaEt: EditText) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //根据是否基地，决定基地输入框是否可用
        if (isAreaSpinner.text.toString() == "否") {
            // Clearing the box before disabling it stops an old area value from staying in a box
            // that cannot be edited.
            areaEt.setText("")
            areaEt.isEnabled = false
        } else {
            areaEt.isEnabled = true
        }
    }
}
