/*
 * Shows one chat image inside the preview library's photo fragment and adds chat behaviour on top
 * of it. initView installs an ImageCallback as the load callback, and the static accessors give
 * that callback the loading, overlay and image views held by the base class. A long press opens a
 * one-item dialog. Choosing that item requests storage permission and, once it is granted, saves
 * what the image view shows to the album.
 */
package chat.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.previewlibrary.view.BasePhotoFragment;
import com.previewlibrary.wight.SmoothImageView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.uikit.dialog.CommonListSelectionDialog;

import java.io.File;
import java.util.Collections;

import com.uber.autodispose.AutoDispose;
import com.blankj.utilcode.util.ImageUtils;
import chat.listener.Logger;
import permission2.PermissionApi;
import permission2.PermissionRequest;
import async.ApiCall;
import async.ApiCallback;
import com.xiangsi.live.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

public class MessageImageFragment extends BasePhotoFragment {
    public static final String TAG = "h0";
    public TextView progressText;
    public boolean downloading = false;

    /**
     * These package-level accessors let ImageCallback reach views that are fields of the base
     * class.
     */
    static View getLoadingView(MessageImageFragment fragment) {
        return fragment.loadingView;
    }

    static View getOverlayView(MessageImageFragment fragment) {
        return fragment.overlayView;
    }

    static SmoothImageView getImageView(MessageImageFragment fragment) {
        return fragment.imageView;
    }

    /**
     * Wraps a findMessages query for a single ID in an ApiCall. MessageListCallback turns the SDK
     * result into the first message or an error.
     */
    public final ApiCall<V2TIMMessage> createMessageObservable(String messageId) {
        return ApiCall.create((callback) -> queryMessage(messageId, callback));
    }

    private void queryMessage(String messageId, ApiCallback<V2TIMMessage> callback) throws Exception {
        MessageListCallback listener = new MessageListCallback(this, callback);

        V2TIMManager.getMessageManager().findMessages(
                Collections.singletonList(messageId),
                listener
        );
    }

    /**
     * The view is passed through so the bitmap is taken from it when the STORAGE permission result
     * arrives on the main thread. A permission error is only logged.
     */
    public final void checkStorageAndSave(View v) {
        ServiceLocator.get(PermissionApi.class)
                .requestPermissionRequests(new PermissionRequest("STORAGE", true))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe((b) -> saveImage(v, b), ServiceLocator.get(Logger.class)::logException);
    }

    private boolean onImageLongPress(View view){
        showOptionsDialog();
        // Returning false reports the long click as not consumed.
        return false;
    }

    public final void showOptionsDialog() {
        CommonListSelectionDialog dialog = new CommonListSelectionDialog(requireContext(), Collections.singletonList(getString(R.string.app_chat_image_save)));
        dialog.setOnItemSelectedListener(this::onMenuItemSelected);
        dialog.show();
    }

    private void onMenuItemSelected(CommonListSelectionDialog dialog, int item) {
        // The dialog has only one entry, so the selected index is not checked.
        checkStorageAndSave(imageView);
    }

    private void saveImage(View v, Boolean granted) throws Exception {
        if (!granted) {
            return;
        }
        // What the view renders is saved, not the downloaded file.
        Bitmap bitmap=ImageUtils.view2Bitmap(v);

        File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);//把图片转换成file
        // Success is judged by a non-null file with a non-empty path.
        if ((file!=null) && !TextUtils.isEmpty(file.getAbsolutePath())) {
            ServiceLocator.get(Logger.class).debug(getString(R.string.app_chat_image_saved));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView.setOnLongClickListener(this::onImageLongPress);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // progressText is assigned before the ImageCallback is installed, because the callback's
        // progress and download paths read it.
        progressText = requireView().findViewById(R.id.tv_progress);
        loadCallback = new ImageCallback(this);
    }
}
