package ok;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A family as its settings screen shows it, with the current user's role in it (null when not a
 * member: 0 owner, 1 admin, 2 member) and its own pin and do-not-disturb flags.
 */
public class FamilyInfo {
    private String name;
    private String desc;
    private String notice;
    private TUser owner;
    private Integer role;
    private int applyCount;
    private boolean isPublic;
    private boolean prohibitVisitorSpiking;
    private boolean noCheckJoin;
    private boolean topMessage;
    private boolean noDisturb;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNotice() {
        return notice;
    }

    public TUser getOwner() {
        return owner;
    }

    public Integer getRole() {
        return role;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isProhibitVisitorSpiking() {
        return prohibitVisitorSpiking;
    }

    public boolean isNoCheckJoin() {
        return noCheckJoin;
    }

    public boolean isTopMessage() {
        return topMessage;
    }

    public boolean isNoDisturb() {
        return noDisturb;
    }
}
