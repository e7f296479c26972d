/*
 * Shows a centered dialog with a three-column grid of golden egg gifts. It works in one of two
 * modes, chosen by whether a gift list was passed in. newInstance puts the list and hammer type
 * into the fragment arguments, onCreate reads them back, and onCreateDialog builds the grid. If a
 * list was given, the grid shows icon-only local items. Otherwise the title is switched and
 * rewards for the hammer type are fetched from GoldenEggsService and shown with prices. onStart
 * then sizes and styles the window.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.xiangsi.live.R;

import cn.GoldenEggGiftItem;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.DensityUtils;
import app.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nk.GoldenEggsService;

import ok.GoldenEggResultItem;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import chat.listener.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoldenEggsResultDialog extends DialogFragment {

    public RecyclerView giftRecyclerView;
    public BaseQuickAdapter<GoldenEggGiftItem, BaseViewHolder> giftAdapter;
    /**
     * Stays null when no list was passed, and that null is what selects the remote-rewards mode in
     * onCreateDialog.
     */
    public List<ConfigBean.GiftBean> giftList;
    public TextView titleView;
    public int hammerType;

    public static GoldenEggsResultDialog newInstance(ArrayList<ConfigBean.GiftBean> gifts, int hammertype) {
        GoldenEggsResultDialog dialog = new GoldenEggsResultDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", gifts);
        args.putInt("hammerType", hammertype);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        // getParcelableArrayList returns null both for a missing key and for a null list given to
        // newInstance, and either case leads to the remote fetch.
        giftList = bundle.getParcelableArrayList("list");
        hammerType = bundle.getInt("hammerType");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View decorView = View.inflate(getContext(), R.layout.app_dialog_room_games_golden_eggs_carsh_result, null);
        giftRecyclerView = decorView.findViewById(R.id.rv_gift_result);
        titleView = decorView.findViewById(R.id.tv_title);
        GridLayoutManager manager = new GridLayoutManager(requireContext(), 3);
        giftRecyclerView.setLayoutManager(manager);

        // The adapter is created before either fill path runs, because both showLocalGifts and
        // setGiftResults call giftAdapter.setList.
        giftAdapter = new BaseQuickAdapter<GoldenEggGiftItem, BaseViewHolder>(R.layout.app_item_find_gift) {
            @Override
            public void convert(BaseViewHolder helper, GoldenEggGiftItem item) {
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(),
                                item.getIcon(),
                                (ImageView) helper.getView(R.id.iv_gift),
                                0, null);
                helper.setText(R.id.tv_gift_name, item.getName());
                // Local items show only the icon, because the number, price and name views are all
                // gone. Remote reward items show the price and the name but keep the number
                // hidden.
                if (item.isLocal()) {
                    helper.setGone(R.id.tv_gift_num, true);
                    helper.setGone(R.id.tv_gift_price, true);
                    helper.setGone(R.id.tv_gift_name, true);
                    helper.getView(R.id.iv_gift).setSelected(false);
                } else {
                    // The price is cast to int before becoming text. If getPrice returns a
                    // floating value, 12.7 is shown as "12".
                    helper.setText(R.id.tv_gift_price, String.valueOf((int) item.getPrice()));
                    helper.setVisible(R.id.tv_gift_price, true);
                    helper.setGone(R.id.tv_gift_num, true);
                    helper.setGone(R.id.tv_gift_name, false);
                    helper.getView(R.id.iv_gift).setSelected(false);
                }
            }
        };

        // A non-null list is shown at once and keeps the layout's own title. A null list changes
        // the title to the rewards string and starts an asynchronous load.
        if (giftList != null) {
            showLocalGifts();
        } else {
            titleView.setText(R.string.app_room_games_eggs_gift_rewards);
            loadGiftRewards();
        }

        // The adapter is attached after it is filled. A remote load that finishes later updates
        // the same adapter through setList.
        giftRecyclerView.setAdapter(giftAdapter);
        return new AlertDialog.Builder(requireActivity())
                .setView(decorView)
                .create();
    }

    public final void showLocalGifts() {
        List<GoldenEggGiftItem> items = new ArrayList<>();
        // Copies only the id, icon and name of each ConfigBean.GiftBean. Price is not set, since
        // local items never display it. An empty list yields an empty grid.
        for (int i = 0; i < giftList.size(); i++) {
            GoldenEggGiftItem item = new GoldenEggGiftItem();
            item.setLocal(true);
            item.setGiftId(giftList.get(i).getGiftId());
            item.setIcon(giftList.get(i).getIcon());
            item.setName(giftList.get(i).getName());
            items.add(item);
        }
        giftAdapter.setList(items);
    }

    public final void loadGiftRewards() {
        // Results are moved to the main thread so that setList touches views on the UI thread.
        // AutoDispose drops the subscription at the fragment's ON_DESTROY, so a late response does
        // not reach a destroyed dialog. The Logger is looked up once, when the bound method
        // reference is created at subscribe time, and load errors are passed to logException.
        GoldenEggsService.getInstance()
                .getGiftRewards(hammerType)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::setGiftResults, ServiceLocator.get(Logger.class)::logException);
    }

    private void setGiftResults(List rewards) throws Exception {
        List<GoldenEggGiftItem> items = new ArrayList<>();
        // The raw list is cast unchecked, so every element is expected to be a GoldenEggResultItem
        // whose getGift() supplies the icon and name. An empty response clears the grid. Gift ids
        // are not copied for these items.
        for (GoldenEggResultItem reward : (List<GoldenEggResultItem>) rewards) {
            GoldenEggGiftItem item = new GoldenEggGiftItem();
            item.setPrice(reward.getPrice());
            item.setLocal(false);
            item.setIcon(reward.getGift().getIcon());
            item.setName(reward.getGift().getName());
            items.add(item);
        }
        giftAdapter.setList(items);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart, after the dialog has been created. requireNonNull
        // throws if the fragment has no dialog.
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.uikit_dialog_animation);
        // A transparent window background and zero dim let the inflated layout's own shape show
        // over the uncovered content behind it.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The fixed width of 305.5 is converted through DensityUtils.dp2px, while the height
            // wraps the content.
            lp.width = DensityUtils.dp2px(305.5f);
            lp.dimAmount = 0.0f;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }
}
