package com.evdarex.datacenter.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * Rows of cached users.
 */
@Dao
public interface UserDao {
    /**
     * Saves the users; a stored row with the same user id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertUsers(List<TUser> users);

    @Query("SELECT * FROM t_user WHERE userId IN (:userIds)")
    List<TUser> getUsers(List<Long> userIds);

    @Query("SELECT * FROM t_user WHERE userId = :userId")
    TUser getUser(long userId);
}
