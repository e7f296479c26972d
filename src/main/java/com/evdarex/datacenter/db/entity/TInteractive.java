package com.evdarex.datacenter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored interaction message: who (name and avatar) did what (type 1 commented on the user's
 * moment, 2 replied in its comments) with which text. The id is given by the database on insert;
 * a new row is unread.
 */
@Entity(tableName = "t_interactive")
public class TInteractive {
    public static final int TYPE_REPLY = 2;

    @PrimaryKey(autoGenerate = true)
    private Long id;
    private boolean isRead;
    private String nickName;
    private String portrait;
    private int type;
    private String content;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
