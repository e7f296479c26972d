/*
 * Bottom-anchored share sheet for the current user's invitation. onCreateDialog binds the views,
 * fills the nickname, starts three separate loads (invite code, banner image, QR image) whose
 * results update views later, and wires the buttons; onStart then sizes the window. WeChat, friend
 * circle and QQ clicks dismiss and hand off to ShareUtil, the link click fetches a link and copies
 * it, and the save click goes to ScreenshotListener, which captures the ll_share_img layout.
 */
package app.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans.UserInfoBean;
import com.evdarex.sliao.util.ShareUtil;
import com.xiangsi.live.R;

import manager.AccountApi;
import api.ApiClient;
import manager.UserRepository;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.media.ClickThrottleHelper;
import com.blankj.utilcode.util.ClipboardUtils;
import app.media.ThrottleClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import share.SharePlatform;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import chat.listener.Logger;

import java.util.Arrays;
import java.util.Objects;

public class ShareDialog extends DialogFragment implements ThrottleClickListener {

    /**
     * View fields stay null until onCreateDialog assigns them from the inflated layout.
     */
    public TextView weixinView;
    public TextView nicknameView;
    public TextView codeView;
    public TextView friendCircleView;
    public TextView qqView;
    public TextView linkView;
    public TextView saveView;
    public ImageView shareImageView;
    public ImageView qrImageView;
    /**
     * Starts empty and is overwritten by setInviteCode with the server value, which may be null.
     */
    public String inviteCode = "";

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass dialog is not used; the AlertDialog built at the end is the one shown.
        super.onCreateDialog(savedInstanceState);
        View mView = View.inflate(getContext(), R.layout.app_dialog_user_mine_share, null);
        weixinView = mView.findViewById(R.id.tv_weixin);
        nicknameView = mView.findViewById(R.id.tv_user_nickname);
        friendCircleView = mView.findViewById(R.id.tv_friend_circle);
        qqView = mView.findViewById(R.id.tv_qq);
        linkView = mView.findViewById(R.id.tv_link);
        saveView = mView.findViewById(R.id.tv_save);
        codeView = mView.findViewById(R.id.tv_code);

        // Without a current user the nickname keeps its layout text and the QR request uses user
        // id 0.
        TUser user = UserRepository.getInstance().getCurrentUser();
        if (user != null) {
            String nickName = "Hi,我是" + user.getNickName();
            nicknameView.setText(nickName);
        }

        // Invitation info arrives on the main thread and is dropped once this fragment's lifecycle
        // scope ends; a result goes through handleUserInfo to setInviteCode, and a failure goes to
        // Logger.logException.
        AccountApi.getInstance().getInvitationInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::handleUserInfo, ServiceLocator.get(Logger.class)::logException);
        shareImageView = mView.findViewById(R.id.share_img);
        qrImageView = mView.findViewById(R.id.share_img_qr);
        shareImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The listener removes itself on the first layout pass, so the height is set once and not
        // again on later layouts.
        shareImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //设置之后要记得给它移除掉
                shareImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 分享图高度取屏幕高度的 40%
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
                //拿到布局参数，然后改值再设回去
                ViewGroup.LayoutParams layoutParams = shareImageView.getLayoutParams();
                // The cast truncates: a 2001-pixel-high screen gives 800.4, stored as 800.
                layoutParams.height = height;
                shareImageView.setLayoutParams(layoutParams);
            }
        });
        if (shareImageView != null) {
            loadBanner();
        }

        if (qrImageView != null) {
            loadQrCode(user);
        }

        // The four share text views go through this dialog's own throttled onClick; the save view
        // gets a separate ScreenshotListener bound to the ll_share_img container, so the saved
        // picture is that container's content.
        weixinView.setOnClickListener(this);
        friendCircleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        linkView.setOnClickListener(this);
        ConstraintLayout constraintLayout=mView.findViewById(R.id.ll_share_img);
        saveView.setOnClickListener(new ScreenshotListener(this,constraintLayout));

        return new AlertDialog.Builder(requireActivity())
                .setView(mView)
                .create();
    }

    /**
     * Clicks go to ClickThrottleHelper with this dialog, which supplies getThrottleInterval and
     * onThrottleClick.
     */
    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        // Every share branch calls dismiss() before starting the share. Success callbacks do nothing,
        // and errors are only logged at debug level.
        if (v.getId() == R.id.tv_weixin) {
            dismiss();
            ShareUtil.shareToWechat(new SharePlatform.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ServiceLocator.get(Logger.class).debug(errMsg);
                }
            });
        } else if (v.getId() == R.id.tv_friend_circle) {
            dismiss();
            ShareUtil.shareToFriendCircle(new SharePlatform.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ServiceLocator.get(Logger.class).debug(errMsg);
                }
            });
        } else if (v.getId() == R.id.tv_qq) {
            dismiss();
            ShareUtil.shareToQq(new SharePlatform.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ServiceLocator.get(Logger.class).debug(errMsg);
                }
            });
        } else if (v.getId() == R.id.tv_link) {
            // The link branch has no dismiss() call here. copyText makes that call once the link has
            // been copied.
            requestShareLink();
        }
    }

    /**
     * On success copyText copies the link and dismisses; on failure the error is logged and the
     * dialog stays open. The request is bound to this fragment's lifecycle.
     */
    public final void requestShareLink() {
        AccountApi.getInstance().getShareLink()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::copyText, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Copies the link, shows the app_mine_copy_text toast through Logger, then closes the dialog.
     */
    private void copyText(String content) throws Exception {
        ClipboardUtils.copyText(content);
        ServiceLocator.get(Logger.class).showToast(R.string.app_mine_copy_text);
        dismiss();
    }

    /**
     * Only the invite code is taken from the response.
     */
    private void handleUserInfo(UserInfoBean userInfoBean) throws Exception {
        setInviteCode(userInfoBean.getCode());
    }

    public final void loadBanner() {
        // Unlike the other requests in this dialog, this one is disposed at the host activity's
        // ON_DESTROY and not with the fragment's own scope.
        ApiClient.getInstance().getBanners(4)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showBanner, ServiceLocator.get(Logger.class)::logException);
    }

    private void showBanner(BannersBean bannersBean) throws Exception {
        BannersBean.BannerBean[] banners = bannersBean.getBanners();
        // Only the first banner is used; a null or empty array hides the image view with GONE,
        // which also removes it from layout.
        if (banners != null && banners.length > 0) {
            String imageUrl = Arrays.asList(banners).get(0).getImage();
            // Rounds only the top-left and top-right corners by 50 pixels, leaving the bottom
            // corners square; the loading mipmap shows until the banner arrives.
            GranularRoundedCorners transformation = new GranularRoundedCorners(50, 50, 0, 0);
            Glide.with(shareImageView).load(imageUrl)
                    .transform(transformation)
                    .thumbnail(Glide.with(shareImageView).load(R.mipmap.app_ic_loading))
                    .into(shareImageView);
            shareImageView.setVisibility(View.VISIBLE);
        } else {
            shareImageView.setVisibility(View.GONE);
        }
    }

    public final void loadQrCode(TUser user) {
        // The QR image URL is the configured API server followed by the mine code path and the
        // user id, or 0 without a user.
        String qrCodeUrl = ApiClient.getInstance().getConfig().getData().getApiServer() + "/open/api/mine/code?userId=" + (user!=null?user.getUserId(): 0L);
        Log.d("QR","分享QR: "+qrCodeUrl);
        // Memory and disk caching are both off, so each call fetches the QR image from the server
        // again.
        Glide.with(qrImageView).load(qrCodeUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(Glide.with(qrImageView).load(R.mipmap.app_ic_loading))
                .into(qrImageView);
    }

    /**
     * The field keeps the raw value, null included, while the label shows an empty code for null;
     * if codeView is not bound yet, only the field changes.
     */
    public final void setInviteCode(String code) {
        this.inviteCode = code;
        if (codeView != null) {
            if (code == null) {
                code = "";
            }
            codeView.setText("邀请码:" + code);
        }

    }

    @Override
    public int getThrottleInterval() {
        // The throttle interval is supplied by ClickThrottleHelper for this dialog.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if getDialog() returns null. The transparent background lets the layout's
        // own shape show through.
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height, anchored to the bottom with a 0.4 dim; RuleExplainDialog
        // follows the same steps but centers a content-width window. Null attributes leave size
        // and position unchanged.
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.4f;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

}
