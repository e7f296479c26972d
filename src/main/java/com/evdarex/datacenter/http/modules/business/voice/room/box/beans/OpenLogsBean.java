/*
 * A list of log entries, each a user, an int count and a success flag. The flag is read through
 * getSuccess rather than isSuccess, and both primitives read zero or false when unset.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import com.evdarex.datacenter.db.entity.TUser;

public class OpenLogsBean {
    private LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public static class LogBean {
        private TUser user;
        private int count;
        private boolean success;

        public TUser getUser() {
            return user;
        }

        public int getCount() {
            return count;
        }

        public boolean getSuccess() {
            return success;
        }
    }
}
