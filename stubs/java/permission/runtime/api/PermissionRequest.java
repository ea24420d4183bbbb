// Replacement for the runtime-permission helper (not served): asks Android through a hidden
// fragment and reports the granted and the refused permissions.
package permission.runtime.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(PermissionCallback callback) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < asked.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                    never |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
