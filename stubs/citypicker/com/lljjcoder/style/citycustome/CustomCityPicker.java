// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.style.citycustome;

import android.content.Context;
import android.util.Log;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.ThreeWheelDialog;

import java.util.ArrayList;
import java.util.List;

/** Province / city / district wheels over the CustomCityData tree given in CustomConfig. */
public class CustomCityPicker {

    private final Context context;
    private CustomConfig config;
    private OnCustomCityPickerItemClickListener listener;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (context == null || config == null) {
            Log.e("CustomCityPicker", "showCityPicker needs a context and setCustomConfig first");
            return;
        }
        final List<CustomCityData> provinces = config.getCityDataList() == null
                ? new ArrayList<>() : config.getCityDataList();
        boolean[] cyclic = {config.isProvinceCyclic(), config.isCityCyclic(), config.isDistrictCyclic()};
        new ThreeWheelDialog(context, config.getTitle(), config.getConfirmTextColor(), config.getCancelTextColor(),
                cyclic, config.isDrawShadows(), tree(provinces), new int[]{0, 0, 0}, new ThreeWheelDialog.Result() {
            @Override
            public void onSelected(int p, int c, int d) {
                CustomCityData province = p < 0 ? null : provinces.get(p);
                CustomCityData city = province == null || c < 0 ? null : province.getList().get(c);
                CustomCityData district = city == null || d < 0 ? null : city.getList().get(d);
                if (listener != null) {
                    listener.onSelected(province, city, district);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }).show();
    }

    private static List<ThreeWheelDialog.Node> tree(List<CustomCityData> items) {
        List<ThreeWheelDialog.Node> nodes = new ArrayList<>();
        if (items != null) {
            for (CustomCityData item : items) {
                nodes.add(new ThreeWheelDialog.Node(item.getName(), tree(item.getList())));
            }
        }
        return nodes;
    }
}
