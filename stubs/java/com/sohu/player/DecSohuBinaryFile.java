package com.sohu.player;

import android.content.Context;

/** Stand-in for the Sohu player SDK's DecSohuBinaryFile, which unpacks the player's native files; there are none here. */
public class DecSohuBinaryFile {
    public static void dec2SBF(Context context, String path) {
    }
}
