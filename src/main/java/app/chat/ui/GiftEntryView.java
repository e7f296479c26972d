/*
 * Builds the chat input's gift entry in code: a FrameLayout with the gift icon filling it and two
 * badges, discount and new. Both badges start hidden and overlap the top edge. After the first
 * layout it lifts clipping on two ancestors and shifts the badges by the icon's width-height gap.
 * A DiscountGiftController then owns badge visibility and root clicks.
 */
package app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.evdarex.sliao.ui.message.widget.DiscountView;
import com.xiangsi.live.R;

import app.media.DensityUtils;

public class GiftEntryView {

    private final FrameLayout root;
    private final DiscountView discountView;
    private final ImageView newBadge;

    public GiftEntryView(ComponentActivity activity, View.OnClickListener listener) {
        root = new FrameLayout(activity);
        ImageView iv = new ImageView(activity);
        iv.setImageResource(R.mipmap.app_chat_input_gift);
        root.addView(iv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        discountView = new DiscountView(activity);
        discountView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams discountParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A negative top margin moves the badge 9dp above the root's top edge, so that part is
        // visible only once ancestor clipping is turned off.
        discountParams.topMargin = -DensityUtils.dp2px(9.0F);
        root.addView(discountView, discountParams);

        newBadge = new ImageView(activity);
        newBadge.setImageResource(R.mipmap.app_chat_input_gift_new);
        newBadge.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams newBadgeParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(27.0F),
                DensityUtils.dp2px(27.0F)
        );
        newBadgeParams.topMargin = -DensityUtils.dp2px(9.0F);
        root.addView(newBadge, newBadgeParams);

        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the adjustment runs only once, on the first layout pass.
                iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Both the parent and the grandparent must stop clipping, or the part of a badge
                // above the root's bounds is cut off.
                ViewGroup discountRootParentParent = ((ViewGroup) root.getParent());
                if (discountRootParentParent != null) {
                    discountRootParentParent.setClipChildren(false);
                    ((ViewGroup) discountRootParentParent.getParent()).setClipChildren(false);
                }

                // Half the amount by which the icon view is wider than tall. For example, width
                // 60px and height 40px give n = 10, so each badge starts 17dp + 10px from the
                // start edge.
                int n = (iv.getWidth() - iv.getHeight()) / 2;

                ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) discountView.getLayoutParams();
                layoutParams.setMarginStart(DensityUtils.dp2px(17.0F) + n);
                discountView.setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams) newBadge.getLayoutParams();
                layoutParams.setMarginStart(DensityUtils.dp2px(17.0F) + n);
                newBadge.setLayoutParams(layoutParams);
            }
        });

        new DiscountGiftController(activity, root, discountView, newBadge, listener);
    }

    public View getRootView() {
        return root;
    }

}
