/*
 * Shows today's golden egg ranking for one hammer type as a full-width dialog at the bottom of the
 * screen. newInstance stores the hammer type, and onCreateDialog reads it before building a
 * vertical list and starting loadRankData. Each row binds the user's portrait, gift icon,
 * nickname, formatted time and a one-based rank. Tapping an avatar opens that user's home page.
 * After the load, an empty view is attached if none exists yet, and onStart sizes and places the
 * window.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.util.TimeUtils;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ImageLoader;

import java.util.Objects;

import nk.GoldenEggsService;
import app.navigation.ActivityRouter;

import ok.GoldenEggsRank;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import chat.listener.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoldenEggsTodayRankDialog extends DialogFragment {

    public RecyclerView rankRecyclerView;
    public BaseQuickAdapter<GoldenEggsRank.RankItem, BaseViewHolder> rankAdapter;
    public int hammerType;

    public static GoldenEggsTodayRankDialog newInstance(int hammerType) {
        GoldenEggsTodayRankDialog dialog = new GoldenEggsTodayRankDialog();
        Bundle args = new Bundle();
        args.putInt("hammerType", hammerType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Bundle bundle = requireArguments();
        // The hammer type must be read here, before loadRankData is called further down, because
        // the request is made with this value.
        hammerType = bundle.getInt("hammerType");

        View decorView = View.inflate(getContext(), R.layout.app_dialog_room_games_golden_eggs_today_rank, null);
        rankRecyclerView = decorView.findViewById(R.id.rv_egg_rank);
        LinearLayoutManager manager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rankRecyclerView.setLayoutManager(manager);

        rankAdapter = new BaseQuickAdapter<GoldenEggsRank.RankItem, BaseViewHolder>(R.layout.app_item_room_games_egg_rank_list) {

            @Override
            public void convert(BaseViewHolder helper, GoldenEggsRank.RankItem item) {
                // The default portrait resource is passed for the avatar, while the gift icon is
                // passed 0.
                ImageLoader.getInstance().loadImage(GoldenEggsTodayRankDialog.this.requireContext(), item.getUser().getPortrait(),
                        (ImageView) helper.getView(R.id.iv_user_avatar), R.mipmap.app_tx_moren, null);
                ImageLoader
                        .getInstance()
                        .loadImage(GoldenEggsTodayRankDialog.this.requireContext(),
                                item.getGift().getIcon(),
                                (ImageView) helper.getView(R.id.iv_gift_icon),
                                0,
                                null);
                helper.setText(R.id.tv_user_name, item.getUser().getNickName());
                helper.setText(R.id.tv_time, TimeUtils.formatTime(item.getTime()));
                // The rank is the item's position in the adapter data plus one, so the first entry
                // shows "1". indexOf uses equals and scans the whole list on every bind, so two
                // equal items would both show the rank of the first one.
                helper.setText(R.id.tv_rank_num, String.valueOf(getRankAdapter(GoldenEggsTodayRankDialog.this).getData().indexOf(item) + 1));
            }
        };
        // Registering the avatar as a child-click view is what lets the item child click listener
        // receive avatar taps.
        rankAdapter.addChildClickViewIds(R.id.iv_user_avatar);
        rankAdapter.setOnItemChildClickListener(this::onRankItemClick);
        rankRecyclerView.setAdapter(rankAdapter);
        loadRankData();
        return new AlertDialog.Builder(requireActivity())
                .setView(decorView)
                .create();
    }

    private void onRankItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The clicked row is looked up by position and cast to RankItem, and its user id is passed
        // to ActivityRouter.openUserHomeChecked together with the host activity.
        ActivityRouter.getInstance().openUserHomeChecked(getActivity(), ((GoldenEggsRank.RankItem) adapter.getItem(position)).getUser().getUserId());
    }

    public final void loadRankData() {
        // doFinally sits after observeOn, so after success or failure showEmptyViewIfNeeded runs
        // on the main thread. It also runs when AutoDispose cancels the request at ON_DESTROY.
        // Load errors are only logged, which leaves whatever data the list already held.
        GoldenEggsService.getInstance()
                .getTodayRank(hammerType)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::showEmptyViewIfNeeded)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRankLoaded, ServiceLocator.get(Logger.class)::logException);
    }

    private void onRankLoaded(GoldenEggsRank rank) throws Exception {
        // setList replaces the rows with the response's list.
        rankAdapter.setList(rank.getList());
    }

    private void showEmptyViewIfNeeded() throws Exception {
        // An empty view is added only when none exists or the existing one has no children. This
        // keeps repeated calls from setting it again.
        if (rankAdapter.getEmptyLayout() == null || rankAdapter.getEmptyLayout().getChildCount() == 0) {
            rankAdapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.uikit_dialog_animation);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Unlike the centered result dialog, this window spans the full width and sits at the
            // bottom. It wraps its height and applies no dimming.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Lets the anonymous adapter reach this dialog's rankAdapter field when it computes each row's
     * rank.
     */
    public static BaseQuickAdapter getRankAdapter(GoldenEggsTodayRankDialog dialog) {
        return dialog.rankAdapter;
    }
}
