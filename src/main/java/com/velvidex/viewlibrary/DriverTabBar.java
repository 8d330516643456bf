/*
 * Shows a bar of five tabs inflated from one layout and keeps track of which one is selected.
 * Tapping a tab's container leads to setIndex, which stores the index, reports it to the
 * TabListener as an Event, and restyles every tab through the matching setSelect method. setPos
 * restyles in the same way but reports nothing. The selected index is one field, shared by the
 * click handlers, both setters and getIndex. Every constructor ends in init, so tab 0 is already
 * shown as selected before any listener can be attached, and that first selection notifies no one.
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

public class DriverTabBar extends LinearLayout {
    /**
     * Each constructor lets the superclass apply its attributes first and then runs init, so all
     * four ways of creating the bar end with the same inflated children and the same initial
     * selection.
     */
    public DriverTabBar(Context context) {
        super(context);
        init();
    }

    public DriverTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Available only from API 21, where LinearLayout gained the four-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DriverTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called by setIndex but not by setPos. While it is null, selection changes still restyle the
     * tabs but are reported to no one.
     */
    private TabListener listener;
    /**
     * Holds the bar itself after init, because inflate is given this bar as its root. It is the
     * view passed to TabListener callbacks.
     */
    private View view;

    /**
     * Icons and labels of the five tabs, looked up inside each tab container. The setSelect
     * methods use all five icons and labels 1, 2, 4 and 5 directly, so the layout must supply them
     * before the setIndex call at the end of init.
     */
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    private ImageView mImageView5;

    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mTextView5;

    private View viewCreate1;
    private View viewCreate2;

    private OnEventListener eventListener;
    /**
     * Wires each of the five containers, layout_1 to layout_5, the same way: a click selects that
     * tab's index, and the tab's icon and label are cached. A container missing from the layout is
     * skipped, and its views stay null.
     */
    private void init() {
        // With a non-null root, View.inflate attaches the layout's views as children of this bar
        // and returns the bar, not the layout's own root view.
        view = inflate(getContext(), R.layout.tab_driver_bar_view, this);

        View mView = view.findViewById(R.id.layout_1);
        if (null != mView) {
            mView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignoring taps on the tab that is already selected means the listener fires
                    // only when the selection really changes.
                    if (getIndex() != 0) {
                        setIndex(0);
                    }
                }
            });
            mImageView1 = (ImageView) mView.findViewById(R.id.image_1);
            mTextView1 = (TextView) mView.findViewById(R.id.tv_1);
        }

        View mView2 = view.findViewById(R.id.layout_2);
        if (null != mView2) {
            mView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 1) {
                        setIndex(1);
                    }
                }
            });
            mImageView2 = (ImageView) mView2.findViewById(R.id.image_2);
            mTextView2 = (TextView) mView2.findViewById(R.id.tv_2);
        }

        View mView3 = view.findViewById(R.id.layout_3);
        if (null != mView3) {
            mView3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 2) {
                        setIndex(2);
                    }
                }
            });
            mImageView3 = (ImageView) mView3.findViewById(R.id.image_3);
            mTextView3 = (TextView) mView3.findViewById(R.id.tv_3);
        }

        View mView4 = view.findViewById(R.id.layout_4);
        if (null != mView4) {
            mView4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 3) {
                        setIndex(3);
                    }
                }
            });
            mImageView4 = (ImageView) mView4.findViewById(R.id.image_4);
            mTextView4 = (TextView) mView4.findViewById(R.id.tv_4);
        }

        View mView5 = view.findViewById(R.id.layout_5);
        if (null != mView5) {
            mView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIndex() != 4) {
                        setIndex(4);
                    }
                }
            });
            mImageView5 = (ImageView) mView5.findViewById(R.id.image_5);
            mTextView5 = (TextView) mView5.findViewById(R.id.tv_5);
        }

        // Runs while listener is still null, so it only styles tab 0 as selected. index is already
        // 0 from its default value.
        setIndex(0);
    }

    /**
     * Replaces any earlier listener. It is not told about the current selection, only about later
     * setIndex calls.
     */
    public void setTabListener(TabListener listener) {
        this.listener = listener;
    }
    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }
    /**
     * Drops both listeners. Later taps still restyle the tabs but are reported to no one.
     */
    public void clearEventListener() {
        listener = null;
        eventListener = null;
    }

    /**
     * Carries the newly selected tab index, 0 to 4, to listeners.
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

    public interface OnEventListener {
        boolean onEvent(View view, Event event);
    }


    public interface TabListener {
        /**
         * Gets called when the selected tab changes.
         *
         * @param view The inflated tab bar view
         * @param event
         *        Holds the index of the newly selected tab
         */
        boolean onChanger(View view, Event event);
    }
    /**
     * Selected tab, 0 to 4. It changes only through setPos or setIndex, and only with a value in
     * that range.
     */
    private int index;

    /**
     * Changes the selection without notifying: index and styling update, but no listener runs. A
     * value outside 0 to 4 falls to the default branch and leaves both index and styling
     * unchanged.
     */
    public void setPos(int i) {
        switch (i) {
            case 0:
                index = i;
                setSelect1();
                break;
            case 1:
                index = i;

                setSelect2();

                break;
            case 2:
                index = i;
                setSelect3();
                break;
            case 3:
                index = i;
                setSelect4();
                break;
            case 4:
                index = i;
                setSelect5();
                break;
            default:
                break;
        }
    }
    /**
     * Works like setPos but also passes the bar and an Event holding i to the TabListener; the
     * boolean it returns is not read. For tabs 0, 2, 3 and 4 the listener runs before the
     * restyling, and for tab 1 it runs after. A listener calling getIndex therefore always sees
     * the new index, but it may still see the old styling.
     */
    public void setIndex(int i) {
        switch (i) {
            case 0:
                index = i;
                if (listener != null) {
                    listener.onChanger(this.view, new Event(i));
                }
                setSelect1();
                break;
            case 1:
                index = i;

                setSelect2();

                if (listener != null) {
                    listener.onChanger(this.view, new Event(i));
                }

                break;
            case 2:
                index = i;

                if (listener != null) {
                    listener.onChanger(this.view, new Event(i));
                }
                setSelect3();
                break;
            case 3:
                index = i;

                if (listener != null) {
                    listener.onChanger(this.view, new Event(i));
                }
                setSelect4();
                break;
            case 4:
                index = i;

                if (listener != null) {
                    listener.onChanger(this.view, new Event(i));
                }
                setSelect5();
                break;
            default:
                break;
        }
    }

    /**
     * Styles tab 2 as selected: its icon is disabled and its label gets the press color. The other
     * icons are enabled, and labels 1, 4 and 5 get the normal color. The other setSelect methods
     * follow the same pattern for their own tab.
     */
    private void setSelect2() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(false);
        mImageView3.setEnabled(true);
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

    }

    private void setSelect4() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(false);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_press_color));

        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    private void setSelect5() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView5.setEnabled(false);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
    }

    private void setSelect3() {
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(false);
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    private void setSelect1() {
        mImageView1.setEnabled(false);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_press_color));

        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));

        mImageView5.setEnabled(true);
        mTextView5.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    /**
     * Returns the last index stored by setPos or setIndex. This is 0 right after construction,
     * because init selects tab 0.
     */
    public int getIndex() {
        return index;
    }
}
