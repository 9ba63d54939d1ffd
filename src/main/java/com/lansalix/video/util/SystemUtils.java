package com.lansalix.video.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.BarUtils;

import java.io.File;
import java.io.IOException;

/**
 * Screen, keyboard, file, EXIF and flashlight helpers.
 */
public class SystemUtils {

    private static final SystemUtils instance = new SystemUtils();

    public static SystemUtils getInstance() {
        return instance;
    }

    /** Removes the window title; call before super.onCreate / setContentView. */
    public static void hideTitleBar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The screens' title bar look: a white status bar with dark icons. */
    public void TitleBarSetting(Activity activity) {
        BarUtils.setStatusBarColor(activity, Color.WHITE);
        BarUtils.setStatusBarLightMode(activity, true);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void DeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Writes a position into the picture's EXIF: latitude and longitude in degrees (skipped when
     * either is empty), altitude in metres (skipped when negative, e.g. "-1" for unknown) and the
     * address as GPS area information (skipped when empty). A file without EXIF support is left
     * as it is.
     */
    public static void geoTag(String path, String latitude, String longitude, String altitude, String address) {
        try {
            ExifInterface exif = new ExifInterface(path);
            if (!latitude.isEmpty() && !longitude.isEmpty()) {
                double lat = Double.parseDouble(latitude);
                double lon = Double.parseDouble(longitude);
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(lat));
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat < 0 ? "S" : "N");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(lon));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon < 0 ? "W" : "E");
            }
            double alt = Double.parseDouble(altitude);
            if (alt >= 0) {
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(alt * 100) + "/100");
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");
            }
            if (!address.isEmpty()) {
                exif.setAttribute(ExifInterface.TAG_GPS_AREA_INFORMATION, address);
            }
            exif.saveAttributes();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Degrees as EXIF "d/1,m/1,s/1000", e.g. 30.26 gives "30/1,15/1,36000/1000". */
    private static String toRational(double degrees) {
        degrees = Math.abs(degrees);
        int d = (int) degrees;
        double minutes = (degrees - d) * 60;
        int m = (int) minutes;
        long s = Math.round((minutes - m) * 60 * 1000);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    /** Turns the camera's flash on as a torch or off; nothing when there is no camera. */
    public void open(Camera camera, boolean isFlash) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(isFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
