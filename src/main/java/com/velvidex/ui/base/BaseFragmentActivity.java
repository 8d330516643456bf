/*
 * Base FragmentActivity for screens using the plain TabBar, with the same "zh" language setup,
 * status bar tint, shared RestApi, single loading dialog and tap-to-hide keyboard as the driver
 * variant. attachBaseContext sets the language from O upward and initLanguage does so below O, so
 * exactly one of them acts. onPostCreate connects the title and tab bars found in the subclass
 * layout, and onDestroy disconnects them and dismisses the dialog.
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
import com.velvidex.viewlibrary.R;
import com.velvidex.viewlibrary.TabBar;
import com.velvidex.viewlibrary.TitleBar;
import com.youth.xframe.utils.XKeyboardUtils;
import com.youth.xframe.widget.XLoadingDialog;

public class BaseFragmentActivity extends FragmentActivity implements TitleBar.OnEventListener,
        TabBar.TabListener, TabBar.OnEventListener {

    private final String TAG = "BaseFragmentActivity";
    protected TitleBar mTitleBar;
    private TabBar mTabBar;
    private XLoadingDialog xLoadingDialog;

    /**
     * Resolved from the MyApi singleton by class name when the activity object is built.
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
        // Language first, then the status bar tint taken from the view library's colors.
        initLanguage();
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Below O the context is attached as given and the locale is applied later in onCreate;
        // from O upward the context LanguageUtil returns is attached instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
        } else {
            String language = "zh";
            super.attachBaseContext(LanguageUtil.initAppLanguage(newBase, language));
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after the subclass onCreate set its layout; the bars are looked up by the app
        // module's ids and may be missing.
        mTitleBar = (TitleBar) findViewById(com.velvidex.runhuadriver.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.addEventListener(this);
        }

        mTabBar = (TabBar) findViewById(com.velvidex.runhuadriver.R.id.tab_bar);
        if (mTabBar != null) {
            mTabBar.setTabListener(this);
            // The same activity handles tab changes and tab events; both handlers below return
            // false without acting.
            mTabBar.setOnEventListener(this);
        }
    }

    private void initLanguage() {
        // Only pre-O devices make this call, and its returned context is unused.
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
     * Text and setCanceled(false) are applied on every call, so calling it twice simply updates
     * the visible message on one dialog.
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
            // Nulling the field lets the next showMessage or getxLoadingDialog build a new dialog.
            xLoadingDialog = null;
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
        // Dismissed here because the dialog was created with this activity as its context.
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
        finish();
        return true;
    }

    @Override
    public boolean onCancel(View v, TitleBar.Event event) {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onChanger(View v, TabBar.Event event) {
        return false;
    }

    @Override
    public boolean onEvent(View v, TabBar.Event event) {
        return false;
    }

    //点击空白区域隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding runs on ACTION_DOWN only; the event is always passed on to super
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            XKeyboardUtils.handleAutoCloseKeyboard(true, getCurrentFocus(), ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
