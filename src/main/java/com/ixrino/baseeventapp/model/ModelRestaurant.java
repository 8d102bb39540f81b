/*
 * ActiveAndroid row in the Resturant table for one restaurant: name, distance and category as
 * text, a Google Maps place id, timestamps kept as strings, and a ModelCoordinates location. The
 * display getters for name, cuisine and distance turn null into an empty string; the other getters
 * return the raw stored value.
 */
package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Resturant")
public class ModelRestaurant extends Model {

    @Column(name = "name")
    private String name;

    @Column(name = "distance")
    private String distance;

    @Column(name = "category")
    private String category;

    @Column(name = "createdAt")
    private String createdAt;

    @Column(name = "gmapPlaceId")
    private String gmapPlaceId;

    /**
     * ActiveAndroid stores this as a reference to a ModelCoordinates row rather than as inline
     * values.
     */
    @Column(name = "location")
    private ModelCoordinates location;

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "updatedAt")
    private String updatedAt;

    public String getName() {
        return name == null? "" : name;
    }

    /**
     * Cuisine is the category column under another name; unlike getCategory, a null category reads
     * as an empty string here.
     */
    public String getCuisine() {
        return category == null? "" : category;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getGmapPlaceId() {
        return gmapPlaceId;
    }

    public void setGmapPlaceId(String gmapPlaceId) {
        this.gmapPlaceId = gmapPlaceId;
    }

    public ModelCoordinates getLocation() {
        return location;
    }

    public void setLocation(ModelCoordinates location) {
        this.location = location;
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
}
