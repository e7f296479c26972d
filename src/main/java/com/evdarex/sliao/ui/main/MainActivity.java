package com.evdarex.sliao.ui.main;

import app.navigation.ActivityRouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.AppUtils;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.ExitRetainBean;
import com.evdarex.sliao.ui.widget.AppUpgradeDialog;
import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import app.cache.InteractiveCache;
import app.chat.listeners.GestureCallback;
import app.chat.listeners.MessageFragment;
import app.home.HomeFragment;
import app.mine.MineFragment;
import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import app.model.holder.InteractiveUnreadNumChangedEvent;
import base.BaseActivity;
import chat.listener.Logger;
import event.CheckUpdEvent;
import event.DanmakuEvent;
import event.NewVisitorNumChangedEvent;
import event.QmdEvent;
import event.SystemNotifyUnreadNumChangedEvent;
import event.UserOnlineEvent;
import manager.AccountApi;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import user.UserInfoApi;

/**
 * The main screen: the tab host of home, messages and mine. On start it offers a newer version
 * and the invitation; on leaving it shows the retention dialog the server picks, if any.
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_FROM_LOGIN = "from_login";
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_SUB_TAB = "sub_tab";

    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_MINE = 2;

    public final View[] tabViews = new View[3];
    public final Fragment[] fragments = new Fragment[3];
    public int currentTab = -1;
    /**
     * The unread count of the messages tab (chats, system notices and interactions) and the new
     * visitors of the mine tab.
     */
    public TextView messageUnreadView;
    public TextView visitorNumView;
    private long chatUnread;
    private int interactiveUnread;

    /**
     * Arguments that open the main screen on a tab (-1 keeps the current one).
     */
    public static Bundle createArgs(boolean fromLogin, int tab, int subTab) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_LOGIN, fromLogin);
        bundle.putInt(EXTRA_TAB, tab);
        bundle.putInt(EXTRA_SUB_TAB, subTab);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tabViews[TAB_HOME] = findViewById(R.id.tv_tab_home);
        tabViews[TAB_MESSAGE] = findViewById(R.id.tv_tab_message);
        tabViews[TAB_MINE] = findViewById(R.id.tv_tab_mine);
        for (int i = 0; i < tabViews.length; i++) {
            int tab = i;
            tabViews[i].setOnClickListener(v -> selectTab(tab));
        }
        int tab = getIntent().getIntExtra(EXTRA_TAB, -1);
        selectTab(tab < 0 ? TAB_HOME : tab);
        messageUnreadView = findViewById(R.id.tv_message_unread);
        visitorNumView = findViewById(R.id.tv_visitor_num);
        // The app's bus, through ConversationManager, which follows the IM's unread count from now.
        ConversationManager.getInstance().getEventBus().register(this);
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long total) {
                chatUnread = total;
                showMessageUnread();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        InteractiveCache.getInstance().fetchUnreadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(num -> {
                    interactiveUnread = num;
                    showMessageUnread();
                }, ServiceLocator.get(Logger.class)::logException);
        AccountApi.getInstance().fetchNewVisitorNum()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(num -> { }, ServiceLocator.get(Logger.class)::logException);
        AccountApi.getInstance().fetchCustomerUnread();
    }

    @Override
    public void onRelease() {
        ConversationManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        checkUpgrade();
        UserInfoApi.fetchInviteSwitch()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showInvitation, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tab = intent.getIntExtra(EXTRA_TAB, -1);
        if (tab >= 0) {
            selectTab(tab);
        }
    }

    /**
     * Shows the fragment of the tab, creating it the first time, and marks its tab selected.
     */
    public void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.fl_content, fragments[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commitNow();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        currentTab = tab;
    }

    private Fragment createFragment(int tab) {
        if (tab == TAB_HOME) {
            // A swipe past home's last tab goes on to the messages tab.
            return HomeFragment.newInstance(new GestureCallback() {
                @Override
                public void onSwipeEnd() {
                    selectTab(TAB_MESSAGE);
                }

                @Override
                public void onSwipeStart() {
                }
            });
        }
        if (tab == TAB_MINE) {
            // A swipe back from the mine tab goes to the messages tab.
            return MineFragment.newInstance(new GestureCallback() {
                @Override
                public void onSwipeStart() {
                    selectTab(TAB_MESSAGE);
                }

                @Override
                public void onSwipeEnd() {
                }
            });
        }
        return new MessageFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractiveUnreadNumChanged(InteractiveUnreadNumChangedEvent event) {
        interactiveUnread = event.num;
        showMessageUnread();
    }

    /**
     * The system notices come as messages of the notice chat, counted with the chats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotifyUnreadNumChanged(SystemNotifyUnreadNumChangedEvent event) {
        showMessageUnread();
    }

    /**
     * The customer service's chat is one of them: the mine tab's dot follows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationTotalUnreadNumChanged(ConversationTotalUnreadNumChangedEvent event) {
        chatUnread = ConversationManager.getInstance().getTotalUnread();
        showMessageUnread();
        AccountApi.getInstance().fetchCustomerUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorNumChanged(NewVisitorNumChangedEvent event) {
        showCount(visitorNumView, event.getNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUpdEvent(CheckUpdEvent event) {
        checkUpgrade();
    }

    // The tab bar has nothing that shows these.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQmdEvent(QmdEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnlineEvent(UserOnlineEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmakuEvent(DanmakuEvent event) {
    }

    private void showMessageUnread() {
        showCount(messageUnreadView, chatUnread + interactiveUnread);
    }

    private static void showCount(TextView view, long count) {
        view.setText(count > 99 ? "99+" : String.valueOf(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Offers a newer version, if the server has one.
     */
    private void checkUpgrade() {
        AccountApi.getInstance().getVersion()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(version -> showUpgrade(version.getAndroid()), ServiceLocator.get(Logger.class)::logException);
    }

    private void showUpgrade(AndroidBean version) {
        if (version != null && version.getVersionCode() > AppUtils.getAppVersionCode()) {
            new AppUpgradeDialog(this, version).show();
        }
    }

    private void showInvitation(Map<?, ?> inviteSwitch) {
        if (Boolean.TRUE.equals(inviteSwitch.get("switch"))) {
            new MainInvitationFriendDialog(this).show();
        }
    }

    /**
     * Leaving asks the server which retention dialog fits; with none, or when it cannot answer, the
     * app leaves.
     */
    @Override
    public void onBackPressed() {
        AccountApi.getInstance().getExitRetain()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showRetention, error -> finish());
    }

    private void showRetention(ExitRetainBean retain) {
        switch (retain.getType()) {
            case ExitRetainBean.TYPE_DISCOUNT_RECHARGE:
                new ExitDiscountRechargeDialog(this).show();
                break;
            case ExitRetainBean.TYPE_FIRST_RECHARGE:
                new ExitFirstRechargeDialog(this).show();
                break;
            case ExitRetainBean.TYPE_INTIMACY:
                new ExitIntimacyDialog(this, retain.getUser()).show();
                break;
            case ExitRetainBean.TYPE_TASK:
                new ExitTaskDialog(this, retain.getNum()).show();
                break;
            case ExitRetainBean.TYPE_UNREAD:
                new ExitUnreadDialog(this, retain.getUser(), retain.getNum()).show();
                break;
            case ExitRetainBean.TYPE_USER:
                new ExitUserDialog(this, retain.getUser()).show();
                break;
            default:
                finish();
        }
    }

    /**
     * Opens the private chat with a user.
     */
    public void openPrivateChat(long userId) {
        ActivityRouter.getInstance().openPrivateChat(this, userId, false);
    }

}
