/*
 * Routes a user-task tap to the matching screen or dialog and runs the sign-in flow.
 * dispatchTaskAction switches on the task type code. Some codes check the current user from
 * UserRepository first, and unlisted codes do nothing. Sign-in runs as a chain: the sign-in
 * dialog's listener calls showSignSuccess, which refreshes an open UserTaskActivity and then shows
 * the success dialog. That dialog's listener opens the task page only when the activity is not
 * already a UserTaskActivity.
 */
package usertask;

import android.app.Activity;

import app.navigation.ActivityRouter;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.UserSignInDialog;
import com.evdarex.sliao.ui.widget.UserSignSuccessDialog;
import com.xiangsi.live.R;

import manager.UserRepository;

//签到辅助类
public class SignInHelper {
    /**
     * Public and static, so callers can read or replace it directly; getInstance fills it only
     * when it is null.
     */
    public static SignInHelper instance;

    public static SignInHelper getInstance() {
        // Created lazily on the first call, and later calls return the same object.
        if (null == instance) {
            instance = new SignInHelper();
        }
        return instance;
    }

    //按任务类型跳转
    public void dispatchTaskAction(Activity activity, int taskType) {
        switch (taskType) {
            case -1:// 签到
                showSignInDialog(activity);
                break;
            // A user already marked as a real person goes to openAuthentication. A null user, or
            // one not marked, gets the real-auth prompt dialog instead.
            case 1: {//真人认证
                TUser user = UserRepository.getInstance().getCurrentUser();
                if (user != null && user.getIsRealPerson()) {
                    ActivityRouter.getInstance().openAuthentication(activity);
                } else {
                    showRealAuthDialog(activity);
                }
                break;
            }
            case 3:
            case 24:
            case 25:
            case 31:
            case 33:
            case 35:
                // This is the tab index passed to openMainTab: the codes in this group share tab
                // 0, while other groups below use tabs 1 and 2.
                ActivityRouter.getInstance().openMainTab(activity, 0);
                break;
            case 16:
            case 19:
            case 20:
            case 21:
            case 30:
            case 34:
            case 36:
                ActivityRouter.getInstance().openEditInformation(activity);
                break;
            case 17: {
                TUser user = UserRepository.getInstance().getCurrentUser();
                // With no current user there is no id for the album screen, so the tap is ignored.
                if (user != null) {
                    ActivityRouter.getInstance().openUserAlbumEdit(activity, user.getUserId());
                }
                break;
            }
            case 18:
                // The title is read from app resources through Utils.getApp rather than from the
                // activity.
                ActivityRouter.getInstance().openModifyCommon(activity, 1, Utils.getApp().getString(R.string.app_mine_modify_sign_title), null);
                break;
            case 22:
            case 23:
            case 26:
                ActivityRouter.getInstance().openMainTab(activity, 1);
                break;
            case 27:
                ActivityRouter.getInstance().openMyRealAuthentication(activity);
                break;
            case 28:
                ActivityRouter.getInstance().openVoiceMatch(activity, false);
                break;
            case 29:
                ActivityRouter.getInstance().openVideoMatch(activity, false);
                break;
            case 37:
            case 38:
                ActivityRouter.getInstance().openMainTab(activity, 2);
                break;
            default:
                break;
        }
    }

    //显示签到dialog
    public final void showSignInDialog(Activity activity) {
        UserSignInDialog signInDialog = new UserSignInDialog(activity);
        // The success message from the sign-in dialog flows on to showSignSuccess, which reloads
        // the tasks before showing the success dialog.
        signInDialog.setOnSignInListener(msg -> {
            showSignSuccess(activity, msg);
        });
        signInDialog.show();
    }

    //签到成功回调
    private void showSignSuccess(Activity activity, String msg) {
        // The open task centre shows the sign-in task done.
        if (activity instanceof UserTaskActivity) {
            ((UserTaskActivity) activity).loadTasks();
        }
        showSignSuccessDialog(activity, msg);
    }

    //显示签到成功dialog
    public final void showSignSuccessDialog(Activity activity, String msg) {
        UserSignSuccessDialog signSuccessDialog = new UserSignSuccessDialog(activity, msg);
        // This is the closing step of the sign-in flow: the listener hands off to
        // openUserTaskIfNotInTask with the same activity.
        signSuccessDialog.setListener(d -> {
            openUserTaskIfNotInTask(activity,d);
        });
        signSuccessDialog.show();
    }

    //不在任务页时打开任务页
    public static void openUserTaskIfNotInTask(Activity activity, UserSignSuccessDialog d) {
        // Navigation happens only from other activities. On a UserTaskActivity the tasks were
        // already reloaded by showSignSuccess when it started this dialog.
        if (!(activity instanceof UserTaskActivity)) {
            ActivityRouter.getInstance().openUserTask(activity);
        }
    }

    //显示真人认证dialog
    public final void showRealAuthDialog(Activity activity) {
        CommonWhiteDialog realAuthDialog = new CommonWhiteDialog(activity);
        realAuthDialog.setContent(Utils.getApp().getString(R.string.app_activity_real_authentication_dialog_context));
        realAuthDialog.setConfirmText(Utils.getApp().getString(R.string.app_real_person_certify));
        realAuthDialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // Each button dismisses the dialog itself, and only confirm then opens the
                // real-auth page.
                dialog.dismiss();
                ActivityRouter.getInstance().openMyRealAuthentication(activity);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        realAuthDialog.show();
    }
}
