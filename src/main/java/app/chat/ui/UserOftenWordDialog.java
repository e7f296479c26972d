/*
 * Shows the user's saved quick words in a full-width dialog at the bottom of the screen, where the
 * user can pick one, delete one or go add a new one. onAttach binds the host as the listener, and
 * onViewCreated builds the adapter and wires clicks. onStart styles the window and loads the
 * words, so the list is fetched again each time the dialog starts. Loading runs on the io
 * scheduler and stops when the fragment is destroyed.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import manager.AccountApi;
import chat.listener.Logger;
import app.model.OftenWordResult;
import app.navigation.ActivityRouter;
import io.reactivex.schedulers.Schedulers;
import service.ServiceLocator;

public class UserOftenWordDialog extends DialogFragment {

    /**
     * Set in onAttach from the host context; a host that does not implement the interface makes
     * attach throw.
     */
    private UserOftenWordListener listener;
    private BaseQuickAdapter<OftenWordResult.OftenWord, BaseViewHolder> wordAdapter;

    private TextView addWordButton;
    private RecyclerView wordList;

    /**
     * Replaces the whole list with the loaded words; called by the loadWords subscription.
     */
    private void showWords(OftenWordResult result) throws Exception {
        wordAdapter.setNewData(result.getWords());
    }

    /**
     * The content area reports the word to the host and closes the dialog. The delete view asks
     * AccountApi to delete the word and removes the row only when that returns true, so a failed
     * delete leaves the list unchanged.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        int viewId = view.getId();
        OftenWordResult.OftenWord item = wordAdapter.getItem(position);
        if (viewId == R.id.cl_content) {
            listener.onWordSelected(item.getWord());
            dismiss();
        } else if (viewId == R.id.tv_delete) {
            boolean success = AccountApi.getInstance().deleteWord(item.getWord());
            if(success){
                wordAdapter.removeAt(position);
            }
        }
    }

    private void openAddWordDialog(View view) {
        // Passes 9 and the custom quick word title. Nothing in this dialog changes here; the list
        // changes only when loadWords runs again, as onStart does.
        ActivityRouter.getInstance().openCommonModify(requireActivity(), 9, null, getString(R.string.app_chat_custom_quick_word), null);
    }

    public static UserOftenWordDialog newInstance() {
        return new UserOftenWordDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (UserOftenWordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement UserOftenWordDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_user_often_word, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        if (null != wlp) {
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.dimAmount = 0.8F;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }

        // wordAdapter already exists here because onViewCreated runs before onStart.
        loadWords();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addWordButton = view.findViewById(R.id.tv_add_word);
        wordList = view.findViewById(R.id.rv_word);

        wordAdapter = new BaseQuickAdapter<OftenWordResult.OftenWord, BaseViewHolder>(R.layout.app_item_user_often_word) {
            @Override
            protected void convert(@NotNull BaseViewHolder holder, OftenWordResult.OftenWord item) {
                EasySwipeMenuLayout es = holder.getView(R.id.es);
                // Each word sets whether its row allows a left swipe.
                es.setCanLeftSwipe(item.isLeftSwipeable());
                holder.setText(R.id.tv_word, item.getWord());
            }
        };
        // Only these two ids reach onItemChildClick; taps elsewhere in a row are not handled by
        // the child-click listener.
        wordAdapter.addChildClickViewIds(R.id.cl_content, R.id.tv_delete);
        wordAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onItemChildClick(adapter, view1, position);
        });

        wordList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        wordList.setAdapter(wordAdapter);

        addWordButton.setOnClickListener(new QuickWordClickListener(this));

    }

    static void onAddWordClicked(UserOftenWordDialog self, View v) {
        self.openAddWordDialog(v);
    }

    public final void loadWords() {
        // Requests the saved words with the argument 15 and runs the request on the io scheduler.
        // The subscription is tied to ON_DESTROY, so a late result is dropped once the fragment is
        // destroyed. Errors are only logged.
        AccountApi.getInstance().getOftenWords(15).subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showWords, ServiceLocator.get(Logger.class)::logException);

    }

    public interface UserOftenWordListener {
        void onWordSelected(String word);
    }


}
