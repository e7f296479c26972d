package storage;

import androidx.room.Room;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.Database;

import io.reactivex.functions.Function;

/**
 * Holds the app's one Room database and runs work on it. Callers run it off the main thread.
 */
public final class DatabaseManager {
    public static volatile DatabaseManager instance;
    public final Database database;

    public DatabaseManager(Database database) {
        this.database = database;
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(Room.databaseBuilder(Utils.getApp(), Database.class, "data_center.db").build());
                }
            }
        }
        return instance;
    }

    /**
     * Runs the work on the database and returns its result.
     */
    public <T> T execute(Function<Database, T> work) throws Exception {
        return work.apply(database);
    }
}
