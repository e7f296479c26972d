package model;

import java.io.Serializable;

/**
 * A gift: its id, name, icon and price in coins.
 */
public class GiftInfo implements Serializable {
    private long giftId;
    private String name;
    private String icon;
    private long price;

    public long getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getPrice() {
        return price;
    }
}
