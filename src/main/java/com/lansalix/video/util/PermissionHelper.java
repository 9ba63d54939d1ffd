package com.lansalix.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks an activity's user for a set of permissions and runs an action once they are granted.
 */
public class PermissionHelper {

    private final Activity activity;
    private final String[] permissions;
    private Runnable onGranted;

    private PermissionHelper(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /** Fine and coarse location; a coarse grant is enough. */
    public static PermissionHelper createForLocation(Activity activity) {
        return new PermissionHelper(activity, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void setOnPermissionGranted(Runnable onGranted) {
        this.onGranted = onGranted;
    }

    /**
     * Runs the action at once when a permission is already held, else asks; the activity hands
     * the answer for requestCode to {@link #onRequestPermissionsResult}.
     */
    public void requestPermission(int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                onGranted.run();
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Runs the action if any of the asked permissions was granted. */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                onGranted.run();
                return;
            }
        }
    }
}
