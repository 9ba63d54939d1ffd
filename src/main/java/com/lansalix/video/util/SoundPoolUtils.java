/*
 * Keeps one SoundPool for notification-usage sounds behind a lazily created singleton that
 * release() tears down.
 */
package com.lansalix.video.util;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The module's shared SoundPool for prompt sounds; created on first use, freed by release().
 */
public class SoundPoolUtils {

    private static SoundPoolUtils instance;
    /**
     * With a single stream, only one sound plays at a time.
     */
    private final SoundPool soundPool = new SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            .build();

    public static synchronized SoundPoolUtils getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtils();
        }
        return instance;
    }

    /**
     * Clearing instance after releasing the pool lets the next getInstance() build a fresh one;
     * both methods lock the class, so they never interleave.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.soundPool.release();
            instance = null;
        }
    }
}
