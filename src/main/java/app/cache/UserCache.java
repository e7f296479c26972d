/*
 * Reads and writes TUser rows through DatabaseManager and exposes each operation as an ApiCall set
 * to subscribe on Schedulers.io(). Saving hands the list to the dao's insertUsers and then posts
 * UserInfoChangedEvent with the same list. A single lookup wraps the row in ApiResult.of. A batch
 * lookup returns users in the order of the requested ids, with a null where a row is absent.
 */
package app.cache;

import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.holder.UserInfoChangedEvent;

import async.ApiCall;
import async.ApiCallback;

import result.ApiResult;

import io.reactivex.schedulers.Schedulers;

import storage.DatabaseManager;

public final class UserCache extends BaseCache {
    public static volatile UserCache instance;

    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dao's insertUsers result, which saveUsers discards.
     */
    public static List<?> deleteUsers(List<TUser> users, Database database) {
        return database.userDao().insertUsers(users);
    }

    private void saveUsers(List<TUser> list, ApiCallback<Boolean> callback) throws Exception {
        DatabaseManager.getInstance().execute(database -> deleteUsers(list, database));
        // Posted only after execute returns; an exception from it leaves saveUsers before the
        // event and the callback.
        eventBus().post(new UserInfoChangedEvent(list));
        callback.onSuccess(true);
    }

    public static void loadUser(long userId, ApiCallback<ApiResult<TUser>> callback) throws Exception {
        TUser user = DatabaseManager.getInstance().execute(database -> queryUser(userId, database));
        // ApiResult.of wraps whatever getUser returned, so a lookup with no row still reaches
        // onSuccess.
        callback.onSuccess(ApiResult.of(user));
    }

    public ApiCall<ApiResult<TUser>> fetchUser(long userId) {
        return ApiCall.<ApiResult<TUser>>create(callback -> loadUser(userId, callback))
                .subscribeOn(Schedulers.io());
    }

    public static List<TUser> queryUsers(List<Long> userIds, Database database) {
        return database.userDao().getUsers(userIds);
    }

    public static TUser queryUser(long userId, Database database) {
        return database.userDao().getUser(userId);
    }

    public static void loadUsers(List<Long> userIds, ApiCallback<List<TUser>> callback) throws Exception {
        List<TUser> users = DatabaseManager.getInstance().execute(database -> queryUsers(userIds, database));
        // Rows are indexed by user id so the output can follow the order of userIds rather than
        // the dao's order.
        Map<Long, TUser> map = new HashMap<>(users.size());
        for (TUser user : users) {
            // 这里不放 null
            map.put(user.getUserId(), user);
        }
        List<TUser> result = new ArrayList<>();
        // One entry per requested id, e.g. ids [5, 9, 5] with only user 5 stored give [u5, null,
        // u5]. A repeated id repeats the same object.
        for (Long userId : userIds) {
            // 没有的话可以为 null
            result.add(map.get(userId));
        }
        callback.onSuccess(result);
    }

    public ApiCall<Boolean> saveUsersAsync(List<TUser> list) {
        return ApiCall.<Boolean>create(callback -> saveUsers(list, callback))
                .subscribeOn(Schedulers.io());
    }

    public ApiCall<List<TUser>> fetchUsers(List<Long> userIds) {
        return ApiCall.<List<TUser>>create(callback -> loadUsers(userIds, callback))
                .subscribeOn(Schedulers.io());
    }
}
