// Part of the stand-in for ActiveAndroid (see README): a model class's table, its columns, and the
// mapping between its fields and the rows.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {

    private static final Map<Class<? extends Model>, TableInfo> TABLES = new ConcurrentHashMap<>();

    final String name;
    private final Class<? extends Model> type;
    private final List<Field> fields = new ArrayList<>();

    public static TableInfo of(Class<? extends Model> type) {
        return TABLES.computeIfAbsent(type, TableInfo::new);
    }

    /**
     * Columns are the @Column fields of the class and of its superclasses up to Model.
     */
    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table annotation = type.getAnnotation(Table.class);
        name = annotation != null ? annotation.name() : type.getSimpleName();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    private static String columnName(Field field) {
        String column = field.getAnnotation(Column.class).name();
        return column.isEmpty() ? field.getName() : column;
    }

    private static boolean isModel(Class<?> c) {
        return Model.class.isAssignableFrom(c);
    }

    @SuppressWarnings("unchecked")
    private static TableInfo referenced(Field field) {
        return of((Class<? extends Model>) field.getType());
    }

    private static String sqlType(Field field) {
        Class<?> c = field.getType();
        if (c == String.class) {
            return "TEXT";
        }
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return "REAL";
        }
        // Any other field type throws here, including enums, byte, short, char and byte arrays,
        // which ActiveAndroid stores.
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == boolean.class || c == Boolean.class || c == Date.class || isModel(c)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + c.getName() + " of " + field);
    }

    /**
     * Creates the table if it is missing, after the tables its foreign keys point at.
     */
    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field));
            Column column = field.getAnnotation(Column.class);
            // A model-typed column gets a REFERENCES clause only when onDelete or onUpdate is not
            // NO_ACTION. Otherwise it holds a bare id with no foreign key.
            if (isModel(field.getType()) && (column.onDelete() != Column.ForeignKeyAction.NO_ACTION
                    || column.onUpdate() != Column.ForeignKeyAction.NO_ACTION)) {
                TableInfo parent = referenced(field);
                if (parent != this) {
                    parent.create(db);
                }
                sql.append(" REFERENCES ").append(parent.name).append("(Id) ON DELETE ")
                        .append(column.onDelete().sql()).append(" ON UPDATE ").append(column.onUpdate().sql());
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = columnName(field);
            Object value = get(field, model);
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, ((Number) value).longValue());
            }
        }
        return values;
    }

    /**
     * Builds a model with its no-arg constructor and fills it from the cursor's current row. A
     * model-typed field is loaded from its own table by the stored id.
     */
    @SuppressWarnings("unchecked")
    <T extends Model> T load(Cursor cursor) {
        T model;
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = (T) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-arg constructor", e);
        }
        model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : fields) {
            int index = cursor.getColumnIndexOrThrow(columnName(field));
            Class<?> c = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (c.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (c == String.class) {
                value = cursor.getString(index);
            } else if (c == int.class || c == Integer.class) {
                value = cursor.getInt(index);
            } else if (c == long.class || c == Long.class) {
                value = cursor.getLong(index);
            } else if (c == double.class || c == Double.class) {
                value = cursor.getDouble(index);
            } else if (c == float.class || c == Float.class) {
                value = cursor.getFloat(index);
            } else if (c == boolean.class || c == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (c == Date.class) {
                value = new Date(cursor.getLong(index));
            } else {
                // The referenced row is queried again on every load, with no cache of loaded
                // models, so two rows pointing at one row give two separate objects. ActiveAndroid
                // looks in its cache first.
                List<Model> rows = referenced(field).query("Id = ?", new String[]{Long.toString(cursor.getLong(index))}, null, "1");
                value = rows.isEmpty() ? null : rows.get(0);
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }

    /**
     * Loads the rows that match, in the given order (SQL ORDER BY text, may be null).
     */
    public <T extends Model> ArrayList<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<T> models = new ArrayList<>();
        Cursor cursor = ActiveAndroid.database(this).query(name, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                models.add(this.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * Deletes every row; rows of other tables that reference them with CASCADE go too.
     */
    public void deleteAll() {
        ActiveAndroid.database(this).delete(name, null, null);
    }

    private static Object get(Field field, Model model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
