package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' OnPermissionCallback: the answer to a permission request. */
public interface OnPermissionCallback {

    /** The granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions not granted; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
