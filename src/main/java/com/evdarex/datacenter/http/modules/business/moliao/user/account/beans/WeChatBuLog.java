/*
 * Holds a list of log items, each with an id, a time string, an int count, an int status and a
 * description.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.account.beans;

import java.util.List;

public class WeChatBuLog {
    private List<LogItem> logs;

    public List<LogItem> getLogs() {
        return logs;
    }

    public static class LogItem {
        private long id;
        private String time;
        private int num;
        /**
         * A bare int; this class defines no constants for its values.
         */
        private int status;
        private String desc;

        public long getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public int getNum() {
            return num;
        }

        public int getStatus() {
            return status;
        }

        /**
         * What the log is about; a user it names is written as [userId].
         */
        public String getDesc() {
            return desc;
        }
    }
}
