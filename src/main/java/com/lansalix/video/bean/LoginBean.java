package com.lansalix.video.bean;

/**
 * The signed-in user as the server's login answer gives it; saved as JSON under prefs "userInfo".
 */
public class LoginBean {
    public String userId;
    public String userName;
    /** Group id and name. */
    public String group;
    public String groupName;
    /** The group's extra code, sent with video requests (Config.groupExt1). */
    public String groupExt1;
    public String appId;
    public String companyId;
    public String organId;
    /** The shop's assessment position, "-1.0" or empty when never set. */
    public String uacLat;
    public String uacLon;
    /** "0": the shop position must be set before an assessment. */
    public String taskeBeyondStatus;
    /** "2": no image assessment from the case screens. */
    public String videoSwitch;
    public String videoDispatchType;
    /** Image assessment dispatch: "0" seat, "1" scope, "2" brand, "4" none. */
    public String pictureDispatchType;
    /** "2": no seat to choose. */
    public String allocationRule;
    /** "1": the estimate is always shown and required. */
    public String estimateMoneyFlag;
    public String singleOnlinecNotofflineFlag;
    public String checkReasonFlag;
    /** The session token of the login answer. */
    public String token;
    public AppVersion appVersion;

    /** The newest app version the server knows. */
    public static class AppVersion {
        public String version;
        public String versionCode;
        public String apkUrl;
    }
}
