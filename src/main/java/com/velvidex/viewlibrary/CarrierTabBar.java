/*
 * Bottom tab bar with four tabs, each made of an icon and a label, inflated from a layout into
 * this LinearLayout. Tapping a tab, or calling setIndex, stores the new index, notifies a
 * TabListener and restyles all four tabs. setPos applies the same styling without notifying, which
 * suits syncing the bar to outside state. Each select method styles every tab, so all four image
 * and text views have to exist in the layout.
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

public class CarrierTabBar extends LinearLayout {
    /**
     * Called only from setIndex, never from setPos.
     */
    private TabListener listener;//触发下标事件监听
    private View view;
    /**
     * Selected tab, 0 to 3; values outside that range are ignored by setIndex and setPos.
     */
    private int index = 0;
    private TextView mTextView1;
    private ImageView mImageView1;
    private TextView mTextView2;
    private ImageView mImageView2;
    private TextView mTextView3;
    private ImageView mImageView3;
    private TextView mTextView4;
    private ImageView mImageView4;
    private View viewCreate1;
    private View viewCreate2;
    private OnEventListener eventListener;
    public CarrierTabBar(Context context) {
        super(context);
        init();
    }

    public CarrierTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarrierTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CarrierTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each tab container is looked up separately and skipped when absent, but the select methods
     * called at the end still use all eight child views.
     */
    private void init(){
        view = inflate(getContext(), R.layout.tab_carrier_bar_view,this);
        View layout_1 = view.findViewById(R.id.layout_1);
        if(layout_1 != null){
            layout_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing, so the listener is
                    // not told about a change that did not happen.
                    if(getIndex() != 0){
                        setIndex(0);
                    }
                }
            });
            mImageView1 = layout_1.findViewById(R.id.image_1);
            mTextView1 = layout_1.findViewById(R.id.tv_1);
        }
        View layout_2 = view.findViewById(R.id.layout_2);
        if(layout_2 != null){
            layout_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getIndex() != 1){
                        setIndex(1);
                    }
                }
            });
            mImageView2 = layout_2.findViewById(R.id.image_2);
            mTextView2 = layout_2.findViewById(R.id.tv_2);
        }
        View layout_3 = view.findViewById(R.id.layout_3);
        if(layout_3 != null){
            layout_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getIndex() != 2){
                        setIndex(2);
                    }
                }
            });
            mImageView3 = layout_3.findViewById(R.id.image_3);
            mTextView3 = layout_3.findViewById(R.id.tv_3);
        }

        View layout_4 = view.findViewById(R.id.layout_4);
        if(layout_4 != null){
            layout_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getIndex() != 3){
                        setIndex(3);
                    }
                }
            });
            mImageView4 = layout_4.findViewById(R.id.image_4);
            mTextView4 = layout_4.findViewById(R.id.tv_4);
        }

        // Runs inside the constructor, before any caller can set a listener, so this only applies
        // the first tab's styling.
        setIndex(0);

    }
    public void setTabListener(TabListener l) {
        listener = l;
    }

    public void setOnEventListener(OnEventListener eventListener){
        this.eventListener = eventListener;
    }

    /**
     * Drops both listeners so the bar no longer holds references to them.
     */
    public void clearEventListener(){
        this.listener = null;
        this.eventListener = null;
    }

    /**
     * Silent selection: changes index and styling but never calls the TabListener. For example,
     * setPos(2) highlights the third tab with no callback, and setPos(5) changes nothing.
     */
    public void setPos(int index) {
        switch (index){
            case 0:
                this.index = index;
                setSelect1();
                break;
            case 1:
                this.index = index;
                setSelect2();
                break;
            case 2:
                this.index = index;
                setSelect3();
                break;
            case 3:
                this.index = index;
                setSelect4();
                break;
            default:break;
        }
    }
    /**
     * In cases 0, 2 and 3 the listener runs before the tabs are restyled, while in case 1 it runs
     * after. A listener that reads getIndex sees the new value in every case. The boolean that
     * onChanger returns is not used.
     */
    public void setIndex(int index) {
        switch (index){
            case 0:
                this.index = index;
                if(listener != null){
                    listener.onChanger(view,new Event(index));
                }
                setSelect1();
                break;
            case 1:
                this.index = index;
                setSelect2();
                if(listener != null){
                    listener.onChanger(view,new Event(index));
                }
                break;
            case 2:
                this.index = index;
                if(listener != null){
                    listener.onChanger(view,new Event(index));
                }
                setSelect3();
                break;
            case 3:
                this.index = index;
                if(listener != null){
                    listener.onChanger(view,new Event(index));
                }
                setSelect4();
                break;
            default:break;
        }


    }
    /**
     * The selected tab's icon is disabled and its label gets the press colour, while the other
     * three icons are enabled and use the normal colour. The other select methods follow the same
     * pattern for tabs 4, 3 and 1.
     */
    private void setSelect2(){
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(false);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }
    private void setSelect4(){
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView4.setEnabled(false);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
    }
    private void setSelect3(){
        mImageView1.setEnabled(true);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(false);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }
    private void setSelect1(){
        mImageView1.setEnabled(false);
        mImageView2.setEnabled(true);
        mImageView3.setEnabled(true);
        mTextView3.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView2.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
        mTextView1.setTextColor(getResources().getColor(R.color.jh_tab_press_color));
        mImageView4.setEnabled(true);
        mTextView4.setTextColor(getResources().getColor(R.color.jh_tab_normal_color));
    }

    public int getIndex() {
        return index;
    }


    public interface OnEventListener {
        boolean onEvent(View v, Event e);
    }


    public interface TabListener {
        boolean onChanger(View v, Event e);
    }

    /**
     * Carries the target tab index passed to the listeners.
     */
    public static class Event {
        private int index = 0;//目标下标

        public Event(int index){
            this.index = index;
        }
        public int getIndex() {
            return index;
        }
    }
}
