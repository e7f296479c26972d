package manager;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.sliao.ui.widget.AppUpgradeDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.NeedUpgradeEvent;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * When the server asks for an upgrade (NeedUpgradeEvent), offers its newest version in the upgrade
 * dialog over the top screen.
 */
public class UpgradeManager {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedUpgrade(NeedUpgradeEvent event) {
        AccountApi.getInstance().getVersion()
                .subscribe(version -> show(version.getAndroid()), ServiceLocator.get(Logger.class)::logException);
    }

    private void show(AndroidBean version) {
        Activity activity = ActivityUtils.getTopActivity();
        if (version != null && activity != null) {
            new AppUpgradeDialog(activity, version).show();
        }
    }
}
