/*
 * Base FragmentActivity for screens with a DriverTabBar, combining the "zh" language setup, a
 * status bar tint, a shared RestApi, one reusable XLoadingDialog and keyboard hiding on touch. The
 * language is set through attachBaseContext on O and later and through initLanguage in onCreate
 * below O, so only one path runs per device. onPostCreate wires the title and tab bars from the
 * subclass layout to this activity, and onDestroy detaches both and dismisses the dialog before
 * super runs.
 */
package com.velvidex.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.velvidex.ui.util.LanguageUtil;
import com.velvidex.ui.util.StatusBarUtil;
import com.velvidex.viewlibrary.DriverTabBar;
import com.velvidex.viewlibrary.R;
import com.velvidex.viewlibrary.TitleBar;
import com.youth.xframe.utils.XKeyboardUtils;
import com.youth.xframe.widget.XLoadingDialog;

public class BaseDriverFragmentActivity extends FragmentActivity implements TitleBar.OnEventListener,
        DriverTabBar.TabListener, DriverTabBar.OnEventListener {
    private final String TAG = "BaseDriverFragment";
    protected TitleBar mTitleBar;
    private DriverTabBar mTabBar;
    private XLoadingDialog xLoadingDialog;
    /**
     * Obtained from the MyApi singleton by class name at construction time, before any lifecycle
     * callback.
     */
    public RestApi restApi = (RestApi) MyApi.getInstance().getApi(RestApi.class.getName());

    public void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.velvidex.runhuadriver");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the status bar tint; it changes anything only below O, where
        // attachBaseContext left the context untouched.
        initLanguage();
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From O upward the LanguageUtil result replaces newBase as the attached context, so
        // resources resolve with the "zh" setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
        } else {
            String language = "zh";
            super.attachBaseContext(LanguageUtil.initAppLanguage(newBase, language));
        }
    }

    private void initLanguage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LanguageUtil.initAppLanguage(getApplicationContext(), "zh");
        }
    }

    public XLoadingDialog getxLoadingDialog() {
        if (xLoadingDialog == null) {
            xLoadingDialog = new XLoadingDialog(this);
            return xLoadingDialog;
        }
        return xLoadingDialog;
    }

    /**
     * Each call sets the message and setCanceled(false) and shows the same dialog, so repeated
     * calls only change the text.
     */
    public XLoadingDialog showMessage(String message) {
        if (xLoadingDialog == null) {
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

    public void hideLoadingView() {
        if (xLoadingDialog != null) {
            xLoadingDialog.cancel();
            xLoadingDialog.dismiss();
            // Released so that a later showMessage creates a fresh dialog rather than reusing a
            // dismissed one.
            xLoadingDialog = null;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The ids come from the app module's R while the color above uses the view library's R; a
        // layout without these views leaves the fields null.
        mTitleBar = (TitleBar) findViewById(com.velvidex.runhuadriver.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.addEventListener(this);
        }

        mTabBar = (DriverTabBar) findViewById(com.velvidex.runhuadriver.R.id.tab_bar);
        if (mTabBar != null) {
            mTabBar.setTabListener(this);
            // Registered as both tab listener and event listener; onChanger and onEvent here do
            // nothing and return false.
            mTabBar.setOnEventListener(this);
        }
    }

    /**
     * Both position setters are no-ops until onPostCreate has found a tab bar.
     */
    public void setTabPos(int pos) {
        if (mTabBar != null) {
            mTabBar.setIndex(pos);
        }
    }

    public void setPos(final int pos) {
        if (mTabBar != null) {
            mTabBar.setPos(pos);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleBar != null) {
            mTitleBar.clearEventListener();
        }
        if (mTabBar != null) {
            mTabBar.clearEventListener();
        }
        // The dialog holds this activity as context, so it is dismissed and nulled before
        // super.onDestroy.
        if (xLoadingDialog != null) {
            xLoadingDialog.cancel();
            xLoadingDialog.dismiss();
            xLoadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTitleClick(View v, TitleBar.Event event) {
        return false;
    }

    @Override
    public boolean onApply(View v, TitleBar.Event event) {
        // Apply closes the screen and Cancel goes through onBackPressed; both return true.
        finish();
        return true;
    }

    @Override
    public boolean onCancel(View v, TitleBar.Event event) {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onChanger(View v, DriverTabBar.Event event) {
        return false;
    }

    @Override
    public boolean onEvent(View v, DriverTabBar.Event event) {
        return false;
    }

    //点击空白区域隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked against the current focus; the event then always goes on to
        // super so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            XKeyboardUtils.handleAutoCloseKeyboard(true, getCurrentFocus(), ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
