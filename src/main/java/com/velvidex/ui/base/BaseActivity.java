/*
 * Base activity that fixes the app language to "zh", exposes a shared RestApi, manages two kinds
 * of loading dialog, wires an optional TitleBar and TabBar from the subclass layout, and hides the
 * soft keyboard on touch. The language is applied in attachBaseContext on Android O and later and
 * in onCreate on older versions, so only one path runs on a given device. onPostCreate finds the
 * bars after the subclass has set its layout, and onDestroy detaches them and dismisses any open
 * dialog before calling super.
 */
package com.velvidex.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.util.LanguageUtil;
import com.velvidex.viewlibrary.TabBar;
import com.velvidex.viewlibrary.TitleBar;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.progress.loading.IMessageLoader;
import com.youth.xframe.utils.XKeyboardUtils;
import com.youth.xframe.widget.XLoadingDialog;

public class BaseActivity extends AppCompatActivity implements TitleBar.OnEventListener, TabBar.TabListener {

    public static final String TAG = "BaseActivity";
    protected TitleBar mTitleBar;
    private TabBar mTabBar;
    private View mStatusBar;
    private IMessageLoader mIMessageLoader;
    protected XLoadingDialog xLoadingDialog;
    /**
     * Looked up when the activity is constructed, from the MyApi singleton by class name, so it is
     * usable before onCreate.
     */
    public RestApi restApi = (RestApi) MyApi.getInstance().getApi(RestApi.class.getName());

    @Override
    protected void attachBaseContext(Context newBase) {
        // On O and later the context returned by LanguageUtil is the one attached; below O the
        // base context is attached unchanged and initLanguage covers the locale in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
        } else {
            String language = "zh";
            super.attachBaseContext(LanguageUtil.initAppLanguage(newBase, language));
        }
    }

    private void initLanguage() {
        // Reached only below O; the returned context is discarded, so this call works only through
        // what it changes on the application context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LanguageUtil.initAppLanguage(getApplicationContext(), "zh");
        }
    }

    public void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.velvidex.runhuadriver");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguage();
    }

    /**
     * Creates the dialog lazily without showing it; showMessage and hideLoadingView work on this
     * same field.
     */
    public XLoadingDialog getxLoadingDialog() {
        if (xLoadingDialog == null) {
            xLoadingDialog = new XLoadingDialog(this);
            return xLoadingDialog;
        }
        return xLoadingDialog;
    }

    /**
     * Both branches set the text and setCanceled(false) before show, so a second call while the
     * dialog is up just swaps its message.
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
            // Nulling the field makes the next showMessage or getxLoadingDialog build a new dialog
            // instead of reusing the dismissed one.
            xLoadingDialog = null;
        }
    }

    public IMessageLoader getMessageLoader() {
        if (mIMessageLoader == null) {
            mIMessageLoader = WidgetUtils.getMiniLoadingDialog(this);
        }
        return mIMessageLoader;
    }

    /**
     * The first call builds the mini dialog with this text; later calls keep that loader and only
     * update its message, e.g. "Loading" then "Saving" share one dialog.
     */
    public IMessageLoader getMessageLoader(String message) {
        if (mIMessageLoader == null) {
            mIMessageLoader = WidgetUtils.getMiniLoadingDialog(this, message);
        } else {
            // 当需要动态修改文本时，调用此方法
            mIMessageLoader.updateMessage(message);
        }
        return mIMessageLoader;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The bars are optional; a missing title bar is only logged and a missing tab bar is
        // ignored.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.addEventListener(this);
        } else {
            Log.d(TAG, "NO TitleBar @" + this);
        }

        mTabBar = (TabBar) findViewById(R.id.tab_bar);
        if (mTabBar != null) {
            mTabBar.setTabListener(this);
        }

        if (mStatusBar != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then replaced with the
            // status bar height in pixels.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.width = -1;
            lp.height = getStatusBar();
            mStatusBar.setLayoutParams(lp);
        }

    }

    /**
     * 状态栏高度
     */
    public int getStatusBar() {
        // Stays -1 when the platform dimen status_bar_height is not found, since getIdentifier
        // returns 0 then.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onDestroy() {

        if (mTitleBar != null) {
            mTitleBar.clearEventListener();
        }

        if (mTabBar != null) {
            mTabBar.clearEventListener();
        }

        //清除message
        if (mIMessageLoader != null) {
            // Both loaders use this activity as their context, so they are dismissed and released
            // here before super.onDestroy.
            mIMessageLoader.dismiss();
            mIMessageLoader = null;
        }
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
        // Apply finishes the screen and Cancel goes through onBackPressed, both returning true;
        // onTitleClick and onChanger take no action and return false.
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


    //点击空白区域隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN reaches the keyboard helper, and any exception from it is logged and
        // swallowed; the event always continues to super so views still get the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                XKeyboardUtils.handleAutoCloseKeyboard(true, getCurrentFocus(), ev, this);
            }catch (Exception e){
                Log.e(TAG,e.getLocalizedMessage());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
