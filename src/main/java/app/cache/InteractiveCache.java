/*
 * Stores and reads TInteractive records through DatabaseManager and reports changes on the event
 * bus. Each public method wraps a static or private worker in an ApiCall set to subscribe on
 * Schedulers.io(). The worker passes a method reference or lambda taking the Database to
 * DatabaseManager.execute and hands the result to the callback. Inserting posts an added event and
 * a freshly queried unread count. Both clearing paths post a zero count only when their dao call
 * returns a positive number.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TInteractive;

import java.util.List;

import app.events.EventStrings;

import app.model.holder.InteractiveAddedEvent;
import app.model.holder.InteractiveUnreadNumChangedEvent;

import async.ApiCall;
import async.ApiCallback;

import errors.ApiException;

import io.reactivex.schedulers.Schedulers;

import storage.DatabaseManager;

public class InteractiveCache extends BaseCache {
    public static volatile InteractiveCache instance;

    /**
     * Double-checked lazy creation: the volatile field means a thread reading a non-null instance
     * outside the lock also sees its construction.
     */
    public static InteractiveCache getInstance() {
        if (instance == null) {
            synchronized (InteractiveCache.class) {
                if (instance == null) {
                    instance = new InteractiveCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dao's countUnread result; insertInteractive posts this value after a successful
     * insert.
     */
    public static Integer countAll(Database database) {
        return database.interactiveDao().countUnread();
    }

    /**
     * Delegates to the dao's markAllRead and returns its Integer; clearUnreadBadgeInternal treats
     * any value above zero as a change.
     */
    public static Integer countUnread(Database database) {
        return database.interactiveDao().markAllRead();
    }

    public static Long insertInteractiveRecord(TInteractive interactive, Database database) {
        return database.interactiveDao().insert(interactive);
    }

    private void insertInteractive(TInteractive interactive, ApiCallback<Boolean> callback) throws Exception {
        Long id = DatabaseManager.getInstance().execute(database -> insertInteractiveRecord(interactive, database));
        // A positive row id counts as success. The id is written onto the passed entity before the
        // events go out, so InteractiveAddedEvent carries it. Otherwise the callback gets
        // ApiException code 1 with the INSERT_FAILED text.
        if (id > 0) {
            interactive.setId(id);
            eventBus().post(new InteractiveAddedEvent(interactive));
            // The count is re-queried after the insert rather than incremented, so listeners get
            // whatever countAll returns at that moment.
            eventBus().post(new InteractiveUnreadNumChangedEvent(DatabaseManager.getInstance().execute(InteractiveCache::countAll)));
            callback.onSuccess(true);
        } else {
            callback.onError(new ApiException(1, Utils.getApp().getString(EventStrings.INSERT_FAILED)));
        }
    }

    public ApiCall<Boolean> addInteractive(TInteractive interactive) {
        return ApiCall.<Boolean>create(callback -> insertInteractive(interactive, callback))
                .subscribeOn(Schedulers.io());
    }

    public static List<TInteractive> queryInteractives(Long beforeId, int count, Database database) {
        // A null beforeId reaches the dao as Long.MAX_VALUE, a value no stored long id can exceed;
        // paging passes the last id already shown, e.g. beforeId 120 with count 20.
        return database.interactiveDao().getInteractives(beforeId != null ? beforeId : Long.MAX_VALUE, count);
    }

    public static void loadInteractives(Long beforeId, int count, ApiCallback<List<TInteractive>> callback) throws Exception {
        callback.onSuccess(DatabaseManager.getInstance().execute(database -> queryInteractives(beforeId, count, database)));
    }

    public ApiCall<List<TInteractive>> fetchInteractives(Long beforeId, int count) {
        return ApiCall.<List<TInteractive>>create(callback -> loadInteractives(beforeId, count, callback))
                .subscribeOn(Schedulers.io());
    }

    public static void loadUnreadCount(ApiCallback<Integer> callback) throws Exception {
        // Reaches the dao's countUnread through countPending.
        callback.onSuccess(DatabaseManager.getInstance().execute(InteractiveCache::countPending));
    }

    public ApiCall<Integer> fetchUnreadCount() {
        return ApiCall.<Integer>create(InteractiveCache::loadUnreadCount)
                .subscribeOn(Schedulers.io());
    }

    public static Integer countUnreadTotal(Database database) {
        return database.interactiveDao().markAllRead();
    }

    private void markAllReadInternal(ApiCallback<Boolean> callback) throws Exception {
        // The zero event goes out only when countUnreadTotal returns more than zero. The callback
        // gets true either way, so the result does not say whether anything changed.
        if (DatabaseManager.getInstance().execute(InteractiveCache::countUnreadTotal) > 0) {
            eventBus().post(new InteractiveUnreadNumChangedEvent(0));
        }
        callback.onSuccess(true);
    }

    public ApiCall<Boolean> markAllRead() {
        return ApiCall.<Boolean>create(this::markAllReadInternal)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same dao call as countAll; loadUnreadCount uses this one.
     */
    public static Integer countPending(Database database) {
        return database.interactiveDao().countUnread();
    }

    private void clearUnreadBadgeInternal(ApiCallback<Boolean> callback) throws Exception {
        // Same pattern as markAllReadInternal, reaching the dao's markAllRead through countUnread.
        if (DatabaseManager.getInstance().execute(InteractiveCache::countUnread) > 0) {
            eventBus().post(new InteractiveUnreadNumChangedEvent(0));
        }
        callback.onSuccess(true);
    }

    public ApiCall<Boolean> clearUnread() {
        return ApiCall.<Boolean>create(this::clearUnreadBadgeInternal)
                .subscribeOn(Schedulers.io());
    }
}
