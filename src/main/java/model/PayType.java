package model;

/**
 * A recharge channel: its id as the server knows it, its kind (1 Alipay, 2 WeChat) and its name.
 */
public class PayType {
    private int id;
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
