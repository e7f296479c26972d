/*
 * Builds a chat input entry in code: a FrameLayout that the icon fills, plus one 27dp badge. The
 * haveWechatOpened flag shows or hides the badge once, and this class never changes it afterwards.
 * After the first layout it turns off clipping on the parent and grandparent and shifts the badge
 * by the icon's width-height gap. Root clicks go through WechatGiftClickListener to onRootClick.
 */
package app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.xiangsi.live.R;

import app.media.DensityUtils;

public class WechatGiftView {
    private final FrameLayout root;
    private final ImageView wechatView;

    public WechatGiftView(ComponentActivity activity, boolean haveWechatOpened, View.OnClickListener listener) {
        root = new FrameLayout(activity);
        ImageView iv = new ImageView(activity);
        iv.setImageResource(R.mipmap.app_chat_input_wechat);
        root.addView(iv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        wechatView = new ImageView(activity);
        wechatView.setImageResource(R.mipmap.app_chat_input_wechat_view);
        wechatView.setVisibility(haveWechatOpened ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams wechatViewParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(27.0F),
                DensityUtils.dp2px(27.0F)
        );
        // The negative top margin lifts the badge 9dp above the root, which is why ancestor
        // clipping is turned off after layout.
        wechatViewParams.topMargin = -DensityUtils.dp2px(9.0F);
        root.addView(wechatView, wechatViewParams);

        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup discountRootParentParent = ((ViewGroup) getRoot().getParent());
                if (discountRootParentParent != null) {
                    discountRootParentParent.setClipChildren(false);
                    ((ViewGroup) discountRootParentParent.getParent()).setClipChildren(false);
                }

                // Half of how much wider than tall the icon view is. For example, 56px by 40px
                // gives n = 8, so the badge starts 17dp + 8px from the start edge.
                int n = (iv.getWidth() - iv.getHeight()) / 2;

                ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) getWechatView().getLayoutParams();
                layoutParams.setMarginStart(DensityUtils.dp2px(17.0F) + n);
                getWechatView().setLayoutParams(layoutParams);
            }
        });

        root.setOnClickListener(new WechatGiftClickListener(listener));
    }

    public View getRootView() {
        return root;
    }

    /**
     * A null listener makes the click do nothing.
     */
    static void onRootClick(View.OnClickListener listener, View view) {
        if (null != listener) {
            listener.onClick(view);
        }
    }

    private FrameLayout getRoot() {
        return root;
    }

    private ImageView getWechatView() {
        return wechatView;
    }
}
