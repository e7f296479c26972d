package com.evdarex.datacenter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored interaction message. The id is given by the database on insert; a new row is unread.
 */
@Entity(tableName = "t_interactive")
public class TInteractive {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private boolean isRead;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
