package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The floor an activity takes place on; stored with the activity.
 */
@Table(name = "ActivityFloor")
public class ModelActivityFloor extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "name")
    private String name;

    public ModelActivityFloor() {
    }
}
