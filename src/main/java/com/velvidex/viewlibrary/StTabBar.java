/*
 * Custom LinearLayout that inflates a three-tab bar into itself and tracks the selected tab as
 * index 0, 1 or 2. Clicking a tab calls setIndex with that tab's index unless the tab is already
 * selected. setIndex stores the index, passes it to the TabListener inside an Event, and restyles
 * all three tabs. Every constructor runs init, which selects tab 0 before a listener can be set,
 * so that first selection reaches no listener.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class StTabBar extends LinearLayout {
    private View view;

    public StTabBar(Context context) {
        super(context);
        init();
    }

    public StTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's content to the bar and returns the bar
     * itself, so view, which is handed to the listener, is this StTabBar.
     */
    private void init() {

        view = inflate(getContext(), R.layout.st_tab_bar_view, this);

        View layout1 = view.findViewById(R.id.layout_1);
        // Each tab is wired, and its image and text looked up, only when the inflated layout
        // contains it.
        if (layout1 != null) {
            layout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so the listener is
                    // not notified again for the same tab.
                    if (getIndex() != 0) {
                        setIndex(0);
                    }
                }
            });
            mImageView1 = layout1.findViewById(R.id.image_1);
            mTextView1 = layout1.findViewById(R.id.tv_1);
        }
        View layout2 = view.findViewById(R.id.layout_2);
        if (layout2 != null) {
            layout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 1) {
                        setIndex(1);
                    }
                }
            });
            mImageView2 = layout2.findViewById(R.id.image_2);
            mTextView2 = layout2.findViewById(R.id.tv_2);
        }
        View layout3 = view.findViewById(R.id.layout_3);
        if (layout3 != null) {
            layout3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 2) {
                        setIndex(2);
                    }

                }
            });
            mImageView3 = layout3.findViewById(R.id.image_3);
            mTextView3 = layout3.findViewById(R.id.tv_3);
        }

        setIndex(0);
    }

    private OnEventListener eventListener;
    private TabListener listener;

    public void setTabListener(TabListener listener) {
        this.listener = listener;
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * After this call, later selections still restyle the tabs but notify no one.
     */
    public void clearEventListener() {
        this.listener = null;
        this.eventListener = null;
    }

    private int index;

    /**
     * Indices outside 0 to 2 fall through the switch, leaving the index, the styling and the
     * listener untouched. For index 1 the tabs are restyled before the listener runs; for 0 and 2
     * the listener runs first and still sees the old styling. The boolean returned by onChanger is
     * ignored.
     */
    public void setIndex(int index) {
        switch (index) {
            case 0:
                this.index = index;
                if (listener != null) {
                    listener.onChanger(view, new Event(index));
                }
                setSelect1();
                break;
            case 1:
                this.index = index;
                setSelect2();
                if (listener != null) {
                    listener.onChanger(view, new Event(index));
                }
                break;
            case 2:
                this.index = index;
                if (listener != null) {
                    listener.onChanger(view, new Event(index));
                }
                setSelect3();
                break;
        }
    }

    private ImageView mImageView3;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private TextView mTextView3;
    private TextView mTextView1;
    private TextView mTextView2;

    /**
     * Each setSelect method sets the state of all three images and texts: the selected tab's image
     * is disabled and its text gets the highlight color, and the other two are enabled and reset.
     * Each call therefore fully replaces the previous selection's styling.
     */
    private void setSelect2() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(false);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(Color.parseColor("#030405"));
        mTextView2.setTextColor(Color.parseColor("#ffc400"));
        mTextView1.setTextColor(Color.parseColor("#030405"));
    }

    private void setSelect3() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(false);
        mTextView3.setTextColor(Color.parseColor("#ffc400"));
        mTextView2.setTextColor(Color.parseColor("#030405"));
        mTextView1.setTextColor(Color.parseColor("#030405"));
    }

    private void setSelect1() {
        mImageView3.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView1.setEnabled(false);
        mTextView1.setTextColor(Color.parseColor("#ffc400"));
        mTextView2.setTextColor(Color.parseColor("#030405"));
        mTextView3.setTextColor(Color.parseColor("#030405"));
    }

    public int getIndex() {
        return index;
    }


    /**
     * Receives the bar itself and an Event holding the newly selected index.
     */
    public interface TabListener {
        public boolean onChanger(View view, Event event);
    }

    public interface OnEventListener {
        public boolean onEvent(View view, Event event);
    }

    /**
     * Carries the selected tab index; it is set once in the constructor and only read afterwards.
     */
    public static class Event {
        private int index = 0;

        public Event(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
