/*
 * Plain holder for one agenda day: setters fill it and getters hand back the same values, with no
 * checks and no copying. eventId and dateEnd have setters but no getters in this class.
 */
package com.ixrino.baseeventapp.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One day of the agenda, with its sessions; built in memory, not stored.
 */
public class ModelSchedule {

    private String id;
    private String eventId;
    private String hotelName;
    private Date dateStart;
    private Date dateEnd;
    /**
     * Holds the caller's list itself, not a copy; it is null until setArrayListModelSubEvent is
     * called.
     */
    private ArrayList<ModelSubEvent> arrayListModelSubEvent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public ArrayList<ModelSubEvent> getArrayListModelSubEvent() {
        return arrayListModelSubEvent;
    }

    public void setArrayListModelSubEvent(ArrayList<ModelSubEvent> arrayListModelSubEvent) {
        this.arrayListModelSubEvent = arrayListModelSubEvent;
    }
}
