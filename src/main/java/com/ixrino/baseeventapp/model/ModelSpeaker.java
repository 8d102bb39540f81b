/*
 * ActiveAndroid row for a speaker, with names, about text, image references and timestamps. It
 * also serves as an in-memory list entry: type and headerInfo have no Column annotation, so they
 * are not stored, and the second constructor builds such an entry. The name getters map null to an
 * empty string, and the display name and the index letter build on that.
 */
package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Locale;

@Table(name = "Speaker")
public class ModelSpeaker extends Model {

	/**
	 * Shared with the lname column annotation so other code can refer to the same column name.
	 */
	public static final String COLUMN_LAST_NAME = "lname";
	public static final String ENTITY_NAME = "Speaker";

    @Column(name = "about")
    private String about;

    @Column(name = "createdAt")
    private String createdAt;

    @Column(name = "fname")
    private String fname;

    @Column(name = "iconImg")
    private String iconImg;

    @Column(name = COLUMN_LAST_NAME)
    private String lname;

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "profileImg")
    private String profileImg;

    @Column(name = "updatedAt")
    private String updatedAt;

    /**
     * Defaults to -1, so objects made by the no-arg constructor, including those ActiveAndroid
     * creates when loading rows, carry -1.
     */
    private int type = -1;
    private String headerInfo;

    public ModelSpeaker() {
    }

    /**
     * Sets only the in-memory type and header text; every column field stays null.
     */
    public ModelSpeaker(int type, String headerInfo) {

        this.type = type;
        this.headerInfo = headerInfo;

    }

    public int getType() {
        return type;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Letter used to file the speaker in an alphabetical index: the first character of the last
     * name upper-cased in the default locale, or # when the last name is empty or starts with a
     * digit 0-9. For example Smith gives S, 3M gives #, and a null lname gives #.
     */
    public String getLastNameFirstCharacter() {

        String lastName = getLastName();
        if (lastName == null || lastName.length() <= 0 || Character.toString(lastName.charAt(0)).isEmpty()) {
            return "#";
        } else if (Character.toString(lastName.charAt(0)).matches("[0-9]+")) {
            return "#";
        } else {
            return Character.toString(lastName.charAt(0)).toUpperCase(Locale.getDefault());
        }
    }

    /**
     * A missing part still leaves the space, so fname Ann with no lname gives "Ann ".
     */
    public String getName() {
        return getFirstName() + " " + getLastName();
    }

    public String getDescription() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFirstName() {
        return fname == null ? "" : fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getIconImage() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getLastName() {
        return lname == null ? "" : lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getProfileImage() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
