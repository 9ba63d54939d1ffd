package com.lansalix.video.video;

/**
 * Names the side of the device that faces up, for the call screen's orientation hooks.
 */
public class OrientationManager {

    public enum Side {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
