package hg;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import permission2.PermissionApi;
import service.ServiceLocator;

/**
 * Asks for the permission to read the device's pictures and runs the action once it is granted.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void requestPermission(FragmentActivity activity, Runnable onGranted) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        ServiceLocator.get(PermissionApi.class).requestWithRationale(activity, permission, new PermissionApi.PermissionCallback() {
            @Override
            public void onGranted() {
                onGranted.run();
            }

            @Override
            public void onDenied() {
            }
        });
    }
}
