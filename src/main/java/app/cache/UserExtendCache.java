/*
 * Reads and writes TUserExtendInfo rows through DatabaseManager, with each operation wrapped in an
 * ApiCall set to subscribe on Schedulers.io(). Saving hands the list to the dao's
 * insertExtendInfos and then posts UserExtendInfoChangedEvent with the same list. Loading returns
 * one entry per requested id in request order, with null where no row exists.
 */
package app.cache;

import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.holder.UserExtendInfoChangedEvent;

import async.ApiCall;
import async.ApiCallback;

import io.reactivex.schedulers.Schedulers;

import storage.DatabaseManager;

public final class UserExtendCache extends BaseCache {
    public static volatile UserExtendCache instance;

    public static UserExtendCache getInstance() {
        if (instance == null) {
            synchronized (UserExtendCache.class) {
                if (instance == null) {
                    instance = new UserExtendCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dao's insertExtendInfos result, which saveExtendInfos discards.
     */
    public static List<?> deleteExtendInfos(List<TUserExtendInfo> users, Database database) {
        return database.userExtendInfoDao().insertExtendInfos(users);
    }

    private void saveExtendInfos(List<TUserExtendInfo> list, ApiCallback<Boolean> callback) throws Exception {
        DatabaseManager.getInstance().execute(database -> deleteExtendInfos(list, database));
        // Reached only if execute returns without throwing, so listeners hear about a list only
        // after the dao call completes.
        eventBus().post(new UserExtendInfoChangedEvent(list));
        callback.onSuccess(true);
    }

    public static List<TUserExtendInfo> queryExtendInfos(List<Long> userIds, Database database) {
        return database.userExtendInfoDao().getExtendInfos(userIds);
    }

    public static void loadExtendInfos(List<Long> userIds, ApiCallback<List<TUserExtendInfo>> callback) throws Exception {
        List<TUserExtendInfo> users = DatabaseManager.getInstance().execute(database -> queryExtendInfos(userIds, database));
        // Rows are keyed by user id so the result can follow the order of userIds instead of the
        // dao's return order.
        Map<Long, TUserExtendInfo> map = new HashMap<>(users.size());
        for (TUserExtendInfo user : users) {
            // 这里不放 null
            map.put(user.getUserId(), user);
        }
        List<TUserExtendInfo> result = new ArrayList<>();
        // For ids [3, 8] with only 8 stored, the result is [null, info8]. Its size always equals
        // userIds.size(), and duplicates yield the same object twice.
        for (Long userId : userIds) {
            // 没有的话可以为 null
            result.add(map.get(userId));
        }
        callback.onSuccess(result);
    }

    public ApiCall<Boolean> saveExtendInfosAsync(List<TUserExtendInfo> list) {
        return ApiCall.<Boolean>create(callback -> saveExtendInfos(list, callback))
                .subscribeOn(Schedulers.io());
    }

    public ApiCall<List<TUserExtendInfo>> loadExtendInfosAsync(List<Long> userIds) {
        return ApiCall.<List<TUserExtendInfo>>create(callback -> loadExtendInfos(userIds, callback))
                .subscribeOn(Schedulers.io());
    }
}
