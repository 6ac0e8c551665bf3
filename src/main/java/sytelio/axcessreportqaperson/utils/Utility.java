/*
 * Checks a runtime permission. When it is missing, asks the user for it and returns false, so the
 * caller stops and waits for the answer.
 */
package sytelio.axcessreportqaperson.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks. A missing permission is requested with code 123, which
 * AtachementsPageActivity.onRequestPermissionsResult answers by opening the camera.
 */
public class Utility {

    public static final int MY_PERMISSIONS_REQUEST = 123;

    public static boolean checkPermission(final Context context) {
        return checkOrRequest(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(final Context context) {
        return checkOrRequest(context, Manifest.permission.CAMERA);
    }

    /**
     * context must be an Activity whenever the permission is missing, or the cast throws
     * ClassCastException.
     */
    private static boolean checkOrRequest(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Both checks share code 123, so a single onRequestPermissionsResult handler receives the
        // answer to either request.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, MY_PERMISSIONS_REQUEST);
        return false;
    }
}
