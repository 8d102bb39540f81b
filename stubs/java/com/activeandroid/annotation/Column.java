// Stand-in for ActiveAndroid's @Column: marks a Model field as a column of its table; a field of a
// Model type holds the other row's id, as a foreign key when onDelete or onUpdate is set; see README.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * SQLite's actions on the referencing rows when the referenced row is deleted or its id changes.
     */
    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION;

        public String sql() {
            return name().replace('_', ' ');
        }
    }

    /**
     * Column name; the field's name when empty.
     */
    String name() default "";

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;
}
