/*
 * Holds the parsed reply of LantaRenRepository.getBoxGifts: the box choices, each pairing a coin
 * price with the gift's id, icon and name.
 */
package ok;

import java.util.List;

/**
 * The gifts a box can be made of, each with its price in coins.
 */
public class BoxGiftListBean {
    private List<BoxGift> gifts;

    public List<BoxGift> getGifts() {
        return gifts;
    }

    public static class BoxGift {
        /**
         * The price is a float here, unlike the long prices elsewhere, so it follows the reply's
         * number form.
         */
        private float price;
        private Gift gift;

        public float getPrice() {
            return price;
        }

        public Gift getGift() {
            return gift;
        }
    }

    public static class Gift {
        /**
         * This is a boxed Long, matching the Long that LantaRenRepository.createBox takes, so it
         * can be passed straight through.
         */
        private Long giftId;
        private String icon;
        private String name;

        public Long getGiftId() {
            return giftId;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
