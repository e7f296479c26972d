// Stand-in for the app's API server (in-memory): what the home tab, auto-greet, sign-in, the gift
// box and the golden eggs keep per user.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home area's data, held by ServerState.
 */
public final class HomeState {

    /** User id to its province and city ("广东 广州"; a municipality stands alone, "上海"). */
    public final Map<Long, String> cities = new HashMap<>();
    /** User id to 0 (idle) or 1 (greeting). */
    public final Map<Long, Integer> greetStates = new HashMap<>();
    /** User id to how often it started auto-greet today. */
    public final Map<Long, Integer> greetStarts = new HashMap<>();
    /** User id to the days signed in this week (0..7) and whether today is signed. */
    public final Map<Long, Integer> signedDays = new HashMap<>();
    public final Map<Long, Boolean> signedToday = new HashMap<>();
    /** Open boxes, oldest first: boxId, userId, giftId, left (gifts still in it). */
    public final List<Map<String, Object>> boxes = new ArrayList<>();
    /** Box id to its opens: user id to {count, success}. */
    public final Map<Long, Map<Long, int[]>> boxOpens = new HashMap<>();
    /** User id to its hammers by type. */
    public final Map<Long, Map<Integer, Integer>> hammers = new HashMap<>();
    /** Smashes, oldest first: userId, hammerType, giftId, time. */
    public final List<Map<String, Object>> smashes = new ArrayList<>();
    /** User id to its backpack: gift id to count. */
    public final Map<Long, Map<Long, Integer>> backpacks = new HashMap<>();

    HomeState() {
        String[] city = {"上海", "北京", "上海", "广东 广州", "上海", "北京"};
        for (int i = 0; i < city.length; i++) {
            cities.put(20001L + i, city[i]);
        }
    }

    public Map<Long, Integer> backpack(long userId) {
        return backpacks.computeIfAbsent(userId, k -> new HashMap<>());
    }

    public Map<Integer, Integer> hammers(long userId) {
        return hammers.computeIfAbsent(userId, k -> new HashMap<>());
    }
}
