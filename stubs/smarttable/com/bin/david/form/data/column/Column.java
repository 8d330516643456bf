// Stand-in for SmartTable (com.bin.david.form, not served by any reachable registry), holding only the members this app calls.
package com.bin.david.form.data.column;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** A table column: a title and the name of the row object's property it shows. */
public class Column<T> {
    private final String columnName;
    private final String fieldName;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The text of this column for one row: the property read by getter or field, "" when missing or null. */
    public String format(T row) {
        if (row == null || fieldName == null || fieldName.isEmpty()) return "";
        Object v = read(row);
        return v == null ? "" : String.valueOf(v);
    }

    private Object read(Object row) {
        // A dotted name such as "a.b" gives "" here; the library follows it into nested objects.
        String cap = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        for (String name : new String[]{"get" + cap, "is" + cap, fieldName}) {
            try {
                Method m = row.getClass().getMethod(name);
                return m.invoke(row);
            } catch (Exception ignored) {
            }
        }
        for (Class<?> c = row.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(row);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
