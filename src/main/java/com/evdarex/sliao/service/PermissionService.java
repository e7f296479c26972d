package com.evdarex.sliao.service;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

import async.ApiCall;
import permission2.PermissionApi;
import permission2.PermissionRequest;

/**
 * Asks the user for permissions, or permission groups such as "STORAGE", and tells whether all were
 * granted.
 */
public final class PermissionService implements PermissionApi {

    @Override
    public ApiCall<Boolean> requestPermissions(String... permissions) {
        return ApiCall.create(callback -> PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onDenied() {
                        callback.onSuccess(false);
                    }
                })
                .request());
    }

    @Override
    public ApiCall<Boolean> requestPermissionRequests(PermissionRequest... requests) {
        String[] permissions = new String[requests.length];
        for (int i = 0; i < requests.length; i++) {
            permissions[i] = requests[i].getPermission();
        }
        return requestPermissions(permissions);
    }

    @Override
    public void requestWithRationale(Activity activity, String permission, PermissionCallback callback) {
        PermissionUtils.permission(permission)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        callback.onDenied();
                    }
                })
                .request();
    }
}
