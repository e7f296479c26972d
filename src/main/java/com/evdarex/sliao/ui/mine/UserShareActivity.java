/*
 * Builds the invitation page around one pull-to-refresh layout shared by three list fragments.
 * Picking a tab swaps in a new UserShareFragment for that list type and hands it this activity as
 * its PageLoader. Through that interface the fragment stops the spinners, reports the end of a
 * list and asks for a reload. The layout's refresh and load-more gestures reach the current
 * fragment through the Pageable field. The invitation code is fetched on start and copied on tap,
 * the four platform buttons share through ShareUtil, and the copy-link button fetches the link
 * before copying it.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.ShareUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.mine.UserShareClickListener;
import app.mine.UserShareCopyLinkClick;
import app.mine.UserShareFragment;
import app.mine.UserShareLinkClick;
import app.mine.UserShareQqClick;
import app.mine.UserShareQzoneClick;
import app.mine.UserShareWechatClick;
import app.mine.UserShareWeiboClick;
import app.mine.dialog.RuleExplainDialog;
import app.mine.dialog.ShareDialog;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import paging.PageLoader;
import paging.Pageable;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import share.SharePlatform;

/**
 * The invitation page: the income, invitee and rank lists, the user's code, sharing to each
 * platform, the poster sheet and the link.
 */
public class UserShareActivity extends BaseActivity implements PageLoader {

    public SmartRefreshLayout refreshLayout;
    /**
     * Income, invitee and rank tabs, in that order; the index doubles as the list type.
     */
    public TextView[] tabs;
    public TextView codeView;
    /** The list shown; it pages through this activity. */
    public Pageable list;
    /**
     * Type of the list on screen, -1 until selectList first runs; setEnd compares against it to
     * ignore reports from a replaced list.
     */
    public int listType = -1;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_share;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyleWithRightButton(getString(R.string.app_mine_entry_invite),
                getString(R.string.app_mine_share_rule_title), v -> RuleExplainDialog.newInstance().show(getSupportFragmentManager(), "rule"));
        refreshLayout = findViewById(R.id.srl_refresh);
        codeView = findViewById(R.id.tv_code);
        tabs = new TextView[]{findViewById(R.id.tv_tab_income), findViewById(R.id.tv_tab_invite), findViewById(R.id.tv_tab_rank)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into an effectively final local so each lambda captures its own index.
            int type = i;
            tabs[i].setOnClickListener(v -> selectList(type));
        }
        refreshLayout.setOnRefreshListener(layout -> reload());
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load more does nothing before a fragment is attached.
            if (list != null) {
                list.loadMore();
            }
        });
        findViewById(R.id.tv_wechat).setOnClickListener(new UserShareWechatClick(this));
        findViewById(R.id.tv_qq).setOnClickListener(new UserShareQqClick(this));
        findViewById(R.id.tv_qzone).setOnClickListener(new UserShareQzoneClick(this));
        findViewById(R.id.tv_weibo).setOnClickListener(new UserShareWeiboClick(this));
        findViewById(R.id.tv_poster).setOnClickListener(new UserShareLinkClick(this));
        findViewById(R.id.tv_copy_link).setOnClickListener(new UserShareCopyLinkClick(this));
        AccountApi.getInstance().getInvitationInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(info -> {
                    codeView.setText(getString(R.string.app_mine_share_code, info.getCode()));
                    // The listener is given the code itself, so tapping it copies the code rather
                    // than the link.
                    codeView.setOnClickListener(new UserShareClickListener(info.getCode()));
                }, ServiceLocator.get(Logger.class)::logException);
        // The page opens on the invitee list.
        selectList(1);
    }

    /**
     * Shows the income (0), invitee (1) or rank (2) list; the fragment loads it once its view is
     * made.
     */
    private void selectList(int type) {
        listType = type;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == type ? Color.parseColor("#EE1F52") : Color.parseColor("#838A9E"));
        }
        // Cleared because the new fragment starts from its first page, whatever the old list had
        // reached.
        refreshLayout.setNoMoreData(false);
        UserShareFragment fragment = UserShareFragment.newInstance(type);
        fragment.setPageLoader(this);
        // commitNow runs the replace synchronously instead of on a later frame, so the fragment is
        // attached by the time it becomes list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_list, fragment).commitNow();
        list = fragment;
    }

    @Override
    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setEnd(boolean end, int listType) {
        // A replaced list may still answer; its end flag is dropped when its type is not the one
        // on screen, for example the income list ending after the rank tab was picked.
        if (listType == this.listType) {
            refreshLayout.setNoMoreData(end);
        }
    }

    @Override
    public void reload() {
        refreshLayout.setNoMoreData(false);
        // Without a list, the spinner is stopped at once, since no fragment would call
        // finishLoading.
        if (list != null) {
            list.refresh();
        } else {
            finishLoading();
        }
    }

    private void share(SharePlatform platform) {
        SharePlatform.Callback callback = new SharePlatform.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ServiceLocator.get(Logger.class).error(errMsg);
            }
        };
        switch (platform) {
            case WECHAT:
                ShareUtil.shareToWechat(callback);
                break;
            case QQ:
                ShareUtil.shareToQq(callback);
                break;
            case QZONE:
                ShareUtil.shareToQzone(callback);
                break;
            // WEIBO and any other platform go to Weibo.
            default:
                ShareUtil.shareToWeibo(callback);
                break;
        }
    }

    public static void onWechatShareClick(UserShareActivity activity, View view) {
        activity.share(SharePlatform.WECHAT);
    }

    public static void onQqShareClick(UserShareActivity activity, View view) {
        activity.share(SharePlatform.QQ);
    }

    public static void onQzoneShareClick(UserShareActivity activity, View view) {
        activity.share(SharePlatform.QZONE);
    }

    public static void onWeiboShareClick(UserShareActivity activity, View view) {
        activity.share(SharePlatform.WEIBO);
    }

    /**
     * Opens the share sheet with the poster.
     */
    public static void onLinkShareClick(UserShareActivity activity, View view) {
        ShareDialog.newInstance().show(activity.getSupportFragmentManager(), "share");
    }

    /**
     * Copies the invitation link.
     */
    public static void onCopyLinkClick(UserShareActivity activity, View view) {
        // The link is fetched on each tap, then copied by the same path as the code.
        AccountApi.getInstance().getShareLink()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(link -> onUserShareClick(link, view), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Copies the text (the code or the link).
     */
    public static void onUserShareClick(String text, View view) {
        ClipboardUtils.copyText(text);
        ServiceLocator.get(Logger.class).showToast(R.string.app_mine_copy_text);
    }
}
