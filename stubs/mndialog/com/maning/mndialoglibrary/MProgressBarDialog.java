// Stand-in for MNDialog (com.maning.mndialoglibrary, not served by any reachable registry), holding only the members this app calls.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a horizontal progress bar and a line of text, styled by its Builder. */
public class MProgressBarDialog {
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;

    private MProgressBarDialog(Builder b) {
        Context ctx = b.context;
        float d = ctx.getResources().getDisplayMetrics().density;
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(b.backgroundWindowColor);

        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        int p = Math.round(16 * d);
        box.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.backgroundViewColor);
        bg.setCornerRadius(b.cornerRadius * d);
        bg.setStroke(Math.round(b.strokeWidth * d), b.strokeColor);
        box.setBackground(bg);

        progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // This stub shows any style other than horizontal as an indeterminate horizontal bar.
        // MNDialog's circle style draws a ring instead.
        progressBar.setIndeterminate(b.style != Builder.STYLE_HORIZONTAL);
        progressBar.setProgressDrawable(progressDrawable(b.progressbarBackgroundColor, b.progressColor, b.progressCornerRadius * d));
        box.addView(progressBar, new LinearLayout.LayoutParams(-1, Math.round(b.horizontalProgressBarHeight * d)));

        textView = new TextView(ctx);
        textView.setTextColor(b.textColor);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(-1, -2);
        tlp.topMargin = Math.round(10 * d);
        box.addView(textView, tlp);

        int width = Math.round(Math.min(ctx.getResources().getDisplayMetrics().widthPixels * 0.75f, 320 * d));
        root.addView(box, new FrameLayout.LayoutParams(width, -2, Gravity.CENTER));
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setDimAmount(0f);
        }
    }

    private static Drawable progressDrawable(int backgroundColor, int progressColor, float radius) {
        GradientDrawable back = new GradientDrawable();
        back.setColor(backgroundColor);
        back.setCornerRadius(radius);
        GradientDrawable front = new GradientDrawable();
        front.setColor(progressColor);
        front.setCornerRadius(radius);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{back, new ClipDrawable(front, Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /** Whether a touch outside or the back key may dismiss the dialog. */
    public void setCanceled(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void showProgress(int progress, String message) {
        showProgress(progress, message, true);
    }

    /** Shows the dialog if needed and sets the bar (0-100) and text; animate slides the bar to the new value. */
    public void showProgress(int progress, String message, boolean animate) {
        int value = Math.max(0, Math.min(100, progress));
        if (android.os.Build.VERSION.SDK_INT >= 24) progressBar.setProgress(value, animate);
        else progressBar.setProgress(value);
        textView.setText(message == null ? "" : message);
        if (!dialog.isShowing()) dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public static class Builder {
        static final int STYLE_HORIZONTAL = 0;

        final Context context;
        int style = STYLE_HORIZONTAL;
        int backgroundWindowColor = Color.TRANSPARENT;
        int backgroundViewColor = Color.parseColor("#b2000000");
        int textColor = Color.WHITE;
        int strokeColor = Color.TRANSPARENT;
        float strokeWidth = 0f;
        float cornerRadius = 6f;
        int progressbarBackgroundColor = Color.parseColor("#D0D0D0");
        int progressColor = Color.parseColor("#AEDEF4");
        int progressCornerRadius = 0;
        int horizontalProgressBarHeight = 4;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) { this.style = style; return this; }
        public Builder setBackgroundWindowColor(int color) { this.backgroundWindowColor = color; return this; }
        public Builder setBackgroundViewColor(int color) { this.backgroundViewColor = color; return this; }
        public Builder setTextColor(int color) { this.textColor = color; return this; }
        public Builder setStrokeColor(int color) { this.strokeColor = color; return this; }
        /** In dp. */
        public Builder setStrokeWidth(float width) { this.strokeWidth = width; return this; }
        /** In dp. */
        public Builder setCornerRadius(float radius) { this.cornerRadius = radius; return this; }
        public Builder setProgressbarBackgroundColor(int color) { this.progressbarBackgroundColor = color; return this; }
        public Builder setProgressColor(int color) { this.progressColor = color; return this; }
        /** In dp. */
        public Builder setProgressCornerRadius(int radius) { this.progressCornerRadius = radius; return this; }
        /** In dp. */
        public Builder setHorizontalProgressBarHeight(int height) { this.horizontalProgressBarHeight = height; return this; }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
