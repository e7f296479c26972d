package media;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import io.reactivex.Single;
import result.ApiResult;

/**
 * Picks pictures and videos for a screen. Each call opens the picker or the camera and emits what
 * the user chose; the single-result calls emit ApiResult.empty() when nothing was chosen.
 */
public interface MediaQuerySource {

    /** One picture from the gallery, cropped 1:1. */
    Single<ApiResult<LocalMedia>> queryFirstMedia ();

    /** Pictures or videos from the gallery: at most size items, videos of at most page seconds. */
    Single<List<LocalMedia>> queryMediaPage (int page, int size);

    /** One picture taken with the camera. */
    Single<ApiResult<LocalMedia>> queryAllMedia ();

    /** Up to maxCount pictures from the gallery. */
    Single<List<LocalMedia>> queryMediaList (int maxCount);

    /** One video recorded with the camera, of at most index seconds. */
    Single<ApiResult<LocalMedia>> queryMediaAt (int index);

    /** One video from the gallery, of at most mediaType seconds. */
    Single<ApiResult<LocalMedia>> queryMediaByType (int mediaType);

    /** One picture or video taken with the camera; videos last at most mimeType seconds. */
    Single<ApiResult<LocalMedia>> queryMediaByMime (int mimeType);
}
