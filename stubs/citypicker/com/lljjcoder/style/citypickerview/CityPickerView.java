// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.style.citypickerview;

import android.content.Context;
import android.util.Log;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.ThreeWheelDialog;

import java.util.ArrayList;
import java.util.List;

/** Province / city / district wheels over the picker's own province table. */
public class CityPickerView {

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public CityPickerView() {
    }

    /** Keeps the context the dialog is shown in. */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Opens the wheels on the configured default province, city and district when they exist. */
    public void showCityPicker() {
        if (context == null) {
            Log.e("CityPickerView", "init(context) must be called before showCityPicker");
            return;
        }
        CityConfig cfg = config != null ? config : new CityConfig.Builder().build();
        final List<ProvinceBean> provinces = ProvinceTable.provinces(cfg.isShowGAT());
        int p = indexOf(provinces, cfg.getDefaultProvinceName());
        List<CityBean> cities = provinces.get(Math.max(p, 0)).getCityList();
        int c = indexOf(cities, cfg.getDefaultCityName());
        int d = indexOf(cities.get(Math.max(c, 0)).getDistrictList(), cfg.getDefaultDistrict());

        List<ThreeWheelDialog.Node> tree = new ArrayList<>();
        for (ProvinceBean province : provinces) {
            List<ThreeWheelDialog.Node> cityNodes = new ArrayList<>();
            for (CityBean city : province.getCityList()) {
                List<ThreeWheelDialog.Node> districtNodes = new ArrayList<>();
                for (DistrictBean district : city.getDistrictList()) {
                    districtNodes.add(new ThreeWheelDialog.Node(district.getName(), null));
                }
                cityNodes.add(new ThreeWheelDialog.Node(city.getName(), districtNodes));
            }
            tree.add(new ThreeWheelDialog.Node(province.getName(), cityNodes));
        }
        boolean[] cyclic = {cfg.isProvinceCyclic(), cfg.isCityCyclic(), cfg.isDistrictCyclic()};
        new ThreeWheelDialog(context, cfg.getTitle(), cfg.getConfirmTextColor(), "#000000", cyclic, true,
                tree, new int[]{p, c, d}, new ThreeWheelDialog.Result() {
            @Override
            public void onSelected(int pi, int ci, int di) {
                ProvinceBean province = pi < 0 ? null : provinces.get(pi);
                CityBean city = province == null || ci < 0 ? null : province.getCityList().get(ci);
                DistrictBean district = city == null || di < 0 ? null : city.getDistrictList().get(di);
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

    /** Index of the entry whose name matches, ignoring a missing 省/市/区 suffix; -1 if none. */
    private static int indexOf(List<?> items, String name) {
        if (name == null || name.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                return i;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            String itemName = items.get(i).toString();
            if (itemName.startsWith(name) || name.startsWith(itemName)) {
                return i;
            }
        }
        return -1;
    }
}
