/*
 * Replaces Camera.takePicture under Robolectric. It fires the shutter callback, then hands the
 * jpeg callback the bytes from frame() along with the real Camera. frame() paints the top half sky
 * and the bottom half road, encodes it at quality 90 through a temp file, stamps EXIF DateTime
 * with the current time, and returns the file's bytes.
 */
package com.lansalix.video;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The device's camera for Robolectric: ShadowCamera, except that a picture is a real JPEG as a
 * phone's camera gives it (1280x960: sky over a grey road, the time in EXIF DateTime), not
 * ShadowCamera's empty array.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * Public so tests can compare decoded pixels with the two colours.
     */
    public static final int SKY = Color.rgb(120, 180, 235), ROAD = Color.rgb(150, 150, 150);

    @RealObject
    private Camera real;

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        // The raw callback is never invoked; only shutter and jpeg are.
        if (jpeg != null) jpeg.onPictureTaken(frame(), real);
    }

    private static byte[] frame() {
        Bitmap scene = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        scene.eraseColor(ROAD);
        // Rows 0 to 479 of the 1280-wide frame get the sky; rows 480 to 959 keep the road from
        // eraseColor.
        int[] sky = new int[1280 * 480];
        Arrays.fill(sky, SKY);
        scene.setPixels(sky, 0, 1280, 0, 0, 1280, 480);
        try {
            // ExifInterface edits a file by path, hence the round trip through a temp file that is
            // deleted once read back.
            File file = File.createTempFile("frame", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).format(new Date()));
            exif.saveAttributes();
            byte[] data = Files.readAllBytes(file.toPath());
            file.delete();
            return data;
        } catch (IOException e) {
            // An I/O failure throws unchecked and fails the test, rather than handing the screen
            // an empty picture.
            throw new IllegalStateException(e);
        }
    }
}
