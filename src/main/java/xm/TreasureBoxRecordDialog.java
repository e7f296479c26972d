/*
 * Shows who created a box and which gift it holds, followed by a vertical list of open attempts on
 * that box. newInstance stores a BoxInfo in the arguments. onCreateDialog reads it back, fills the
 * header views, builds the adapter and requests the open logs by box id, and the reply replaces
 * the adapter's list on the main thread. The close icon goes through RecordDialogClickListener and
 * handleCloseClick to dismiss the dialog.
 */
package xm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.BoxInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenLogsBean;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ImageLoader;

import java.util.Arrays;
import java.util.Objects;

import app.format.StringFormatter;

import nk.LantaRenRepository;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import chat.listener.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TreasureBoxRecordDialog extends DialogFragment {

    /**
     * Stays null until onCreateDialog reads it from the arguments; the header views and the log
     * request both depend on it.
     */
    public BoxInfo boxInfo;
    public ImageView closeButton;
    public ImageView userAvatarView;
    public TextView userNameView;
    public TextView giftNameView;
    public RecyclerView recordList;
    public BaseQuickAdapter<OpenLogsBean.LogBean, BaseViewHolder> recordAdapter;

    /**
     * Stored as a Serializable under "content", so it is restored with the arguments if the
     * fragment is recreated.
     */
    public static TreasureBoxRecordDialog newInstance(BoxInfo boxInfo) {
        TreasureBoxRecordDialog dialog = new TreasureBoxRecordDialog();
        Bundle args = new Bundle();
        args.putSerializable("content", boxInfo);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Delivered on the main thread and auto-disposed at ON_DESTROY, so showLogs does not run after
     * the fragment is destroyed. On an error it is only logged, and the list keeps its previous
     * contents.
     */
    @SuppressLint("CheckResult")
    public final void loadLogs(long id) {
        LantaRenRepository
                .getInstance()
                .getBoxOpenLogs(id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showLogs, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Wraps the returned array as a list and replaces the adapter's contents. recordAdapter is
     * created in onCreateDialog before loadLogs is called.
     */
    private void showLogs(OpenLogsBean logs) throws Exception {
        recordAdapter.setList(Arrays.asList(logs.getLogs()));
    }

    /**
     * Runs on each start, after the dialog exists: full width, aligned to the bottom, with no
     * dimming and a transparent background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0F;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // requireArguments throws IllegalStateException when no arguments were set, so instances
        // must come from newInstance.
        boxInfo = (BoxInfo) requireArguments().getSerializable("content");

        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_treasure_box_record, null);
        closeButton = view.findViewById(R.id.iv_return);
        userAvatarView = view.findViewById(R.id.iv_user_avatar);
        userNameView = view.findViewById(R.id.tv_user_name);
        giftNameView = view.findViewById(R.id.tv_gif_name);
        recordList = view.findViewById(R.id.rv_record);
        closeButton.setOnClickListener(new RecordDialogClickListener(this));
        ImageLoader.getInstance().loadAvatar(requireContext(), boxInfo.getUserAvatar(), userAvatarView, null);
        userNameView.setText(boxInfo.getUserName());
        // The format string receives the gift name and a fixed count of 10.
        giftNameView.setText(StringFormatter.format(getString(R.string.app_room_dialog_box_gift_name_num),boxInfo.getGiftName(),10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recordList.setLayoutManager(layoutManager);

        recordAdapter = new BaseQuickAdapter<OpenLogsBean.LogBean, BaseViewHolder>(R.layout.app_item_room_games_box_record) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, OpenLogsBean.LogBean logBean) {
                helper.setText(R.id.tv_user_name,logBean.getUser().getNickName());
                // Each row shows the opener's nickname and the count from that log entry.
                helper.setText(R.id.tv_open_num,StringFormatter.format(getString(R.string.app_room_dialog_box_open_user_num),logBean.getCount()));
                // The result text depends only on whether that attempt succeeded.
                if(logBean.getSuccess()){
                    helper.setText(R.id.tv_result,getString(R.string.app_room_dialog_game_box_open_success));

                }else{
                    helper.setText(R.id.tv_result,getString(R.string.app_room_dialog_game_box_open_default));
                }
            }
        };
        recordList.setAdapter(recordAdapter);
        // The box id decides which logs are fetched; the list stays empty until the reply arrives.
        loadLogs(boxInfo.getBoxId());

        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }

    /**
     * Static entry point used by RecordDialogClickListener to reach the private close handler.
     */
    public static void handleCloseClick(TreasureBoxRecordDialog dialog, View view) {
        dialog.onCloseClick(view);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
