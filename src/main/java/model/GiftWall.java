package model;

import java.util.List;

/**
 * A user's gift wall: every gift with how many of it the user has received.
 */
public class GiftWall {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private GiftInfo gift;
        private int num;

        public GiftInfo getGift() {
            return gift;
        }

        public int getNum() {
            return num;
        }
    }
}
