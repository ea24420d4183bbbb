// Replacement for the runtime-permission helper (not served).
package permission.runtime.api;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
