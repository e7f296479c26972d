/*
 * Shows chat pictures and other images full screen on top of the preview library's activity, with
 * PreviewImageLoader supplying each image. loadImage routes a path by its form. A path with a
 * slash goes to the app image loader, a numeric path is matched against message sequence numbers
 * in the current chat provider, and any other string is looked up as a message ID through the IM
 * message manager. A found message goes to loadMessageImage, which shows a local original or
 * thumbnail if one exists. Otherwise it shows the snapshot and downloads the large image. Lookups
 * and downloads are tied to the fragment and disposed at its ON_DESTROY.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.previewlibrary.GPreviewActivity;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;
import android.util.Log;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import errors.ApiException;

import app.imageload.ImageCallback;
import app.imageload.ImageRequestListener;
import app.media.ImageLoader;

import util.FileSizeFormatter;
import media.ImagePathResolver;

import chat.ChatMessage;
import message.Factory;

import async.ApiCall;
import async.ApiCallback;

import com.xiangsi.live.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.uber.autodispose.AutoDispose;

public class PhotoViewCustomActivity extends GPreviewActivity {

    /**
     * Image loader of the full-screen previews: chat photos, and pictures by URL or file. One
     * shared instance is kept in instance and is created on the first call to getInstance().
     */
    public static class PreviewImageLoader implements ImageRequestListener {
        public static PreviewImageLoader getInstance() {
            if (instance == null) {
                instance = new PreviewImageLoader();
            }
            return instance;
        }

        // Only the fallback image is shown for this kind of request.
        @Override
        public void preloadImage(Fragment fragment, String fileName, ImageView imageView, ImageCallback callback) {
            final Drawable drawable = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.app_chat_image_load_failed);
            callback.onResourceReady(drawable);
        }

        /**
         * The loader keeps no state for each fragment, so the attach and detach hooks have nothing
         * to do.
         */
        @Override
        public void onAttach(Context context) {

        }

        @Override
        public void onFragmentDetached(Fragment fragment) {

        }

        @Override
        public void loadImage(Fragment fragment, String path, ImageView imageView, ImageCallback callback) {
            // For example, "/storage/pics/a.jpg" takes this branch, while "4521" or a message ID
            // without a slash falls through.
            if (path.contains("/")) {
                // A picture's URL or file (an album, a moment), not a chat message: the spinner
                // goes once it has loaded or failed.
                ImageLoader.getInstance().loadImage(fragment.requireContext(), path, imageView, new ImageLoader.Listener() {
                    @Override
                    public void onReady(ImageLoader.Result result) {
                        callback.onLoadCleared();
                    }

                    @Override
                    public void onFailed() {
                        callback.onLoadCleared();
                    }
                });
                // Returning here keeps a slash path from also being parsed as a message reference.
                return;
            }
            // A numeric path is the sequence number of a message in the current chat,
            // anything else is a message ID that has to be looked up.
            long id = -1;
            // If parsing fails, id stays -1 and the string is treated as a message ID. For
            // example, "4521" gives 4521 and a search by sequence number, while "abc" fails to
            // parse and leads to findMessage. A literal "-1" also goes to findMessage.
            try {
                id = Long.parseLong(path);
            } catch (NumberFormatException ignore) {
            }

            if (id == -1) {
                // The result is moved to the main thread because onMessageFound sets the
                // ImageView. The subscription is disposed when the fragment reaches ON_DESTROY.
                findMessage(path)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(
                                message -> onMessageFound(fragment, imageView, callback, message),
                                throwable -> onLookupFailed(callback, fragment, throwable)
                        );
            } else {
                final com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider<ChatMessage> chatInfo = com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit.getInstance().getCurrentProvider();
                // With no current chat there is nothing to search, so the load-failed drawable is
                // shown.
                if (chatInfo == null) {
                    final Drawable drawable = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.app_chat_image_load_failed);
                    callback.onResourceReady(drawable);
                } else {
                    // This is a linear scan. Entries without a message are skipped, and the first
                    // message whose sequence number equals id is used.
                    for (ChatMessage chatEntity : chatInfo.getDataSource()) {
                        if (chatEntity.getMessage() != null) {
                            if (chatEntity.getMessage().getSeq() == id) {
                                loadMessageImage(fragment, imageView, callback, chatEntity.getMessage());
                                return;
                            }
                        }
                    }

                    // Reached only when no message in the chat has that sequence number.
                    final Drawable drawable = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.app_chat_image_load_failed);
                    callback.onResourceReady(drawable);
                }
            }
        }

        /**
         * Wraps the callback-based lookup in an ApiCall so it can be scheduled and disposed like
         * the download.
         */
        public final ApiCall<V2TIMMessage> findMessage(String id) {
            return ApiCall.create(emitter -> lookUpMessage(id, emitter));
        }

        private void lookUpMessage(String msgIDs, ApiCallback<V2TIMMessage> emitter) throws Exception {
            V2TIMManager.getMessageManager().findMessages(Collections.singletonList(msgIDs), new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // Only one ID is requested, so an empty list means not found and is reported
                    // with code 1. Otherwise the first element is the message.
                    if (v2TIMMessages.size() == 0) {
                        emitter.onError(new ApiException(1, com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_chat_message_not_found)));
                        return;
                    }
                    emitter.onSuccess(v2TIMMessages.get(0));
                }

                @Override
                public void onError(int i, String s) {
                    // The SDK's error code is dropped; only its message text is kept, under code
                    // 1.
                    emitter.onError(new ApiException(1, s));
                }
            });
        }

        private void onMessageFound(Fragment fragment, ImageView imageView, ImageCallback callback, V2TIMMessage message) throws Exception {
            loadMessageImage(fragment, imageView, callback, message);
        }

        public final void loadMessageImage(Fragment fragment, ImageView imageView, ImageCallback callback, V2TIMMessage message) {
            // Local original or thumbnail first; otherwise show the snapshot and fetch the large image.
            ChatMessage chatMessage = Factory.create(message);
            // The resolver works on the converted ChatMessage rather than the raw SDK message.
            String path = ImagePathResolver.getOriginalPath(chatMessage);

            // The original takes priority over the thumbnail, and either one ends the load without
            // a download.
            if (path != null) {
                imageView.setImageURI(FileSizeFormatter.toUri(path));
                callback.onLoadCleared();
                return;
            }
            path = ImagePathResolver.getThumbPath(chatMessage);
            if (path != null) {
                imageView.setImageURI(FileSizeFormatter.toUri(path));
                callback.onLoadCleared();
                return;
            }
            // The snapshot is only a placeholder. There is no return here, so the large image is
            // still fetched and later replaces it.
            path = ImagePathResolver.getSnapshotPath(chatMessage);
            if (path != null) {
                imageView.setImageURI(FileSizeFormatter.toUri(path));
            }

            // The message must be an image message, since its image element is read directly.
            final List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
            V2TIMImageElem.V2TIMImage image = null;

            // The first entry of type LARGE is picked; other types are ignored.
            for (int i = 0; i < imageList.size(); i++) {
                V2TIMImageElem.V2TIMImage item = imageList.get(i);
                if (item.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {
                    image = item;
                    break;
                }
            }

            // With no large image, the method logs and stops, and the view keeps the snapshot if
            // one was set.
            if (image == null) {
                Log.e("Chat", "Large image not found");
                return;
            }

            // The download target is built from the large image's UUID and type, and
            // onImageDownloaded reads from the same path.
            final String finalPath = ImagePathResolver.buildPath(image.getUUID(), image.getType());
            final V2TIMImageElem.V2TIMImage finalImage = image;
            // The download is started on the main thread and disposed at the fragment's
            // ON_DESTROY. Success and failure both end in onLoadCleared.
            ApiCall.<Boolean>create(emitter -> downloadImage(finalImage, finalPath, emitter))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            value -> onImageDownloaded(imageView, finalPath, callback, value),
                            error -> onDownloadFailed(callback, error)
                    );
        }

        private void downloadImage(V2TIMImageElem.V2TIMImage image, String target, ApiCallback<Boolean> emitter) throws Exception {
            // Progress is ignored. An SDK error becomes an ApiException with code 1, and success
            // emits true.
            image.downloadImage(target, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                }

                @Override
                public void onError(int i, String s) {
                    emitter.onError(new ApiException(1, s));
                }

                @Override
                public void onSuccess() {
                    emitter.onSuccess(true);
                }
            });
        }

        /**
         * The Boolean is not read; success alone means the file now sits at path.
         */
        public static void onImageDownloaded(ImageView imageView, String path, ImageCallback callback, Boolean aBoolean) throws Exception {
            imageView.setImageURI(FileSizeFormatter.toUri(path));
            callback.onLoadCleared();
        }

        /**
         * The failure is only logged, so the view keeps the snapshot if one was shown.
         */
        public static void onDownloadFailed(ImageCallback callback, Throwable throwable) throws Exception {
            Log.e("Chat", "Large image download failed", throwable);
            callback.onLoadCleared();
        }

        /**
         * The lookup error is not logged; the user sees the load-failed drawable instead.
         */
        public static void onLookupFailed(ImageCallback callback, Fragment fragment, Throwable throwable) throws Exception {
            final Drawable drawable = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.app_chat_image_load_failed);
            callback.onResourceReady(drawable);
        }

        /**
         * Set on the first getInstance call and reused after that.
         */
        public static PreviewImageLoader instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the preview library's page-index view in this screen.
        findViewById(com.previewlibrary.R.id.preview_index).setVisibility(View.GONE);
    }

    @Override
    public int getThemeRes() {
        // Theme resource given to the base preview activity.
        return R.style.AppTheme_PhotoPreview;
    }

    @Override
    public int setContentLayout() {
        // Layout resource the base preview activity inflates in place of its own.
        return R.layout.app_activity_photo_preview;
    }
}
