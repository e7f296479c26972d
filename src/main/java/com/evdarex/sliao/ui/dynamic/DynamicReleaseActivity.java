/*
 * Collects the parts of a new moment in fields of the activity and sends them in one call to
 * MomentApi.publish. Pictures are uploaded as soon as they are picked, so images holds server
 * URLs, and showImages redraws the grid from it. location, topic and the voice path stay null, and
 * voiceDuration 0, until the user chooses them. Only the text is drafted, under a key built from
 * the signed-in user's id; it is loaded once while the views are set up and cleared after a
 * successful publish.
 */
package com.evdarex.sliao.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.VoiceSocialApplication;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.dynamic.home.ReleaseAddClickListener;
import app.dynamic.home.ReleaseDeleteClickListener;
import app.dynamic.home.ReleaseLocationClickListener;
import app.dynamic.home.ReleasePublishClickListener;
import app.dynamic.home.ReleaseSaveClickListener;
import app.dynamic.home.ReleaseSelectClickListener;
import app.dynamic.home.ReleaseTopicClickListener;
import app.media.ImageLoader;
import app.media.MediaRequester;
import app.media.ThrottleClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import draft.DraftInfo;
import event.MomentCreatedEvent;
import io.reactivex.Observable;
import manager.ConversationManager;
import manager.UserRepository;
import moment.MomentApi;
import network.upload.UploadFile;
import prefs.SpHelper;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * Publishes a moment: text, up to nine pictures (add, remove), a recorded voice, one's city as the
 * place, a topic. The text can be kept as a draft, which the screen restores.
 */
public class DynamicReleaseActivity extends BaseActivity {

    /**
     * Joined with the user id in draftKey, giving for example dynamic_release_draft_42 for user
     * 42.
     */
    public static final String KEY_DRAFT = "dynamic_release_draft";
    /**
     * Caps the grid: onAddClick asks the picker only for the slots left, and showImages hides the
     * add button once the list is full.
     */
    public static final int MAX_IMAGES = 9;

    /**
     * Uploaded picture URLs in grid order; the adapter is handed a copy, so changes here appear
     * only after showImages.
     */
    public final List<String> images = new ArrayList<>();
    public String location;
    public String topic;
    /**
     * Cache path of the recorded voice file; with voiceDuration in seconds, it is set only when a
     * recording comes back.
     */
    public String voice;
    public int voiceDuration;

    public EditText contentInput;
    public TextView locationView;
    public TextView topicView;
    public TextView voiceView;
    public View addView;
    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public ActivityResultLauncher<Intent> recordLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_dynamic_release;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Binds the media requester to this activity during setup; onAddClick fetches it back with
        // getForActivity.
        MediaRequester.bindActivity(this);
        // Registered in initData, before the activity is started, as launchers require; a new
        // recording replaces any earlier voice, while a cancelled or empty result keeps it.
        recordLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                voice = result.getData().getStringExtra(DynamicRecordVoiceActivity.RESULT_PATH);
                voiceDuration = result.getData().getIntExtra(DynamicRecordVoiceActivity.RESULT_DURATION, 0);
                voiceView.setText(getString(R.string.app_dynamic_release_voice_added, voiceDuration));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentInput = findViewById(R.id.et_content);
        locationView = findViewById(R.id.tv_location);
        topicView = findViewById(R.id.tv_topic);
        voiceView = findViewById(R.id.tv_voice);
        addView = findViewById(R.id.tv_add);
        findViewById(R.id.iv_back).setOnClickListener((ThrottleClickListener) v -> finish());
        addView.setOnClickListener(new ReleaseAddClickListener(this));
        locationView.setOnClickListener(new ReleaseLocationClickListener(this));
        topicView.setOnClickListener(new ReleaseTopicClickListener(this));
        voiceView.setOnClickListener(new ReleaseSelectClickListener(this));
        findViewById(R.id.tv_save).setOnClickListener(new ReleaseSaveClickListener(this));
        findViewById(R.id.tv_publish).setOnClickListener(new ReleasePublishClickListener(this));
        RecyclerView imageList = findViewById(R.id.rv_images);
        // Three columns, so the nine pictures fill three rows.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_dynamic_release_image) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, String item) {
                ImageLoader.getInstance().loadImage(DynamicReleaseActivity.this, item, (ImageView) holder.getView(R.id.iv_image), null);
                View deleteView = holder.getView(R.id.iv_delete);
                // The holder rides in the view's tag so onDeleteClick reads the row's position at
                // tap time; rows are recycled, so a position captured here could be out of date by
                // then.
                deleteView.setTag(holder);
                deleteView.setOnClickListener(new ReleaseDeleteClickListener(DynamicReleaseActivity.this));
            }
        });
        // Only the text comes back from a draft; pictures, place, topic and voice do not. Nothing
        // is loaded when this user has no draft.
        DraftInfo draft = SpHelper.getInstance().getObject(draftKey(), DraftInfo.class);
        if (draft != null) {
            contentInput.setText(draft.getDraftText());
        }
    }

    /**
     * The signed-in user's draft: another account signed in on the device does not see it.
     */
    private static String draftKey() {
        return KEY_DRAFT + "_" + UserRepository.getInstance().getCurrentUser().getUserId();
    }

    public void showImages() {
        // A fresh copy each time, so later edits to images don't reach the adapter before the next
        // call.
        adapter.setList(new ArrayList<>(images));
        // At 9 pictures the add button goes; deleting one brings it back.
        addView.setVisibility(images.size() < MAX_IMAGES ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks as many pictures from the device as the moment still takes, and uploads them.
     */
    public static void onAddClick(DynamicReleaseActivity activity, View view) {
        // Asks for 9 minus the pictures already held, 6 when three are in. concatMapSingle uploads
        // one after another, so the URLs come back in the order picked; one failed upload fails
        // the whole batch and nothing is added.
        MediaRequester.getForActivity(activity).queryMediaList(MAX_IMAGES - activity.images.size())
                .flatMap(media -> Observable.fromIterable(media)
                        .concatMapSingle(item -> MineApi.uploadImage(new UploadFile(item.getRealPath())).toSingle()).toList())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(urls -> {
                    activity.images.addAll(urls);
                    activity.showImages();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The delete mark of a picture holds the picture's holder.
     */
    public static void onDeleteClick(DynamicReleaseActivity activity, View view) {
        // getLayoutPosition is -1 while the layout is being changed; the range check ignores such
        // taps.
        int position = ((BaseViewHolder) view.getTag()).getLayoutPosition();
        if (position >= 0 && position < activity.images.size()) {
            activity.images.remove(position);
            activity.showImages();
        }
    }

    /**
     * Shows one's city as the place, or takes the place away again.
     */
    public static void onLocationClick(DynamicReleaseActivity activity, View view) {
        // A second tap clears the place and puts the button's default text back.
        if (activity.location != null) {
            activity.location = null;
            activity.locationView.setText(R.string.app_dynamic_release_location);
            return;
        }
        // Asks for the extended info of the current user's id alone; the first entry's city
        // becomes the place.
        ConversationManager.getInstance().getUserExtendInfo(Collections.singletonList(UserRepository.getInstance().getCurrentUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(infos -> {
                    activity.location = infos.get(0).getCity();
                    // When the user has no city, location stays null, so the next tap tries the
                    // lookup again instead of clearing.
                    if (activity.location != null) {
                        activity.locationView.setText(activity.location);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void onTopicClick(DynamicReleaseActivity activity, View view) {
        // Fetches the topic list on every tap and shows it as a list dialog; a pick replaces any
        // earlier topic and is shown with a leading #, so music reads #music.
        MomentApi.getTopics()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(topics -> new AlertDialog.Builder(activity)
                        .setItems(topics.toArray(new String[0]), (dialog, which) -> {
                            activity.topic = topics.get(which);
                            activity.topicView.setText("#" + activity.topic);
                        })
                        .show(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Records a voice for the moment.
     */
    public static void onSelectClick(DynamicReleaseActivity activity, View view) {
        // Not ActivityRouter.openDynamicRecordVoice: the result comes back through recordLauncher.
        activity.recordLauncher.launch(new Intent(activity, DynamicRecordVoiceActivity.class).putExtras(DynamicRecordVoiceActivity.createArgs(null)));
    }

    /**
     * Keeps the text as a draft, restored the next time the screen opens.
     */
    public static void onSaveClick(DynamicReleaseActivity activity, View view) {
        // Each save overwrites this user's earlier draft; only the text and the save time are
        // stored.
        DraftInfo draft = new DraftInfo();
        draft.setDraftText(activity.contentInput.getText().toString());
        draft.setDraftTime(System.currentTimeMillis());
        SpHelper.getInstance().putObject(draftKey(), draft);
        ServiceLocator.get(Logger.class).showToast(R.string.app_dynamic_release_draft_saved);
    }

    /**
     * Publishes, and tells the pages; the draft goes once the moment is out.
     */
    public static void onPublishClick(DynamicReleaseActivity activity, View view) {
        // The text is trimmed before sending; location, topic and voice go as null when not
        // chosen, and voiceDuration as 0.
        MomentApi.publish(activity.contentInput.getText().toString().trim(), activity.images, activity.location, activity.topic,
                        activity.voice, activity.voiceDuration)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(id -> {
                    // The draft is removed only after the server accepts the moment; a failed
                    // publish keeps it and leaves the screen open.
                    SpHelper.getInstance().putObject(draftKey(), null);
                    // Posted on the application's event bus so other screens can learn a moment
                    // was created.
                    VoiceSocialApplication.getEventBus().post(new MomentCreatedEvent());
                    ServiceLocator.get(Logger.class).showToast(R.string.app_dynamic_release_published);
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
