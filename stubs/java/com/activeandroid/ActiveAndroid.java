// Stand-in for ActiveAndroid's ActiveAndroid: opens the app's one SQLite database (eventapp.db) and
// runs its transactions; a small ORM over Android's SQLite, see README.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    public static final String DATABASE_NAME = "eventapp.db";

    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    /**
     * Opens the database of the context's application. Each call closes the database a previous
     * call opened and opens it again for this context, so a new Application starts afresh.
     */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // Lets the ON DELETE / ON UPDATE actions of @Column references take effect.
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use, see TableInfo.create.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void beginTransaction() {
        database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public static void endTransaction() {
        database().endTransaction();
    }

    static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /**
     * The database, with the model's table (and the tables it references) created if missing.
     */
    static SQLiteDatabase database(TableInfo table) {
        SQLiteDatabase db = database();
        table.create(db);
        return db;
    }
}
