package logout;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.verify.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.LogoutEvent;

/**
 * After a logout (LogoutEvent) the login screen opens alone in a new task.
 */
public class LogoutHandler {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        Utils.getApp().startActivity(new Intent(Utils.getApp(), LoginActivity.class)
                .putExtras(LoginActivity.createArgs(false, null))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
