/*
 * Extends the preview library's activity. open packs the URL list and the starting page under the
 * library's keys, and the subclass swaps in its own layout and wires close, save and share.
 * currentUrl maps the pager's current page back to the URL list in the intent, so save and share
 * act on whichever page is showing when tapped. Saving downloads the file through Glide on the io
 * scheduler and reports the result on the main thread.
 */
package com.evdarex.sliao.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.previewlibrary.GPreviewActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStarter;
import async.ApiCall;
import chat.listener.Logger;
import en.CustomGPreviewCloseClick;
import en.CustomGPreviewSaveClick;
import en.CustomGPreviewShareClick;
import model.PreviewImage;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import service.ServiceLocator;

/**
 * Shows a user's pictures full screen, one a page: close, save the shown one to the gallery, or
 * share it.
 */
public class CustomGPreviewActivity extends GPreviewActivity {

    public static void open(Activity activity, ArrayList<String> urls, int position) {
        Intent intent = new Intent(activity, CustomGPreviewActivity.class)
                .putParcelableArrayListExtra(KEY_IMAGES, PreviewImage.of(urls))
                .putExtra(KEY_POSITION, position);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    @Override
    public int setContentLayout() {
        // The layout must contain the close, save and share views and a pager with id
        // preview_pager, which onCreate and currentUrl look up.
        return R.layout.app_activity_custom_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_close).setOnClickListener(new CustomGPreviewCloseClick(this));
        findViewById(R.id.tv_save).setOnClickListener(new CustomGPreviewSaveClick(this));
        findViewById(R.id.iv_share).setOnClickListener(new CustomGPreviewShareClick(this));
    }

    /**
     * The picture on the shown page.
     */
    public String currentUrl() {
        // The list is read back from the intent on each call; page i of the pager corresponds to
        // element i of this list.
        List<PreviewImage> images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        return images.get(((ViewPager) findViewById(R.id.preview_pager)).getCurrentItem()).getUrl();
    }

    public static void onPreviewCloseClick(CustomGPreviewActivity activity, View view) {
        activity.finish();
    }

    /**
     * Downloads the shown picture and adds it to the gallery.
     */
    public static void onPreviewSaveClick(CustomGPreviewActivity activity, View view) {
        // The URL is taken on the main thread at tap time, so turning the page during the download
        // does not change what is saved.
        String url = activity.currentUrl();
        ApiCall.<String>create(callback -> {
                    // submit returns a future, and get blocks until the file is ready, which is
                    // why this work runs on the io scheduler.
                    FutureTarget<File> target = Glide.with(activity).asFile().load(url).submit();
                    String saved;
                    try {
                        File file = target.get();
                        // insertImage copies the file into the gallery and returns a URI string;
                        // the string only completes the call and is not shown.
                        saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getPath(), file.getName(), null);
                    } finally {
                        // The finally block releases the Glide request even when get or
                        // insertImage throws.
                        Glide.with(activity).clear(target);
                    }
                    callback.onSuccess(saved);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(saved -> ServiceLocator.get(Logger.class).showToast(R.string.app_user_preview_saved),
                        ServiceLocator.get(Logger.class)::logException);
    }

    public static void onPreviewShareClick(CustomGPreviewActivity activity, View view) {
        // Shares the URL as plain text, not the image file.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.currentUrl());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.app_user_home_share)));
    }
}
