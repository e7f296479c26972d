/*
 * Declares the Room database over three entity tables: users, their extend info and interaction
 * messages. It hands out one DAO per table, Room generates the implementation, and the schema is
 * version 1 with no exported schema file.
 */
package com.evdarex.datacenter.db;

import androidx.room.RoomDatabase;

import com.evdarex.datacenter.db.dao.InteractiveDao;
import com.evdarex.datacenter.db.dao.UserDao;
import com.evdarex.datacenter.db.dao.UserExtendInfoDao;
import com.evdarex.datacenter.db.entity.TInteractive;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;

/**
 * The app's Room database: cached users, their extend info and interaction messages.
 */
@androidx.room.Database(entities = {TUser.class, TUserExtendInfo.class, TInteractive.class}, version = 1, exportSchema = false)
public abstract class Database extends RoomDatabase {
    public abstract UserDao userDao();

    public abstract UserExtendInfoDao userExtendInfoDao();

    public abstract InteractiveDao interactiveDao();
}
