/*
 * Shows read-only text in an AlertDialog titled with the family notice string, whose confirm
 * button only closes it. newInstance stores the text in the fragment's arguments, and
 * onCreateDialog reads it back from there, so it survives the fragment being recreated.
 */
package nm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

/**
 * Shows a family's notice to a member, who may read it but not change it.
 */
public class TextInputDialogFragment extends DialogFragment {
    private static final String ARG_TEXT = "text";

    /**
     * Use this rather than the constructor, because only the arguments set here are restored when
     * the framework recreates the fragment.
     */
    public static TextInputDialogFragment newInstance(String text) {
        TextInputDialogFragment fragment = new TextInputDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TEXT, text);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without newInstance, and a missing text
        // key shows an empty message.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_room_family_notice)
                .setMessage(requireArguments().getString(ARG_TEXT))
                .setPositiveButton(R.string.app_common_confirm, null)
                .create();
    }
}
