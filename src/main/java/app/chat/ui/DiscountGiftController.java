/*
 * Keeps the discount badge and the new badge on the gift entry in step with account state, and
 * routes clicks on the entry root. The constructor adds a lifecycle observer that refreshes the
 * badges and registers on the account event bus at ON_CREATE, and unregisters at ON_DESTROY. While
 * registered, each BooleanHolder event refreshes the badges again on the main thread. Clicks go
 * through DiscountGiftClickListener to dispatchClick, which refreshes account state before the
 * caller's listener runs.
 */
package app.chat.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.sliao.ui.message.widget.DiscountView;

import manager.AccountApi;
import manager.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.BooleanHolder;

public class DiscountGiftController {

    private final DiscountView discountView;
    private final ImageView newBadge;

    public DiscountGiftController(LifecycleOwner lifecycleOwner,
                                  View root,
                                  DiscountView discountView,
                                  ImageView newBadge,
                                  View.OnClickListener listener
    ) {
        this.discountView = discountView;
        this.newBadge = newBadge;

        // The lambda holds this controller, so the lifecycle keeps it reachable without the caller
        // storing it. An owner already past CREATED still delivers ON_CREATE when the observer is
        // added.
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver)
                (source, event) -> DiscountGiftController.this.onLifecycleEvent(source, event)
        );

        root.setOnClickListener(new DiscountGiftClickListener(listener));
    }

    static void handleClick(View.OnClickListener listener, View view) {
        dispatchClick(listener, view);
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            refreshDiscount();
            AccountApi.getInstance().getEventBus().register(DiscountGiftController.this);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            AccountApi.getInstance().getEventBus().unregister(DiscountGiftController.this);
        }
    }

    /**
     * Shows at most one of the two badges, checking in order. An opened new gift shows only the
     * new badge. Otherwise the discount shows only for a gender-0 user who is certified and a real
     * person, with a non-null config whose discount is below 1. Example: discount 0.8 with such a
     * user shows 0.8; discount 1.0 hides both.
     */
    private void refreshDiscount() {
        // 有新的礼物类型，展示 new
        if (AccountApi.getInstance().isNewGiftOpened()) {
            discountView.setVisibility(View.GONE);
            newBadge.setVisibility(View.VISIBLE);
            return;
        }

        TUser currentUser = UserRepository.getInstance().getCurrentUser();
        if (null == currentUser || currentUser.getGender() != 0) {
            discountView.setVisibility(View.GONE);
            newBadge.setVisibility(View.GONE);
            return;
        }

        ConfigBean config = AccountApi.getInstance().getConfig();
        boolean isRealPerson = currentUser.getIsCertified() && currentUser.getIsRealPerson();
        if (null == config || config.getGiftFemaleDiscount() >= 1F || !isRealPerson) {
            discountView.setVisibility(View.GONE);
            newBadge.setVisibility(View.GONE);
            return;
        }

        discountView.setDiscount(config.getGiftFemaleDiscount());
        discountView.setVisibility(View.VISIBLE);
        newBadge.setVisibility(View.GONE);

    }

    /**
     * The payload is ignored; any BooleanHolder posted on the account bus triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsNewGiftChanged(BooleanHolder booleanHolder) {
        refreshDiscount();
    }

    private static void dispatchClick(View.OnClickListener listener, View view) {
        AccountApi.getInstance().refreshState();
        if (null != listener) {
            listener.onClick(view);
        }
    }
}
