// Stand-in for SmartTable (com.bin.david.form, not served by any reachable registry), holding only the members this app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.style.FontStyle;

/** What SmartTable draws besides the cells, and the text styles it uses. */
public class TableConfig {
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private boolean showTableTitle = true;
    private FontStyle columnTitleStyle;
    private FontStyle contentStyle;
    Runnable onChange;

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        changed();
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public void setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        changed();
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        changed();
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        changed();
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        changed();
    }

    /**
     * Setters here return nothing and make the attached SmartTable lay out and redraw at once
     * through onChange, whereas the library's setters return the config so calls can be chained.
     */
    private void changed() {
        if (onChange != null) onChange.run();
    }
}
