// Stand-in for ActiveAndroid's Delete: empties a model's table; see README.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Delete {

    private TableInfo table;

    public Delete from(Class<? extends Model> table) {
        this.table = TableInfo.of(table);
        return this;
    }

    public void execute() {
        table.deleteAll();
    }
}
