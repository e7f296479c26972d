package ag;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;

import app.media.MediaRequester;
import ib.BadgeData;
import io.reactivex.Single;
import result.ApiResult;

/**
 * Picks a family's badge (its picture) from the gallery. A screen registers before it starts, as
 * the picker's result launcher must be; the pick is empty when nothing was chosen.
 */
public class BadgePicker {

    public void register(FragmentActivity host) {
        MediaRequester.bindActivity(host);
    }

    public Single<ApiResult<BadgeData>> pickBadge(FragmentActivity host) {
        return MediaRequester.getForActivity(host).queryFirstMedia()
                .map(media -> media.isSuccess() ? ApiResult.of(new BadgeData(path(media.getData()))) : ApiResult.<BadgeData>empty());
    }

    private static String path(LocalMedia media) {
        return media.isCut() ? media.getCutPath() : media.getPath();
    }
}
