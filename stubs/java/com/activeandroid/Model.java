// Stand-in for ActiveAndroid's Model: a row of the table its subclass's @Table names, with the
// subclass's @Column fields as columns; a small ORM over Android's SQLite, see README.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /**
     * Row id, null until saved or loaded. Transient, so Gson neither reads nor writes it.
     */
    transient Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Updates the row with this id, or inserts a new row and takes its id. A field holding another
     * model stores that model's id, so save the other model first.
     */
    public void save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.database(table);
        ContentValues values = table.toValues(this);
        if (mId != null) {
            if (db.update(table.name, values, "Id = ?", new String[]{mId.toString()}) > 0) {
                return;
            }
            values.put("Id", mId);
        }
        mId = db.insertOrThrow(table.name, null, values);
    }
}
