// Stand-in for SmartTable (com.bin.david.form, not served by any reachable registry), holding only the members this app calls.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * Draws a TableData as a grid: optional table title, optional column letters (X sequence), column titles,
 * optional row numbers (Y sequence), then one row per item. Drag to scroll when the grid is larger than the view.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private TableData<?> tableData;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint headPaint = new Paint();
    private final float pad;
    private float contentW, contentH;
    private float lastX, lastY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pad = 8 * context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#D0D0D0"));
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        headPaint.setColor(Color.parseColor("#F2F2F2"));
        config.onChange = () -> {
            requestLayout();
            invalidate();
        };
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<?> tableData) {
        this.tableData = tableData;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    private FontStyle style(FontStyle s) {
        return s != null ? s : new FontStyle(getContext(), 14, Color.parseColor("#333333"));
    }

    /** Column widths (index 0 is the Y sequence column, 0 wide when hidden) and row height, for the current data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private float[] layoutColumns(float[] rowHeights) {
        List<Column> cols = tableData == null ? java.util.Collections.emptyList() : (List) tableData.getColumns();
        List<Object> rows = tableData == null ? java.util.Collections.emptyList() : (List) tableData.getT();
        float[] w = new float[cols.size() + 1];
        style(config.getContentStyle()).fillPaint(textPaint);
        float contentRowH = textPaint.getFontSpacing() + 2 * pad;
        if (config.isShowYSequence()) w[0] = textPaint.measureText(String.valueOf(Math.max(1, rows.size()))) + 2 * pad;
        for (int c = 0; c < cols.size(); c++) {
            for (Object row : rows) w[c + 1] = Math.max(w[c + 1], textPaint.measureText(cols.get(c).format(row)) + 2 * pad);
        }
        style(config.getColumnTitleStyle()).fillPaint(textPaint);
        float titleRowH = textPaint.getFontSpacing() + 2 * pad;
        for (int c = 0; c < cols.size(); c++) {
            String name = cols.get(c).getColumnName();
            w[c + 1] = Math.max(w[c + 1], textPaint.measureText(name == null ? "" : name) + 2 * pad);
        }
        rowHeights[0] = titleRowH;
        rowHeights[1] = contentRowH;
        return w;
    }

    private boolean showTitle() {
        return config.isShowTableTitle() && tableData != null && tableData.getTableName() != null && !tableData.getTableName().isEmpty();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float[] rh = new float[2];
        float[] w = layoutColumns(rh);
        contentW = 0;
        for (float x : w) contentW += x;
        int rows = tableData == null ? 0 : tableData.getT().size();
        contentH = rh[0] * (1 + (config.isShowXSequence() ? 1 : 0) + (showTitle() ? 1 : 0)) + rh[1] * rows;
        setMeasuredDimension(resolveSize((int) Math.ceil(contentW) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(contentH) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) return;
        List<Column> cols = (List) tableData.getColumns();
        List<Object> rows = (List) tableData.getT();
        float[] rh = new float[2];
        float[] w = layoutColumns(rh);
        float left = getPaddingLeft(), y = getPaddingTop();
        if (showTitle()) {
            style(config.getColumnTitleStyle()).fillPaint(textPaint);
            // The table title uses the column-title style here, whereas the library styles the
            // title through its own table-title setting.
            drawCentered(canvas, tableData.getTableName(), left, y, contentW, rh[0]);
            y += rh[0];
        }
        if (config.isShowXSequence()) {
            canvas.drawRect(left, y, left + contentW, y + rh[0], headPaint);
            style(config.getColumnTitleStyle()).fillPaint(textPaint);
            float x = left + w[0];
            for (int c = 0; c < cols.size(); c++) {
                drawCentered(canvas, letters(c), x, y, w[c + 1], rh[0]);
                x += w[c + 1];
            }
            y += rh[0];
        }
        float gridTop = y;
        canvas.drawRect(left, y, left + contentW, y + rh[0], headPaint);
        style(config.getColumnTitleStyle()).fillPaint(textPaint);
        float x = left + w[0];
        for (int c = 0; c < cols.size(); c++) {
            String name = cols.get(c).getColumnName();
            drawCentered(canvas, name == null ? "" : name, x, y, w[c + 1], rh[0]);
            x += w[c + 1];
        }
        y += rh[0];
        style(config.getContentStyle()).fillPaint(textPaint);
        for (int r = 0; r < rows.size(); r++) {
            if (config.isShowYSequence()) drawCentered(canvas, String.valueOf(r + 1), left, y, w[0], rh[1]);
            x = left + w[0];
            for (int c = 0; c < cols.size(); c++) {
                drawCentered(canvas, cols.get(c).format(rows.get(r)), x, y, w[c + 1], rh[1]);
                x += w[c + 1];
            }
            y += rh[1];
        }
        float bottom = y;
        canvas.drawLine(left, gridTop, left + contentW, gridTop, linePaint);
        for (int r = 0; r <= rows.size(); r++) {
            float ly = gridTop + rh[0] + r * rh[1];
            canvas.drawLine(left, ly, left + contentW, ly, linePaint);
        }
        x = left;
        canvas.drawLine(x, gridTop, x, bottom, linePaint);
        for (float cw : w) {
            if (cw <= 0) continue;
            x += cw;
            canvas.drawLine(x, gridTop, x, bottom, linePaint);
        }
    }

    private static String letters(int index) {
        StringBuilder sb = new StringBuilder();
        for (int i = index + 1; i > 0; i = (i - 1) / 26) sb.insert(0, (char) ('A' + (i - 1) % 26));
        return sb.toString();
    }

    private void drawCentered(Canvas canvas, String text, float x, float y, float w, float h) {
        float tw = textPaint.measureText(text);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = y + h / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, x + (w - tw) / 2f, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrolling only follows the finger and stops when it lifts, with no fling and no pinch
        // zoom; the library's SmartTable offers fling, and zoom once zoom is turned on.
        float maxX = Math.max(0, contentW + getPaddingLeft() + getPaddingRight() - getWidth());
        float maxY = Math.max(0, contentH + getPaddingTop() + getPaddingBottom() - getHeight());
        if (maxX == 0 && maxY == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int nx = (int) Math.min(maxX, Math.max(0, getScrollX() + lastX - event.getX()));
                int ny = (int) Math.min(maxY, Math.max(0, getScrollY() + lastY - event.getY()));
                scrollTo(nx, ny);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
