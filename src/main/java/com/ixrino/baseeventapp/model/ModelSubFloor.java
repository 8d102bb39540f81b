package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The floor that ModelFloor delegates to; mapUrl is the URL of the floor's PDF map.
 */
@Table(name = "SubFloor")
public class ModelSubFloor extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "name")
    private String name;

    @Column(name = "mapUrl")
    private String mapUrl;

    public ModelSubFloor() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getMapUrl() {
        return mapUrl;
    }
}
