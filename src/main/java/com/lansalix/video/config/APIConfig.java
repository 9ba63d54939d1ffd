package com.lansalix.video.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lansalix.video.VideoOptions;
import com.lansalix.video.util.SpUtils;

/**
 * The business server's URLs, each built on every call from the address and port the settings
 * dialog saved (prefs "businessAddress"/"businessPort"; 127.0.0.1:8080 while unset), so a new
 * setting applies at once. Callers add these paths to getIp() themselves:
 * /userList/findGroupSeat, /user/userBeyondScope, /static/agreementH5/index.html and index2.html.
 */
public class APIConfig {
    private static final APIConfig instance = new APIConfig();

    public static APIConfig getInstance() {
        return instance;
    }

    private String setting(String key, String unset) {
        SharedPreferences sp = SpUtils.getInstance(VideoOptions.getAppInstance());
        String value = sp.getString(key, "");
        return TextUtils.isEmpty(value) ? unset : value;
    }

    /** http://address:port */
    public String getIp() {
        return "http://" + setting("businessAddress", "127.0.0.1") + ":" + setting("businessPort", "8080");
    }

    /** The room server. */
    public String getVideoIp() {
        return getIp() + "/room";
    }

    /** Whether the user works on the server set in the settings, which has accident and compensation types. */
    public boolean getIsBeiFenIp(String userId) {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(setting("businessAddress", ""));
    }

    /** The page where the user sets the shop's position. */
    public String getSetLocationUrl(String userId, String lat, String lon, String type) {
        return getIp() + "/static/locationH5/index.html?userId=" + userId + "&lat=" + lat + "&lon=" + lon
                + "&type=" + type;
    }

    public String getXIEPEICASEDETAILS() {
        return getIp() + "/case/getCaseDetails";
    }

    /** The user's unfinished cases (tab 未完成). */
    public String getUnfinishedCaseList() {
        return getIp() + "/case/getUnfinishedCaseList";
    }

    /** The user's handled cases (tab 已完成). */
    public String getHandledCaseList() {
        return getIp() + "/case/getHandledCaseList";
    }

    /** Online seat count. */
    public String getGETZUOXICOUNT() {
        return getIp() + "/userList/getSeatCount";
    }

    /** Video assessment request. */
    public String getReconnectCase() {
        return getIp() + "/case/reconnectCase";
    }

    public String getCancleTask() {
        return getIp() + "/case/cancelTask";
    }

    /** Whether a case (case and car number) may take pictures. */
    public String getTaskState() {
        return getIp() + "/case/getTaskState";
    }

    /** Accident and compensation types. */
    public String getAccCom() {
        return getIp() + "/case/getAccCom";
    }

    public String getBrandRange() {
        return getIp() + "/brand/getBrandRange";
    }

    /** Image assessment upload. */
    public String getIMGUPLOAD() {
        return getIp() + "/image/upload";
    }

    /** The shop's position. */
    public String getUpdateAppLocation() {
        return getIp() + "/user/updateAppLocation";
    }

    public String setMessageRemind() {
        return getIp() + "/user/setMessageRemind";
    }

    /** A video task's state. */
    public String getVIDEOTASKSTATE() {
        return getIp() + "/video/getTaskState";
    }

    /** Snapshot upload. */
    public String getVIDEOUPLOADUPLOAD() {
        return getIp() + "/video/upload";
    }

    public String getStartRecording() {
        return getIp() + "/video/startRecording";
    }

    public String getEndRecording() {
        return getIp() + "/video/endRecording";
    }
}
