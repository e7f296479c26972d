/*
 * Collects the nine profile attributes, each a DicsBean.DicBean filled from parsed data. Only
 * getters exist, so a reader must check each value for null before showing it.
 */
package model;

import com.evdarex.datacenter.http.modules.business.moliao.base.common.beans.DicsBean;

/**
 * A user's profile attributes, each a dictionary value; null where the user has not chosen one.
 */
public class UserAttributes {
    /**
     * Even measurable attributes such as height and weight are held as dictionary entries, not as
     * numbers. A screen therefore shows the entry's value rather than formatting a figure.
     */
    private DicsBean.DicBean height;
    private DicsBean.DicBean weight;
    private DicsBean.DicBean body;
    private DicsBean.DicBean charmPart;
    private DicsBean.DicBean yearIncome;
    private DicsBean.DicBean education;
    private DicsBean.DicBean loveState;
    private DicsBean.DicBean heartbeatType;
    /**
     * Region is also a dictionary entry rather than free text.
     */
    private DicsBean.DicBean region;

    public DicsBean.DicBean getHeight() {
        return height;
    }

    public DicsBean.DicBean getWeight() {
        return weight;
    }

    public DicsBean.DicBean getBody() {
        return body;
    }

    public DicsBean.DicBean getCharmPart() {
        return charmPart;
    }

    public DicsBean.DicBean getYearIncome() {
        return yearIncome;
    }

    public DicsBean.DicBean getEducation() {
        return education;
    }

    public DicsBean.DicBean getLoveState() {
        return loveState;
    }

    public DicsBean.DicBean getHeartbeatType() {
        return heartbeatType;
    }

    public DicsBean.DicBean getRegion() {
        return region;
    }
}
