/*
 * Receives the choice made in an OnlineStateDialog and stores it through
 * UserManager.setOppositeSexRecommend, sending true for the online choice and false for the other
 * one. When the call succeeds, the result arrives on the main thread and the fragment's indicator
 * is set to state 1 or 2 to match. A failure is only logged and leaves the indicator unchanged.
 * Both subscriptions are tied to the hosting activity's lifecycle.
 */
package app.chat.listeners;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.dialog.OnlineStateDialog;

import manager.UserManager;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import chat.listener.Logger;

public class OnlineToggleListener implements OnlineStateDialog.StateListener
{
    private final MessageFragment fragment;

    public OnlineToggleListener(MessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onOnlineSelected(OnlineStateDialog dialog, int selectedState)
    {
        UserManager.getInstance().setOppositeSexRecommend(true).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment.requireActivity())))
                .subscribe(result -> onMessageStorageOn(result), ServiceLocator.get(Logger.class)::logException);
    }

    private void onMessageStorageOn(Boolean result) throws Exception
    {
        // The Boolean result is not inspected; any successful emission sets the indicator to state
        // 1.
        fragment.setOnlineStatus(1);
    }

    @Override
    public void onWuraoSelected(OnlineStateDialog dialog, int selectedState)
    {
        UserManager.getInstance().setOppositeSexRecommend(false).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment.requireActivity())))
                .subscribe(result -> onMessageStorageOff(result), ServiceLocator.get(Logger.class)::logException);
    }

    private void onMessageStorageOff(Boolean result) throws Exception
    {
        // Likewise, any successful emission sets the indicator to state 2.
        fragment.setOnlineStatus(2);
    }

}
