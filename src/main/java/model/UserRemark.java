package model;

/**
 * The viewer's remark for a user.
 */
public class UserRemark {
    private long userId;
    private String context;

    public long getUserId() {
        return userId;
    }

    public String getContext() {
        return context;
    }
}
