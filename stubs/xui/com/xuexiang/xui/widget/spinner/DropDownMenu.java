// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a content view. Tapping a tab opens its popup view below the row, over a
 * dimmed content; tapping it again, or the dimmed area, closes it.
 */
public class DropDownMenu extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(0x29, 0x9E, 0xE3);
    private static final int NORMAL_COLOR = Color.rgb(0x33, 0x33, 0x33);

    private final LinearLayout mTabBar;
    private final FrameLayout mContainer;
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<View> mPopups = new ArrayList<>();
    private FrameLayout mPopupContainer;
    private View mMask;
    private int mCurrent = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom attributes in attrs are never read, so tab colours, text size, divider colour and
     * mask colour are fixed here, unlike XUI's DropDownMenu, which takes them from its styled
     * attributes.
     */
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Builds the tabs from tabTexts; popupViews.get(i) is the popup of tab i, and contentView fills
     * the area under the tabs. Calling it again replaces everything set before.
     */
    public void setDropDownMenu(String[] tabTexts, List<View> popupViews, View contentView) {
        if (popupViews.size() < tabTexts.length) {
            throw new IllegalArgumentException("each tab needs a popup view: " + tabTexts.length
                    + " tabs, " + popupViews.size() + " views");
        }
        mTabBar.removeAllViews();
        mContainer.removeAllViews();
        mTitles.clear();
        mPopups.clear();
        mCurrent = -1;

        for (int i = 0; i < tabTexts.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(dp(6), 0, dp(6), 0);
            TextView title = new TextView(getContext());
            title.setText(tabTexts[i]);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setCompoundDrawablePadding(dp(4));
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.setOnClickListener(v -> switchMenu(index));
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTitles.add(title);
            style(title, false);
        }

        detach(contentView);
        mContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMask = new View(getContext());
        mMask.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(v -> closeMenu());
        mContainer.addView(mMask, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        mPopupContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A popup takes at most half the screen height; a list inside it scrolls.
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? maxHeight : Math.min(size, maxHeight);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
            }
        };
        mPopupContainer.setBackgroundColor(Color.WHITE);
        mPopupContainer.setVisibility(GONE);
        for (int i = 0; i < tabTexts.length; i++) {
            View popup = popupViews.get(i);
            detach(popup);
            popup.setVisibility(GONE);
            mPopupContainer.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPopups.add(popup);
        }
        mContainer.addView(mPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the title of the tab whose popup is open; does nothing when no popup is open. */
    public void setTabMenuText(String text) {
        if (mCurrent >= 0 && mCurrent < mTitles.size()) {
            mTitles.get(mCurrent).setText(text);
        }
    }

    /** Closes the open popup, if any. */
    public void closeMenu() {
        if (mCurrent < 0) return;
        style(mTitles.get(mCurrent), false);
        mPopups.get(mCurrent).setVisibility(GONE);
        mPopupContainer.setVisibility(GONE);
        mMask.setVisibility(GONE);
        mCurrent = -1;
    }

    private void switchMenu(int index) {
        if (mCurrent == index) {
            closeMenu();
            return;
        }
        closeMenu();
        mCurrent = index;
        style(mTitles.get(index), true);
        // The popup and mask appear and disappear at once here, with no open or close animation,
        // unlike the library, which animates both.
        mPopups.get(index).setVisibility(VISIBLE);
        mPopupContainer.setVisibility(VISIBLE);
        mMask.setVisibility(VISIBLE);
    }

    /** Colours the title and puts a small triangle after it: pointing down when closed, up when open. */
    private void style(TextView title, boolean open) {
        int color = open ? SELECTED_COLOR : NORMAL_COLOR;
        title.setTextColor(color);
        float w = dp(8);
        float h = dp(5);
        Path path = new Path();
        if (open) {
            path.moveTo(0, h);
            path.lineTo(w / 2, 0);
            path.lineTo(w, h);
        } else {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2, h);
        }
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, w, h));
        arrow.getPaint().setColor(color);
        arrow.setBounds(0, 0, (int) w, (int) h);
        title.setCompoundDrawables(null, null, arrow, null);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
