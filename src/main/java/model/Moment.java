/*
 * Holds one moment as parsed from the server's JSON. MomentApi.getMoment fills one directly, and
 * listMoments unwraps a list of them. There are no setters, so callers only read what the reply
 * carried.
 */
package model;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * A moment: its author, text, pictures, voice, place and topic, and the viewer's view of it.
 */
public class Moment {
    /**
     * This is the momentId that MomentApi's getMoment, delete, setTop and listComments take.
     */
    private long id;
    private TUser user;
    private String content;
    /**
     * These are picture addresses, which PreviewImage.of can wrap for a preview screen, one item
     * per string in the same order.
     */
    private List<String> images;
    private String voice;
    private int voiceDuration;
    private String location;
    private String topic;
    private long time;
    /**
     * True on the moment that setTop pinned, which the listMoments reply puts first.
     */
    private boolean top;
    private boolean isFocus;
    private int commentNum;

    public long getId() {
        return id;
    }

    public TUser getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVoice() {
        return voice;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getLocation() {
        return location;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
