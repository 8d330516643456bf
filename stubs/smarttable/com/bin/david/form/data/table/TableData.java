// Stand-in for SmartTable (com.bin.david.form, not served by any reachable registry), holding only the members this app calls.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rows of a table and the columns they are shown in. */
public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column<T>> columns;

    @SafeVarargs
    public TableData(String tableName, List<T> t, Column<T>... columns) {
        this.tableName = tableName;
        this.t = t != null ? t : new ArrayList<>();
        this.columns = new ArrayList<>(Arrays.asList(columns));
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column<T>> getColumns() {
        return columns;
    }
}
