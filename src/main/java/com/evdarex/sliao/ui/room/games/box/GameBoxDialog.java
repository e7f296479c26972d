/*
 * A DialogFragment that fetches the current box when its dialog is created and redraws its views
 * from each fetch result. Listeners are gathered on attach, either the host activity or the
 * activity's fragments that implement Listener, and every call to the host fans out to all of
 * them. An open attempt sends a request and then refetches whether it succeeded or failed, so the
 * panel follows the server. Requests are bound to this fragment's ON_DESTROY through AutoDispose,
 * so results arriving after destruction are dropped.
 */
package com.evdarex.sliao.ui.room.games.box;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import app.format.StringFormatter;
import app.media.ImageLoader;
import chat.listener.Logger;
import cn.BoxInfo;
import nk.LantaRenRepository;
import com.uber.autodispose.AutoDispose;
import result.ApiResult;
import service.ServiceLocator;
import xm.GameBoxDetailClickListener;
import xm.GameBoxExplainClickListener;
import xm.GameBoxOpenClickListener;

/**
 * The gift box game panel: the box waiting to be opened, with its maker and gift. Open tries the
 * box, or asks the host to make one when there is none; detail asks the host for the box's open
 * record and explain for the rules.
 */
public class GameBoxDialog extends DialogFragment {

    /**
     * The host's part: making a box, the rules, and a box's open record.
     */
    public interface Listener {
        void onCreateBoxRequested();

        void onNoticeRequested();

        void onRecordReceived(BoxInfo boxInfo);
    }

    /**
     * Rebuilt on every attach. It stays empty when the fragment scan finds no Listener, and then
     * clicks meant for the host do nothing.
     */
    public final List<Listener> listeners = new ArrayList<>();
    /**
     * Null when no box is waiting or the last fetch failed. This null is also what turns the open
     * button into a create button.
     */
    public BoxInfo boxInfo;
    public ImageView avatarView;
    public TextView userNameView;
    public TextView giftNameView;
    public Button openButton;

    /**
     * fromActivity: the host activity is the listener; otherwise the activity's fragments that are.
     */
    public static GameBoxDialog newInstance(boolean fromActivity) {
        GameBoxDialog dialog = new GameBoxDialog();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field so the choice survives the fragment being
        // recreated, when onAttach reads it again.
        args.putBoolean("is_activity", fromActivity);
        dialog.setArguments(args);
        return dialog;
    }

    public static void handleOpenClick(GameBoxDialog dialog, View view) {
        dialog.onOpenClick();
    }

    public static void handleDetailClick(GameBoxDialog dialog, View view) {
        // There is no record to show while no box is loaded.
        if (dialog.boxInfo != null) {
            for (Listener listener : dialog.listeners) {
                listener.onRecordReceived(dialog.boxInfo);
            }
        }
    }

    public static void handleExplainClick(GameBoxDialog dialog, View view) {
        for (Listener listener : dialog.listeners) {
            listener.onNoticeRequested();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cleared first so that a re-attach does not add the same host twice.
        listeners.clear();
        if (requireArguments().getBoolean("is_activity")) {
            // The cast throws ClassCastException if the activity does not implement Listener, so
            // passing true requires that it does.
            listeners.add((Listener) context);
        } else {
            // Only fragments held directly by the activity's support fragment manager are checked,
            // not their child fragments.
            for (Fragment fragment : requireActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof Listener) {
                    listeners.add((Listener) fragment);
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_box, null);
        avatarView = view.findViewById(R.id.iv_user_avatar);
        userNameView = view.findViewById(R.id.tv_user_name);
        giftNameView = view.findViewById(R.id.tv_gift_name);
        openButton = view.findViewById(R.id.btn_open);
        openButton.setOnClickListener(new GameBoxOpenClickListener(this));
        view.findViewById(R.id.tv_box_detail).setOnClickListener(new GameBoxDetailClickListener(this));
        view.findViewById(R.id.iv_box_explain).setOnClickListener(new GameBoxExplainClickListener(this));
        // The fetch starts before the dialog exists. The views are already assigned above, so
        // showBox can fill them whenever the result arrives.
        reloadBox();
        return new AlertDialog.Builder(requireActivity()).setView(view).create();
    }

    /**
     * Fetches the box waiting to be opened and shows it.
     */
    public void reloadBox() {
        LantaRenRepository.getInstance().getCurrentBox()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showBox, ServiceLocator.get(Logger.class)::logException);
    }

    private void showBox(ApiResult<BoxInfo> result) {
        // A failed result and a success without data are both treated as no box.
        boxInfo = result.isSuccess() ? result.getData() : null;
        if (boxInfo == null) {
            userNameView.setText(R.string.app_home_box_none);
            giftNameView.setText(null);
            avatarView.setImageDrawable(null);
            openButton.setText(R.string.app_home_box_create);
        } else {
            ImageLoader.getInstance().loadAvatar(requireContext(), boxInfo.getUserAvatar(), avatarView, null);
            userNameView.setText(boxInfo.getUserName());
            // The format string receives the gift name first and then getLeft.
            giftNameView.setText(StringFormatter.format(getString(R.string.app_room_dialog_box_gift_name_num), boxInfo.getGiftName(), boxInfo.getLeft()));
            openButton.setText(R.string.app_home_box_open);
        }
    }

    private void onOpenClick() {
        if (boxInfo == null) {
            for (Listener listener : listeners) {
                listener.onCreateBoxRequested();
            }
            // No request is made without a box; creating one is left to the listeners.
            return;
        }
        LantaRenRepository.getInstance().openBox(boxInfo.getBoxId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(open -> {
                    ServiceLocator.get(Logger.class).showToast(open.isSuccess()
                            ? R.string.app_room_dialog_game_box_open_success : R.string.app_room_dialog_game_box_open_default);
                    // Refetches in both branches so that after an open attempt the panel shows the
                    // next box, or none.
                    reloadBox();
                }, error -> {
                    ServiceLocator.get(Logger.class).logException(error);
                    reloadBox();
                });
    }
}
