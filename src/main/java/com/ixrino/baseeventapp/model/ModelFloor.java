/*
 * ActiveAndroid row that links a ModelSubFloor to a ModelHotel through cascading foreign keys. The
 * id, name and map URL getters read through to the linked sub-floor, so they need floor to be set.
 */
package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Floor")
public class ModelFloor extends Model {

    public static final String ENTITY_NAME = "Floor";

    @Column(name = "floor", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ModelSubFloor floor;

    public String getObjectId() {
        return floor.getObjectId();
    }

    public String getName() {
        return floor.getName();
    }

    public String getMapUrl() {
        return floor.getMapUrl();
    }

    public ModelSubFloor getFloor() {
        return floor;
    }

    /**
     * Deleting or updating the referenced hotel row cascades to this floor row.
     */
    @Column(name = "hotel", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ModelHotel hotel;

    public ModelHotel getHotel() {
        return hotel;
    }
}
