package com.ixrino.baseeventapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One message. createdAt is UTC text in UtilityParser.PATTERN, so ordering by the column sorts by
 * time.
 */
@Table(name = "Notification")
public class ModelNotification extends Model {

    @Column(name = "objectId")
    private String objectId;

    @Column(name = "content")
    private String content;

    @Column(name = "createdAt")
    private String createdAt;

    public ModelNotification() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Two rows of one message, with the same objectId, are equal, so a list keeps one of them.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof ModelNotification && objectId != null
                && objectId.equals(((ModelNotification) obj).objectId));
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }
}
