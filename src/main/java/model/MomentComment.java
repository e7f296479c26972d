/*
 * Holds one comment as parsed from MomentApi.listComments, with only getters to read it.
 */
package model;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;

import java.util.List;

/**
 * A comment on a moment, with its reply count and its first replies.
 */
public class MomentComment {
    private long id;
    private long momentId;
    private String content;
    private TUser user;
    /**
     * The full reply count, which can be larger than the size of replies, since that list holds
     * only the first ones.
     */
    private int replyNum;
    private List<DetailBean> replies;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public TUser getUser() {
        return user;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public List<DetailBean> getReplies() {
        return replies;
    }
}
