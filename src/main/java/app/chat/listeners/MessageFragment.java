/*
 * Drives the message tab: on the first resume it binds views and builds a ViewPager2 whose page
 * count follows the server's message-storage flag and the user's gender. It also subscribes to
 * config changes that can add a second title tab and swap the corner icon's image and action. For
 * gender-0 users an online-state indicator is filled from a zipped online-state and setting-info
 * query; an offline answer triggers an own-state update and then a new query. Tapping the
 * indicator opens a dialog whose choice comes back through setOnlineStatus. Public static bridge
 * methods give listener objects access to the private click handlers.
 */
package app.chat.listeners;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog.OnlineStateDialog;
import app.navigation.ActivityRouter;
import app.talrivex.TalriVexManager;

import base.BaseFragment;

import chat.listener.Logger;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.setting.beans.InfoBean;
import com.evdarex.sliao.ui.message.MessageSettingsActivity;
import com.evdarex.sliao.ui.message.MessageTipHelper;
import com.evdarex.sliao.ui.widget.MsgRmOptPopup;
import com.evdarex.sliao.util.MessageItemHandler;
import com.xiangsi.live.R;

import com.blankj.utilcode.util.CollectionUtils;

import com.evdarex.datacenter.constants.UserOPT;

import io.reactivex.internal.functions.Functions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import manager.AccountApi;
import manager.UserManager;
import manager.UserRepository;

import ok.UserItem;

import online.OnlineStateApi;

import com.uber.autodispose.AutoDispose;

import async.ApiCall;

import service.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import modules.AudioResourceChecker;

/**
 * Message tab screen: a ViewPager2 with one or two pages, title tabs, an online-state indicator
 * and a corner icon whose action depends on the server config. Views are bound on the first onResume()
 * call, not at construction.
 */
public class MessageFragment extends BaseFragment
{
    private ViewPager2 messagePager;
    private LinearLayout kefuRightLayout;
    private ImageView kefuImageView;
    private TextView onlineTextView;
    private View onlineDotView;
    private TextView intimacyTitleView;
    private TextView messageTitleView;

    private ImageView clearMessageIcon = null;

    /**
     * Page requested through setCurrentPage before the first onResume(); initViews applies it as
     * the pager's start page, and it stays 0 when nothing was requested.
     */
    private int pendingPageIndex;
    /**
     * Receives the swipe events that pageNavigationListener cannot turn into a page step, that is
     * at the first or last page; while null such events are dropped.
     */
    private GestureCallback pageNavigationCallback;

    /**
     * No-op callback handed to the page-0 fragment that the adapter creates.
     */
    private GestureCallback emptyCallback = new GestureCallback()
    {
        @Override
        public void onSwipeStart()
        {
        }

        @Override
        public void onSwipeEnd()
        {
        }
    };

    /**
     * Starts true, so the pager reports one page until the first config arrives;
     * applyMessageStorageConfig then overwrites it with the config's flag and refreshes the
     * adapter.
     */
    private boolean messageStorageEnabled = true;

    /**
     * Title views by page index, read by highlightTab. Index 0 is registered in initViews; index 1
     * only when a config disables message storage for a gender-1 user, and it is never removed
     * afterwards.
     */
    private final Map<Integer, TextView> tabViews = new HashMap<>(8);
    /**
     * Set just before initViews runs on the first onResume(); setCurrentPage reads it to choose
     * between storing an index and applying it.
     */
    private boolean initialized = false;
    /**
     * Built once by playHintAnimation and reused on every later start.
     */
    private Animation hintAnimation = null;
    /**
     * Wall-clock millis of the last onResume() call that had a current user. 0 means no call yet.
     */
    private long lastRefreshTime = 0L;

    public MessageFragment()
    {
    }

    public static MessageFragment newInstance()
    {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.app_fragment_message;
    }

    /**
     * Turns swipe gestures into page steps without animation: the end gesture moves forward and
     * the start gesture moves back, and only at the last or first page is the event passed on to
     * pageNavigationCallback. With two pages, onSwipeEnd on page 0 selects page 1, while on page 1
     * it calls pageNavigationCallback.onSwipeEnd().
     */
    private final GestureCallback pageNavigationListener = new GestureCallback()
    {
        @Override
        public void onSwipeEnd()
        {
            // Does nothing until initViews has bound the pager and given it an adapter.
            if (messagePager != null && messagePager.getAdapter() != null)
            {
                int itemCount = messagePager.getAdapter().getItemCount();
                if (messagePager.getCurrentItem() < itemCount - 1)
                {
                    messagePager.setCurrentItem(messagePager.getCurrentItem() + 1, false);
                }
                else
                {
                    if (pageNavigationCallback != null)
                    {
                        pageNavigationCallback.onSwipeEnd();
                    }
                }
            }
        }

        @Override
        public void onSwipeStart()
        {
            if (messagePager != null && messagePager.getAdapter() != null)
            {
                if (messagePager.getCurrentItem() > 0)
                {
                    messagePager.setCurrentItem(messagePager.getCurrentItem() - 1, false);
                }
                else
                {
                    if (pageNavigationCallback != null)
                    {
                        pageNavigationCallback.onSwipeStart();
                    }
                }
            }
        }
    };

    @Override
    public View getStatusBarView()
    {
        return findView(R.id.vw_status);
    }

    private void selectSecondPage(View view)
    {
        messagePager.setCurrentItem(1, false);
    }

    /**
     * Only logs readiness; any exception, including one from the service lookup, is printed and
     * swallowed so the background task simply ends.
     */
    private static void logResourceStatus()
    {
        try
        {
            AudioResourceChecker checker = ServiceLocator.get(AudioResourceChecker.class);
            if (checker != null)
            {
                Log.d("TAG", "音频检查资源是否初始化了: " + checker.isVoiceReady());
                Log.d("TAG", "视频检查资源是否初始化了: " + checker.isVideoReady());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, wires listeners and builds the pager. Must run only once, because each run sets
     * a new adapter and registers another page callback. onResume() guards it with initialized.
     */
    private void initViews()
    {
        setCurrentPageLoaded(true);
        // The resource check runs on its own thread; shutdown() right after execute() still lets
        // the queued task finish, after which the thread ends.
        ExecutorService resourceExecutor = Executors.newSingleThreadExecutor();
        resourceExecutor.execute(() -> logResourceStatus());
        resourceExecutor.shutdown();

        clearMessageIcon = findView(R.id.iv_clear_message);
        messageTitleView = findView(R.id.tv_message_title);
        intimacyTitleView = findView(R.id.tv_intimacy_title);
        messagePager = findView(R.id.vp_message);
        onlineTextView = findView(R.id.onlne_tv);
        onlineDotView = findView(R.id.vw_online);

        // Read once and captured by the click listeners, the config subscriber and the adapter,
        // which all keep this reference for the fragment's life.
        TUser currentUser = UserRepository.getInstance().getCurrentUser();

        kefuRightLayout = findView(R.id.ll_kefu_right);
        kefuRightLayout.setOnClickListener(new UserAvatarClick(this, currentUser));
        kefuImageView = findView(R.id.ll_kefu_img);
        // kefuImageView must be bound before this call, because playHintAnimation starts the
        // animation on it.
        playHintAnimation();

        onlineTextView.setOnClickListener(new UserProfileClick(this, currentUser));

        tabViews.put(0, messageTitleView);

        // Initial action of the corner icon; applyMessageStorageConfig replaces both its image and
        // its listener whenever a config arrives.
        clearMessageIcon.setOnClickListener(new ChatFollowClick(this));

        // Kept until ON_DESTROY, so every config emission re-runs applyMessageStorageConfig on the
        // main thread; errors are discarded by ignoreError.
        AccountApi.getInstance().observeConfig().observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(configBean -> applyMessageStorageConfig(currentUser, configBean), throwable -> ignoreError(throwable));

        onlineDotView.setVisibility(View.GONE);

        // Users with gender 0 get the state text (a tap on it switches the state), its dot and an
        // immediate state query. Everyone else sees neither indicator.
        if (currentUser != null && currentUser.getGender() == 0)
        {
            onlineTextView.setVisibility(View.VISIBLE);
            onlineDotView.setVisibility(View.VISIBLE);
            loadUserState(currentUser.getUserId());
        }
        else
        {
            onlineTextView.setVisibility(View.GONE);
            onlineDotView.setVisibility(View.GONE);
        }

        intimacyTitleView.setVisibility(View.GONE);
        messageTitleView.setOnClickListener(new VisitorCallClickListener(this));
        intimacyTitleView.setOnClickListener(new VisitorCloseClickListener(this));

        // Swiping stays off until onPageSelected fires, which turns it on.
        messagePager.setUserInputEnabled(false);
        FragmentStateAdapter adapter = new FragmentStateAdapter(this)
        {
            @Override
            public int getItemCount()
            {
                // Re-read on every notifyDataSetChanged. One page when storage is enabled or the
                // user has gender 0, otherwise two; for example, storage disabled for a gender-1
                // user adds a page built by MessageTipHelper.newInstance().
                if (messageStorageEnabled || (currentUser != null && currentUser.getGender() == 0))
                {
                    return 1;
                }
                return 2;
            }

            @Override
            public Fragment createFragment(int position)
            {
                if (position == 0)
                {
                    return MessageSettingsActivity.newInstance(emptyCallback);
                }
                // Page 1 gets the MessageTipHelper fragment only while storage is disabled; any
                // other position falls through to an empty Fragment.
                if (position == 1 && !messageStorageEnabled)
                {
                    return MessageTipHelper.newInstance();
                }
                return new Fragment();
            }
        };
        messagePager.setAdapter(adapter);

        messagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int position)
            {
                messagePager.setUserInputEnabled(true);
                messagePager.getAdapter();
                super.onPageSelected(position);
                // highlightTab restyles only indices present in tabViews, so a page without a
                // registered title changes no text style of its own and leaves every registered
                // title unselected.
                highlightTab(position);
            }
        });

        // Applies a page stored by setCurrentPage before the views existed.
        messagePager.setCurrentItem(pendingPageIndex, false);
    }

    /**
     * The selected tab gets 20sp text and the dark colour, all others 16sp and the grey colour; SP
     * units make both sizes follow the user's font scale.
     */
    private void highlightTab(int selectedIndex)
    {
        for (Map.Entry<Integer, TextView> entry : tabViews.entrySet())
        {
            int tabIndex = entry.getKey();
            if (tabIndex == selectedIndex)
            {
                TextView tv = entry.getValue();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tv.setTextColor(Color.parseColor("#ff242A38"));
            }
            else
            {
                TextView tv = entry.getValue();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(Color.parseColor("#ffb1b7c8"));
            }
        }
    }

    /**
     * 查询用户的在线状态
     */
    private void loadUserState(long userId)
    {
        // Zips a one-user online-state fetch with the setting info into a two-element array (state
        // at 0, info at 1), runs it on the io scheduler and hands it to applyOfflineState on the
        // main thread. The subscription is disposed with the fragment's lifecycle, and errors go
        // to the Logger.
        ApiCall.zip(OnlineStateApi.fetchOnlineStates(Collections.singletonList(userId)), UserManager.getInstance().getSettingInfo(),
                        (stateBean, infoBean) -> combineUserState(stateBean, infoBean)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(results -> applyOfflineState(userId, results), ServiceLocator.get(Logger.class)::logException);
    }

    private void refreshUserStatus(long userId)
    {
        // doFinally runs after updMyOnlineState completes, fails or is disposed, so a new state
        // query follows in each of those cases; the update's own result is discarded.
        UserRepository.getInstance().updMyOnlineState().doFinally(() -> reloadUserState(userId)).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(ignored -> ignoreResult(ignored),
                        ServiceLocator.get(Logger.class)::logException);
    }

    private void reloadUserState(long userId) throws Exception
    {
        loadUserState(userId);
    }

    private static void ignoreResult(Object result) throws Exception
    {
    }

    private static void ignoreError(Throwable throwable) throws Exception
    {
    }

    /**
     * 上下线开关控制状态：1 为在线，其他为勿扰
     */
    public final void setOnlineStatus(int state)
    {
        // Called from applyOfflineState with the computed state and from OnlineToggleListener with
        // 1 or 2; only the dot drawable and the text change here.
        if (state == 1)
        {
            onlineDotView.setBackgroundResource(R.drawable.app_online_dot);
            onlineTextView.setText("在线 ");
        }
        else
        {
            onlineDotView.setBackgroundResource(R.drawable.app_wurao_dot);
            onlineTextView.setText("勿扰 ");
        }
    }

    private void onCustomerServiceClick(TUser currentUser, View clickedView)
    {
        MessageItemHandler.getInstance().openCustomerService(requireActivity(), currentUser);
    }

    private void onOnlineStateClick(TUser currentUser, View clickedView)
    {
        // Without a current user there is no query and no dialog.
        if (currentUser == null)
        {
            return;
        }
        ApiCall.zip(OnlineStateApi.fetchOnlineStates(Collections.singletonList(currentUser.getUserId())), UserManager.getInstance().getSettingInfo(),
                        (stateBean, infoBean) -> combineUserState(stateBean, infoBean)).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(results -> applyOnlineState(results), ServiceLocator.get(Logger.class)::logException);
    }

    private void onConfiguredFollowsClick(View clickedView)
    {
        ActivityRouter.getInstance().openFansFollow(requireActivity(), 0);
    }

    private void onFollowsClick(View clickedView)
    {
        ActivityRouter.getInstance().openFansFollow(requireActivity(), 0);
    }

    private void selectFirstPage(View view)
    {
        messagePager.setCurrentItem(0, false);
    }

    /**
     * Packs both zip results into one value; callers cast index 0 to StateBean and index 1 to
     * InfoBean.
     */
    private static Object[] combineUserState(StateBean stateBean, InfoBean infoBean) throws Exception
    {
        return new Object[]{stateBean, infoBean};
    }

    private void applyOfflineState(long userId, Object[] results) throws Exception
    {
        StateBean stateBean = (StateBean) results[0];
        // Only the first entry of getOnlines() is read, which matches the one-element id list sent
        // in the query; a null bean, a null array or an empty array leaves the indicator as it is.
        if (stateBean != null && stateBean.getOnlines() != null && stateBean.getOnlines().length != 0)
        {
            InfoBean infoBean = (InfoBean) results[1];
            if (infoBean == null)
            {
                return;
            }
            // State 1 needs both the opposite-sex-recommend setting and an online entry, otherwise
            // it is 2. Inside the online branch below this reduces to the setting alone, so an
            // online user with the setting off shows state 2.
            int state = 1;
            if (infoBean.isOppositeSexRecommend() && stateBean.getOnlines()[0].getOnline())
            {
            }
            else
            {
                state = 2;
            }
            if (stateBean.getOnlines()[0].getOnline())
            {
                setOnlineStatus(state);
            }
            else
            {
                // An offline answer shows the offline dot and text, then asks the server to update
                // this user's own online state and queries again once that finishes.
                onlineDotView.setBackgroundResource(R.drawable.app_offline_dot);
                onlineTextView.setText("离线 ");
                refreshUserStatus(userId);
            }
        }
    }

    private void applyMessageStorageConfig(TUser currentUser, ConfigBean configBean) throws Exception
    {
        // A null config and a null or false messageStorage flag both count as disabled, since only
        // Boolean.TRUE passes.
        boolean isMessageStorageAllowed = configBean != null && Boolean.TRUE.equals(configBean.getMessageStorage());
        messageStorageEnabled = isMessageStorageAllowed;
        // Makes the adapter re-read getItemCount with the new flag, which adds or drops page 1.
        messagePager.getAdapter().notifyDataSetChanged();

        // The second title tab and the clear-notice icon appear only when storage is disabled and
        // the user has gender 1; a null user or any other gender takes this first branch.
        if (isMessageStorageAllowed || currentUser == null || currentUser.getGender() != 1)
        {
            intimacyTitleView.setVisibility(View.GONE);
            clearMessageIcon.setImageResource(R.drawable.app_mine_user_icon);
            clearMessageIcon.setOnClickListener(new ChatCloseClick(this));
        }
        else
        {
            intimacyTitleView.setVisibility(View.VISIBLE);
            tabViews.put(1, intimacyTitleView);
            clearMessageIcon.setImageResource(R.mipmap.app_clear_notice_message_black);
            clearMessageIcon.setOnClickListener(new ChatBackClick(this));
        }
    }

    private void applyOnlineState(Object[] results) throws Exception
    {
        StateBean stateBean = (StateBean) results[0];
        if (stateBean != null && stateBean.getOnlines() != null && stateBean.getOnlines().length != 0)
        {
            InfoBean infoBean = (InfoBean) results[1];
            if (infoBean == null)
            {
                return;
            }
            // Same rule as in applyOfflineState, written the other way round: the dialog opens
            // with state 1 only when the setting is on and the user is online, otherwise with 2.
            int state = 2;
            if (!infoBean.isOppositeSexRecommend() || !stateBean.getOnlines()[0].getOnline())
            {
            }
            else
            {
                state = 1;
            }
            OnlineStateDialog dialog = OnlineStateDialog.newInstance(state);
            // The listener sends the user's choice back to setOnlineStatus once the server call
            // succeeds.
            dialog.setListener(new OnlineToggleListener(this));
            dialog.showNow(getChildFragmentManager(), "FRAGMENT_TAG_REAL_PSERSON1");
        }
    }

    /**
     * Before the first onResume(), this only stores the index. Afterwards it switches immediately,
     * without animation.
     */
    public void setCurrentPage(int pageIndex)
    {
        if (!initialized)
        {
            pendingPageIndex = pageIndex;
            return;
        }
        messagePager.setCurrentItem(pageIndex, false);
    }

    public void showMessageOptions(View anchorView)
    {
        MsgRmOptPopup popup = new MsgRmOptPopup(getContext());
        popup.setOptionCallback(new MsgRmOptPopup.OptionCallback()
        {
            @Override
            public void onClearConversations()
            {
                // Subscribes to observeJoin and discards its items; like the clears below, it is
                // scoped to the activity, not to this fragment.
                TalriVexManager.getInstance().observeJoin().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                        .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);

                // Clears the conversation of each listed user whose item, info and user are all
                // non-null; a null or empty list clears nothing. Each clear is a separate request
                // bound to the activity until ON_DESTROY, and failures are only logged.
                List<UserItem> currentFollowClientList = AccountApi.getInstance().getUserItems();
                if (!CollectionUtils.isEmpty(currentFollowClientList))
                {
                    for (UserItem userRelation : currentFollowClientList)
                    {
                        if (userRelation != null && userRelation.getInfo() != null && userRelation.getInfo().getUser() != null)
                        {
                            AccountApi.getInstance().clearConversation((userRelation).getInfo().getUser().getUserId()).observeOn(AndroidSchedulers.mainThread())
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY))).subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
                        }
                    }
                }
                // Dismissed at once, without waiting for the requests to finish.
                popup.dismiss();
            }

            @Override
            public void onClearAll()
            {
                AccountApi.getInstance().clearAllConversations();
                popup.dismiss();
            }

            @Override
            public void onCancel()
            {
                popup.dismiss();
            }
        });
        // Filled by getLocationInWindow with x at index 0 and y at index 1.
        int[] location = new int[2];
        // The popup is placed 20 px below the anchor's window position. A null anchor falls back
        // to the centre of the window.
        if (anchorView != null)
        {
            anchorView.getLocationInWindow(location);
            popup.showPopupWindow(location[0], location[1] + 20);
        }
        else
        {
            popup.showPopupWindow();
        }
    }

    /**
     * The first call runs initViews. Every call clears UserOPT.DEL_USER_ID, reloads the online
     * state at most every 30 s, and then restarts the hint animation.
     */
    @Override
    public void onResume()
    {
        if (!initialized)
        {
            initialized = true;
            initViews();
        }
        if (initialized)
        {
            if (UserOPT.DEL_USER_ID != null)
            {
                UserOPT.DEL_USER_ID = null;
            }
            TUser currentUser = UserRepository.getInstance().getCurrentUser();
            if (currentUser != null)
            {
                // lastRefreshTime is overwritten on every resume, so the 30 s gap counts from the
                // previous resume, not from the previous query. Resumes at 0 s, 20 s and 45 s
                // therefore query only at 0 s.
                if (lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime > 30 * 1000)
                {
                    loadUserState(currentUser.getUserId());
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        }
        super.onResume();
        playHintAnimation();
    }

    private void playHintAnimation()
    {
        if (hintAnimation == null)
        {
            // Moves from 0 to 15 px horizontally; CycleInterpolator(5) turns this into five sine
            // swings between -15 and +15 px, one every 300 ms of the 1500 ms duration.
            TranslateAnimation animation = new TranslateAnimation(0, 15, 0, 0);
            animation.setDuration(1500);
            animation.setInterpolator(new CycleInterpolator(5f));
            hintAnimation = animation;
        }
        kefuImageView.startAnimation(hintAnimation);
    }

    /**
     * Public static entry to the private onCustomerServiceClick, so an object holding only this
     * fragment can trigger it; the bridges below do the same for the other private handlers.
     */
    public static void bridgeCustomerServiceClick(MessageFragment fragment, TUser currentUser, View view)
    {
        fragment.onCustomerServiceClick(currentUser, view);
    }

    public static void bridgeOnlineStateClick(MessageFragment fragment, TUser currentUser, View view)
    {
        fragment.onOnlineStateClick(currentUser, view);
    }

    public static void bridgeConfiguredFollowsClick(MessageFragment fragment, View view)
    {
        fragment.onConfiguredFollowsClick(view);
    }

    public static void bridgeFollowsClick(MessageFragment fragment, View view)
    {
        fragment.onFollowsClick(view);
    }

    public static void bridgeSelectFirstPage(MessageFragment fragment, View view)
    {
        fragment.selectFirstPage(view);
    }

    public static void bridgeSelectSecondPage(MessageFragment fragment, View view)
    {
        fragment.selectSecondPage(view);
    }

}
