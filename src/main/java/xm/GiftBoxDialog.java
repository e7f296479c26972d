/*
 * Lets the user pick a gift from a horizontal list and turn it into a box, reporting outcomes to
 * listener objects gathered in onAttach. onCreateDialog builds the views and the adapter, then
 * starts the gift and coin requests; their replies arrive on the main thread and fill the adapter
 * or the coins field. Tapping a gift records it, enables the encapsulate button and shrinks a copy
 * of its icon toward the top center. Tapping the button compares the price with the coins, then
 * either notifies listeners or sends the create request, and a successful create dismisses the
 * dialog.
 */
package xm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.DensityUtils;
import app.media.ImageLoader;

import result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import manager.UserRepository;
import nk.LantaRenRepository;

import ok.BoxGiftListBean;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import chat.listener.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GiftBoxDialog extends DialogFragment {

    /**
     * Callbacks for box creation, for a price above the known coins and for an explain tap; every
     * entry in listeners receives each event.
     */
    public interface RoomBoxDialogListener{
        void onBoxCreated();
        void onInsufficientCoins();
        void onExplainRequested();
    }

    /**
     * Rebuilt in each onAttach and cleared first, so reattaching does not add the same receiver
     * twice.
     */
    public final List<RoomBoxDialogListener> listeners = new ArrayList<>();
    public ImageView selectedGiftIcon;
    public RecyclerView giftList;
    public Button encapsulateButton;
    /**
     * The row currently marked selected. It stays null until the first tap and is then kept so its
     * selected state can be cleared on the next tap.
     */
    public View selectedView;
    /**
     * Stays null until a gift is tapped; onEncapsulateClick uses null to mean nothing has been
     * chosen.
     */
    public BoxGiftListBean.BoxGift selectedGift;
    /**
     * Screen width in pixels, read in onCreateDialog and used to aim the icon animation at the
     * horizontal center.
     */
    public int  screenWidth;
    public BaseQuickAdapter<BoxGiftListBean.BoxGift,BaseViewHolder>  giftAdapter;
    /**
     * Zero until the coin request returns, so until then any gift with a positive price counts as
     * unaffordable.
     */
    public long coins;
    public ImageView explainIcon;

    /**
     * Runs on the main thread when creation succeeds: it shows a toast, closes the dialog, and
     * then notifies listeners.
     */
    private void onBoxCreated(@NonNull ApiResult result) throws Exception {
        ServiceLocator.get(Logger.class).showToast(R.string.app_room_dialog_game_box_create_successful);
        dismiss();
        for (RoomBoxDialogListener listener : listeners){
            listener.onBoxCreated();
        }
    }

    /**
     * The flag is stored in the arguments under "is_activity"; onAttach reads it with
     * requireArguments, so instances must be built here.
     */
    public static GiftBoxDialog newInstance(boolean fromActivity){
        GiftBoxDialog dialog = new GiftBoxDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_activity",fromActivity);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Static entry point used by GiftBoxClickListener to reach the private explain handler.
     */
    public static void handleExplainClick(GiftBoxDialog dialog, View view) {
        dialog.onExplainClick(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When true, the attaching context itself must implement the listener interface; otherwise
        // the listeners are taken from the activity's fragments.
        boolean fromActivity = requireArguments().getBoolean("is_activity");
        if(fromActivity){
            try {
                listeners.clear();
                RoomBoxDialogListener listener = (RoomBoxDialogListener)context;
                listeners.add(listener);
            } catch (ClassCastException e) {
                // Rethrown with a message naming the context, so a host that does not implement
                // the interface fails at attach time rather than on the first event.
                throw new ClassCastException(context + " must implement RoomBoxDialogListener");
            }
        }   else{
            // Only fragments held by the activity's support FragmentManager are scanned. Any that
            // do not implement the interface are skipped, and none matching leaves the list empty.
            List<Fragment> fragmentList = requireActivity().getSupportFragmentManager().getFragments();
            listeners.clear();
            for (Fragment fragment:fragmentList){
                if(fragment instanceof RoomBoxDialogListener){
                    RoomBoxDialogListener listener = (RoomBoxDialogListener)fragment;
                    listeners.add(listener);
                }
            }
        }

    }

    /**
     * The result is delivered on the main thread and auto-disposed at ON_DESTROY, so onBoxCreated
     * does not run after the fragment is destroyed. Failures only go to Logger.logException, and
     * the dialog stays open.
     */
    @SuppressLint("CheckResult")
    public final void createBox(Long itemId){
        LantaRenRepository
                .getInstance()
                .createBox(itemId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBoxCreated, ServiceLocator.get(Logger.class)::logException);
    }

    @SuppressLint("CheckResult")
    public final void loadGifts(){
        LantaRenRepository
         .getInstance()
         .getBoxGifts()
         .observeOn(AndroidSchedulers.mainThread())
         .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
         .subscribe(this::onGiftsLoaded, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Replaces the adapter's whole list with the returned gifts. giftAdapter is created in
     * onCreateDialog before loadGifts runs.
     */
    private void onGiftsLoaded(BoxGiftListBean boxGiftListBean) throws Exception {
        List<BoxGiftListBean.BoxGift> list =  boxGiftListBean.getGifts();
        giftAdapter.setList(list);
    }


    /**
     * Called from both onCreateDialog and onResume, so the balance is fetched again whenever the
     * dialog resumes.
     */
    @SuppressLint("CheckResult")
    public final void loadCoins(){
        UserRepository
                .getInstance()
                .getCoinNum(1)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCoinsLoaded, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Overwrites the cached balance that onEncapsulateClick checks prices against.
     */
    private void onCoinsLoaded(CoinNumBean coinNum) throws Exception {
        coins = coinNum.getNum();
    }

    private void onExplainClick(View view){
        for(RoomBoxDialogListener listener : listeners){
            listener.onExplainRequested();
        }
    }

    /**
     * Records the tapped gift before starting the animation, because showGiftFlyAnimation reads
     * selectedGift for the icon URL.
     */
    private void onGiftSelected(@NonNull BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedGift  = (BoxGiftListBean.BoxGift)(adapter.getItem(position));
        // On the first tap there is no previous row, so the tapped view stands in as the previous
        // one; it is cleared and then set again just below.
        if (selectedView == null) {
            selectedView = view;
        }
        selectedView.setSelected(false);
        view.setSelected(true);
        selectedView = view;
        // The animation starts from this icon's on-screen position.
        View iconView = view.findViewById(R.id.iv_gift_icon);
        showGiftFlyAnimation(iconView);
    }

    /**
     * Checks run in order: no gift selected, then price against coins, then the create request.
     */
    private void onEncapsulateClick(View view){
        if(selectedGift==null){
            ServiceLocator.get(Logger.class).showToast(R.string.app_room_dialog_game_box_select_gift);
        }else if(selectedGift.getPrice()*10>coins) {
            for (RoomBoxDialogListener listener : listeners) {
                listener.onInsufficientCoins();
            }
        }else {
            createBox(selectedGift.getGift().getGiftId());
        }
    }

    /**
     * The encapsulate button is enabled here, so it becomes usable only after the first gift tap.
     */
    public final void showGiftFlyAnimation(View view){
        encapsulateButton.getBackground().setAlpha(255);
        encapsulateButton.setEnabled(true);
        int[] location = new int[2];
        view.getLocationInWindow(location);//获取在当前窗口内的绝对坐标，
        // Moves the floating icon onto the tapped item using the window coordinates as top and
        // left margins, so the animation starts where the item is.
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) selectedGiftIcon.getLayoutParams());
        layoutParams.setMargins(location[0],location[1], 0, 0);
        selectedGiftIcon.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImage(requireContext(), selectedGift.getGift().getIcon(), selectedGiftIcon, 0, null);
        AnimationSet animationSet = new AnimationSet(true);
        // Scales to 10% around an absolute pivot measured from the icon's own origin. With
        // screenWidth 1080 and an icon at x 200, pivotX is 340, which is the screen's center
        // column, and pivotY sits 80dp above the icon.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f,
                0.1f,
                1.0f,
                0.1f,
                screenWidth/2-location[0],
                -DensityUtils.dp2px(80));

        scaleAnimation.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);
        selectedGiftIcon.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                // After the shrink, the icon is parked 25dp left of the screen center and 7dp from
                // the top; the left offset centers it only if the icon is 50dp wide.
                layoutParams.setMargins(screenWidth/2-DensityUtils.dp2px(25),DensityUtils.dp2px(7),0,0);
                selectedGiftIcon.setLayoutParams(layoutParams);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Refreshes coins on each resume so a balance changed elsewhere is used by the next price
     * check.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCoins();
    }

    /**
     * Runs on each start, after onCreateDialog has built the dialog: full width, aligned to the
     * bottom, with no dimming and a transparent window background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0F;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The screen width is captured before the adapter and the animation need it.
        DisplayMetrics dm =  requireContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_treasure_box_created, null);
        selectedGiftIcon = view.findViewById(R.id.iv_gift_icon);
        giftList = view.findViewById(R.id.rv_select_gift);
        encapsulateButton = view.findViewById(R.id.btn_encapsulation);
        explainIcon = view.findViewById(R.id.iv_box_explain);
        // Clears any previous choice, so a rebuilt dialog starts with nothing selected.
        selectedGift = null;
        explainIcon.setOnClickListener(new GiftBoxClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        giftList.setLayoutManager(layoutManager);
        // Each row shows the gift's icon, name and price. The price is cast to int, so any
        // fractional part is dropped.
        giftAdapter = new  BaseQuickAdapter<BoxGiftListBean.BoxGift, BaseViewHolder>(R.layout.app_item_room_games_box_gift) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, BoxGiftListBean.BoxGift gift) {
                ImageLoader.getInstance().loadImage(requireContext(),gift.getGift().getIcon(), helper.getView(R.id.iv_gift_icon), 0,  null);
                helper.setText(R.id.tv_gift_name, gift.getGift().getName());
                helper.setText(R.id.tv_gift_price, String.valueOf((int)gift.getPrice()));
            }
        };
        // The adapter passes the tapped row view, which becomes the new selectedView.
        giftAdapter.setOnItemClickListener(this::onGiftSelected);
        giftList.setAdapter(giftAdapter);
        // The button starts half transparent and disabled, and showGiftFlyAnimation makes it
        // opaque and enabled.
        encapsulateButton.getBackground().setAlpha(127);
        encapsulateButton.setEnabled(false);
        encapsulateButton.setOnClickListener(this::onEncapsulateClick);

        // Both requests run in parallel; the list and the balance fill in as their replies arrive.
        loadGifts();
        loadCoins();

        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }
}
