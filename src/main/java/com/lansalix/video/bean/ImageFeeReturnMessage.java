package com.lansalix.video.bean;

/**
 * A failed image upload: the picture's path and the answer (ResponeBean JSON).
 */
public class ImageFeeReturnMessage {
    public String path;
    public String message;
}
