// Stand-in for ActiveAndroid's Select: starts a query that loads models from their table; see README.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
