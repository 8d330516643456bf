// Stand-in for SmartTable (com.bin.david.form, not served by any reachable registry), holding only the members this app calls.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/** Text size (given in sp) and colour for a part of the table. */
public class FontStyle {
    private final float textSizePx;
    private final int textColor;

    public FontStyle(Context context, int sp, int color) {
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        this.textColor = color;
    }

    public float getTextSize() {
        return textSizePx;
    }

    public int getTextColor() {
        return textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
    }
}
