/*
 * Immutable description of one permission to request: its name, whether to show a rationale and
 * whether to force the request. All three fields are final and set only in the constructors.
 */
package permission2;

public class PermissionRequest {
    public final String permission;
    public final boolean showRationale;
    public final boolean forceRequest;

    public PermissionRequest(String permission, boolean showRationale) {
        // The two-argument form leaves forceRequest false.
        this(permission, showRationale, false);
    }

    public PermissionRequest(String permission, boolean showRationale, boolean forceRequest) {
        this.permission = permission;
        this.showRationale = showRationale;
        this.forceRequest = forceRequest;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isForceRequest() {
        return forceRequest;
    }

    public boolean isShowRationale() {
        return showRationale;
    }
}
