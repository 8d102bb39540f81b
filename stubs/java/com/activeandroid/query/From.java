// Stand-in for ActiveAndroid's From: the rows of one model's table, optionally ordered; see README.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

public final class From {

    private final TableInfo table;
    private String orderBy;

    From(Class<? extends Model> table) {
        this.table = TableInfo.of(table);
    }

    /**
     * SQL ORDER BY text, e.g. "createdAt DESC".
     */
    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Every row, loaded into a new ArrayList.
     */
    public <T extends Model> List<T> execute() {
        return table.query(null, null, orderBy, null);
    }

    /**
     * The first row, or null when the table is empty.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = table.query(null, null, orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
