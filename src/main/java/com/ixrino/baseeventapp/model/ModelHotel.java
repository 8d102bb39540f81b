package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ModelEventLocation extends this class, so these columns also belong to table EventLocation.
 */
@Table(name = "Hotel")
public class ModelHotel extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "title")
    private String title;

    @Column(name = "name")
    private String name;

    @Column(name = "address")
    private String address;

    @Column(name = "phone")
    private String phone;

    @Column(name = "webUrl")
    private String webUrl;

    @Column(name = "location")
    private ModelCoordinates location;

    public ModelHotel() {
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Title, name, address, phone and web URL map null to an empty string, so callers can call
     * isEmpty on them.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getWebUrl() {
        return webUrl == null ? "" : webUrl;
    }

    public ModelCoordinates getLocation() {
        return location;
    }
}
