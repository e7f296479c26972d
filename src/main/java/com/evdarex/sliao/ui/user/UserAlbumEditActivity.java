/*
 * Edits the current user's photo album in a three-column grid, up to MAX_PHOTOS photos. The album
 * is loaded once into the photos list, and every change (upload, move to front, remove) edits that
 * list and then calls showPhotos to redraw the grid. showPhotos also hides the add button once the
 * album is full. Photos picked from the device are uploaded one after another, and their returned
 * URLs are appended to the list. Saving sends the list in its current order, and the first photo
 * is the cover.
 */
package com.evdarex.sliao.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.media.ImageLoader;
import app.media.MediaRequester;
import app.media.ThrottleClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import en.UserAlbumEditAddPhotoClick;
import en.UserAlbumEditItemClick;
import en.UserAlbumEditSaveClick;
import io.reactivex.Observable;
import network.upload.UploadFile;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import user.api.UserHomeApi;

/**
 * Edits one's album: add photos from the device, make one the cover (the first) or remove it,
 * then save the album in its new order.
 */
public class UserAlbumEditActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NEED_PAY = "need_pay";
    /**
     * Caps the album size: the add button hides at this count, and the picker is asked only for
     * the slots still free.
     */
    public static final int MAX_PHOTOS = 8;

    public long userId;
    /**
     * The working copy of the album; it is the only list that is changed, and it is what gets
     * saved.
     */
    public final List<String> photos = new ArrayList<>();
    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public View addView;

    public static Bundle createArgs(long userId, boolean needPay) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        bundle.putBoolean(EXTRA_NEED_PAY, needPay);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_album_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // Binds the media picker to this activity at start, so onAddPhotoClick can later look it
        // up with getForActivity.
        MediaRequester.bindActivity(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener((ThrottleClickListener) v -> finish());
        addView = findViewById(R.id.tv_add);
        addView.setOnClickListener(new UserAlbumEditAddPhotoClick(this));
        findViewById(R.id.tv_save).setOnClickListener(new UserAlbumEditSaveClick(this));
        RecyclerView listView = findViewById(R.id.rv_album);
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        listView.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_user_album) {
            @Override
            public void convert(BaseViewHolder holder, String item) {
                ImageLoader.getInstance().loadImage(UserAlbumEditActivity.this, item, (ImageView) holder.getView(R.id.iv_photo), R.mipmap.app_tx_moren, null);
            }
        });
        adapter.setOnItemClickListener(new UserAlbumEditItemClick(this));
        // The first load goes through showPhotos like every later edit, so the grid and the add
        // button start out consistent.
        UserHomeApi.getAlbum(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showPhotos, ServiceLocator.get(Logger.class)::logException);
    }

    public void showPhotos(List<String> photos) {
        // Callers often pass this.photos itself; clearing it before addAll would empty the very
        // list being copied from, so the copy happens only for a different list.
        if (this.photos != photos) {
            this.photos.clear();
            this.photos.addAll(photos);
        }
        // The adapter gets its own copy, so later edits to photos reach the grid only through
        // another showPhotos call.
        adapter.setList(new ArrayList<>(this.photos));
        // For example, 7 photos keep the add button visible, and 8 hides it.
        addView.setVisibility(this.photos.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks as many photos from the device as the album still takes, and uploads them.
     */
    public static void onAddPhotoClick(UserAlbumEditActivity activity, View view) {
        // With 5 photos already present, the picker is asked for at most 3; concatMapSingle
        // uploads the picks one at a time, in the order picked, and toList gathers the URLs in
        // that order.
        MediaRequester.getForActivity(activity).queryMediaList(MAX_PHOTOS - activity.photos.size())
                .flatMap(media -> Observable.fromIterable(media)
                        .concatMapSingle(item -> MineApi.uploadImage(new UploadFile(item.getRealPath())).toSingle()).toList())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(urls -> {
                    // New URLs go after the existing photos, so adding never changes the cover.
                    activity.photos.addAll(urls);
                    activity.showPhotos(activity.photos);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A photo can become the cover (the first photo) or be removed.
     */
    public static void onAlbumItemClick(UserAlbumEditActivity activity, BaseQuickAdapter adapter, View view, int position) {
        String[] options = {activity.getString(R.string.app_user_album_to_first), activity.getString(R.string.app_dynamic_remove)};
        new AlertDialog.Builder(activity).setItems(options, (dialog, which) -> {
            // The photo is always taken out first; option 0 puts it back at index 0 and any other
            // option leaves it removed. For example, [a, b, c] with position 2 and option 0
            // becomes [c, a, b].
            String photo = activity.photos.remove(position);
            if (which == 0) {
                activity.photos.add(0, photo);
            }
            activity.showPhotos(activity.photos);
        }).show();
    }

    public static void onAlbumSaveClick(UserAlbumEditActivity activity, View view) {
        // The list is sent as it is now ordered, so the first entry is saved as the cover.
        UserHomeApi.saveAlbum(activity.photos)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(saved -> {
                    ServiceLocator.get(Logger.class).showToast(R.string.app_user_album_saved);
                    activity.finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
