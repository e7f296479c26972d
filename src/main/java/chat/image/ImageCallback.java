/*
 * Drives the chat image preview. A drawable the loader reports as ready is shown. When a load is
 * cleared, the chat message behind the image is looked up, and if its file is not on disk, tapping
 * the progress text downloads the original image. Downloads run through an RxJava Observable fed
 * by DownloadCallback, with progress, completion and errors delivered on the main thread and bound
 * to the fragment's ON_DESTROY. The fragment's downloading flag is shared state that stops a
 * second tap from starting a parallel download.
 */
package chat.image;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import com.uber.autodispose.AutoDispose;
import chat.listener.Logger;
import util.FileSizeFormatter;
import media.ImagePathResolver;
import previewmodel.ImageInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.xiangsi.live.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import com.blankj.utilcode.util.StringUtils;

public class ImageCallback implements app.imageload.ImageCallback {
    public final MessageImageFragment fragment;

    public ImageCallback(MessageImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared() {
        MessageImageFragment.getLoadingView(fragment).setVisibility(View.GONE);
        ImageInfo model = fragment.getImageInfo();
        String local = model.getLocalPath();
        if (local == null || local.isEmpty()) {
            MessageImageFragment.getOverlayView(fragment).setVisibility(View.GONE);
        } else {
            MessageImageFragment.getOverlayView(fragment).setVisibility(View.VISIBLE);
            MessageImageFragment.getOverlayView(fragment).animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .start();
        }
        // The image info's URL is passed as the message ID for the lookup. The result is handled
        // on the main thread because it touches views, and the subscription is disposed at
        // ON_DESTROY.
        fragment.createMessageObservable(model.getUrl())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment,
                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onMessageLoaded, ImageCallback::logError);
    }

    private void onMessageLoaded(V2TIMMessage message) throws Exception {
        // The tap-to-download prompt is offered only when the message's image path resolves to no
        // existing file.
        if (ImagePathResolver.findFile(ImagePathResolver.getImagePath(message)) == null) {
            fragment.progressText.setVisibility(View.VISIBLE);
            fragment.progressText.setOnClickListener((view) -> onImageClick(message, view));
        }
    }

    public static void logError(Throwable t) throws Exception {
        Log.e(MessageImageFragment.TAG, "getTimMessage exception", t);
    }

    @Override
    public void onResourceReady(Drawable resource) {
        MessageImageFragment.getLoadingView(fragment).setVisibility(View.GONE);
        MessageImageFragment.getOverlayView(fragment).setVisibility(View.GONE);
        if (resource != null) {
            MessageImageFragment.getImageView(fragment).setImageDrawable(resource);
        }
    }

    private void onImageClick(V2TIMMessage localMessage, View view) {
        // Taps are ignored while a download is in flight, so only one download runs at a time.
        if (fragment.downloading) {
            return;
        }

        V2TIMImageElem.V2TIMImage image = null;

        List<V2TIMImageElem.V2TIMImage> imageList = localMessage.getImageElem().getImageList();
        // The first entry of type 0 is picked. If there is none, the method logs and returns
        // before the loading view is shown or the flag is set.
        for (int i = 0; i < imageList.size(); ++i) {
            V2TIMImageElem.V2TIMImage curr = imageList.get(i);
            // type 0 is the original-size image
            if (curr.getType() == 0) {
                image = curr;
                break;
            }
        }
        if (image == null) {
            ServiceLocator.get(Logger.class).error("Origin image not found");
            return;
        }

        MessageImageFragment.getLoadingView(fragment).setVisibility(View.VISIBLE);
        // The target path comes from the image's UUID and type, and the same path is handed to
        // showImage on completion.
        String local = ImagePathResolver.buildPath(image.getUUID(), image.getType());

        // This is set before subscribing. doFinally clears it after completion, error or disposal,
        // so a failed or abandoned download does not block later taps.
        fragment.downloading = true;
        final V2TIMImageElem.V2TIMImage target = image;
        Observable.<Double>create((callback) -> downloadImage(
                target,
                local,
                callback))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onDownloadComplete)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        this::onProgress,
                        this::onLoadError,
                        () -> showImage(local)
                );
    }

    private void onDownloadComplete() throws Exception {
        fragment.downloading = false;
    }

    private void onProgress(Double progress) throws Exception {
        // Flooring stops the percentage from rounding up early: 0.4567 becomes 45.67, floors to
        // 45, and shows as "45%".
        int p = (int)Math.floor(progress * 100);
        fragment.progressText.setText(StringUtils.format("%d%%", p));
    }

    private void onLoadError(Throwable t) throws Exception {
        ServiceLocator.get(Logger.class).logException(t);
        MessageImageFragment.getLoadingView(fragment).setVisibility(View.GONE);
    }

    private void showImage(String local) throws Exception {
        MessageImageFragment.getLoadingView(fragment).setVisibility(View.GONE);
        MessageImageFragment.getImageView(fragment).setImageURI(FileSizeFormatter.toUri(local));
        fragment.progressText.setText(fragment.getString(R.string.app_chat_image_download_complete));
        // Removing the listener and hiding the text stop a tap from starting a finished download
        // again.
        fragment.progressText.setOnClickListener(null);
        fragment.progressText.setVisibility(View.INVISIBLE);
    }

    private void downloadImage(V2TIMImageElem.V2TIMImage elemItem, String local, ObservableEmitter<Double> callback) throws Exception {

        // Each download gets its own DownloadCallback bound to this subscription's emitter.
        V2TIMDownloadCallback downloadCallback = new DownloadCallback(this, callback);

        elemItem.downloadImage(local, downloadCallback);
    }
}
