package com.evdarex.sliao.util;

import com.blankj.utilcode.util.Utils;
import com.xiangsi.live.R;

import manager.AccountApi;
import share.SharePlatform;

/**
 * Shares the current user's invitation link to a platform through the share SDKs; the callback
 * hears the SDK's outcome, or the failure to fetch the link.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    public static void shareToWechat(SharePlatform.Callback callback) {
        share(SharePlatform.WECHAT, callback);
    }

    public static void shareToFriendCircle(SharePlatform.Callback callback) {
        share(SharePlatform.MOMENTS, callback);
    }

    public static void shareToQq(SharePlatform.Callback callback) {
        share(SharePlatform.QQ, callback);
    }

    public static void shareToQzone(SharePlatform.Callback callback) {
        share(SharePlatform.QZONE, callback);
    }

    public static void shareToWeibo(SharePlatform.Callback callback) {
        share(SharePlatform.WEIBO, callback);
    }

    private static void share(SharePlatform platform, SharePlatform.Callback callback) {
        AccountApi.getInstance().getShareLink().subscribe(
                link -> platform.share(Utils.getApp().getString(R.string.app_mine_share_title),
                        Utils.getApp().getString(R.string.app_mine_share_text), link, callback),
                error -> callback.onError(-1, error.getMessage()));
    }
}
