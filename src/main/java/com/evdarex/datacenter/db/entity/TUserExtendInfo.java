/*
 * Stores one user's extend info as a Room row keyed by userId, so saving info for an id that is
 * already stored replaces it through UserExtendInfoDao. Attributes and tags stay as plain strings,
 * so whatever reads them must parse them itself.
 */
package com.evdarex.datacenter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user's extend info (home town, city, attributes and tags as the server's JSON text), one row
 * per user id.
 */
@Entity(tableName = "t_user_extend_info")
public class TUserExtendInfo {
    /**
     * One row per user: the REPLACE insert and the IN lookup both match on this key.
     */
    @PrimaryKey
    private long userId;
    private String hometown;
    private String city;
    private String attributes;
    private String tags;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
