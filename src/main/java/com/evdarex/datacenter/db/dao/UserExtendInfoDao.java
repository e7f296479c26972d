package com.evdarex.datacenter.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

/**
 * Rows of cached user extend info.
 */
@Dao
public interface UserExtendInfoDao {
    /**
     * Saves the extend infos; a stored row with the same user id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertExtendInfos(List<TUserExtendInfo> infos);

    @Query("SELECT * FROM t_user_extend_info WHERE userId IN (:userIds)")
    List<TUserExtendInfo> getExtendInfos(List<Long> userIds);
}
