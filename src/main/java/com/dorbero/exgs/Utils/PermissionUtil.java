/*
 * Lists the permissions the app requests together and tests one of them against the application
 * context, so the check works without an activity at hand.
 */
package com.dorbero.exgs.Utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dorbero.exgs.Base.ClientApp;

/**
 * The run-time permissions the app asks for, all at once, and a check against the app context.
 * Index 0 is the phone state (device id at login), 1 and 2 the location, the rest what the patrol
 * needs for photos, videos and their files.
 */
public class PermissionUtil {
    public static final String[] PERMISSION = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    public static boolean isLacksOfPermission(String permission) {
        // True only for PERMISSION_DENIED; a granted permission gives false, so callers gather the
        // true ones to request.
        return ContextCompat.checkSelfPermission(ClientApp.getInstance(), permission)
                == PackageManager.PERMISSION_DENIED;
    }
}
