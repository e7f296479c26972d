/*
 * Permission requests in two ApiCall<Boolean> forms, taking either plain names or
 * PermissionRequest objects. A third, callback form asks for one permission with a rationale from
 * an activity and reports through PermissionCallback.
 */
package permission2;

import android.app.Activity;

import async.ApiCall;

public interface PermissionApi {

    ApiCall<Boolean> requestPermissions(String... permissions);


    ApiCall<Boolean> requestPermissionRequests(PermissionRequest... requests);


    void requestWithRationale(Activity activity, String permission,
                              PermissionCallback callback);

    interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
