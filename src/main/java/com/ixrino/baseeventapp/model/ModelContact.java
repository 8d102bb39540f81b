/*
 * One ActiveAndroid row of the Contact table: each annotated field maps to the column named in its
 * annotation, and with no setters the fields receive values only through the library or
 * reflection.
 */
package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Contact")
public class ModelContact extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "name")
    private String name;

    @Column(name = "designation")
    private String designation;

    @Column(name = "phone")
    private String phone;

    /**
     * ActiveAndroid needs this public no-argument constructor to build the rows it loads.
     */
    public ModelContact() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }
}
