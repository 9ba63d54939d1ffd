/*
 * Abstract listener base whose two hooks do nothing unless overridden.
 */
package com.lansalix.video;

public abstract class VideoListener{

    public void onVideoTaken(String path) {

    }

    public void onLocation(LocationBack lb) {

    }
}
