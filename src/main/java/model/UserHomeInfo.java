/*
 * Holds the home-page header for one user as parsed from the server. It combines the user, the
 * viewer's relation to them (self, focus, blocked), their counts, album and medals, and their top
 * guard. Only getters exist, so every value comes from the parsed reply.
 */
package model;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.ConfigBean;

import java.util.List;

/**
 * The header of a user's home page as the viewer sees it.
 */
public class UserHomeInfo {
    private TUser user;
    /**
     * True when the viewer is this user, which tells their own page apart from someone else's.
     */
    private boolean isSelf;
    private boolean isFocus;
    private boolean isBlocked;
    private int fansNum;
    private int focusNum;
    private int visitNum;
    /**
     * These are picture addresses, which PreviewImage.of can wrap for a preview screen.
     */
    private List<String> album;
    private List<ConfigBean.MedalBean> medals;
    private TUser guard;
    /**
     * This value goes with guard and is read alongside getGuard.
     */
    private long guardValue;
    private int momentNum;
    private boolean hasWechat;

    public TUser getUser() {
        return user;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public List<String> getAlbum() {
        return album;
    }

    public List<ConfigBean.MedalBean> getMedals() {
        return medals;
    }

    /**
     * The user who spent the most on this one, or null.
     */
    public TUser getGuard() {
        return guard;
    }

    public long getGuardValue() {
        return guardValue;
    }

    public int getMomentNum() {
        return momentNum;
    }
}
