/*
 * Keeps one shared instance whose methods each build one request on HttpClient for the golden eggs
 * and backpack endpoints and return it as an ApiCall. Parameters go through a varargs helper that
 * pairs keys with values. Replies are parsed into the beans here or into types of the ok package,
 * and the smash and rewards replies are unwrapped to their lists. No reply is cached, so every
 * call builds a fresh request.
 */
package nk;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;
import ok.GoldenEggResultItem;
import ok.GoldenEggsRank;

/**
 * The golden eggs game's requests: hammers and buying them, smashing eggs, each hammer's reward
 * pool, today's rank, the user's own wins, and the backpack whose gifts can be exchanged for
 * coins.
 */
public final class GoldenEggsService {

    /**
     * The instance is created when the class loads, and the private constructor keeps it the only
     * one.
     */
    private static final GoldenEggsService INSTANCE = new GoldenEggsService();

    private GoldenEggsService() {
    }

    public static GoldenEggsService getInstance() {
        return INSTANCE;
    }

    public ApiCall<HammersBean> getHammers() {
        return HttpClient.getInstance().url("/api/lantaren/eggs/hammers").parse(HammersBean.class);
    }

    /**
     * The reply is parsed as a single Hammer rather than the whole HammersBean, so it describes
     * just the type bought.
     */
    public ApiCall<HammersBean.Hammer> buyHammer(int hammerType, int num) {
        return HttpClient.getInstance().url("/api/lantaren/eggs/buy")
                .params(params("hammerType", hammerType, "num", num)).parse(HammersBean.Hammer.class);
    }

    /**
     * Smashes eggs with hammers of the type and returns the gifts won.
     */
    public ApiCall<ArrayList<ConfigBean.GiftBean>> smash(int hammerType, int num) {
        // The SmashBean wrapper is dropped and its gifts list returned, still typed as ArrayList.
        return HttpClient.getInstance().url("/api/lantaren/eggs/smash")
                .params(params("hammerType", hammerType, "num", num)).parse(SmashBean.class).map(bean -> bean.gifts);
    }

    public ApiCall<List<GoldenEggResultItem>> getGiftRewards(int hammerType) {
        return HttpClient.getInstance().url("/api/lantaren/eggs/rewards")
                .params(params("hammerType", hammerType)).parse(RewardsBean.class).map(bean -> bean.rewards);
    }

    /**
     * This uses the same GoldenEggsRank type as getRecords, though each reads a different
     * endpoint.
     */
    public ApiCall<GoldenEggsRank> getTodayRank(int hammerType) {
        return HttpClient.getInstance().url("/api/lantaren/eggs/rank").params(params("hammerType", hammerType)).parse(GoldenEggsRank.class);
    }

    /**
     * The current user's wins, latest first.
     */
    public ApiCall<GoldenEggsRank> getRecords() {
        return HttpClient.getInstance().url("/api/lantaren/eggs/records").parse(GoldenEggsRank.class);
    }

    public ApiCall<KnapsackBean> getKnapsack() {
        return HttpClient.getInstance().url("/api/lantaren/knapsack/list").parse(KnapsackBean.class);
    }

    /**
     * Exchanges backpack gifts for their price in coins.
     */
    public ApiCall<ExchangeBean> exchange(long giftId, int num) {
        return HttpClient.getInstance().url("/api/lantaren/knapsack/exchange")
                .params(params("giftId", giftId, "num", num)).parse(ExchangeBean.class);
    }

    public static class HammersBean {
        private List<Hammer> hammers;
        /**
         * The coin balance arrives with the hammers. For example, 3 hammers at price 100 cost 300
         * coins against it.
         */
        private long coins;

        public List<Hammer> getHammers() {
            return hammers;
        }

        public long getCoins() {
            return coins;
        }

        public static class Hammer {
            private int type;
            private long price;
            private int num;

            public int getType() {
                return type;
            }

            public long getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }
        }
    }

    public static class KnapsackBean {
        private List<KnapsackGift> gifts;

        public List<KnapsackGift> getGifts() {
            return gifts;
        }

        public static class KnapsackGift {
            private ConfigBean.GiftBean gift;
            private int num;
            /**
             * This is the coin price of one gift. By exchange's rule, exchanging num = 5 at price
             * 20 gives 100 coins.
             */
            private long price;

            public ConfigBean.GiftBean getGift() {
                return gift;
            }

            public int getNum() {
                return num;
            }

            public long getPrice() {
                return price;
            }
        }
    }

    public static class ExchangeBean {
        private long coins;
        private long balance;
    }

    /**
     * These private wrappers exist only so parsing can reach the list inside each reply, so their
     * field names must match the JSON keys.
     */
    private static class SmashBean {
        private ArrayList<ConfigBean.GiftBean> gifts;
    }

    private static class RewardsBean {
        private List<GoldenEggResultItem> rewards;
    }

    /**
     * Takes alternating keys and values: params("hammerType", 2, "num", 10) gives {hammerType=2,
     * num=10}. A non-String key throws ClassCastException, an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // The loop steps by two so that i is always a key and i + 1 is its value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
