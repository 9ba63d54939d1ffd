/*
 * Keeps one process-wide VideoOptions whose init must run before the other methods, because they
 * read the static Application it stores. init records the screen size, creates a folder on
 * external storage, installs an OkHttp client with persistent cookies, starts the timer dispatcher
 * against the configured room server, and sets up sound and dialog libraries.
 * startVideoAssessmentByVinAndCase then launches the main video activity from that Application.
 * Registered VideoListener objects sit in a copy-on-write list that setLocationCallback walks.
 */
package com.lansalix.video;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.kongzue.dialogx.DialogX;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.util.DeviceInfoUtils;
import com.lansalix.video.util.SoundPoolUtils;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.ToastUtils;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMTimerDispatcher;
import com.sohu.player.DLog;
import com.sohu.player.DecSohuBinaryFile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class VideoOptions {

    private static final VideoOptions options = new VideoOptions();
    /**
     * Copy-on-write, so setLocationCallback iterates over a snapshot that adds and removes made at
     * the same time do not disturb.
     */
    public List<VideoListener> mListeners = new CopyOnWriteArrayList<>();
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Set by init and null until then; getAppInstance, the HTTP setup and doDispatcher all depend
     * on init having run.
     */
    private static Application instance;

    /**
     * 获取全局的context
     */
    public static synchronized Application getAppInstance() {
        return instance;
    }


    /**
     * Replaced by the resource value in doDispatcher before its first use.
     */
    private static int dispatcherInterval = Integer.MAX_VALUE;

    private VideoOptions() {
    }

    public static synchronized VideoOptions getOptionsInstance() {
        return options;
    }

    /**
     * NativeModule calls this before each launch, so every step here runs again each time; mkdir
     * runs only when the folder is missing, and its result is ignored.
     */
    public void init(Application app) {
        instance = app;
        screenWidth = DeviceInfoUtils.getScreenWidth(app);
        screenHeight = DeviceInfoUtils.getScreenHeight(app);
        Log.e("VideoOptions", "初始化");

        // 创建文件夹
        String SD_PATH = Environment.getExternalStorageDirectory() + "/dssp";

        File file = new File(SD_PATH);
        if (!file.exists()) {
            file.mkdir();
        }

        // Must come after instance is assigned, because setUpOkhttpConfig and doDispatcher read
        // the static field.
        setUpOkhttpConfig();
        DecSohuBinaryFile.dec2SBF(instance, null);
        DLog.setDLog(true);
        doDispatcher();
        SoundPoolUtils.getInstance();
        DialogX.init(app);
    }

    /**
     * Cookies are kept in a persistent store built on the Application; timeouts are 15 s to
     * connect and 30 s to read and write.
     */
    private static void setUpOkhttpConfig() {
        PersistentCookieStore cs = new PersistentCookieStore(instance);
        CookieJarImpl cookieJar = new CookieJarImpl(cs);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }


    public void doDispatcher() {
        // initialize the dispatcher
        String url = SpUtils.getInstance(instance).getString(instance.getString(R.string.pref_room_server_url_key),
                 APIConfig.getInstance().getVideoIp());

        // The resource interval is multiplied by 60 before setHost, e.g. a value of 5 becomes 300.
        // The host comes from the saved room-server preference, falling back to APIConfig's video
        // address.
        dispatcherInterval = instance.getResources().getInteger(R.integer.dispatcher_period);
        NBMTimerDispatcher nbmTimerDispatcher = NBMTimerDispatcher.instance();
        // Errors reported by the dispatcher are ignored.
        nbmTimerDispatcher.addConnectCallBack(new NBMTimerDispatcher.ConnectCallBack() {
            @Override
            public void errorCallBack(String errorMsg) {
            }
        });
        nbmTimerDispatcher.setHost(url, dispatcherInterval * 60);
        nbmTimerDispatcher.startDispatcher();

    }


    /**
     * 启动视频定损页面
     *
     * @param account VideoBean 的 JSON
     */
    public void startVideoAssessmentByVinAndCase(String account) {
        // Starts the activity from the Application rather than an Activity; account is the
        // VideoBean JSON.
        MainVideoActivity.startMainVideoActivity(instance, account);
    }

    /**
     * 添加视频回调监听
     *
     * @param listener
     */
    public void stopVideoAssessment(VideoListener listener) {
        // Only appends the listener to mListeners; the list allows the same listener to be added
        // twice.
        mListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        // Removes only the first matching entry.
        mListeners.remove(listener);
    }

    public void clearVideoListeners() {
        mListeners.clear();
    }

    /**
     * 通过回调函数设置的tos
     *
     * @param message 提示内容
     */
    public void setVideoCallTos(String type, String message) {
        // type is not used; only message is shown.
        ToastUtils.showToast( instance, message);

    }

    /**
     * Calls onLocation on each registered listener with a LocationBack lambda that does nothing;
     * success and address are not passed on.
     */
    public void setLocationCallback(String success, String address) {
        List<VideoListener> runtimeEventListeners = getOptionsInstance().mListeners;
        for (VideoListener lis : runtimeEventListeners) {

            lis.onLocation(result -> {
            });
        }

    }


}
