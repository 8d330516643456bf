/*
 * Shows a bottom sheet with two map choices and a cancel button for one address, and on a choice
 * starts the chosen map app through a deep-link intent. showPop dims the activity window while the
 * sheet is up, and the dismiss listener restores full opacity however the sheet closes. Before
 * launching, each open method checks through the package manager that the map app is installed,
 * and otherwise shows a warning toast.
 */
package com.velvidex.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvidex.api.utils.AppUtils;
import com.velvidex.runhuadriver.R;
import com.youth.xframe.widget.XToast;

/**
 * A BaseFragment whose lists can show an address and hand it to a map app for driving
 * directions (the same bottom sheet as MapFragment).
 */
public class NavigationBaseFragment extends BaseFragment {

    /**
     * Package names used only for the installed check; the launch itself goes by the URI scheme.
     */
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * The sheet currently shown; each showPop replaces it, and closePopupWindow nulls it after
     * dismissing.
     */
    private PopupWindow pop;

    /** Bottom sheet offering Baidu and Gaode navigation to the address. */
    public void showPop(final String address) {
        final Activity activity = getActivity();
        View view = View.inflate(activity, R.layout.layout_bottom_map_dialog, null);
        TextView baidu = view.findViewById(R.id.tv_baidu_map);
        TextView gaode = view.findViewById(R.id.tv_autonavi_map);
        TextView cancel = view.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background together with outside touch lets a tap outside the sheet dismiss it;
        // focusable also lets the back key close it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        // Restores alpha on every dismiss path: a button, an outside tap or the back key.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Cancel matches neither branch, so it only closes the sheet; for a map choice the app is
        // launched before the sheet closes.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_baidu_map) {
                    openBaiduMap(address);
                } else if (v.getId() == R.id.tv_autonavi_map) {
                    openAutonavi(address);
                }
                closePopupWindow();
            }
        };
        baidu.setOnClickListener(clickListener);
        gaode.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
    }

    private void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    private void openAutonavi(String dname) {
        if (checkMapAppsIsExist(getContext(), PN_GAODE_MAP)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The address goes through Uri.encode so spaces, & or = in it cannot break the query
            // string.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + AppUtils.getAppName(getActivity()) + "&sname=我的位置&dname=" + Uri.encode(dname) + "&dev=0&m=0&t=0"));
            startActivity(intent);
        } else {
            XToast.warning("高德地图未安装,请先下载安装");
            Log.w("NavigationBaseFragment", "高德地图未安装");
        }
    }

    private void openBaiduMap(String dname) {
        if (checkMapAppsIsExist(getContext(), PN_BAIDU_MAP)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Same shape as the Gaode link, but this app is identified by its package name instead
            // of its app name.
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=" + Uri.encode(dname) + "&mode=driving&car_type=DEFAULT&index=0&target=1&src=" + AppUtils.packageName(getActivity())));
            startActivity(intent);
        } else {
            XToast.warning("百度地图未安装,请先下载安装");
            Log.w("NavigationBaseFragment", "百度地图未安装");
        }
    }

    private boolean checkMapAppsIsExist(Context context, String packagename) {
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            return context.getPackageManager().getPackageInfo(packagename, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
