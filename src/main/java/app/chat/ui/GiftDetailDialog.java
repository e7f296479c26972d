package app.chat.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.xiangsi.live.R;

import app.format.StringFormatter;
import app.media.ImageLoader;
import app.media.ThrottleClickListener;
import model.GiftInfo;

/**
 * One gift of a user's gift wall: its picture, name, price and how many the user has. On another
 * user's wall it offers to send that user one more.
 */
public class GiftDetailDialog extends DialogFragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_COUNT = "count";
    private static final String ARG_GIFT = "gift";
    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_IS_SELF = "is_self";
    private static final String ARG_IS_BAG = "is_bag";

    public GiftInfo gift;
    public long userId;
    public View sendButton;

    /**
     * @param type   the kind of gift, 0 for a plain gift
     * @param count  how many the user has
     * @param userId the user whose gift it is
     * @param isSelf whether that user is the signed-in one, who cannot send to itself
     * @param isBag  whether the gift comes from a backpack, which shows no price
     */
    public static GiftDetailDialog newInstance(int type, int count, GiftInfo gift, long userId, boolean isSelf, boolean isBag) {
        GiftDetailDialog dialog = new GiftDetailDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_COUNT, count);
        args.putSerializable(ARG_GIFT, gift);
        args.putLong(ARG_USER_ID, userId);
        args.putBoolean(ARG_IS_SELF, isSelf);
        args.putBoolean(ARG_IS_BAG, isBag);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        gift = (GiftInfo) args.getSerializable(ARG_GIFT);
        userId = args.getLong(ARG_USER_ID);
        View rootView = View.inflate(requireContext(), R.layout.app_dialog_gift_detail, null);
        ImageLoader.getInstance().loadImage(requireContext(), gift.getIcon(), (ImageView) rootView.findViewById(R.id.iv_gift), 0, null);
        ((TextView) rootView.findViewById(R.id.tv_gift_name)).setText(args.getBoolean(ARG_IS_BAG) ? gift.getName()
                : getString(R.string.app_user_home_gift_item, gift.getName(), gift.getPrice()));
        ((TextView) rootView.findViewById(R.id.tv_gift_num)).setText(StringFormatter.format("x%d", args.getInt(ARG_COUNT)));
        sendButton = rootView.findViewById(R.id.btn_send);
        sendButton.setVisibility(args.getBoolean(ARG_IS_SELF) ? View.GONE : View.VISIBLE);
        sendButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismiss();
                UserHomeActivity.sendGift((AppCompatActivity) requireActivity(), userId, gift);
            }
        });
        return new AlertDialog.Builder(requireActivity()).setView(rootView).create();
    }
}
