package com.lansalix.video.util;

import android.content.Context;

import com.lansalix.video.VideoOptions;

import java.io.File;

/**
 * Fixed places of the module.
 */
public class Constants {

    /**
     * The folder the capture screens save photos in ("record" under the app's external files
     * dir, or its internal one without external storage); created if missing.
     */
    public static String getRecordPath() {
        Context app = VideoOptions.getAppInstance();
        File dir = app.getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "record");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
