package com.evdarex.sliao.ui.message;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.centralhub.CentralHub;
import com.evdarex.centralhub.services.IToast;
import com.evdarex.datacenter.constants.UserOPT;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.online.common.Api;
import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.setting.beans.InfoBean;
import com.evdarex.datacenter.repository.MoLiaoRepository;
import com.evdarex.datacenter.repository.NotifyRepository;
import com.evdarex.datacenter.repository.SelfRepository;
import manager.UserRepository;
import com.evdarex.sliao.R;
import com.evdarex.sliao.manager.world.message.last.WorldLastMessageManager;
import com.evdarex.sliao.ui.widget.CommonSelectOnlineStateDialog;
import com.evdarex.sliao.util.CustomerServiceHelper;
import com.evdarex.sliao.view.able.OnSwipeListener;
import base.BaseFragment;
import app.media.ThrottleClickListener;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageFragment extends BaseFragment {

    private TextView messageTitleTV, intimacyTitleTV, whoseSeeMeTv, onlineTv;
    private View vwRedDot;
    private View vw_online;
    private ViewPager2 messageVP;
    private int pageIndex;
    private LinearLayout ll_kefu_right;
    private ImageView imgV;

    @Nullable
    private OnSwipeListener fasterOnSwipeListener;
    private final OnSwipeListener myOnSwipeListener = new OnSwipeListener() {
        @Override
        public void onSwipeLeft() {
            if (messageVP != null && messageVP.getAdapter() != null) {
                final int count = messageVP.getAdapter().getItemCount();
                if (messageVP.getCurrentItem() < count - 1) {
                    messageVP.setCurrentItem(messageVP.getCurrentItem() + 1, false);
                } else {
                    if (fasterOnSwipeListener != null) {
                        fasterOnSwipeListener.onSwipeLeft();
                    }
                }
            }
        }

        @Override
        public void onSwipeRight() {
            if (messageVP != null && messageVP.getAdapter() != null) {
                if (messageVP.getCurrentItem() > 0) {
                    messageVP.setCurrentItem(messageVP.getCurrentItem() - 1, false);
                } else {
                    if (fasterOnSwipeListener != null) {
                        fasterOnSwipeListener.onSwipeRight();
                    }
                }
            }
        }
    };
    private NewVisitorNumChangedAble numChangedAble = new NewVisitorNumChangedAble() {
        @Override
        public void onShow() {
            vwRedDot.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHide() {
            vwRedDot.setVisibility(View.GONE);
        }
    };
    private Animation shake = null;
    private final Map<Integer, TextView> textViewMap = new HashMap<>(8);

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_message;
    }

    @Override
    protected View getStatusBar() {
        return findViewById(R.id.vw_status);
    }

    public void setFasterOnSwipeListener(@Nullable OnSwipeListener onSwipeListener) {
        fasterOnSwipeListener = onSwipeListener;
    }

    private void init() {
        setStatusBarDark(true);
        ImageView clearMessageIV = findViewById(R.id.iv_clear_message);
        messageTitleTV = findViewById(R.id.tv_message_title);
        vwRedDot = findViewById(R.id.vw_red_dot);
        intimacyTitleTV = findViewById(R.id.tv_intimacy_title);
        messageVP = findViewById(R.id.vp_message);
        whoseSeeMeTv = findViewById(R.id.whose_see_me);
        onlineTv = findViewById(R.id.onlne_tv);
        vw_online = findViewById(R.id.vw_online);
        final TUser loginInfo = SelfRepository.getInstance().getSelfUserInfoFromLocal();
        ll_kefu_right = findViewById(R.id.ll_kefu_right);
        ll_kefu_right.setOnClickListener((ThrottleClickListener) view -> {
            CustomerServiceHelper.getInstance().toService(requireActivity(), loginInfo);
        });
        imgV = findViewById(R.id.ll_kefu_img);
        startKfAnimation();
        onlineTv.setOnClickListener((ThrottleClickListener) view -> {
            if (loginInfo != null) {
                Single.zip(
                        Api.getState(Collections.singletonList(loginInfo.getUserId())),
                        NotifyRepository.getInstance().getMomentAndRecommendSetting(),
                        (bean, bean1) -> new Object[]{bean, bean1})
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageFragment.this)))
                        .subscribe(objects -> {
                            StateBean bean = (StateBean) objects[0];
                            if (bean != null && bean.getOnlines() != null && bean.getOnlines().length != 0) {
                                InfoBean bean1 = (InfoBean) objects[1];
                                if (bean1 == null)
                                    return;
                                CommonSelectOnlineStateDialog dialog = CommonSelectOnlineStateDialog.newInstance(bean1.isOppositeSexRecommend() && bean.getOnlines()[0].getOnline() ? 1 : 2);
                                dialog.setCommonSelectOnlineStateDialogListener(new CommonSelectOnlineStateDialog.CommonSelectOnlineStateDialogListener() {
                                    @Override
                                    public void selectOnline(CommonSelectOnlineStateDialog commonSelectOnlineStateDialog, int position) {
                                        NotifyRepository.getInstance().setRecommendOpen(true).observeOn(AndroidSchedulers.mainThread())
                                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                                                .subscribe(aBoolean -> {
                                                    changeOnlineState(1);
                                                }, CentralHub.getService(IToast.class)::toastThrowable);
                                    }

                                    @Override
                                    public void selectWuRao(CommonSelectOnlineStateDialog commonSelectOnlineStateDialog, int position) {
                                        NotifyRepository.getInstance().setRecommendOpen(false).observeOn(AndroidSchedulers.mainThread())
                                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                                                .subscribe(aBoolean -> {
                                                    changeOnlineState(2);
                                                }, CentralHub.getService(IToast.class)::toastThrowable);
                                    }
                                });
                                dialog.showNow(getChildFragmentManager(), "FRAGMENT_TAG_REAL_PSERSON1");
                            }
                        }, CentralHub.getService(IToast.class)::toastThrowable);
            }
        });

        textViewMap.put(0, messageTitleTV);
        textViewMap.put(1, intimacyTitleTV);
        textViewMap.put(2, whoseSeeMeTv);
        vw_online.setVisibility(View.GONE);
        if (loginInfo != null && loginInfo.getGender() == 0) {
            clearMessageIV.setVisibility(View.GONE);
            onlineTv.setVisibility(View.VISIBLE);
            vw_online.setVisibility(View.VISIBLE);
            initOnlineState(loginInfo.getUserId());

        } else {
            clearMessageIV.setVisibility(View.VISIBLE);
            onlineTv.setVisibility(View.GONE);
            vw_online.setVisibility(View.GONE);

        }
        clearMessageIV.setOnClickListener((ThrottleClickListener) view -> {
            clearAllMessage();
        });
        messageTitleTV.setOnClickListener((ThrottleClickListener) view -> messageVP.setCurrentItem(0, false));
        intimacyTitleTV.setOnClickListener((ThrottleClickListener) view -> messageVP.setCurrentItem(1, false));
        whoseSeeMeTv.setOnClickListener((ThrottleClickListener) view -> {
            messageVP.setCurrentItem(2, false);
            MoLiaoRepository.getInstance()
                    .resetSelfNewVisitors()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(Functions.emptyConsumer(), CentralHub.getService(IToast.class)::toastThrowable);

        });
        messageVP.setUserInputEnabled(false);
        messageVP.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0: {
                        return MessageItemFragment.newInstance(myOnSwipeListener, numChangedAble);
                    }
                    case 1: {
                        return MessageItemIntimacyFragment.newInstance();
                    }
                    case 2: {
                        return MessageItemFangKeFragment.newInstance(myOnSwipeListener);
                    }
                    default: {
                        return new Fragment();
                    }
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        messageVP.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                messageVP.setUserInputEnabled(true);
                final RecyclerView.Adapter<?> adapter = messageVP.getAdapter();
                super.onPageSelected(position);
                checkMe(position);
            }
        });
        messageVP.setCurrentItem(pageIndex, false);
    }

    private void startKfAnimation() {
        if (shake == null) {
            shake = new TranslateAnimation(0, 15, 0, 0);
            shake.setDuration(1500);
            shake.setInterpolator(new CycleInterpolator(5));
        }
        imgV.startAnimation(shake);
    }

    private void initOnlineState(long userId) {
        Single.zip(
                Api.getState(Collections.singletonList(userId)),
                NotifyRepository.getInstance().getMomentAndRecommendSetting(),
                (bean, bean1) -> new Object[]{bean, bean1})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageFragment.this)))
                .subscribe(objects -> {
                    StateBean bean = (StateBean) objects[0];
                    if (bean != null && bean.getOnlines() != null && bean.getOnlines().length != 0) {
                        InfoBean bean1 = (InfoBean) objects[1];
                        if (bean1 == null)
                            return;
                        if (!bean.getOnlines()[0].getOnline()) {
                            // Shown offline: report online, then query the state again
                            vw_online.setBackgroundResource(R.drawable.app_offline_dot);
                            onlineTv.setText("离线 ");
                            gotoOnline(userId);
                            return;
                        }
                        changeOnlineState(bean1.isOppositeSexRecommend() && bean.getOnlines()[0].getOnline() ? 1 : 2);
                    }
                }, CentralHub.getService(IToast.class)::toastThrowable);
    }

    private void gotoOnline(long userId) {
        UserRepository.getInstance()
                .updMyOnlineState()
                .doFinally(() -> initOnlineState(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageFragment.this)))
                .subscribe(o -> {

                }, CentralHub.getService(IToast.class)::toastThrowable);
    }

    private void changeOnlineState(int state) {
        if (state == 1) {
            vw_online.setBackgroundResource(R.drawable.app_online_dot);
            onlineTv.setText("在线 ");
        } else {
            vw_online.setBackgroundResource(R.drawable.app_wurao_dot);
            onlineTv.setText("勿扰 ");
        }
    }

    private void checkMe(int position) {
        Iterator<Map.Entry<Integer, TextView>> it = textViewMap.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<Integer, TextView> entry = it.next();
            if (entry.getKey() == position) {
                final TextView textView = entry.getValue();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                textView.setTextColor(Color.parseColor("#ff242A38"));
            } else {
                final TextView textView = entry.getValue();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(Color.parseColor("#ffb1b7c8"));
            }
        }
    }

    private boolean isInited = false;
    private long lastSync = 0L;

    @Override
    public void onResume() {
        if (!isInited) {
            isInited = true;
            init();
        }
        if (isInited) {
            if (UserOPT.DEL_USER_ID != null) {
                UserOPT.DEL_USER_ID = null;
            }
            final TUser loginInfo = SelfRepository.getInstance().getSelfUserInfoFromLocal();
            if (loginInfo != null) {
                if (lastSync == 0L
                        || System.currentTimeMillis() - lastSync > 30 * 1000L) {
                    initOnlineState(loginInfo.getUserId());
                }
                lastSync = System.currentTimeMillis();
            }
        }
        super.onResume();
        startKfAnimation();
    }

    private void deleteC2CConversation(long userId) {
        MoLiaoRepository.getInstance()
                .deleteC2CConversation(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Functions.emptyConsumer(), CentralHub.getService(IToast.class)::toastThrowable);
    }

    public void switchTo(int index) {
        if (!isInited) {
            this.pageIndex = index;
        } else {
            messageVP.setCurrentItem(index, false);
        }
    }

    private void clearAllMessage() {
        WorldLastMessageManager.getInstance()
                .markAllReaded()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                .subscribe(Functions.emptyConsumer(), CentralHub.getService(IToast.class)::toastThrowable);

        NotifyRepository.getInstance()
                .markSystemNoticeReaded()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                .subscribe(Functions.emptyConsumer(), CentralHub.getService(IToast.class)::toastThrowable);

        MoLiaoRepository.getInstance().markAllConversationReaded();
    }
}
