package model;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * A family as the hall, the search and the detail show it, with the current user's place in it:
 * role 0 owner, 1 admin, 2 member, null when not a member; applied while an application waits.
 */
public class FamilyData {
    private long familyId;
    private String name;
    private String avatar;
    private String desc;
    private int memberCount;
    private boolean prohibitVisitorSpiking;
    private String imGroupId;
    private TUser owner;
    private Integer role;
    private boolean applied;
    private List<FamilyDetailCallback> members;

    public long getFamilyId() {
        return familyId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isProhibitVisitorSpiking() {
        return prohibitVisitorSpiking;
    }

    /**
     * The IM group of the family's chat.
     */
    public String getImGroupId() {
        return imGroupId;
    }

    public TUser getOwner() {
        return owner;
    }

    public Integer getRole() {
        return role;
    }

    public boolean isApplied() {
        return applied;
    }

    /**
     * The first few members, shown with the family.
     */
    public List<FamilyDetailCallback> getMembers() {
        return members;
    }

    /**
     * One of the members shown with a family; a tap opens the member's home page.
     */
    public static class FamilyDetailCallback {
        private long userId;
        private String portrait;

        public long getUserId() {
            return userId;
        }

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * A page of the hall or of the search, with the current user's family id (0 for none).
     */
    public static class FamilyList {
        private List<FamilyData> families;
        private long selfFamilyId;

        public List<FamilyData> getFamilies() {
            return families;
        }

        public long getSelfFamilyId() {
            return selfFamilyId;
        }
    }
}
