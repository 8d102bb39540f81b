/*
 * ActiveAndroid row in the Tutorial table for one tour page: a header, a web URL, the event id it
 * belongs to, a server object id and string timestamps. The accessors read and write the fields
 * directly, with no null handling.
 */
package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Tutorial")
public class ModelTour extends Model {

	public static final String ENTITY_NAME = "Tutorial";
	/**
	 * Column names are public constants so other code can use the same names the annotations use.
	 */
	public static final String EVENTID = "eventid";
	public static final String HEADER = "header";
	public static final String WEBURL = "weburl";

    @Column(name = "createdAt")
    private String createdAt;

    @Column(name = EVENTID)
    private String eventid;

    @Column(name = HEADER)
    private String header;

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "updatedAt")
    private String updatedAt;

    @Column(name = WEBURL)
    private String weburl;

    /**
     * ActiveAndroid needs this no-arg constructor to build instances when it loads rows.
     */
    public ModelTour() {
    }

    /**
     * Fills only header and weburl; eventid, objectId and the timestamps stay null until set.
     */
    public ModelTour(String header, String weburl) {
        this.header = header;
        this.weburl = weburl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
