/*
 * Click listener base that calls onMultiClick only once the delay has passed since the last
 * accepted click; with 500 ms, clicks at 1000, 1300 and 1500 ms fire, drop, fire.
 */
package com.velvidex.ui.overwrite;

import android.view.View;

/**
 * 防止短时间内多次点击重复触发
 * */
public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * Both fields are static, so every instance shares one last-click time and one delay, and the
     * int constructor changes the delay for all instances.
     */
    private static long lastClickTime;
    private static int MIN_CLICK_DELAY_TIME = 500;

    public OnMultiClickListener() {
    }

    public OnMultiClickListener(int millisecond) {
        MIN_CLICK_DELAY_TIME = millisecond;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
