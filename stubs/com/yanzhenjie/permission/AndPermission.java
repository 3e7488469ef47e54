// Stand-in for AndPermission (yanzhenjie): permission requests that answer from the permissions the app already
// holds (no system dialog is shown): all held -> onGranted, else onDenied with the missing ones.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public static AndPermission with(Fragment fragment) {
        return new AndPermission(fragment.requireContext());
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Runtime runtime() {
        return new Runtime(context);
    }

    public static class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }
    }
}
