package ag;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;

import app.api.mine.MineApi;
import app.media.MediaRequester;
import ib.BadgeData;
import io.reactivex.Single;
import network.upload.UploadFile;
import result.ApiResult;

/**
 * Picks a family's badge (its picture) from the gallery and uploads it. A screen registers before
 * it starts, as the picker's result launcher must be; the pick is empty when nothing was chosen.
 */
public class BadgePicker {

    public void register(FragmentActivity host) {
        MediaRequester.bindActivity(host);
    }

    public Single<ApiResult<BadgeData>> pickBadge(FragmentActivity host) {
        return MediaRequester.getForActivity(host).queryFirstMedia()
                .flatMap(media -> !media.isSuccess() ? Single.just(ApiResult.<BadgeData>empty())
                        : MineApi.uploadImage(new UploadFile(path(media.getData()))).toSingle().map(url -> ApiResult.of(new BadgeData(url))));
    }

    private static String path(LocalMedia media) {
        return media.isCut() ? media.getCutPath() : media.getRealPath();
    }
}
