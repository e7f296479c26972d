package model;

/**
 * The viewer's remark for a user.
 */
public class UserRemark {
    private long userId;
    private String context;

    public String getContext() {
        return context;
    }
}
