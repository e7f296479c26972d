/*
 * Shows a dialog anchored to the bottom of the screen. It lists the dictionary entries of one
 * type, marks the entry whose name matches the current value, and saves the entry that is tapped.
 * onCreate reads the newInstance arguments. onCreateDialog builds the list, maps the type argument
 * to a dictionary type and starts loadDics, whose result populateList turns into DicItem rows. A
 * tap runs saveDic. When the update emits, onDicSaved reports the original type and the chosen
 * name to the host's SelectListener, which is bound in onAttach, and then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.moliao.base.common.beans.DicsBean;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.DensityUtils;

import model.DicItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import manager.AccountApi;
import manager.UserRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import chat.listener.Logger;

public class DicSelectDialog extends DialogFragment {
    /**
     * Sizes in dp, converted with DensityUtils.dp2px. A fixed height is applied only when the list
     * has more than MAX_ITEM_COUNT_WARP_CONTENT items, and setListHeight subtracts MARGIN_RADIO
     * from it.
     */
    private static final int LIST_HEIGHT_MAX_RADIO = 350;
    private static final int MARGIN_RADIO = 64;
    private static final int MAX_ITEM_COUNT_WARP_CONTENT = 6;
    public TextView cancelText;
    public BaseQuickAdapter<DicItem, BaseViewHolder> adapter;
    public RecyclerView listView;
    public SelectListener listener;
    /**
     * The type argument from newInstance. onCreateDialog uses it to choose the dictionary type,
     * and it is passed back to the listener unchanged.
     */
    public int type;
    /**
     * Name of the currently chosen entry. Each dictionary name is compared with it to decide which
     * row starts checked.
     */
    public String dicName;

    /**
     * Declared to throw so it can serve as the RxJava success consumer in loadDics. Every entry
     * whose name equals dicName is checked. With no match, nothing is checked and
     * selectedItemIndex stays 0.
     */
    private void populateList(int type, DicsBean dicsBean) throws Exception {
        List<DicsBean.DicBean> sortedDics = dicsBean.getSortedDicsByType(type);
        List<DicItem> list = new ArrayList<>();
        int selectedItemIndex = 0;
        for (DicsBean.DicBean dic : sortedDics) {
            DicItem dicItem = new DicItem();
            dicItem.setId(dic.getId());
            dicItem.setName(dic.getName());
            dicItem.setSort(dic.getSort());
            dicItem.setType(dic.getType());
            if (dicName.equals(dic.getName())) {
                dicItem.setChecked(true);
                selectedItemIndex = sortedDics.indexOf(dic);
            } else {
                dicItem.setChecked(false);
            }

            list.add(dicItem);
        }

        // Example: with 10 items and the match at index 7, the list height becomes dp2px(350)
        // minus dp2px(64), about 286 dp, and the list scrolls to row 7. With 6 or fewer items the
        // inflated height is kept.
        if (list.size() > MAX_ITEM_COUNT_WARP_CONTENT) {
            setListHeight(DensityUtils.dp2px(LIST_HEIGHT_MAX_RADIO));
            listView.scrollToPosition(selectedItemIndex);
        }
        adapter.setList(list);
    }

    /**
     * 监听回调
     */
    public interface SelectListener {
        /**
         * 选中项保存后回调
         */
        public void onSelect(int type, String name);
    }


    /**
     * onCreate reads these arguments through requireArguments, so an instance built without this
     * factory fails there.
     */
    public static DicSelectDialog newInstance(int type, String name) {
        DicSelectDialog fragment = new DicSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The emitted Boolean is not checked, so any emission reports the choice and closes the
     * dialog.
     */
    private void onDicSaved(String name, Boolean aBoolean) throws Exception {
        listener.onSelect(type, name);
        dismiss();
    }

    /**
     * Only the id is sent to the update; the name is carried along for the listener callback.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> baseRecyclerViewAdapter, View view, int pos) {
        DicItem msg = adapter.getItem(pos);
        long id = msg.getId();
        String name = msg.getName();
        saveDic(id, name);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Results are observed on the main thread because populateList touches views. AutoDispose ties
     * the subscription to this fragment's lifecycle. Errors are only logged, and the list stays
     * unchanged.
     */
    public final void loadDics(int type) {
        AccountApi.getInstance().getDics()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(dics -> populateList(type, dics),
                        ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context itself must implement SelectListener; onDicSaved calls it without a
            // null check.
            listener = (SelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so type and dicName are already set when the list is built
        // and the load is chosen.
        Bundle bundle = requireArguments();
        type = bundle.getInt("type");
        dicName = bundle.getString("name");
    }

    /**
     * Sends a one-element id list. Errors are only logged and leave the dialog open.
     */
    public final void saveDic(long id, String name) {
        UserRepository.getInstance().updateDics(null, Collections.singletonList(id))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(aBoolean -> onDicSaved(name, aBoolean),
                        ServiceLocator.get(Logger.class)::logException);
    }

    public final void setListHeight(int heightMax) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = heightMax - DensityUtils.dp2px(MARGIN_RADIO);
        listView.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog. The window is then made full width
        // with wrapped height and a 0.8 dim.
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //位于底部
        final WindowManager.LayoutParams params = window.getAttributes();
        if (params == null)
            return;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;//透明度
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final View rootView = View.inflate(getContext(), R.layout.app_dialog_common_radio_list, null);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        // listView and adapter must be assigned before the load below, because populateList uses
        // both when the result arrives.
        listView = rootView.findViewById(R.id.rv_list);
        adapter = new BaseQuickAdapter<DicItem, BaseViewHolder>(R.layout.app_item_common_radio_list) {
            @Override
            public void convert(BaseViewHolder helper, DicItem item) {
                helper.setText(R.id.btn_context, item.getName());
                helper.getView(R.id.btn_context).setSelected(item.isChecked());
            }
        };
        adapter.setOnItemClickListener((baseRecyclerViewAdapter, view, pos) -> DicSelectDialog.this.onItemClick(baseRecyclerViewAdapter, view, pos));
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);

        cancelText.setOnClickListener(view -> onCancelClick(view));

        // Types 0 to 14 each select one dictionary type; for example, 2 loads 4, 6 loads 15 and 14
        // loads 3. Any other value starts no load, so the list stays empty.
        switch (type) {
            case 0:
                loadDics(1);
                break;
            case 1:
                loadDics(2);
                break;
            case 2:
                loadDics(4);
                break;
            case 3:
                loadDics(5);
                break;
            case 4:
                loadDics(6);
                break;
            case 5:
                loadDics(7);
                break;
            case 6:
                loadDics(15);
                break;
            case 7:
                loadDics(8);
                break;
            case 8:
                loadDics(9);
                break;
            case 9:
                loadDics(10);
                break;
            case 10:
                loadDics(11);
                break;
            case 11:
                loadDics(12);
                break;
            case 12:
                loadDics(13);
                break;
            case 13:
                loadDics(14);
                break;
            case 14:
                loadDics(3);
                break;
            default:
                break;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        return builder.setView(rootView).create();
    }
}
