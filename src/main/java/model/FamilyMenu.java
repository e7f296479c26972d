package model;

/**
 * The menu of what an owner or an admin may do to a member.
 */
public class FamilyMenu {

    /**
     * One thing to do to a member, asked to confirm before it is done.
     */
    public static class ItemOption {
        public static final int SET_ADMIN = 1;
        public static final int UNSET_ADMIN = 2;
        public static final int REMOVE = 3;
        public static final int TRANSFER = 4;

        public final int action;
        public final String text;
        public final FamilyItems.FamilyItem member;

        public ItemOption(int action, String text, FamilyItems.FamilyItem member) {
            this.action = action;
            this.text = text;
            this.member = member;
        }
    }
}
