package model;

/**
 * The answer to viewing a user's WeChat: state 0 when it has none (the user is invited to set
 * one), 1 with the WeChat once paid for.
 */
public class WechatView {
    private int state;
    private String wechat;

    public int getState() {
        return state;
    }

    public String getWechat() {
        return wechat;
    }
}
