/*
 * A configurable header bar with a title, a cancel area and an apply area, whose taps are
 * broadcast to a list of registered OnEventListener objects. Every constructor calls init, which
 * first calls the overridable inflate to attach a layout and then looks up the title, apply,
 * cancel and last-step views by id; subclasses can swap the layout by overriding inflate. Cancel
 * taps go through onCancel and apply taps through onApply, and each walks the listener list in
 * registration order. The setters and color presets act on the views found in init, so they need
 * it to have run.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class TitleBar extends LinearLayout {
    protected View view, viewCancel, viewApply;
    protected TextView viewTitle, textViewApply, textViewCancel, lastStepTv;
    /**
     * Listeners are kept in registration order. Duplicates are allowed, so a listener added twice
     * is called twice per tap.
     */
    private List<OnEventListener> listeners = new ArrayList<>();

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A theme preset: the bar, the root_title_bar view and the apply label's background all get
     * one color, the title and apply text turn white, and the cancel label gets the btn_back_2
     * drawable. The three methods below repeat this with other colors. All of them dereference the
     * looked-up views without null checks, so the layout must contain each one.
     */
    public void setAccountBackgroundColor() {
        setBackgroundColor(Color.parseColor("#0073FF"));
        view.findViewById(R.id.root_title_bar).setBackgroundColor(Color.parseColor("#0073FF"));
        viewTitle.setTextColor(Color.parseColor("#ffffff"));
        textViewApply.setBackgroundColor(Color.parseColor("#0073FF"));
        textViewApply.setTextColor(Color.parseColor("#ffffff"));
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_back_2, null);
        textViewCancel.setBackground(drawable1);
    }

    public void setCreateOrderBackgroundColor() {
        setBackgroundColor(Color.parseColor("#ff8c00"));
        view.findViewById(R.id.root_title_bar).setBackgroundColor(Color.parseColor("#ff8c00"));
        viewTitle.setTextColor(Color.parseColor("#ffffff"));
        textViewApply.setBackgroundColor(Color.parseColor("#ff8c00"));
        textViewApply.setTextColor(Color.parseColor("#ffffff"));
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_back_2, null);
        textViewCancel.setBackground(drawable1);
    }

    public void setSignInOrderBackgroundColor() {
        setBackgroundColor(Color.parseColor("#1DBA6B"));
        view.findViewById(R.id.root_title_bar).setBackgroundColor(Color.parseColor("#1DBA6B"));
        viewTitle.setTextColor(Color.parseColor("#ffffff"));
        textViewApply.setBackgroundColor(Color.parseColor("#1DBA6B"));
        textViewApply.setTextColor(Color.parseColor("#ffffff"));
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_back_2, null);
        textViewCancel.setBackground(drawable1);
    }

    public void setSelectImageBackgroundColor() {
        setBackgroundColor(Color.parseColor("#000000"));
        view.findViewById(R.id.root_title_bar).setBackgroundColor(Color.parseColor("#000000"));
        viewTitle.setTextColor(Color.parseColor("#ffffff"));
        textViewApply.setBackgroundColor(Color.parseColor("#000000"));
        textViewApply.setTextColor(Color.parseColor("#ffffff"));
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_back_2, null);
        textViewCancel.setBackground(drawable1);
    }

    /**
     * The default layout. init calls this before any lookup, and it must assign view because every
     * following findViewById goes through it.
     */
    protected void inflate() {
        view = inflate(getContext(), R.layout.title_bar_view, this);
    }

    protected void init() {
        inflate();
        viewTitle = view.findViewById(R.id.text_view_title);
        textViewApply = view.findViewById(R.id.text_view_apply);
        textViewCancel = view.findViewById(R.id.text_view_cancel);
        viewCancel = view.findViewById(R.id.layout_cancel);
        viewApply = view.findViewById(R.id.layout_apply);
        lastStepTv = view.findViewById(R.id.last_step_tv);
        if (viewCancel != null) {
            viewCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel(v);
                }
            });
        }
        if (viewApply != null) {
            // The handler receives onMultiClick from OnMultiClickListener, created with 300,
            // rather than onClick. Inside it, view is the outer field, so apply listeners get the
            // inflated bar, not the tapped area.
            viewApply.setOnClickListener(new OnMultiClickListener(300) {
                @Override
                public void onMultiClick(View v) {
                    onApply(view);
                }
            });
        }


    }

    /**
     * Each listener gets a new Event, and return values are ignored. Adding or removing a listener
     * from inside the callback changes the list during the for-each and throws
     * ConcurrentModificationException.
     */
    private void onApply(View view) {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnEventListener listener : listeners) {
                listener.onApply(view, new Event());
            }
        }
    }

    /**
     * Title2Bar and Title3Bar also call this for title taps. Listeners receive whatever view was
     * passed in, and the ConcurrentModificationException rule from onApply applies here too.
     */
    public void onCancel(View view) {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnEventListener listener : listeners) {
                listener.onCancel(view, new Event());
            }
        }
    }


    public void setTitleName(String title) {
        if (viewTitle != null) {
            viewTitle.setText(title);
        }
    }

    public void setApplyName(String title) {
        if (textViewApply != null) {
            textViewApply.setText(title);
        }
    }

    public void setApplyEnable(boolean enable) {
        if (textViewApply != null) {
            textViewApply.setEnabled(enable);
        }
    }

    public void setHideApply() {
        if (viewApply != null) {
            viewApply.setVisibility(GONE);
        }
    }

    /**
     * Unlike setHideApply this has no null check, so it needs a layout with layout_apply; the same
     * holds for showLastStep and last_step_tv.
     */
    public void showApply() {
        viewApply.setVisibility(VISIBLE);
    }

    public void showLastStep() {
        lastStepTv.setVisibility(VISIBLE);
    }

    public void setCancelName(String name) {
        if (textViewCancel != null) {
            textViewCancel.setText(name);
        }
    }

    public void setCancelIcon(Bitmap mBitmap) {

    }

    public void addEventListener(OnEventListener listener) {
        listeners.add(listener);
    }

    public void clearEventListener() {
        listeners.clear();
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a listener added twice must be
     * removed twice; removing one that was never added changes nothing.
     */
    public void removeEventListener(OnEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * An empty marker passed to listeners; it carries no data about the tap.
     */
    public static class Event {

    }

    public interface OnEventListener {
        boolean onCancel(View v, Event event);

        boolean onApply(View v, Event event);

        boolean onTitleClick(View v, Event event);
    }
}
