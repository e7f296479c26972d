/*
 * Binds a family's people list in one of five modes and carries out what its rows and buttons ask.
 * bind picks, per mode, the info text and which buttons show, and hands each row's listeners this
 * object, the item and its position. options gives what the user's role allows; showMenu opens a
 * dialog of them, onOptionClick switches it to a confirmation, and onOptionConfirmClick sends the
 * request. send shows a toast and runs reload on success. menu, picked, role and managing are
 * shared state that these calls read.
 */
package app.family.listeners;

import app.navigation.ActivityRouter;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ImageLoader;
import async.ApiCall;
import chat.listener.Logger;
import manager.AccountApi;
import model.FamilyItems;
import model.FamilyMenu;
import com.uber.autodispose.AutoDispose;
import result.ApiResult;
import service.ServiceLocator;

/**
 * The people list of a family screen (its members, its join applications, its rank or the gift
 * receivers to pick): binds the rows and does what their buttons ask. In manage mode a member's
 * button opens the menu of what the user's role allows; each choice is confirmed before it is sent.
 */
public class FamilyActions {
    /** Members; a row opens the member, and in manage mode its button opens the menu. */
    public static final int MODE_MEMBERS = 0;
    /** Members; a row offers to hand the patriarch's place to the member. */
    public static final int MODE_TRANSFER = 1;
    /** Join applications, agreed or refused on the row. */
    public static final int MODE_APPLIES = 2;
    /** Members by contribution. */
    public static final int MODE_RANK = 3;
    /** Members to pick as gift receivers; a row picks or unpicks. */
    public static final int MODE_PICK = 4;

    /**
     * Used for strings, images, dialogs and as the lifecycle for disposing requests.
     */
    public final AppCompatActivity activity;
    public final long familyId;
    /**
     * One of the MODE_ constants; it is fixed, so one instance serves one list.
     */
    public final int mode;
    /** Loads the list again after a change. */
    public final Runnable reload;
    public final BaseQuickAdapter<FamilyItems.FamilyItem, BaseViewHolder> adapter;
    /** The picked receivers, by user id. */
    public final Map<Long, TUser> picked = new LinkedHashMap<>();
    /** The user's role in the family; null when not a member. */
    public Integer role;
    /**
     * Read only in bind, to show the action button; changing it needs the rows to be bound again.
     */
    public boolean managing;
    /**
     * The options dialog that showMenu opened last; onOptionClick, onOptionConfirmClick and
     * onOptionCancelClick use it, so they must follow showMenu.
     */
    public Dialog menu;

    public FamilyActions(AppCompatActivity activity, long familyId, int mode, Runnable reload) {
        this.activity = activity;
        this.familyId = familyId;
        this.mode = mode;
        this.reload = reload;
        // Every row is bound through bind with this adapter.
        this.adapter = new BaseQuickAdapter<FamilyItems.FamilyItem, BaseViewHolder>(R.layout.app_item_family_user) {
            @Override
            protected void convert(BaseViewHolder holder, FamilyItems.FamilyItem item) {
                bind(this, holder, item);
            }
        };
    }

    private void bind(BaseQuickAdapter<FamilyItems.FamilyItem, BaseViewHolder> adapter, BaseViewHolder holder, FamilyItems.FamilyItem item) {
        // The position numbers the rank and is passed to the row listeners; position 0 shows as
        // rank 1.
        int position = holder.getAdapterPosition();
        ImageLoader.getInstance().loadAvatar(activity, item.getUser().getPortrait(), holder.getView(R.id.iv_avatar), null);
        holder.setText(R.id.tv_name, item.getUser().getNickName());
        // For applications, status 0 is waiting, 1 agreed and any other value refused; rank shows
        // for example "3  " and the score; the other modes show the role name.
        holder.setText(R.id.tv_info, mode == MODE_APPLIES ? activity.getString(item.getStatus() == 0 ? R.string.app_family_apply_waiting
                : item.getStatus() == 1 ? R.string.app_family_apply_agreed : R.string.app_family_apply_refused)
                : mode == MODE_RANK ? (position + 1) + "  " + activity.getString(R.string.app_family_rank_score, item.getScore())
                : roleName(item.getRole()));
        // The action button shows only in members mode while managing, and only when the member
        // has at least one option.
        holder.setGone(R.id.tv_action, !(mode == MODE_MEMBERS && managing && !options(item).isEmpty()));
        // Agree and refuse show only for a waiting application, status 0.
        holder.setGone(R.id.tv_agree, !(mode == MODE_APPLIES && item.getStatus() == 0));
        holder.setGone(R.id.tv_refuse, !(mode == MODE_APPLIES && item.getStatus() == 0));
        holder.setGone(R.id.tv_check, mode != MODE_PICK);
        // The check's state is set in every mode but shows only in pick mode; it follows picked,
        // so rebinding a row updates it.
        holder.getView(R.id.tv_check).setSelected(picked.containsKey(item.getUser().getUserId()));
        // Application rows get a detail listener, and the other modes get one that also carries
        // the adapter and position.
        holder.itemView.setOnClickListener(mode == MODE_APPLIES ? new FamilyOwnerItemDetailClick(this, item)
                : new FamilyOwnerItemClick(this, item, adapter, position));
        holder.getView(R.id.iv_avatar).setOnClickListener(new FamilyOwnerItemAvatarClick(this, item, adapter, position));
        holder.getView(R.id.tv_action).setOnClickListener(new FamilyOwnerItemActionClick(this, item, adapter, position));
        holder.getView(R.id.tv_agree).setOnClickListener(new FamilyOwnerItemConfirmClick(this, item));
        holder.getView(R.id.tv_refuse).setOnClickListener(new FamilyOwnerItemCancelClick(this, item));
    }

    /**
     * Roles: null is a visitor, 0 the owner, 1 an admin, and any other value a member.
     */
    private String roleName(Integer role) {
        return activity.getString(role == null ? R.string.app_family_visitor : role == 0 ? R.string.app_family_owner
                : role == 1 ? R.string.app_family_admin : R.string.app_family_member);
    }

    /**
     * What the user may do to the member: the owner sets or unsets admins, removes and hands over
     * the patriarch's place; an admin removes plain members.
     */
    private List<FamilyMenu.ItemOption> options(FamilyItems.FamilyItem member) {
        List<FamilyMenu.ItemOption> options = new ArrayList<>();
        Integer target = member.getRole();
        // A lower number is a higher role, so no options exist on an equal or higher member: an
        // admin (1) gets nothing on another admin (1).
        if (role == null || target == null || target <= role) {
            return options;
        }
        // Example: the owner (0) on an admin (1) gets unset admin, remove and transfer; on a
        // member (2), set admin, remove and transfer.
        if (role == 0 && mode == MODE_MEMBERS) {
            options.add(option(target == 1 ? FamilyMenu.ItemOption.UNSET_ADMIN : FamilyMenu.ItemOption.SET_ADMIN,
                    target == 1 ? R.string.app_family_unset_admin : R.string.app_family_set_admin, member));
        }
        // An admin (1) on a member (2) gets remove only.
        if (role <= 1 && mode == MODE_MEMBERS) {
            options.add(option(FamilyMenu.ItemOption.REMOVE, R.string.app_family_remove, member));
        }
        // Transfer is offered to the owner in any mode, so in transfer mode the owner gets only
        // that option.
        if (role == 0) {
            options.add(option(FamilyMenu.ItemOption.TRANSFER, R.string.app_family_transfer, member));
        }
        return options;
    }

    private FamilyMenu.ItemOption option(int action, int text, FamilyItems.FamilyItem member) {
        return new FamilyMenu.ItemOption(action, activity.getString(text), member);
    }

    /**
     * Shows the member's menu: one row per option, then the confirmation of the chosen one.
     */
    public void showMenu(FamilyItems.FamilyItem member) {
        List<FamilyMenu.ItemOption> options = options(member);
        // With no options no dialog opens, so in transfer mode a non-owner's tap does nothing.
        if (options.isEmpty()) {
            return;
        }
        // A new dialog is built on each call and replaces the one in menu.
        menu = new Dialog(activity);
        menu.setContentView(R.layout.app_dialog_family_options);
        LinearLayout optionsLayout = menu.findViewById(R.id.ll_options);
        for (FamilyMenu.ItemOption option : options) {
            TextView row = new TextView(activity);
            row.setText(option.text);
            // Padding in raw pixels.
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(new FamilyOptionClickListener(this, option));
            optionsLayout.addView(row);
        }
        // The dialog opens on the option list, with the confirmation text and buttons hidden.
        showConfirm(false);
        menu.show();
    }

    private void showConfirm(boolean shown) {
        // true hides the option list and shows the text and both buttons; false does the reverse.
        menu.findViewById(R.id.ll_options).setVisibility(shown ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.tv_content, R.id.btn_cancel, R.id.btn_confirm}) {
            menu.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens a user's home page.
     */
    public static void openUserHome(Activity activity, long userId) {
        ActivityRouter.getInstance().openUserHomeChecked(activity, userId);
    }

    private void send(ApiCall<ApiResult<Object>> call) {
        // The request is disposed when the activity reaches ON_DESTROY; errors are logged and do
        // not reload.
        call.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    ServiceLocator.get(Logger.class).showToast(R.string.app_room_dialog_setting_successful);
                    reload.run();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void onItemClick(FamilyActions actions, FamilyItems.FamilyItem item, BaseQuickAdapter adapter, int position, View view) {
        if (actions.mode == MODE_PICK) {
            long userId = item.getUser().getUserId();
            // remove returns null when the user was not picked, so a tap picks and a second tap
            // unpicks; LinkedHashMap keeps the order of picks.
            if (actions.picked.remove(userId) == null) {
                actions.picked.put(userId, item.getUser());
            }
            // Rebinding the row updates its check from picked.
            adapter.notifyItemChanged(position);
        } else if (actions.mode == MODE_TRANSFER) {
            // Transfer mode opens the menu, which holds only the transfer option for the owner.
            actions.showMenu(item);
        } else {
            openUserHome(actions.activity, item.getUser().getUserId());
        }
    }

    public static void onItemAvatarClick(FamilyActions actions, FamilyItems.FamilyItem item, BaseQuickAdapter adapter, int position, View view) {
        openUserHome(actions.activity, item.getUser().getUserId());
    }

    public static void onItemActionClick(FamilyActions actions, FamilyItems.FamilyItem item, BaseQuickAdapter adapter, int position, View view) {
        actions.showMenu(item);
    }

    /**
     * Agrees to an application.
     */
    public static void onItemConfirmClick(FamilyActions actions, FamilyItems.FamilyItem item, View view) {
        actions.send(AccountApi.getInstance().handleFamilyApply(item.getApplyId(), true));
    }

    /**
     * Refuses an application.
     */
    public static void onItemCancelClick(FamilyActions actions, FamilyItems.FamilyItem item, View view) {
        actions.send(AccountApi.getInstance().handleFamilyApply(item.getApplyId(), false));
    }

    /**
     * Opens the applicant.
     */
    public static void onItemDetailClick(FamilyActions actions, FamilyItems.FamilyItem item, View view) {
        openUserHome(actions.activity, item.getUser().getUserId());
    }

    /**
     * Asks to confirm the chosen option.
     */
    public static void onOptionClick(FamilyActions actions, FamilyMenu.ItemOption option, View view) {
        TextView content = actions.menu.findViewById(R.id.tv_content);
        // Names the member's nickname and the chosen option's text.
        content.setText(actions.activity.getString(R.string.app_family_option_confirm, option.member.getUser().getNickName(), option.text));
        // The buttons are rebound on each choice, so confirm acts on the option chosen last.
        actions.menu.findViewById(R.id.btn_confirm).setOnClickListener(new FamilyOptionConfirmClickListener(actions, option));
        actions.menu.findViewById(R.id.btn_cancel).setOnClickListener(new FamilyOptionCancelClickListener(actions, option));
        actions.showConfirm(true);
    }

    public static void onOptionConfirmClick(FamilyActions actions, FamilyMenu.ItemOption option, View view) {
        // The dialog closes before the request is sent; the list reloads only on success.
        actions.menu.dismiss();
        long userId = option.member.getUser().getUserId();
        AccountApi api = AccountApi.getInstance();
        switch (option.action) {
            case FamilyMenu.ItemOption.SET_ADMIN:
                // Roles 1 and 2 match the admin and member names in roleName.
                actions.send(api.setFamilyMemberRole(actions.familyId, userId, 1));
                break;
            case FamilyMenu.ItemOption.UNSET_ADMIN:
                actions.send(api.setFamilyMemberRole(actions.familyId, userId, 2));
                break;
            case FamilyMenu.ItemOption.REMOVE:
                actions.send(api.removeFamilyMember(actions.familyId, userId));
                break;
            // Every other action, which in options is only TRANSFER, hands over the patriarch's
            // place.
            default:
                actions.send(api.transferFamily(actions.familyId, userId));
                break;
        }
    }

    public static void onOptionCancelClick(FamilyActions actions, FamilyMenu.ItemOption option, View view) {
        // Cancel closes the whole dialog rather than going back to the option list.
        actions.menu.dismiss();
    }
}
