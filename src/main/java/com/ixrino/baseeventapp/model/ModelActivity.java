package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * One agenda session. Hotel (with its location) and floor are separate rows that must be saved
 * before this one.
 */
@Table(name = "Activity")
public class ModelActivity extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "name")
    private String name;

    @Column(name = "hallName")
    private String hallName;

    @Column(name = "description")
    private String description;

    @Column(name = "startTime")
    private Date startTime;

    @Column(name = "endTime")
    private Date endTime;

    @Column(name = "hotel")
    private ModelHotel hotel;

    @Column(name = "floor")
    private ModelActivityFloor floor;

    public ModelActivity() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getHallName() {
        return hallName;
    }

    /**
     * The hotel's name, or "" when the activity has no hotel.
     */
    public String getHotelName() {
        return hotel == null ? "" : hotel.getName();
    }

    public String getDescription() {
        return description;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public ModelHotel getHotel() {
        return hotel;
    }

    public ModelActivityFloor getFloor() {
        return floor;
    }
}
