/*
 * A five-tab selector built on LinearLayout. Construction inflates the tab layout into this view,
 * wires each tab container's click to setIndex and selects tab 0. setIndex is the single path for
 * changing the selection: it stores the index, tells the registered TabListener and restyles every
 * tab so only the chosen one shows the pressed text color and a disabled image. The current index
 * is the only selection state; getIndex reads it for callers and for the click handlers that skip
 * re-selecting the active tab.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Each constructor funnels into init, so every way of creating the view, from code or from XML,
 * ends with tab 0 selected.
 */
public class TabBar extends LinearLayout {
    /**
     * Root returned by inflate with this as the parent, which is this view itself; it is the view
     * handed to TabListener.onChanger.
     */
    private View view;
    private TabListener listener;
    private TextView mTextView1, mTextView2, mTextView3;
    private ImageView mImageView1, mImageView2, mImageView3;
    private OnEventListener eventListener;

    private TextView mTextView4, mTextView5;
    private ImageView mImageView4, mImageView5;
    private View viewCreate1, viewCreate2;

    public TabBar(Context context) {
        super(context);
        init();
    }

    public TabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The null checks let a tab container be absent here. The setSelect methods dereference all
     * ten image and text views, though, so the setIndex(0) at the end needs all five containers
     * and their image and text children in the layout.
     */
    private void init() {
        view = inflate(getContext(), R.layout.tab_bar_view, this);
        View child = view.findViewById(R.id.layout_1);
        if (child != null) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing, so the listener is
                    // not notified twice for the same tab.
                    if (getIndex() != 0) {
                        setIndex(0);
                    }
                }
            });
            mImageView1 = child.findViewById(R.id.image_1);
            mTextView1 = child.findViewById(R.id.tv_1);
        }
        View child2 = view.findViewById(R.id.layout_2);
        if (child2 != null) {
            child2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 1) {
                        setIndex(1);
                    }
                }
            });
            mImageView2 = child2.findViewById(R.id.image_2);
            mTextView2 = child2.findViewById(R.id.tv_2);
        }
        View child3 = view.findViewById(R.id.layout_3);
        if (child3 != null) {
            child3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 2) {
                        setIndex(2);
                    }
                }
            });
            mImageView3 = child3.findViewById(R.id.image_3);
            mTextView3 = child3.findViewById(R.id.tv_3);
        }


        View child4 = view.findViewById(R.id.layout_4);
        if (child4 != null) {
            child4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 3) {
                        setIndex(3);
                    }
                }
            });
            mImageView4 = child4.findViewById(R.id.image_4);
            mTextView4 = child4.findViewById(R.id.tv_4);
        }

        View child5 = view.findViewById(R.id.layout_5);
        if (child5 != null) {
            child5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 4) {
                        setIndex(4);
                    }
                }
            });
            mImageView5 = child5.findViewById(R.id.image_5);
            mTextView5 = child5.findViewById(R.id.tv_5);
        }


        // This runs during construction, before any caller can have called setTabListener, so no
        // TabListener sees this initial selection.
        setIndex(0);
    }

    /**
     * Only one TabListener is kept; a new call replaces the previous one, and null turns
     * notifications off.
     */
    public void setTabListener(TabListener listener) {
        this.listener = listener;
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Clears both listener slots; later selections still restyle the tabs but notify no one.
     */
    public void clearEventListener() {
        this.listener = null;
        this.eventListener = null;
    }

    /**
     * Index of the selected tab, from 0 to 4; it starts at 0 and only setIndex changes it.
     */
    private int index;

    /**
     * Values outside 0..4 fall to the default case and change nothing: the index, styling and
     * listener are left as they were. For a valid index the field is stored first, so a listener
     * calling getIndex already sees the new value. A new Event carrying the index is passed with
     * the root view, and the boolean the listener returns is ignored.
     */
    public void setIndex(final int index) {
        switch (index) {
            case 0:
                this.index = index;
                if (listener != null) {
                    listener.onChanger(view, new Event(index));
                }
                setSelect1();
                break;
            case 1:
                // For tab 1 the restyling runs before the listener is called, so here the listener
                // sees the new styling already applied, unlike the other cases.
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
            case 3:
                this.index = index;
                if (listener != null) {
                    listener.onChanger(view, new Event(index));
                }
                setSelect4();
                break;
            case 4:
                this.index = index;
                if (listener != null) {
                    listener.onChanger(view, new Event(index));
                }
                setSelect5();
                break;
            default:
                break;
        }
    }

    /**
     * Styling for the tab at index 1: its image is disabled and its text takes the press color,
     * while the other four images are enabled and their texts take the normal color. Each
     * setSelect method writes all ten views, so no styling from an earlier selection survives.
     */
    private void setSelect2() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(false);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    /**
     * Same pattern for the tab at index 3.
     */
    private void setSelect4() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(false);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    /**
     * Same pattern for the tab at index 4.
     */
    private void setSelect5() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView5.setEnabled(false);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
    }

    /**
     * Same pattern for the tab at index 2.
     */
    private void setSelect3() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(false);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    /**
     * Same pattern for the tab at index 0; this is the styling init applies.
     */
    private void setSelect1() {
        mImageView1.setEnabled(false);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_press_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    public int getIndex() {
        return index;
    }

    /**
     * Receives each valid selection; setIndex ignores the returned boolean.
     */
    public interface TabListener {
        boolean onChanger(View v, Event event);
    }

    public interface OnEventListener {
        boolean onEvent(View v, Event event);
    }

    /**
     * Carrier of the selected tab's index, created fresh for every notification.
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
