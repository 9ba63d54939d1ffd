/*
 * Declares the operations a video-calling implementation provides, three of them taking a
 * VideoBean.
 */
package com.lansalix.video;

import com.lansalix.video.bean.VideoBean;

public interface VideoCalling {

    void login(VideoBean videoBean);
    void setIp();
    void call(VideoBean videoBean);
    void callRe(VideoBean videoBean);
    void showDialog();
}
