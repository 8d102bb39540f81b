/*
 * Plain holder for one session: each field is set by the caller and read back exactly as set, with
 * no validation, so a null name or date passes straight through. id and scheduleId can be set but
 * have no getters here.
 */
package com.ixrino.baseeventapp.model;

import java.util.Date;

/**
 * One session of a schedule day; built in memory, not stored.
 */
public class ModelSubEvent {

    private String id;
    private String scheduleId;
    private String eventName;
    private String hallName;
    private String description;
    /**
     * Both dates hold the caller's Date objects, not copies, so a later change to either Date also
     * changes this session's times.
     */
    private Date dateStart;
    private Date dateEnd;

    public void setId(String id) {
        this.id = id;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }
}
