package app.events;

import com.xiangsi.live.R;

/**
 * String resources of the data center's messages.
 */
public final class EventStrings {
    public static final int INSERT_FAILED = R.string.datacenter_db_insert_failed;

    private EventStrings() {
    }
}
