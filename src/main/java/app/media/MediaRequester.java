/*
 * Gives each bound ComponentActivity or Fragment its own MediaQuerySource, stored in the static
 * instances map from binding until that owner's ON_DESTROY. Binding creates the owner's
 * ResultHolder, whose launcher is registered for activity results. Every query picks the activity
 * variant of a PictureRequests call when activity is set and the fragment variant otherwise. All
 * queries of one owner share one launcher and one callback slot.
 */
package app.media;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCaller;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import result.ApiResult;
import media.MediaQuerySource;
import io.reactivex.Single;

public class MediaRequester implements MediaQuerySource {

    /**
     * Keyed by the activity or fragment itself and holding strong references until ON_DESTROY
     * removes the entry.
     */
    public static final Map<ActivityResultCaller, MediaRequester> instances = new HashMap<>();

    public final Activity activity;
    public final Fragment fragment;
    /**
     * Shared by every query of this owner; each query replaces its callback, so only the latest
     * query's emitter receives the next result.
     */
    public final PictureRequests.ResultHolder resultHolder;

    // region 初始化

    public MediaRequester (Activity activity, PictureRequests.ResultHolder resultHolder) {
        // Exactly one of activity and fragment is non-null, and the query methods branch on
        // activity alone.
        this.activity = activity;
        this.fragment = null;
        this.resultHolder = resultHolder;
    }

    public MediaRequester (Fragment fragment, PictureRequests.ResultHolder resultHolder) {
        this.activity = null;
        this.fragment = fragment;
        this.resultHolder = resultHolder;
    }

    /**
     * Returns null for an owner that was never bound or has already reached ON_DESTROY.
     */
    public static MediaRequester getForActivity (ComponentActivity activity) {
        return instances.get(activity);
    }

    public static MediaRequester getForFragment (Fragment fragment) {
        return instances.get(fragment);
    }

    /**
     * createResultHolder calls registerForActivityResult, which AndroidX allows only before the
     * owner is STARTED, so binding belongs early in the owner's creation. Binding the same owner
     * twice replaces its map entry but leaves a second observer and launcher registered.
     */
    public static void bindActivity (ComponentActivity activity) {
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> onActivityDestroyed(activity, owner, event));

        PictureRequests.ResultHolder resultHolder = PictureRequests.createResultHolder(activity);
        MediaRequester instance = new MediaRequester(activity, resultHolder);
        instances.put(activity, instance);
    }

    public static void bindFragment (Fragment fragment) {
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> onFragmentDestroyed(fragment, owner, event));

        PictureRequests.ResultHolder resultHolder = PictureRequests.createResultHolder(fragment);
        MediaRequester instance = new MediaRequester(fragment, resultHolder);
        instances.put(fragment, instance);
    }

    public static void onActivityDestroyed (ComponentActivity activity, LifecycleOwner owner, Lifecycle.Event event) {
        // Every other lifecycle event is ignored; the entry is removed only when the owner is
        // destroyed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            instances.remove(activity);
        }
    }

    public static void onFragmentDestroyed (Fragment fragment, LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            instances.remove(fragment);
        }
    }

    // endregion 初始化

    // region 公共方法

    @Override
    public Single<ApiResult<LocalMedia>> queryFirstMedia () {
        if (activity != null) {
            // Opens the single-select image gallery with a 1:1 crop and emits the first pick, or
            // ApiResult.empty() when nothing comes back.
            return PictureRequests.queryFirstGalleryFromActivity(activity, resultHolder);
        }

        return PictureRequests.queryFirstGalleryFromFragment(fragment, resultHolder);
    }

    @Override
    public Single<List<LocalMedia>> queryMediaPage (int page, int size) {
        if (activity != null) {
            return PictureRequests.queryPagedFromActivity(activity, resultHolder, page, size);
        }

        return PictureRequests.queryPagedFromFragment(fragment, resultHolder, page, size);
    }

    @Override
    public Single<ApiResult<LocalMedia>> queryAllMedia () {
        if (activity != null) {
            // Opens the image camera with recordVideoSecond set to 10 and emits the first capture,
            // or ApiResult.empty().
            return PictureRequests.queryFirstFromActivity(activity, resultHolder);
        }

        return PictureRequests.queryFirstFromFragment(fragment, resultHolder);
    }

    @Override
    public Single<List<LocalMedia>> queryMediaList (int maxCount) {
        if (activity != null) {
            return PictureRequests.queryListFromActivity(activity, resultHolder, maxCount);
        }

        return PictureRequests.queryListFromFragment(fragment, resultHolder, maxCount);
    }

    @Override
    public Single<ApiResult<LocalMedia>> queryMediaAt (int index) {
        if (activity != null) {
            return PictureRequests.queryFirstAtFromActivity(activity, resultHolder, index);
        }

        return PictureRequests.queryFirstAtFromFragment(fragment, resultHolder, index);
    }

    @Override
    public Single<ApiResult<LocalMedia>> queryMediaByType (int mediaType) {
        if (activity != null) {
            return PictureRequests.querySingleFromActivity(activity, resultHolder, mediaType);
        }

        return PictureRequests.querySingleFromFragment(fragment, resultHolder, mediaType);
    }

    @Override
    public Single<ApiResult<LocalMedia>> queryMediaByMime (int mimeType) {
        if (activity != null) {
            return PictureRequests.queryFirstOfTypeFromActivity(activity, resultHolder, mimeType);
        }

        return PictureRequests.queryFirstOfTypeFromFragment(fragment, resultHolder, mimeType);
    }

    // endregion 公共方法

}
