// Stand-in for PreviewLibrary (com.previewlibrary, not served by any reachable registry), holding only the members this app calls.
// start() shows the pictures in a full-screen Dialog (no Activity, so no manifest entry): Glide loads the current one,
// a fling left/right moves between pictures, a tap closes it, and a "n/total" or dot indicator shows the position.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final List<IThumbViewInfo> data = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;
    private int duration = 300;
    private IndicatorType type = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        this.currentIndex = index;
        return this;
    }

    /** true: a single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    /** Fade in/out time in milliseconds. */
    public GPreviewBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    /**
     * The thumbnail bounds from getBounds are never read, so the picture only fades in over
     * duration instead of growing out of its thumbnail's on-screen position as PreviewLibrary's
     * own viewer does.
     */
    public void start() {
        if (activity == null || activity.isFinishing() || data.isEmpty()) return;
        new Preview().show();
    }

    private final class Preview {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final FrameLayout root = new FrameLayout(activity);
        final ImageView image = new ImageView(activity);
        final TextView indicator = new TextView(activity);
        int index = Math.max(0, Math.min(currentIndex, data.size() - 1));

        void show() {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            root.setBackgroundColor(Color.BLACK);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(image, new FrameLayout.LayoutParams(-1, -1));
            indicator.setTextColor(Color.WHITE);
            indicator.setTextSize(16);
            float d = activity.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ilp.bottomMargin = Math.round(32 * d);
            root.addView(indicator, ilp);
            // Only taps and horizontal flings are handled here; there is no pinch or double-tap
            // zoom, unlike the library's viewer.
            GestureDetector gestures = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (singleFling) close();
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                    int next = index + (vx < 0 ? 1 : -1);
                    if (next >= 0 && next < data.size()) {
                        index = next;
                        load();
                    }
                    return true;
                }
            });
            root.setOnTouchListener((v, e) -> gestures.onTouchEvent(e));
            dialog.setContentView(root);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            load();
            root.setAlpha(0f);
            dialog.show();
            root.animate().alpha(1f).setDuration(Math.max(0, duration)).start();
        }

        void load() {
            IThumbViewInfo info = data.get(index);
            String url = info == null ? null : info.getUrl();
            // Only getUrl is loaded; getVideoUrl is never read, so an item with a video shows just
            // its picture with no play control, unlike the library.
            Glide.with(activity).load(url).into(image);
            if (data.size() <= 1) {
                indicator.setText("");
            } else if (type == IndicatorType.Number) {
                indicator.setText((index + 1) + "/" + data.size());
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < data.size(); i++) sb.append(i == index ? '\u25CF' : '\u25CB').append(' ');
                indicator.setText(sb.toString().trim());
            }
        }

        void close() {
            root.animate().alpha(0f).setDuration(Math.max(0, duration)).withEndAction(() -> {
                if (dialog.isShowing()) dialog.dismiss();
            }).start();
        }
    }
}
