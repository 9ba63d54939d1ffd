package com.lansalix.video.bean;

/**
 * The server's plain answer: status code and message.
 */
public class ResponeBean {
    public String sts;
    public String msg;
}
