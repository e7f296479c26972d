package storage;

import androidx.room.Room;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TUser;

import io.reactivex.functions.Function;
import manager.UserRepository;

/**
 * Holds the signed-in user's Room database (its interactions are that user's) and runs work on it.
 * Callers run it off the main thread.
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
                    TUser user = UserRepository.getInstance().getCurrentUser();
                    instance = new DatabaseManager(Room.databaseBuilder(Utils.getApp(), Database.class,
                            user == null ? "data_center.db" : "data_center_" + user.getUserId() + ".db").build());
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
