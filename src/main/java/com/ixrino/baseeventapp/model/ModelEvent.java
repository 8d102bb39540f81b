/*
 * Maps the Event table through ActiveAndroid and exposes its columns through getters only. The
 * coordinates column holds a reference to a ModelCoordinates row rather than the numbers
 * themselves. The schedule list sits beside the columns and is filled by whoever builds it.
 * getEventId works from preferences alone, so it answers before any event row has been loaded.
 */
package com.ixrino.baseeventapp.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import java.util.ArrayList;
import java.util.Date;

/**
 * The signed-in event. Only one row is kept; the schedule is built from the stored activities and
 * is not a column.
 */
@Table(name = "Event")
public class ModelEvent extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "name")
    private String name;

    @Column(name = "topic")
    private String topic;

    @Column(name = "themeColor")
    private String themeColor;

    @Column(name = "location")
    private String location;

    @Column(name = "logoImageUrl")
    private String logoImageUrl;

    @Column(name = "backgroundImageUrl")
    private String backgroundImageUrl;

    @Column(name = "startTime")
    private Date startTime;

    @Column(name = "endTime")
    private Date endTime;

    @Column(name = "coordinates")
    private ModelCoordinates coordinates;

    /**
     * createdAt and updatedAt are kept as text columns and have no getters in this class.
     */
    @Column(name = "createdAt")
    private String createdAt;

    @Column(name = "updatedAt")
    private String updatedAt;

    private ArrayList<ModelSchedule> arrayListSchedule;

    /**
     * ActiveAndroid needs the public no-argument constructor to create rows when it loads them.
     */
    public ModelEvent() {
    }

    /**
     * The object id that sign-in stored (UtilityParser.parseAuthenticateEvent), or "" when none
     * is stored; never null.
     */
    public static String getEventId(Context context) {
        return UtilityPreference.getStringValue(context, ConstantPreference.PREF_KEY_EVENT_OBJECT_ID);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    /**
     * The SNS topic ARN that the device subscribes to.
     */
    public String getTopic() {
        return topic;
    }

    /**
     * Six hex digits without a leading '#'.
     */
    public String getThemeColor() {
        return themeColor;
    }

    public String getLocation() {
        return location;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public ModelCoordinates getCoordinates() {
        return coordinates;
    }

    /**
     * Returns the field itself, not a copy; changes made through the returned list change this
     * event's schedule.
     */
    public ArrayList<ModelSchedule> getArrayListSchedule() {
        return arrayListSchedule;
    }

    /**
     * Keeps the caller's list as given, so later changes the caller makes to that list show
     * through getArrayListSchedule.
     */
    public void setArrayListSchedule(ArrayList<ModelSchedule> arrayListSchedule) {
        this.arrayListSchedule = arrayListSchedule;
    }
}
