package com.velvidex.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * A spinner built on AutoCompleteTextView: a tap opens the whole list (no typing, no filtering),
 * and the chosen item becomes the text, so callers read the choice with getText().
 */
public class QdBetterSpinner extends AppCompatAutoCompleteTextView {

    public QdBetterSpinner(Context context) {
        super(context);
        init();
    }

    public QdBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QdBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With no key listener and no focus, no keyboard opens and the text cannot be typed. A tap
        // only reaches the click listener.
        setKeyListener(null);
        setFocusable(false);
        setCursorVisible(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled spinner does not open its list.
                if (isEnabled()) {
                    showDropDown();
                }
            }
        });
    }

    /**
     * The list's adapter; with setAdapter below, Kotlin callers may write spinner.adapter = ...
     */
    @Override
    public ArrayAdapter<?> getAdapter() {
        // The cast holds only while every adapter set on it is an ArrayAdapter.
        return (ArrayAdapter<?>) super.getAdapter();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Fills the list with the keys of the map (shown in its order), each row drawn with the given
     * layout.
     */
    public void initData(Context context, int layoutId, Map<String, ?> data) {
        // Only the keys are listed, and the values are ignored. Rows follow the map's iteration
        // order, for example insertion order for a LinkedHashMap.
        setAdapter(new ArrayAdapter<String>(context, layoutId, new ArrayList<String>(data.keySet())));
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so the list opens even when the text is empty.
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The list is never narrowed by the current text.
        super.performFiltering("", keyCode);
    }

    @Override
    public void showDropDown() {
        // Filters with "" first, so rows hidden by an earlier filter come back.
        performFiltering("", 0);
        super.showDropDown();
    }
}
