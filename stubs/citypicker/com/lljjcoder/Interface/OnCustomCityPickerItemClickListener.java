// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

/** Told the choice of CustomCityPicker; a level with no entry comes as null. */
public abstract class OnCustomCityPickerItemClickListener {

    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }

    public void onCancel() {
    }
}
