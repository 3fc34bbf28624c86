/*
 * Holds the permission groups and request codes the app uses, along with helpers to request and
 * check them. The request helpers only ask on Android 6.0 (API 23) and later, where runtime
 * permissions exist. Each request is tagged with a code so the receiver's result callback can tell
 * which group was answered. The check helpers call ContextCompat.checkSelfPermission for each
 * permission.
 */
package com.cylano;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionUtils {

    /**
     * Request codes: location 1000, storage 2000, all permissions 3000.
     */
    public static final int RC_LOCATION_PERMISSIONS = 1000;
    public static final int RC_STORAGE_PERMISSIONS = RC_LOCATION_PERMISSIONS + 1000;
    public static final int RC_ALL_PERMISSIONS = RC_LOCATION_PERMISSIONS + 2000;

    public static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION };

    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String[] ALL_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks only for the two location permissions, under RC_LOCATION_PERMISSIONS.
     */
    public static void requestPermissionsForApp(OnlineModeFragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(LOCATION_PERMISSIONS, RC_LOCATION_PERMISSIONS);
        }
    }

    /**
     * The storage overloads differ only in receiver type. Below API 23 they do nothing, because
     * permissions are granted at install there.
     */
    public static void requestPermissionsForStorage(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(STORAGE_PERMISSIONS, RC_STORAGE_PERMISSIONS);
        }
    }
    public static void requestPermissionsForStorage(OnlineModeFragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(STORAGE_PERMISSIONS, RC_STORAGE_PERMISSIONS);
        }
    }

    public static void requestPermissionsForStorage(OfflineModeActivity fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(STORAGE_PERMISSIONS, RC_STORAGE_PERMISSIONS);
        }
    }

    public static void requestPermissionsForStorage(Activity fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(STORAGE_PERMISSIONS, RC_STORAGE_PERMISSIONS);
        }
    }

    /**
     * Requests the location and storage permissions together under RC_ALL_PERMISSIONS.
     */
    public static void requestPermissionsAll(Activity fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(ALL_PERMISSIONS, RC_ALL_PERMISSIONS);
        }
    }

    /**
     * Returns true only when every string contains "method" ignoring case; an empty list gives
     * true.
     */
    public static boolean isListContainMethod(List<String> methods) {
        for (String s: methods) {
            if (!s.toLowerCase().contains("method")) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasLocationPermissions(Context context) {
        int checkResult = 0;
        // Counts the granted entries, so the result is true only when both location permissions
        // are granted.
        for (String p: LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                checkResult++;
            }
        }

        return checkResult == LOCATION_PERMISSIONS.length;
    }

    public static boolean hasStoragePermissions(Context context) {
        // Read access is checked first, and write access only if read is granted.
        if (ContextCompat.checkSelfPermission(context, STORAGE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, STORAGE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAllPermissions(Context context) {
        // Stops at the first permission that is not granted.
        for (String p: ALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
