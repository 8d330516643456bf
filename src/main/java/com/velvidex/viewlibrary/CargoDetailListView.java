/*
 * A ListView that forwards each touch event to the slide view of the row last pressed, and
 * measures itself tall enough for every row. On a press it finds the row under the finger and
 * keeps that item's slideView as the focused one. Later moves and releases go to that same
 * slideView until another press lands on a row. Items must be QdCargoDetail objects, or the cast
 * on a press throws.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velvidex.data.QdCargoDetail;

/** *货运详情listview
 */

public class CargoDetailListView extends ListView {

    private static final String TAG = "CargoDetailListView";
    private SlideView mFocusedItemView;

    public CargoDetailListView(Context context) {
        super(context);
    }

    public CargoDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CargoDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //监听手指的移动
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION) {
                    QdCargoDetail data = (QdCargoDetail) getItemAtPosition(position);
                    // Only a press changes this, since ACTION_DOWN falls through to default; a
                    // press outside any row keeps forwarding to the previously focused slide view.
                    mFocusedItemView = data.slideView;
                }

            default:
                break;
        }
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 将被点击的listitem shrink()
     */
    public void shrinkListItem(int i) {

        // i is an index among the attached children, not an adapter position; a child that is not
        // a SlideView only gets its cast failure printed.
        View item = getChildAt(i);

        if (item != null) {
            try {
                ((SlideView) item).shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30-bit size part of a MeasureSpec; with AT_MOST,
        // ListView measures every row and reports their total height instead of limiting itself to
        // the given height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);


    }
}
