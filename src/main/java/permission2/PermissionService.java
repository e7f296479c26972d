/*
 * Turns permission group names into Android permissions and asks the system only for those not yet
 * granted, through a one-off launcher registered on the activity's result registry.
 * requestPermissionRequests and requestWithRationale both expand names with permissionsOf and
 * funnel into request, which reports one boolean. That boolean is true when nothing is missing, or
 * when every permission asked for comes back granted. An activity that is not a ComponentActivity
 * cannot show the dialog, so it gets false unless all permissions are already held.
 */
package permission2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import async.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the system for permission groups (CAMERA, STORAGE, MICROPHONE, PHONE) from the screen on
 * top; the call answers true when every asked permission is granted.
 */
public final class PermissionService implements PermissionApi {

    /**
     * Numbers each registration, as the registry needs a distinct key per launcher: the first
     * request registers "permission1", the next "permission2".
     */
    private static final AtomicInteger KEYS = new AtomicInteger();

    @Override
    public ApiCall<Boolean> requestPermissions(String... permissions) {
        return PermissionRequester.request(this, permissions);
    }

    @Override
    public ApiCall<Boolean> requestPermissionRequests(PermissionRequest... requests) {
        List<String> permissions = new ArrayList<>();
        for (PermissionRequest request : requests) {
            permissions.addAll(permissionsOf(request.getPermission()));
        }
        // Subscribed on the main thread so the top activity is read there and its launcher is
        // registered and launched there.
        return ApiCall.<Boolean>create(callback -> request(ActivityUtils.getTopActivity(), permissions, callback::onSuccess))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void requestWithRationale(Activity activity, String permission, PermissionCallback callback) {
        request(activity, permissionsOf(permission), granted -> {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }

    private interface Result {
        void onResult(boolean granted);
    }

    private static void request(Activity activity, List<String> permissions, Result result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing answers true at once; something missing with no ComponentActivity to
        // launch from answers false without asking.
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            result.onResult(missing.isEmpty());
            return;
        }
        // A one-slot array lets the callback reach the launcher that register is still returning.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("permission" + KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> grants) -> {
                    // Unregistering on the answer frees the key, so each launcher serves one
                    // request.
                    launcher[0].unregister();
                    // An empty map counts as denied, as does any false entry.
                    result.onResult(!grants.isEmpty() && !grants.containsValue(false));
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private static List<String> permissionsOf(String group) {
        List<String> permissions = new ArrayList<>();
        switch (group) {
            case "CAMERA":
                permissions.add(Manifest.permission.CAMERA);
                break;
            // On newer systems this adds nothing, so a STORAGE-only request finds nothing missing
            // and answers true without a dialog.
            case "STORAGE":
                // Declared up to Android 9 only: later the album takes a picture without it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case "MICROPHONE":
                permissions.add(Manifest.permission.RECORD_AUDIO);
                break;
            case "PHONE":
                permissions.add(Manifest.permission.READ_PHONE_STATE);
                break;
            default:
                // Any other name is taken as a permission string itself and checked as it stands.
                permissions.add(group);
                break;
        }
        return permissions;
    }
}
