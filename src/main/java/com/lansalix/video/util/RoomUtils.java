package com.lansalix.video.util;

/**
 * Room helper; NativeModule only declares a field of this type and uses no member of it.
 */
public class RoomUtils {
}
