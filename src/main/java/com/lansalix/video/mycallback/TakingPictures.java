package com.lansalix.video.mycallback;

/**
 * Result of a snapshot taken from the call screen.
 */
public interface TakingPictures {

    /** @param respone the local path of the saved picture */
    void setTakingRespone(String respone);

    void setTakingErroe(Exception e);
}
