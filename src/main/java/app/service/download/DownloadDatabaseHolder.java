/*
 * Lazily creates one DownloadDatabaseHolder, a SingletonHolder over DownloadDatabase built from
 * its class. getInstance uses double-checked locking on the class object.
 */
package app.service.download;

import com.evdarex.datacenter.services.download.db.DownloadDatabase;

import app.util.SingletonHolder;

public class DownloadDatabaseHolder extends SingletonHolder<DownloadDatabase> {

    /**
     * volatile ensures that a thread skipping the lock after the first null check sees a fully
     * constructed holder.
     */
    public static volatile DownloadDatabaseHolder INSTANCE;

    public DownloadDatabaseHolder() {
        super(DownloadDatabase.class);
    }

    public static DownloadDatabaseHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadDatabaseHolder.class) {
                // The second check stops a thread that waited on the lock from creating another
                // holder after the first thread has set INSTANCE.
                if (INSTANCE == null) {
                    INSTANCE = new DownloadDatabaseHolder();
                }
            }
        }
        return INSTANCE;
    }

}
