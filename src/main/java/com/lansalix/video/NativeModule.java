/*
 * Exposes native operations to a uni-app JavaScript layer, with every @UniJSMethod method working
 * through the host context held by mUniSDKInstance. The video entry points gotoCaseDetail,
 * gotoImage and gotoVideo share one path: initialise VideoOptions, parse a VideoBean from JSON,
 * request fine-location and storage permission, set the bean's image and detail flags, then hand
 * it to VideoCallingManager.call. setBd sits in front of that call and, when the shared Config
 * address is empty, runs a map location lookup whose success callback stores the fix in Config and
 * AppConfig before calling. initLoginParam and its init* helpers build a LoginParam from default
 * shared preferences, using fixed numbers while a preference still holds its default.
 */
package com.lansalix.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.lansalix.video.bean.LocationEntity;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.VideoBean;
import com.lansalix.video.config.AppConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.LocationUtils;
import com.lansalix.video.util.MapBDLocationHelper;
import com.lansalix.video.util.RoomUtils;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.video.JoinRoomView;
import com.sohu.jch.rloud.util.NBMLogCat;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps helpers between calls on the same module instance: setBd creates the progress dialog and
 * location helper lazily and reuses them on later lookups.
 */
public class NativeModule extends UniModule {
    /**
     * Log tag, used only by onActivityResult.
     */
    String TAG = "TestModule";
    /**
     * Request code that onActivityResult matches; results with any other code go to the
     * superclass.
     */
    public static int REQUEST_CODE = 1000;
    /**
     * Created by the first setBd that needs a lookup and reused afterwards; both location
     * callbacks dismiss it if it is showing.
     */
    private ProgressDialog progrssDialog;
    /**
     * Created lazily in setBd and set back to null after a successful fix, so the next lookup
     * builds a fresh helper; after a failure the same helper is kept.
     */
    private MapBDLocationHelper mapBdLocationHelper;
    private JoinRoomView joinRoomView;
    private RoomUtils roomUtils;
    // 写一个用 @UniJSMethod修饰的对外暴露的方法
    @UniJSMethod(uiThread = true)
    public void getVideoIp(String options, UniJSCallback callback) {

        // With a null callback nothing is read or returned. Both keys are read through SpUtils
        // with an empty-string default, so unset values come back as empty strings rather than
        // null.
        if (callback != null) {
            JSONObject data = new JSONObject();
            String businessAddress= SpUtils.getInstance(mUniSDKInstance.getContext()).getString("businessAddress" ,"");
            String businessPort=SpUtils.getInstance(mUniSDKInstance.getContext()).getString("businessPort" ,"");
            data.put("businessAddress", businessAddress);
            data.put("businessPort", businessPort);
            callback.invoke(data);
        }
    }



    @UniJSMethod(uiThread = true)
    public void  startLocation(String options) {
        // Shows the options string as a short toast and does nothing else.
        ToastUtils.showShort(options);
    }

    /**
     * Runs off the UI thread and returns its result directly instead of through a callback; the
     * result is always {"code":"success"}.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc(){
        JSONObject data = new JSONObject();
        data.put("code", "success");
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据请求码去找到原生页面的回传数据
        if (requestCode == REQUEST_CODE
                && data != null
                && data.hasExtra("respond")) {
            // A matching result is only logged and is not passed to super, so the base module
            // never handles it.
            Log.e(TAG, "原生页面返回----" + data.getStringExtra("respond"));

        } else {
            // Results with another code, no intent, or no "respond" extra fall through to the
            // default UniModule handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 原生页面跳转
     */
    @UniJSMethod(uiThread = true)
    public void gotoNativePage(String options) {
        // VideoOptions.init needs the Application, so the host context must be an Activity;
        // otherwise the call is dropped without any message.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // init runs again on every launch, so its whole setup is repeated each time this
            // method is called.
            VideoOptions.getOptionsInstance().init(((Activity) mUniSDKInstance.getContext()).getApplication());
            // Here options is taken as the account value itself rather than parsed as JSON; the
            // bean is serialised back to JSON for the launched activity.
            VideoBean videoBean=new VideoBean();
            videoBean.setImage(false);
            videoBean.setAccount(options);
            VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(GsonUtil.toJson(videoBean));
        }
    }

    @UniJSMethod(uiThread = true)
    public void nativeSetting(String options) {
        // Opens the port dialog with a null argument; unlike the launch methods, this one does not
        // check mUniSDKInstance for null first.
        DialogUtils.sharedInstance(mUniSDKInstance.getContext()).setPortDialog(null);
    }


    private ProgressBar mProgressBar;
    private SharedPreferences mSharedPreferences;


    /**
     * Opens a detail session: the bean gets image=false and idDetail=true before permissions are
     * requested, then goes straight to the call if a location is already cached, or through setBd
     * otherwise.
     */
    @UniJSMethod(uiThread = true)
    public void gotoCaseDetail(String json) {

        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            VideoOptions.getOptionsInstance().init(((Activity) mUniSDKInstance.getContext()).getApplication());
            VideoBean videoBean = GsonUtil.fromJson(VideoBean.class, json);
            videoBean.setImage(false);
            videoBean.setIdDetail(true);
            // The permission result arrives asynchronously; the callbacks capture the bean
            // prepared above.
            XXPermissions.with(mUniSDKInstance.getContext())
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A cached AppConfig location skips setBd; otherwise setBd decides
                            // from Config's address whether a new lookup is needed.
                            if(AppConfig.getInstance().getLocation()!=null){
                                VideoCallingManager.sharedInstance(mUniSDKInstance.getContext()).call(videoBean);
                            } else {
                                setBd(videoBean);
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Runs the library's default denied handling before showing the toast.
                            OnPermissionCallback.super.onDenied(permissions, never);
                            com.lansalix.video.util.ToastUtils.showToast(mUniSDKInstance.getContext(), "权限被拒绝，无法视频定损");
                        }
                    });

        }
    }

    /**
     * Follows the gotoCaseDetail flow for image mode: image=true and idDetail=false, but these
     * flags are set only inside onGranted, so a denial leaves the parsed bean as the JSON
     * described it.
     */
    @UniJSMethod(uiThread = true)
    public void gotoImage(String json) {

        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            VideoOptions.getOptionsInstance().init(((Activity) mUniSDKInstance.getContext()).getApplication());
            VideoBean videoBean = GsonUtil.fromJson(VideoBean.class, json);

            XXPermissions.with(mUniSDKInstance.getContext())
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            videoBean.setImage(true);
                            videoBean.setIdDetail(false);
                            if(AppConfig.getInstance().getLocation()!=null){
                                VideoCallingManager.sharedInstance(mUniSDKInstance.getContext()).call(videoBean);
                            } else {
                                setBd(videoBean);

                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            com.lansalix.video.util.ToastUtils.showToast(mUniSDKInstance.getContext(), "权限被拒绝，无法视频定损");
                        }
                    });

        }
    }


    /**
     * Static, so the throttle is shared by all NativeModule instances; it starts at 0, so the
     * first call always passes.
     */
    private static long lastClickTime;//记录上一次点击的时间


    /**
     * Throttles taps to at most one accepted call per 1500 ms window, measured from the last
     * accepted call.
     */
    public static boolean isClickAllowed() {//两次点击间隔过短时返回 false

        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        // For example, accepted at t=10000 and called again at t=11000 gives timeD=1000, so the
        // call is rejected; at t=11600 timeD=1600 and it passes. A timeD of zero or less (same
        // millisecond, or a clock that moved back) is allowed.
        if (0 < timeD && timeD < 1500) {

            return false;

        }

        // Only accepted calls move the timestamp, so repeated rejected taps do not extend the
        // window.
        lastClickTime = time;
        return true;

    }

    @UniJSMethod(uiThread = true)
    public void gotoVideo(String json) {
        // The throttle is checked before the context check, so a quick second tap is logged and
        // dropped, not queued.
        if(!isClickAllowed()){
            LogUtils.e("视频定损","点击太快");
            return;
        }
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            VideoOptions.getOptionsInstance().init(((Activity) mUniSDKInstance.getContext()).getApplication());
            VideoBean videoBean = GsonUtil.fromJson(VideoBean.class, json);
            XXPermissions.with(mUniSDKInstance.getContext())
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Both flags are reset here, so values set in the JSON cannot switch
                            // this entry point into image or detail mode.
                            videoBean.setImage(false);
                            videoBean.setIdDetail(false);
                            // Builds a two-item menu; the chosen index (0 for the first item, 1
                            // for the second) becomes the loss-assessment flag as the string "0"
                            // or "1".
                            List<CharSequence> strs = new ArrayList<>();
                            strs.add("是");
                            strs.add("否");
                            // The call is placed only from inside the click listener, so no call
                            // starts until an item is chosen.
                            PopMenu.show(
                                            strs)
                                    .setOnMenuItemClickListener((dialog, text, index) -> {
                                        videoBean.setLossAssessmentFlag("" + index);
                                        if (AppConfig.getInstance().getLocation() != null) {
                                            VideoCallingManager.sharedInstance(mUniSDKInstance.getContext()).call(videoBean);
                                        } else {
                                            setBd(videoBean);
                                        }
                                        // Returning false lets the menu close itself after the
                                        // click.
                                        return false;
                                    });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            com.lansalix.video.util.ToastUtils.showToast(mUniSDKInstance.getContext(), "权限被拒绝，无法视频定损");
                        }
                    });

        }
    }




    /**
     * 登录参数
     */

    public LoginParam initLoginParam(String roomName, String userName, String serverUrl, Context context) {

        // Writes the XML preference defaults without overwriting stored values (readAgain=false),
        // then caches the preferences in mSharedPreferences; the init* helpers below read that
        // field, so they must run after this point.
        PreferenceManager.setDefaultValues(mUniSDKInstance.getContext(), R.xml.preferences, false);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mUniSDKInstance.getContext());
        LoginParam loginParam = new LoginParam();
        loginParam.setRoomName(roomName);
        loginParam.setUserName(userName);
        // Each boolean setting reads its key from resources and falls back to the resource default
        // parsed with Boolean.valueOf, which yields true only for "true" in any letter case.
        loginParam.setVideoAble(mSharedPreferences.getBoolean(context.getString(R.string.pref_videoreceive_key), Boolean.valueOf(context.getString(R.string.pref_videoreceive_default))));
        loginParam.setAudioAble(mSharedPreferences.getBoolean(context.getString(R.string.pref_audioreceive_key), Boolean.valueOf(context.getString(R.string.pref_audioreceive_default))));
        // 设置房间地址
        loginParam.setUrl(serverUrl);
                loginParam.setVideoCallEnable(mSharedPreferences.getBoolean(context.getString(R.string.pref_videocall_key), Boolean.valueOf(context.getString(R.string.pref_videocall_default))));
        loginParam.setAudioCallEnable(mSharedPreferences.getBoolean(context.getString(R.string.pref_audiocall_key), Boolean.valueOf(context.getString(R.string.pref_audiocall_default))));
        NBMLogCat.debug("jch audio 1: " + mSharedPreferences.getBoolean(context.getString(R.string.pref_audiocall_key), Boolean.valueOf(context.getString(R.string.pref_audiocall_default))));
        loginParam.setVideoCodec(mSharedPreferences.getString(context.getString(R.string.pref_videocodec_key),  context.getString(R.string.pref_videocodec_default)));
        loginParam.setAudioCodec(mSharedPreferences.getString(context.getString(R.string.pref_audiocodec_key),context.getString(R.string.pref_audiocodec_default)));
        loginParam.setHwCodec(mSharedPreferences.getBoolean(context.getString(R.string.pref_hwcodec_key), Boolean.valueOf(context.getString(R.string.pref_hwcodec_default))));
        loginParam.setCaptureToTexture(mSharedPreferences.getBoolean(context.getString(R.string.pref_capturetotexture_key), Boolean.valueOf(context.getString(R.string.pref_capturetotexture_default))));
        loginParam.setNoAudioProcessing(mSharedPreferences.getBoolean(context.getString(R.string.pref_noaudioprocessing_key), Boolean.valueOf(context.getString(R.string.pref_noaudioprocessing_default))));
        loginParam.setAecDump(mSharedPreferences.getBoolean(context.getString(R.string.pref_aecdump_key), Boolean.valueOf(context.getString(R.string.pref_aecdump_default))));
        loginParam.setUseOpenSLES(mSharedPreferences.getBoolean(context.getString(R.string.pref_opensles_key), Boolean.valueOf(context.getString(R.string.pref_opensles_default))));
        loginParam.setDisableBuiltInAEC(mSharedPreferences.getBoolean(context.getString(R.string.pref_disable_built_in_aec_key), Boolean.valueOf(context.getString(R.string.pref_disable_built_in_aec_default))));
        // These helpers fill resolution, frame rate and bitrates from the cached preferences, each
        // with its own fixed fallback.
        initVideoResolution(loginParam);
        initCameraFps(loginParam);
        loginParam.setCaptureQualitySlider(mSharedPreferences.getBoolean(context.getString(R.string.pref_capturequalityslider_key), Boolean.valueOf(context.getString(R.string.pref_capturequalityslider_default))));
        initStartVideoBitrate(loginParam);
        initMaxVideoBitrate(loginParam);
        initStartAudioBitrate(loginParam);
        loginParam.setDisplayHud(mSharedPreferences.getBoolean(context.getString(R.string.pref_displayhud_key), Boolean.valueOf(context.getString(R.string.pref_displayhud_default))));
        loginParam.setTracing(mSharedPreferences.getBoolean(context.getString(R.string.pref_tracing_key), Boolean.valueOf(context.getString(R.string.pref_tracing_default))));

        // Publishing and receiving video are forced on whatever the preferences say.
        loginParam.setPublishVideo(true);
        loginParam.setReceiveVideo(true);

        return loginParam;
    }

    /**
     * The type preference works as a switch: while it equals its default, a fixed 30 is used; any
     * other value makes the separate value preference be parsed as an int, which throws
     * NumberFormatException if the text is not numeric.
     */
    private void initStartAudioBitrate(LoginParam loginParam) {
        String audioBitrateTypeDefault = mUniSDKInstance.getContext().getString(R.string.pref_startaudiobitrate_default);
        String audioBitrateType = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_startaudiobitrate_key), audioBitrateTypeDefault);
        if (!audioBitrateType.equals(audioBitrateTypeDefault)) {
            String audioBitrateValue = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_startaudiobitratevalue_key),
                    mUniSDKInstance.getContext().getString(R.string.pref_startaudiobitratevalue_default));
            loginParam.setAudioStartBitrate(Integer.parseInt(audioBitrateValue));
        } else {
            loginParam.setAudioStartBitrate(30);
        }
    }

    /**
     * Same switch pattern as the audio bitrate: a default type gives a fixed 500, otherwise the
     * value preference is parsed as an int.
     */
    private void initMaxVideoBitrate(LoginParam loginParam) {
        String maxVideoBitrateTypeDefault = mUniSDKInstance.getContext().getString(R.string.pref_maxvideobitrate_default);
        String maxVideoBitrateType = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_maxvideobitrate_key), maxVideoBitrateTypeDefault);
        if (!maxVideoBitrateType.equals(maxVideoBitrateTypeDefault)) {
            String maxVideoBitrateValueString = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_maxvideobitratevalue_key), mUniSDKInstance.getContext().getString(R.string.pref_maxvideobitratevalue_default));
            loginParam.setVideoMaxBitrate(Integer.parseInt(maxVideoBitrateValueString));
        } else {
            loginParam.setVideoMaxBitrate(500);
        }
    }

    /**
     * Same switch pattern, with a fixed 480 while the type preference still holds its default.
     */
    private void initStartVideoBitrate(LoginParam loginParam) {
        String startVideoBitrateTypeDefault = mUniSDKInstance.getContext().getString(R.string.pref_startvideobitrate_default);
        String startVideoBitrateType = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_startvideobitrate_key), startVideoBitrateTypeDefault);
        if (!startVideoBitrateType.equals(startVideoBitrateTypeDefault)) {
            String startVideoBitrateValueString = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_startvideobitratevalue_key),
                    mUniSDKInstance.getContext().getString(R.string.pref_startvideobitratevalue_default));
            loginParam.setVideoStartBitrate(Integer.parseInt(startVideoBitrateValueString));
        } else {
            loginParam.setVideoStartBitrate(480);
        }
    }

    /**
     * A non-default string has its last four characters cut off before parsing, e.g. "30 fps"
     * becomes "30" and then 30; the default string gives 15. A non-default string shorter than
     * four characters throws StringIndexOutOfBoundsException.
     */
    private void initCameraFps(LoginParam loginParam) {
        String fpsStr = mSharedPreferences.getString(mUniSDKInstance.getContext().getString(R.string.pref_fps_key),
                mUniSDKInstance.getContext().getString(R.string.pref_fps_default));
        if (!fpsStr.equals(mUniSDKInstance.getContext().getString(R.string.pref_fps_default)))
            loginParam.setCamerFps(Integer.valueOf(fpsStr.substring(0, fpsStr.length() - 4).trim()));
        else
            loginParam.setCamerFps(15);
    }

    private void initVideoResolution(LoginParam loginParam) {
        String resolution = mSharedPreferences.
                getString(mUniSDKInstance.getContext().getString(R.string.pref_resolution_key),
                        mUniSDKInstance.getContext().getString(R.string.pref_resolution_default));
        // Splits on runs of spaces and 'x', e.g. "1280 x 720" gives ["1280","720"], so the width
        // is 1280 and the height 720.
        String[] dimensions = resolution.split("[ x]+");
        int videoHeight = 480;
        int videoWidth = 640;
        // Any split that does not produce exactly two parts keeps 640x480. If the width parses but
        // the height does not, the parsed width stays paired with height 480 and the error is
        // logged.
        if (dimensions.length == 2) {
            try {
                videoWidth = Integer.parseInt(dimensions[0]);
                videoHeight = Integer.parseInt(dimensions[1]);
            } catch (NumberFormatException e) {
                NBMLogCat.error("Wrong video resolution setting: " + resolution);
            }
        }
        loginParam.setVideoWidth(videoWidth);
        loginParam.setVideoHeight(videoHeight);
    }
    /**
     * Decides between a fresh lookup and a direct call from Config's address, not AppConfig's
     * location; a null or empty address triggers the lookup, any other value calls at once.
     */
    public void setBd( VideoBean videoBean){
        if ((Config.getInstance().getAddress() == null || Config.getInstance().getAddress().isEmpty())) {
            // The dialog is built once; its message is set and it is shown on every lookup.
            if (progrssDialog == null)
                progrssDialog = new ProgressDialog(mUniSDKInstance.getContext());
                progrssDialog.setMessage("正在获取当前位置");
            progrssDialog.show();
            if (mapBdLocationHelper == null) {
                mapBdLocationHelper = new MapBDLocationHelper(mUniSDKInstance.getContext());
            }
            mapBdLocationHelper.startMapLocation();
            mapBdLocationHelper.setLocationCallBack(new MapBDLocationHelper.LocationCallBack() {
                @Override
                public void onCallLocationSuc(BDLocation bdLocation) {
                    if (progrssDialog != null && progrssDialog.isShowing())
                        progrssDialog.dismiss();
                    // A null fix still dismisses the dialog and still places the call, only
                    // without updating Config or AppConfig.
                    if (bdLocation != null) {
                        LocationEntity locationEntity = new LocationEntity();
                        locationEntity.setAddress(bdLocation.getAddrStr());
                        locationEntity.setLat(bdLocation.getLatitude());
                        locationEntity.setLon(bdLocation.getLongitude());
                        // Config receives the address and the coordinates as strings, and
                        // AppConfig receives the LocationEntity; later launches then see a cached
                        // location and skip setBd.
                        Config.getInstance().setAddress((bdLocation.getAddrStr()));
                        Config.getInstance().setLatitude(bdLocation.getLatitude() + "");
                        Config.getInstance().setLongitude(bdLocation.getLongitude() + "");
                        AppConfig.getInstance().setLocation(locationEntity);
                    }
                    // Dropped after a success so that the next lookup creates a new helper.
                    mapBdLocationHelper = null;
                    VideoCallingManager.sharedInstance(mUniSDKInstance.getContext()).call(videoBean);
                }

                @Override
                public void onCallLocationFailed() {
                    // On failure no call is placed; the user sees a toast, and when no location is
                    // cached a background read through setNativeLocation starts.
                    if (progrssDialog != null && progrssDialog.isShowing())
                        progrssDialog.dismiss();
                    Log.e("getAddrStr BD e", "failed");
                    com.lansalix.video.util.ToastUtils.showToast(mUniSDKInstance.getContext(), "获取位置失败");
                    if (AppConfig.getInstance().getLocation() == null) {
                        setNativeLocation();
                    } else {

                        Log.e("getAddrStr BD e", AppConfig.getInstance().getLocation().getAddress());
                    }
                }
            });
        } else {
            VideoCallingManager.sharedInstance(mUniSDKInstance.getContext()).call(videoBean);
        }
    }

    /**
     * Reads a location on the ThreadUtils CPU pool; a null result becomes "", and onSuccess logs
     * only a non-empty result other than "-1" or "-2". The result is not stored, and exceptions
     * thrown while scheduling the task are swallowed.
     */
    private void setNativeLocation() {
        try {
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() {
                    String location = LocationUtils.getInstance().getLocations(mUniSDKInstance.getContext());
                    if (location == null)
                        return "";
                    return location;
                }

                @Override
                public void onSuccess(String result) {
                    if (result != null && !result.isEmpty() && !result.equals("-1") && !result.equals("-2")) {
                        Log.e("LocationUtils", result);
                    }
                }
            });
        } catch (Exception ignored) {

        }

    }


}
