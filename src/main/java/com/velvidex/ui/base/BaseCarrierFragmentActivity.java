/*
 * Base FragmentActivity for screens with a CarrierTabBar: it tints the status bar in onCreate,
 * exposes a shared RestApi, shows one reusable XLoadingDialog and hides the keyboard on touch.
 * onPostCreate looks up the title and tab bars by the app module's view ids and registers this
 * activity as their listener; onDestroy removes those listeners. Unlike the other bases shown, it
 * sets no app language.
 */
package com.velvidex.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.velvidex.ui.util.StatusBarUtil;
import com.velvidex.viewlibrary.CarrierTabBar;
import com.velvidex.viewlibrary.R;
import com.velvidex.viewlibrary.TitleBar;
import com.youth.xframe.utils.XKeyboardUtils;
import com.youth.xframe.widget.XLoadingDialog;

public class BaseCarrierFragmentActivity extends FragmentActivity implements TitleBar.OnEventListener, CarrierTabBar.TabListener, CarrierTabBar.OnEventListener {
    private final String TAG = "BaseCarrierFA";
    protected TitleBar mTitleBar;
    private CarrierTabBar mTabBar;
    private XLoadingDialog xLoadingDialog;
    /**
     * Fetched from the MyApi singleton by class name when the activity is constructed.
     */
    public RestApi restApi = (RestApi) MyApi.getInstance().getApi(RestApi.class.getName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The color comes from the view library's R, while the view ids in onPostCreate use the
        // app module's R, hence the fully qualified name there.
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.colorPrimaryDark));
    }

    public void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.velvidex.runhuadriver");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

            // Runs after the subclass onCreate, so its layout is in place; either bar may be
            // absent and then stays null.
            mTitleBar = (TitleBar) findViewById(com.velvidex.runhuadriver.R.id.title_bar);
            if (mTitleBar != null) {
                mTitleBar.addEventListener(this);
            }

            mTabBar = (CarrierTabBar) findViewById(com.velvidex.runhuadriver.R.id.tab_bar);
            if(mTabBar != null)
            {
                mTabBar.setTabListener(this);
                // This activity serves as both tab listener and event listener; onChanger and
                // onEvent below do nothing and return false.
                mTabBar.setOnEventListener(this);
            }

    }

    /**
     * Does nothing until onPostCreate has found a tab bar; earlier calls are dropped, not queued.
     */
    public void setTabPos(int pos) {
        if(mTabBar != null)
            mTabBar.setIndex(pos);
    }

    public void setPos(final int pos){
        if(mTabBar != null)
            mTabBar.setPos(pos);
    }

    @Override
    public void onDestroy() {
        if (mTitleBar != null) {
            mTitleBar.clearEventListener();
        }
        if(mTabBar != null)
            mTabBar.clearEventListener();
        super.onDestroy();
    }

    @Override
    public boolean onTitleClick(View v, TitleBar.Event event) {
        return false;
    }

    @Override
    public boolean onApply(View v, TitleBar.Event event) {
        finish();
        return true;
    }

    @Override
    public boolean onCancel(View v, TitleBar.Event event) {
        onBackPressed();
        return true;
    }

    public XLoadingDialog getxLoadingDialog() {
        if (xLoadingDialog == null) {
            xLoadingDialog = new XLoadingDialog(this);
            return xLoadingDialog;
        }
        return xLoadingDialog;
    }
    /**
     * Each call sets the text and setCanceled(false) before show on the one cached dialog; once
     * hideLoadingView nulls the field, the next call builds a new one.
     */
    public XLoadingDialog showMessage(String message) {
        if (xLoadingDialog==null){
            xLoadingDialog = new XLoadingDialog(this);
            xLoadingDialog.setMessage(message);
            xLoadingDialog.setCanceled(false);
            xLoadingDialog.show();
        } else {
            xLoadingDialog.setMessage(message);
            xLoadingDialog.setCanceled(false);
            xLoadingDialog.show();
        }
        return xLoadingDialog;
    }

    public void hideLoadingView(){
        if (xLoadingDialog!=null){
            xLoadingDialog.cancel();
            xLoadingDialog.dismiss();
            xLoadingDialog = null;
        }
    }

    @Override
    public boolean onChanger(View v, CarrierTabBar.Event event) {
        return false;
    }

    @Override
    public boolean onEvent(View v, CarrierTabBar.Event event) {
        return false;
    }

    //点击空白区域隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the keyboard helper; every event is still forwarded to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            XKeyboardUtils.handleAutoCloseKeyboard(true, getCurrentFocus(), ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
