package com.evdarex.datacenter.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.evdarex.datacenter.db.entity.TInteractive;

import java.util.List;

/**
 * Rows of interaction messages and their read state.
 */
@Dao
public interface InteractiveDao {
    /**
     * @return the id of the new row
     */
    @Insert
    long insert(TInteractive interactive);

    @Query("SELECT COUNT(*) FROM t_interactive WHERE isRead = 0")
    int countUnread();

    /**
     * @return the number of rows that were unread
     */
    @Query("UPDATE t_interactive SET isRead = 1 WHERE isRead = 0")
    int markAllRead();

    /**
     * One page, newest first: at most count rows whose id is below beforeId.
     */
    @Query("SELECT * FROM t_interactive WHERE id < :beforeId ORDER BY id DESC LIMIT :count")
    List<TInteractive> getInteractives(long beforeId, int count);
}
