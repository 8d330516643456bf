// Stand-in for ZEditText (cc.ibooker.zedittextlib, not served by any reachable registry), holding only the members this app calls.
package cc.ibooker.zedittextlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** A password field with an eye icon on the right; tapping it shows or hides the text and tells the listener. */
public class PasswdEditText extends EditText {
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    /** Told the new state after each toggle: true when the password is now visible. */
    public interface OnItemOperateClickListener {
        void onOperateClick(boolean isOpen);
    }

    private final EyeDrawable eye;
    private boolean open;
    private OnItemOperateClickListener listener;

    public PasswdEditText(Context context) {
        this(context, null);
    }

    public PasswdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = Math.round(22 * context.getResources().getDisplayMetrics().density);
        eye = new EyeDrawable(getCurrentHintTextColor());
        eye.setBounds(0, 0, size, size);
        setCompoundDrawablePadding(Math.round(6 * context.getResources().getDisplayMetrics().density));
        apply();
    }

    public void setOnItemOperateClickListener(OnItemOperateClickListener listener) {
        this.listener = listener;
    }

    private void apply() {
        int sel = getSelectionEnd();
        setInputType(open ? SHOWN : HIDDEN);
        eye.open = open;
        Drawable[] ds = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(ds[0], ds[1], eye, ds[3]);
        eye.invalidateSelf();
        if (sel >= 0 && sel <= length()) setSelection(sel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean hit = rtl ? x <= getCompoundPaddingLeft() : x >= getWidth() - getCompoundPaddingRight();
            if (hit) {
                open = !open;
                apply();
                if (listener != null) listener.onOperateClick(open);
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** An eye outline with a pupil; crossed out while the password is hidden. */
    private static final class EyeDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean open;

        EyeDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float stroke = Math.max(1.5f, b.width() / 12f);
            paint.setStrokeWidth(stroke);
            RectF eyeRect = new RectF(b.left + stroke, b.top + b.height() * 0.25f, b.right - stroke, b.bottom - b.height() * 0.25f);
            canvas.drawOval(eyeRect, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), b.height() * 0.13f, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (!open) canvas.drawLine(b.left + stroke, b.bottom - stroke, b.right - stroke, b.top + stroke, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
