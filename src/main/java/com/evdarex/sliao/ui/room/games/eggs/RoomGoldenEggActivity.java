/*
 * The screen's state is the chosen hammer type, used as an index into the hammer list from the
 * last fetch, plus the fetched hammers and coins. Choosing a hammer, resuming, buying and smashing
 * all refetch the hammers, and showHammers redraws the count for the current type. The record
 * list's visibility doubles as the tab state: visible means tab 1, which is what toggling and the
 * refresh after a smash read. Network results are bound to ON_DESTROY through AutoDispose.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.util.TimeUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.format.StringFormatter;
import app.media.ImageLoader;
import app.navigation.ActivityRouter;
import base.BaseActivity;
import chat.listener.Logger;
import nk.GoldenEggsService;
import ok.GoldenEggsRank;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The golden eggs game: pick a hammer (0 silver, 1 gold), buy hammers, smash an egg and see what
 * it gave, the hammer's reward pool, today's rank, the user's own wins (tab 1), and the backpack
 * exchange.
 */
public class RoomGoldenEggActivity extends BaseActivity {

    public static final String EXTRA_FROM_ROOM = "from_room";
    public static final String EXTRA_TAB_INDEX = "tab_index";

    /**
     * Either 0 or 1. It indexes both hammerTabs and the fetched hammer list, so that list needs at
     * least type plus one entries.
     */
    public int hammerType;
    public TextView[] hammerTabs;
    public TextView hammerNumView;
    public TextView coinsView;
    public RecyclerView recordList;
    public BaseQuickAdapter<GoldenEggsRank.RankItem, BaseViewHolder> recordAdapter;
    /**
     * Null until the first fetch arrives, and buying is ignored until then.
     */
    public GoldenEggsService.HammersBean hammers;

    /**
     * The extras the screen opens with: whether it is opened from a room, and the tab (0 smash, 1
     * the user's wins).
     */
    public static Bundle createArgs(boolean fromRoom, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_ROOM, fromRoom);
        bundle.putInt(EXTRA_TAB_INDEX, tabIndex);
        return bundle;
    }

    public static void onBackClick(RoomGoldenEggActivity activity, View view) {
        activity.finish();
    }

    /**
     * Shows the reward pool of the chosen hammer.
     */
    public static void onRuleClick(RoomGoldenEggActivity activity, View view) {
        GoldenEggsResultDialog.newInstance(null, activity.hammerType).show(activity.getSupportFragmentManager(), "rewards");
    }

    /**
     * Today's rank of the chosen hammer.
     */
    public static void onRankClick(RoomGoldenEggActivity activity, View view) {
        GoldenEggsTodayRankDialog.newInstance(activity.hammerType).show(activity.getSupportFragmentManager(), "rank");
    }

    /**
     * Switches between smashing and the user's own wins.
     */
    public static void onRecordClick(RoomGoldenEggActivity activity, View view) {
        // Visibility is the tab state: a visible list means tab 1 is showing, so a click switches
        // to 0, and otherwise to 1.
        activity.showTab(activity.recordList.getVisibility() == View.VISIBLE ? 0 : 1);
    }

    public static void onBuyHammerClick(RoomGoldenEggActivity activity, View view) {
        if (activity.hammers != null) {
            // The dialog gets the Hammer at the chosen type's index, so it prices and buys the
            // type being shown.
            new RoomGoldenEggsBuyHammerDialog(activity, activity.hammers.getHammers().get(activity.hammerType)).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_room_golden_egg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_return).setOnClickListener(new GoldenEggActivityBackClickListener(this));
        findViewById(R.id.iv_rule).setOnClickListener(new GoldenEggActivityRuleClickListener(this));
        findViewById(R.id.iv_rank).setOnClickListener(new GoldenEggActivityRankClickListener(this));
        findViewById(R.id.tv_record).setOnClickListener(new GoldenEggActivityRecordClickListener(this));
        findViewById(R.id.btn_buy_hammer).setOnClickListener(new GoldenEggActivityBuyHammerClickListener(this));
        findViewById(R.id.btn_smash).setOnClickListener(v -> smash());
        findViewById(R.id.tv_exchange).setOnClickListener(v -> ActivityRouter.getInstance().openKnapsackGiftExchange(this));
        hammerTabs = new TextView[]{findViewById(R.id.tv_hammer_silver), findViewById(R.id.tv_hammer_gold)};
        // type copies i because a lambda may capture only an effectively final local.
        for (int i = 0; i < hammerTabs.length; i++) {
            int type = i;
            hammerTabs[i].setOnClickListener(v -> selectHammer(type));
        }
        hammerNumView = findViewById(R.id.tv_hammer_num);
        coinsView = findViewById(R.id.tv_coins);
        recordList = findViewById(R.id.rv_record);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new BaseQuickAdapter<GoldenEggsRank.RankItem, BaseViewHolder>(R.layout.app_item_room_games_egg_rank_list) {
            @Override
            protected void convert(BaseViewHolder helper, GoldenEggsRank.RankItem item) {
                ImageLoader.getInstance().loadImage(RoomGoldenEggActivity.this, item.getGift().getIcon(), helper.getView(R.id.iv_gift_icon), null);
                helper.setText(R.id.tv_user_name, item.getGift().getName());
                helper.setText(R.id.tv_time, TimeUtils.formatTime(item.getTime()));
            }
        };
        recordList.setAdapter(recordAdapter);
        // Selects the silver hammer, which marks its tab and also starts a hammer fetch.
        selectHammer(0);
        // Defaults to tab 0 when the extra is missing; any value other than 1 also shows the smash
        // tab.
        showTab(getIntent().getIntExtra(EXTRA_TAB_INDEX, 0));
    }

    /**
     * Coins changed on another screen (the backpack exchange, a recharge) show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadHammers();
    }

    public void selectHammer(int type) {
        // hammerType is set before the fetch so that showHammers reads the new type's count; even
        // an earlier fetch that arrives late shows the new type.
        hammerType = type;
        for (int i = 0; i < hammerTabs.length; i++) {
            hammerTabs[i].setSelected(i == type);
        }
        loadHammers();
    }

    public void showTab(int tabIndex) {
        // Only tab 1 fetches records. Switching to tab 0 just hides the list and keeps its old
        // rows.
        recordList.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        if (tabIndex == 1) {
            GoldenEggsService.getInstance().getRecords()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(records -> recordAdapter.setList(records.getList()), ServiceLocator.get(Logger.class)::logException);
        }
    }

    /**
     * Fetches the user's hammers and coins.
     */
    public void loadHammers() {
        GoldenEggsService.getInstance().getHammers()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showHammers, ServiceLocator.get(Logger.class)::logException);
    }

    private void showHammers(GoldenEggsService.HammersBean hammers) {
        this.hammers = hammers;
        // Reads the count at hammerType, so the hammer list's order must match the tab order, with
        // silver at 0 and gold at 1.
        hammerNumView.setText(StringFormatter.format(getString(R.string.app_home_eggs_hammer_num), hammers.getHammers().get(hammerType).getNum()));
        coinsView.setText(String.valueOf(hammers.getCoins()));
    }

    /**
     * Smashes one egg with the chosen hammer and shows the gift it gave.
     */
    private void smash() {
        GoldenEggsService.getInstance().smash(hammerType, 1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(gifts -> {
                    // The result dialog gets the won gifts and the hammer type; the same dialog
                    // with null gifts serves as the reward pool view.
                    GoldenEggsResultDialog.newInstance(gifts, hammerType).show(getSupportFragmentManager(), "result");
                    loadHammers();
                    // Re-showing the current tab refetches the records when tab 1 is open, so the
                    // new win appears; on tab 0 it only keeps the list hidden.
                    showTab(recordList.getVisibility() == View.VISIBLE ? 1 : 0);
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
