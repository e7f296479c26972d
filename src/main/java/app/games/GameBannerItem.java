/*
 * Holds one banner's image address and builds the fixed two-banner list from drawable resources,
 * each turned into an android.resource URI string by resource().
 */
package app.games;

import com.xiangsi.live.R;

import java.util.Arrays;
import java.util.List;

/**
 * The home page's game banners: golden eggs first, then the gift box.
 */
public class GameBannerItem {

    private final String imageUrl;

    public GameBannerItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static List<GameBannerItem> getAll() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove banners.
        return Arrays.asList(new GameBannerItem(resource(R.drawable.app_home_banner_eggs)),
                new GameBannerItem(resource(R.drawable.app_home_banner_box)));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private static String resource(int resId) {
        return "android.resource://com.xiangsi.live/" + resId;
    }
}
