package app.media;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.List;

/**
 * doInBackground builds the filtered list, and onSuccess hands that result to callback.onCall.
 * The steps match MediaLoadTask exactly.
 */
public class MediaFilterTask extends PictureThreadUtils.SimpleTask<List<LocalMedia>> {

    public final Context context;

    public final List<LocalMedia> items;

    public final OnCallbackListener<List<LocalMedia>> callback;

    public MediaFilterTask (Context context, List<LocalMedia> items, OnCallbackListener<List<LocalMedia>> callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public List<LocalMedia> doInBackground () throws Exception {
        // The filter predicate is true for a path when its length exceeds 51,200 (1024 * 50) or its
        // type is TYPE_UNKNOWN.
        return Luban.with(context)
                .loadMediaData(items)
                .setCompressQuality(80)
                .setFocusAlpha(true)
                .filter(path -> FileUtils.getLength(path) > 1024 * 50L ||
                        ImageUtils.getImageType(path) == ImageUtils.ImageType.TYPE_UNKNOWN)
                .ignoreBy(0)
                .get();
    }

    @Override
    public void onSuccess (List<LocalMedia> result) {
        callback.onCall(result);
    }

    @Override
    public void onFail (Throwable t) {
        super.onFail(t);
        callback.onCall(items);
    }
}
