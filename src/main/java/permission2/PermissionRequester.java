/*
 * Turns plain permission names into PermissionRequest objects and passes them to the given
 * PermissionApi.
 */
package permission2;

import async.ApiCall;

public final class PermissionRequester {

    public static ApiCall request(PermissionApi api, String... permissions) {
        PermissionRequest[] requests = new PermissionRequest[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Every name gets showRationale true and forceRequest false. An empty argument list
            // yields an empty array, which is still passed on.
            requests[i] = new PermissionRequest(permissions[i], true);
        }
        return api.requestPermissionRequests(requests);
    }
}
