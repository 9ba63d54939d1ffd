package com.lansalix.video.bean;

/**
 * The server's answer to a video assessment request.
 */
public class VideoFeeRequestBean {
    public String sts;
    public String msg;
    public String taskId;
    /** "0": a seat must be assigned by hand. */
    public String distributeType;
    public String userDistances;
}
