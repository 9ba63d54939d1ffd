package com.lansalix.video.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.SpUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Session state shared by the screens: the current location, the dealer and car the host passed
 * in, the signed-in user, and the resolution the call screen asks of the stream.
 */
public class Config {
    private static final Config config = new Config();
    /** Folder of the crash logs; ends with a separator. */
    public static final String crashPath = Environment.getExternalStorageDirectory() + "/dssp/crash/";
    /** Stream size asked for snapshots: normal, or raised by enhancePhotograph. */
    public static int WIDTH = 1280;
    public static int HRIGHT = 720;
    /** The members in the room; filled by the call's presenter. */
    public static final Set<String> peerSet = new CopyOnWriteArraySet<>();
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    private String address;
    private String latitude;
    private String longitude;
    private String dealerCode;
    private String vin;
    private String groupExt1;
    private String userid;
    private String userName;

    public static Config getInstance() {
        return config;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /** Raises the stream size for a sharper snapshot. */
    public static void enhancePhotograph() {
        WIDTH = 1920;
        HRIGHT = 1080;
    }

    /** Back to the normal stream size. */
    public static void photographRecover() {
        WIDTH = 1280;
        HRIGHT = 720;
    }

    /** The signed-in user's JSON (prefs "userInfo"), "" when nobody signed in. */
    public String load(Context context) {
        return SpUtils.getInstance(context).getString("userInfo", "");
    }

    /** The signed-in user, null when nobody signed in. */
    public LoginBean getLoginBean(Context context) {
        return GsonUtil.fromJson(LoginBean.class, load(context));
    }

    public boolean checkUserIsEmpty(LoginBean loginBean) {
        return loginBean == null || TextUtils.isEmpty(loginBean.userId);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getGroupExt1() {
        return groupExt1;
    }

    public void setGroupExt1(String groupExt1) {
        this.groupExt1 = groupExt1;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
