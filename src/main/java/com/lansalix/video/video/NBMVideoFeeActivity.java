/*
 * Runs one side of a two-party video call: it shows the remote and local streams in two WebRTC
 * renderers that share a single EGL context, and it forwards user actions from
 * VideoFeeHandlerFragment to a VideoPresenterImp. initPresent builds the EGL context and the
 * presenter, and init then depends on both to bind renderers and fetch the room SDK. Chat messages
 * from the other side arrive as JSON in onMessage and drive resolution changes, the
 * snapshot-button permission, muting, single or continuous snapshots and closing the call.
 * Snapshots are uploaded with a watermark view, and the resulting URL is sent back to the member
 * stored in CallId. Two weakly-referencing Handlers schedule the delayed work: one for snapshot
 * and resolution timing, one for network-state polling and notices.
 */
package com.lansalix.video.video;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.CaseFeeRoomChatMessageBean;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.MyStingCallBack;
import com.lansalix.video.mycallback.TakingPictures;
import com.lansalix.video.util.BitmapUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.HttpUtils;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.NetWork;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.video.base.BaseActivity;
import com.lansalix.video.video.base.BaseFragmentEvents;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.lansalix.video.video.base.BasePresent;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.view.GestureView;
import com.sohu.jch.rloud.util.view.PercentFrameLayout;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

/**
 * Serves as the presenter's view, the handler fragment's listener and the capture and upload
 * callback; the same instance is passed to VideoPresenterImp twice and to presenter.snapshot.
 */
public class NBMVideoFeeActivity extends BaseActivity implements NBMVideoView , VideoFeeHandlerFragment.OnHandlerFragmentInteractionListener , MyStingCallBack, TakingPictures, BaseFragmentEvents {
    @BindView(R.id.handle_frame)
    FrameLayout handleFrame;
    @BindView(R.id.big_renderer)
    SurfaceViewRenderer bigRender;
    @BindView(R.id.big_video_layout)
    PercentFrameLayout bigVideoLayout;
    @BindView(R.id.big_video_waiting)
    ProgressBar bigVideoProgress;
    @BindView(R.id.small_renderer)
    SurfaceViewRenderer smallRender;
    @BindView(R.id.small_video_layout)
    PercentFrameLayout smallVideoLayout;
    @BindView(R.id.small_video_waiting)
    ProgressBar smallVideoProgress;
    @BindView(R.id.gesture)
    GestureView gestureView;
    @BindView(R.id.activity_video)
    RelativeLayout activityVideo;
    /**
     * Read from the launch intent's extras under "login_param_key" in initPresent and handed to
     * the presenter.
     */
    private LoginParam loginParam;
    /**
     * Mirror flags for the two renderers; both are reset to false in onCreate, and only bigMirror
     * is toggled, once per camera switch.
     */
    private boolean bigMirror;
    private boolean smallMirror;
    private String TAG = "NBMVideoFeeActivity";
    /**
     * Set by startRecord and cleared by stopRecord or close; close uses it to decide whether to
     * send the recording message before finishing.
     */
    private boolean isRecording = false;
    private LoginBean loginBean;
    /**
     * One EGL context shared by the presenter and both renderers; created in initPresent and
     * released in onDestroy after the renderers that use it.
     */
    private EglBase rootEglBase;
    private boolean isFlash;
    private VideoPresenter presenter;
    /**
     * True from onResume until onStop; onSnapshotClick captures only while it is true, so a
     * running continuous loop keeps rescheduling but takes no pictures while the screen is hidden.
     */
    private boolean ActivityIsShow = true;
    private SharedPreferences sp;
    private VideoFeeHandlerFragment handlerFragment;
    /**
     * Room SDK handle taken from the presenter in init; it sends chat replies and switches stream
     * resolution, so it must exist before any message or capture callback arrives.
     */
    private NBMRoomSdkAPI messageAPI;
    /**
     * True while the stream is still at its normal resolution; a "photo" request in that state
     * first raises the resolution and waits 1 s. Message 5 sets it back to true.
     */
    private boolean isAdjust = true;
    /**
     * Delay in milliseconds (60 * 1000 = 60000) between a capture and message 5, which restores
     * the pre-photo resolution.
     */
    private int isAdjustTime = 60 * 1000;

    private AudioManager audioManager;
    boolean isTiaozheng = false;

    private String taskId = "";
    private String caseNumber = "";
    private String carNumber = "";
    private String userId = "";

    //坐席名字
    private String zuoxiId = "";
    private String zuoxiName = "";
    /**
     * Set equal to taskId in init and used as the snapshot id for captures made through message 4.
     */
    private String streamId = "";
    /**
     * Remote member id recorded by getSmallRenderer; upload results and recording-state messages
     * are sent to it.
     */
    private String CallId = "";
    /**
     * Sender of the last "muted" message; changeToHeadset re-enables audio for this member, and it
     * stays an empty string until such a message arrives.
     */
    private String from = "";
    /**
     * snapshotCount rises on each capture in setTakingRespone and on each one-argument upload
     * response; uploadYes rises on every upload response. The fragment displays both.
     */
    private int snapshotCount = 0;
    private int uploadYes = 0;
    private String projectName = "";

    private MyHandler handler = new MyHandler(this);
    @BindView(R.id.video_layout)
    FinalVideoLayout oriView;

    /**
     * Keeps only a weak reference, so the delayed messages it holds (up to 60 s) do not keep a
     * finished activity alive; a message is dropped once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NBMVideoFeeActivity> weakReference;

        public MyHandler(@NonNull NBMVideoFeeActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (weakReference.get() != null) {
                weakReference.get().handlerMessage(msg);
            }
        }
    }

    /**
     * Message codes: 1 toggles the snapshot button (arg1 0 shows it, anything else hides it), 3 is
     * one tick of the continuous capture loop, 4 captures at enhanced resolution, and 5 restores
     * the normal resolution.
     */
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //授权拍照按钮显示与否
                if (msg.arg1 == 0) {
                    handlerFragment.setSnapshotIsShow(true);
                } else {
                    handlerFragment.setSnapshotIsShow(false);
                }
                break;
            case 3:
                //连拍
                onSnapshotClick(taskId);
                // Reposts itself every 2000 ms, so the loop continues until a "continuous" message
                // removes code 3 or onDestroy clears the handler.
                handler.sendEmptyMessageDelayed(3, 2000);
                break;
            case 4:
                Config.enhancePhotograph();
                presenter.snapshot(streamId, this, isFlash);
                // Restores the resolution 60 s after this capture; the "photo" branch removes any
                // earlier pending 5 first, so the timer restarts from the latest photo.
                handler.sendEmptyMessageDelayed(5, isAdjustTime);
                break;
            case 5:
                //恢复拍照前的分辨率
                Log.d(TAG, "handlerMessage: 55555555555");
                Config.photographRecover();
                isAdjust = true;
                // Switches the stream back after Config has been reset, so that the new size takes
                // effect.
                messageAPI.resetStream();
                break;
        }
    }

    // 接收耳机插拔消息
    private int isheadset = 2;

    /**
     * One receiver handles both the Bluetooth headset and the wired plug actions and branches on
     * the intent action. A Bluetooth change of either kind also schedules message 4, which takes
     * an enhanced-resolution snapshot 1 s later.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                //蓝牙耳机连接状态，返回0代表未连接
                int profile = blueadapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                // The platform uses 0 for STATE_DISCONNECTED, so connecting, connected and
                // disconnecting all fall into the else branch and count as connected.
                if (profile == 0) {
                    //未连接
                    isheadset--;
                    Log.d(TAG, "onReceive: -----");
                    handler.sendEmptyMessageDelayed(4, 1000);
                } else {
                    //已连接
                    isheadset++;
                    Log.d(TAG, "onReceive: +++++");
                    handler.sendEmptyMessageDelayed(4, 1000);
                }

            } else {
                // A wired plug event changes the counter only when the "state" extra is 0 or 1; a
                // missing extra or any other value leaves it unchanged.
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {
                            //未连接
                            isheadset--;
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            //已连接
                            isheadset++;
                        }
                    }
                }
            }
        }
    };
    //开启耳机插拔
    private void registerHeadsetPlugReceiver(){
        // The same receiver instance is registered under two filters, which is why onReceive has
        // to distinguish the actions itself.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetPlugReceiver, intentFilter2);
    }
    //接收网络变化
    private int currentState = 0;
    private NewWorkHanlder netWorkHandler = new NewWorkHanlder(this);
    /**
     * Carries NetWork.getState codes as Message.what, which can be negative (-1 for no network).
     */
    private static class NewWorkHanlder extends Handler {

        private WeakReference<NBMVideoFeeActivity> weakReference;

        public NewWorkHanlder(NBMVideoFeeActivity mainActivity) {
            weakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                weakReference.get().netWorkHandlerMessage(msg);

            }
        }
    }
    private Unbinder unbinder;
    /**
     * Registers for connectivity, Wi-Fi state and network state changes; the receiver is
     * unregistered in onDestroy.
     */
    private void BindingNet() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netWorkReceiver, filter);
    }
    /**
     * Codes as logged: -1 is no network, 2 is 2G, 3 is 3G, 4 is 4G, 5 is 4G+ and 6 is Wi-Fi. For
     * -1, 2 and any unlisted code, polling starts after 1 s, and every broadcast forwards its
     * state at once.
     */
    BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {
            int state = NetWork.getState(context);
            switch (state) {
                case -1:
                    Log.d(TAG, "onReceive: 断网了");
                    netWorkHandler.postDelayed(netWorkChecker,1000);
                    break;
                case 2:
                    Log.d(TAG, "onReceive: 2G");
                    netWorkHandler.postDelayed(netWorkChecker,1000);

                    break;
                case 3:
                    Log.d(TAG, "onReceive: 3G");
                    break;
                case 4:
                    Log.d(TAG, "onReceive: 4G");
                    break;
                case 5:
                    Log.d(TAG, "onReceive: 4G+");
                    break;
                case 6:
                    Log.d(TAG, "onReceive: WIFI");
                    break;
                default:
                    netWorkHandler.postDelayed(netWorkChecker,1000);
                    Log.d(TAG, "什么鬼"+state);
                    break;
            }
            netWorkHandler.sendEmptyMessage(state);
        }
    };
    /**
     * Polls while the state is below 3 (no network, 2G or any lower code) and stops rescheduling
     * once it reaches 3 or more. For example, -1 triggers another run in 2 s, while 4 ends the
     * chain. Each run reports the state it saw.
     */
    private Runnable netWorkChecker = new Runnable() {
        @Override
        public void run() {
            int state = NetWork.getState(NBMVideoFeeActivity.this);
            if (state < 3){
                // Removes every pending copy posted by repeated broadcasts before reposting, so
                // only one poll chain is left running.
                netWorkHandler.removeCallbacks(netWorkChecker);
                netWorkHandler.postDelayed(netWorkChecker,2000);

            }
            netWorkHandler.sendEmptyMessage(state);
        }
    };
    /**
     * Example: currentState 0 followed by -1 shows the disconnect notice; the next poll's -1
     * matches currentState and shows nothing; a later 2 shows the weak-network notice.
     */
    public void netWorkHandlerMessage(Message msg) {
        Log.d(TAG, "handleMessage: " + msg.what);
        int state = msg.what;
        Log.d(TAG, "state: " + state+"....."+"currentState"+currentState);
        switch (state) {
            case -1:
                Log.d(TAG, "netWorkHandler: 无网络");
                if (state != currentState){

                    SnackbarShow("网络断开,正在重连请稍等。。。");
                }

                break;
            case 2:
                Log.d(TAG, "netWorkHandler: 2G网络");
                if (state != currentState){

                    SnackbarShow("当前网络环境不佳,请调整当前网络环境");
                }
                break;
            case 3:
                Log.d(TAG, "netWorkHandler: 3G网络");

                break;
            case 4:
                Log.d(TAG, "netWorkHandler: 4G网络");
                break;
            case 5:
                Log.d(TAG, "netWorkHandler: 4G+网络");
                break;
            case 6:
                Log.d(TAG, "netWorkHandler: WIFI");
                break;
        }
        // Updated for every code, including unlisted ones, so any change out of -1 or 2 and back
        // again shows the notice once more.
        currentState = state;

    }
    /**
     * Anchored on the root layout; setDuration(3000) replaces LENGTH_SHORT, and the action's click
     * listener does nothing.
     */
    private void SnackbarShow(String message){
        Snackbar snackbar =  Snackbar.make(activityVideo, message,  Snackbar.LENGTH_SHORT);
        snackbar.setDuration(3000);
        snackbar.setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackbar.show();
    }

    /**
     * Both orientation hooks are empty here.
     */
    protected void changeMobileOrientation(OrientationManager.Side landscape) {
    }

    protected void setPlayerScreenOrientation(OrientationManager.Side landscape) {
    }
    /**
     * The order matters: the layout is set before ButterKnife binds views, and sp is set before
     * init because init reads projectName. init also relies on presenter and rootEglBase, which
     * only initPresent assigns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBMLogCat.debug("--onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rtc);
        // Keeps the display awake for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with popActivity in onDestroy.
        MyActivityManager.getInstance().pushActivity(this);
        NBMLogCat.debug("NBMVideoFeeActivity onConfigurationChanged onCreate");
        bigMirror = false;
        smallMirror = false;
        unbinder = ButterKnife.bind(this);
        sp = SpUtils.getInstance(this);
        init();
        userId = sp.getString("userId", "null");
        BindingNet();
    }
    @Override
    protected void onStart() {
        NBMLogCat.debug("--onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBMLogCat.debug("--onStop");
        // Stops snapshot captures while the activity is not visible (see onSnapshotClick).
        ActivityIsShow = false;
        super.onStop();
    }

    @Override
    protected void onPause() {


        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Renderers are released before the EGL context they were initialized with. Handler queues
        // are cleared so that delayed captures, the 60 s restore and network polls do not run
        // afterwards, and views are unbound last because earlier steps still use them. An
        // exception in any step ends the block without logging.
        try {


            NBMLogCat.debug("--onDestroy");
            MyActivityManager.getInstance().popActivity(this);
            super.onDestroy();
            bigRender.release();
            smallRender.release();
            rootEglBase.release();
            // Clears the shared peer set that removeSmallRenderer checks.
            Config.peerSet.clear();


            unregisterReceiver(netWorkReceiver);
            // Passing null removes every pending message and runnable, including the
            // continuous-capture loop and the deferred isAdjust reset.
            handler.removeCallbacksAndMessages(null);
            netWorkHandler.removeCallbacksAndMessages(null);
            unbinder.unbind();
        }catch (Exception e){

        }
    }



    @Override
    protected void onResume() {
        NBMLogCat.debug("--onResume");
        super.onResume();
        ActivityIsShow = true;
    }

    private void init() {

        // Reads the logged-in account info and the project name, which defaults to "videosurvey"
        // when it is not stored.
        loginBean = Config.getInstance().getLoginBean(this);
        projectName = sp.getString("projectName", "videosurvey");

        // The fragment hosts the call controls; joining the room is triggered later from
        // onFramgmentViewCreated, not here.
        handlerFragment = VideoFeeHandlerFragment.newInstance();
        getSupportFragmentManager().beginTransaction().
                add(R.id.handle_frame, handlerFragment)
                .commit();
        initRender();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Intent it = getIntent();
        // taskId doubles as streamId; if the extra is missing, both are null, and endRecording
        // then skips its request.
        taskId = it.getStringExtra("taskId");
        streamId = taskId;
        caseNumber = it.getStringExtra("caseNumber");
        carNumber = it.getStringExtra("carNumber");
        zuoxiName = it.getStringExtra("zuoxiName");
        zuoxiId = it.getStringExtra("zuoxiId");
        // presenter is set only in initPresent, so this line depends on that method having already
        // run.
        messageAPI = presenter.getNBMRoomSdkAPI();
        setFullScreenMode();

    }

    @Override
    protected BasePresent initPresent() {
        // Created first because both the presenter and the renderers need its context.
        rootEglBase = EglBase.create();
        Bundle param = getIntent().getExtras();
        // Sets the app class loader so the LoginParam parcelable can be unmarshalled; the intent
        // must carry extras with this key, or a null dereference follows.
        param.setClassLoader(getClassLoader());
        loginParam = param.getParcelable("login_param_key");
        Log.e("initPresent", "initPresent " + loginParam.getAgentUrl());
        // The activity is passed both as the view and as a second callback argument.
        presenter = new VideoPresenterImp(this, getApplicationContext(),
                rootEglBase.getEglBaseContext(),
                loginParam, this, 0);
        return presenter;
    }

    /**
     * Both renderers use the shared EGL context; their event callbacks only log.
     */
    private void initRender() {
        bigRender.init(rootEglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                NBMLogCat.debug("big on first frame renderer");
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            }
        });
        smallRender.init(rootEglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                NBMLogCat.debug("small on first frame renderer");
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            }
        });
    }

    /**
     * Fills each view and crops the overflow instead of letterboxing.
     */
    private static final RendererCommon.ScalingType SCALE_TYPE = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    @Override
    public void updateVideoView() {

        // Percent-based positions: the big view covers 0,0 at 100x100, and the small one is a
        // 30x30 box at 70,70 in the lower-right corner.
        bigVideoLayout.setPosition(0, 0, 100, 100);
        bigRender.setScalingType(SCALE_TYPE);
        bigRender.setMirror(bigMirror);
        bigRender.invalidate();
        bigRender.requestLayout();
        // Draws the small surface above the big one, since both are SurfaceViews.
        smallRender.setZOrderMediaOverlay(true);
        smallVideoLayout.setPosition(70, 70, 30, 30);
        smallRender.setScalingType(SCALE_TYPE);
        smallRender.setMirror(smallMirror);
        smallRender.invalidate();
        smallRender.requestLayout();
        // Runs on every renderer update, so audio is re-routed to Bluetooth SCO whenever a
        // Bluetooth headset is reported (status 2).
        if (getheadsetStatsu() == 2){
            changeToHeadset();
        }
        if (audioManager.isWiredHeadsetOn()) {
            handlerFragment.setMiaoTiState(false);
        } else
            handlerFragment.setMiaoTiState(true);
    }

    /**
     * Null or "null" text becomes a generic network message. A message equal to the server-timeout
     * text built from the video IP is only logged and shows no dialog.
     */
    @Override
    public void showErrorDialog(String title, String msg) {

        Log.d("NBMVideoFeeActivity1111", "showErrorDialog,title: " + title + ",msg:" + msg);

        if (msg == null || msg.equals("null")) {
            msg = "网络异常,请重新连接";
        }

        String s = "错误码:" + "request server outTime for " + APIConfig.getInstance().getVideoIp();

        if(s.equals(msg)){
            Log.d(TAG, "showErrorDialog: 1111111111111111111:"+s);
        }else {

            String finalMsg = msg;
            // Posted through the main-thread handler so the dialog is built on the UI thread even
            // when called from elsewhere. The dialog cannot be cancelled: the negative button
            // closes the call, and the positive one only dismisses.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    AlertDialog dialog = new AlertDialog.Builder(NBMVideoFeeActivity.this).setTitle(title).setMessage(finalMsg).setCancelable(false)
                            .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    close();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

                    dialog.show();

                }
            });

        }
    }


    @Override
    public void showWarnAlert(String msg) {

        Log.e(TAG, "showWarnAlert " + msg);
        // msg must be non-null. Only the reconnect-success text restarts the presenter, but the
        // fragment timer restarts on every call.
        if (msg.equals("网络重连成功。")) {
            presenter.onStart();

        }
        handlerFragment.timeStart();
    }



    @Override
    public void showWaitProgress() {
        // Both progress callbacks only log; no progress view is toggled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug(TAG + " show waite progress");
            }
        });
    }

    @Override
    public void hidWaitProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug(TAG + " hid waite progress");
            }
        });
    }


    public void endRecording() {
        // Skips the request when taskId is null or empty; both callbacks ignore the result.
        if (taskId == null || taskId.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        MyOkHttp.postString(APIConfig.getInstance().getEndRecording(), params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    @Override
    public void close() {
        // When recording, sends recording message "3" to CallId; if that send throws an Error, "4"
        // is sent instead. finish is always posted to the UI thread through finally. An Exception
        // is not caught here, so it still propagates after finish has been posted.
        if (isRecording) {
            try {
                isRecording = false;
                CaseFeeRoomChatMessageBean msg = new CaseFeeRoomChatMessageBean();
                msg.type = "recording";
                msg.message = "3";
                messageAPI.sendMessage(new Gson().toJson(msg), CallId);
                Log.d(TAG, "close:3");
            } catch (Error error) {
                CaseFeeRoomChatMessageBean msg = new CaseFeeRoomChatMessageBean();
                msg.type = "recording";
                msg.message = "4";
                messageAPI.sendMessage(new Gson().toJson(msg), CallId);
                Log.d(TAG, "close: 4");
            } finally {
                Log.d(TAG, "close: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        finish();
                    }
                });
            }
        } else {
            Log.d(TAG, "close: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    finish();

                }
            });
        }
    }

    @Override
    public void onMessage(boolean isPub, String from, String msg) {
        Log.d(TAG, "pub: " + isPub + "from:" + from + "msg:" + msg);
        // Unparseable JSON or a missing or empty type is ignored; each handled type has a string
        // message.
        CaseFeeRoomChatMessageBean bean = GsonUtil.fromJson(CaseFeeRoomChatMessageBean.class, msg);
        if (bean == null || bean.type == null || bean.type.isEmpty()) {
            return;
        }
        switch (bean.type) {
            case "resolving":
                // "0" raises the resolution and anything else restores it; either way the stream
                // is then requested at the current Config size.
                if ("0".equals(bean.message)) {
                    Config.enhancePhotograph();
                } else {
                    Config.photographRecover();
                }
                messageAPI.requestHighStream(Config.WIDTH, Config.HRIGHT);
                break;
            case "authorized": {
                Message message = handler.obtainMessage();
                message.what = 1;
                // Maps "true" to arg1 0 (show the snapshot button) and anything else to -1 (hide
                // it).
                if (bean.message.equals("true")) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = -1;
                }
                handler.sendMessage(message);
                break;
            }
            case "cancel":
            case "finish":
                goBack();
                break;
            case "muted":
                // Mutes or unmutes both the sender's stream and local audio; values other than
                // "true" or "false" change nothing except the stored sender.
                if (bean.message.equals("true")) {
                    presenter.setAudioEnable(from, false);
                    presenter.audioEnable(false);
                } else if (bean.message.equals("false")) {
                    presenter.setAudioEnable(from, true);
                    presenter.audioEnable(true);
                }
                this.from = from;
                break;
            case "photo":
                // Example: a first photo at t=0 captures at 1 s and restores at 61 s. A second
                // photo at 30 s, with isAdjust already false, removes that restore, captures
                // immediately and restores at 90 s.
                handler.removeMessages(5);
                if (isAdjust) {
                    //先提高分辨率，稍后再拍照
                    Config.enhancePhotograph();
                    messageAPI.requestHighStream(Config.WIDTH, Config.HRIGHT);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    // Clears isAdjust on the same 1 s delay as the capture, so a request arriving
                    // within that second raises the resolution again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAdjust = false;
                        }
                    }, 1000);
                } else {
                    handler.sendEmptyMessage(4);
                }
                break;
            case "continuous": {
                CaseFeeRoomChatMessageBean reply = new CaseFeeRoomChatMessageBean();
                // "true" removes any running loop before starting a fresh one, so two starts do
                // not double the capture rate. Replies go back to the sender, not to CallId.
                if (bean.message.equals("true")) {
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                    reply.type = "continuous";
                    reply.message = "1";
                } else if (bean.message.equals("false")) {
                    handler.removeMessages(3);
                    reply.type = "continuous";
                    reply.message = "2";
                }
                // For values other than "true" or "false" the reply is sent with type and message
                // unset.
                messageAPI.sendMessage(new Gson().toJson(reply), from);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void startRecord(String url) {
        isRecording = true;
        startRecording(url);
    }

    @Override
    public void stopRecord(String url) {
        // Only clears the flag; no server call is made on stop.
        isRecording = false;
    }

    @Override
    public void setStringRespone(String respone) {
        Log.d(TAG, "setStringRespone: " + respone);
        // Handles one upload result and counts it as both a capture and an upload. org.json's
        // getString throws when a key is absent, so a missing thumbUrl reports failure.
        // {"thumbUrl":"","imgUrl":"x"} sends x, and two empty URLs send nothing.
        uploadYes++;
        snapshotCount++;
        handlerFragment.SnapshotCount(snapshotCount, uploadYes);
        try {
            JSONObject jsonObject = new JSONObject(respone);
            if (jsonObject.getString("thumbUrl") != null && !jsonObject.getString("thumbUrl").equals("")) {
                String s = "{\"result\":true,\"url\":\"" + jsonObject.getString("thumbUrl") + "\"}";
                messageAPI.sendMessage(s, CallId);
                Log.d(TAG, "上传成功");
            } else {
                if (jsonObject.getString("imgUrl") != null && !jsonObject.getString("imgUrl").equals("")) {
                    String s = "{\"result\":true,\"url\":\"" + jsonObject.getString("imgUrl") + "\"}";
                    messageAPI.sendMessage(s, CallId);
                    Log.d(TAG, "上传成功");
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, "上传出错");
            messageAPI.sendMessage("{\"result\":false,\"url\":\"\"}", CallId);
        }
    }

    @Override
    public void setStringRespone(String respone, String caseNo, String IMEI, String userNo, String carNum, String photoTime) {
        Log.d(TAG, "setStringRespone: " + respone);
        // Counts only the upload, because setTakingRespone already counted the capture; the extra
        // arguments are not read here.
        uploadYes++;
        handlerFragment.SnapshotCount(snapshotCount, uploadYes);
        try {
            JSONObject jsonObject = new JSONObject(respone);
            if (jsonObject.getString("thumbUrl") != null && !jsonObject.getString("thumbUrl").equals("")) {
                String s = "{\"result\":true,\"url\":\"" + jsonObject.getString("thumbUrl") + "\"}";
                messageAPI.sendMessage(s, CallId);
                Log.d(TAG, "上传成功");
            } else {
                if (jsonObject.getString("imgUrl") != null && !jsonObject.getString("imgUrl").equals("")) {
                    String s = "{\"result\":true,\"url\":\"" + jsonObject.getString("imgUrl") + "\"}";
                    messageAPI.sendMessage(s, CallId);
                    Log.d(TAG, "上传成功");
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, "上传出错");
            messageAPI.sendMessage("{\"result\":false,\"url\":\"\"}", CallId);
        }
    }

    @Override
    public void setError(int code, String url, String e) {
        try {
            // The toast runs on the UI thread; failure is reported to CallId whatever the error
            // text.
            runOnUiThread(() -> {
                if (e != null && !e.isEmpty()) {
                    ToastUtils.showShort(e + code);
                } else {
                    ToastUtils.showShort("图片上传异常 ：" + code);
                }
            });
        } catch (Exception exception) {
        }
        messageAPI.sendMessage("{\"result\":false,\"url\":\"\"}", CallId);
    }

    private void startRecording(String url) {

        Map<String, String> params = new HashMap<>();
        // Null values are sent as empty strings, but loginBean itself must be non-null.
        params.put("taskId", taskId == null ? "" : taskId);
        params.put("fileUrl", url == null ? "" : url);
        params.put("companyId", loginBean.companyId == null ? "" : loginBean.companyId);
        params.put("organId", loginBean.organId == null ? "" : loginBean.organId);
        MyOkHttp.postString(APIConfig.getInstance().getStartRecording(), params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    @Override
    public void setTakingRespone(String respone) {
        // respone is the captured image path; it is shown in the fragment and then uploaded.
        snapshotCount++;
        handlerFragment.SnapshotCount(snapshotCount, uploadYes);
        handlerFragment.SnapshotImagePath(respone);
        Map<String, String> params = new HashMap<>();
        LoginBean lb = GsonUtil.fromJson(LoginBean.class, sp.getString("userInfo", ""));
        params.put("taskId", taskId);
        params.put("caseNumber", caseNumber);
        params.put("carNumber", carNumber);
        params.put("userId", userId);
        params.put("jzshToken", MyOkHttp.token);
        // The same token is sent under two keys.
        params.put("token", MyOkHttp.token);
        projectName.equals("videosurvey");

        // photoTime uses a four-digit year; the watermark drawn on the image uses a two-digit
        // year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String phtotoTime = simpleDateFormat.format(new Date());
        params.put("photoTime", phtotoTime);
        Log.d(TAG, "taskId: " + taskId + ",caseNumber" + caseNumber + ",carNumber" + carNumber + ",userId" + userId);
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String watermarkTime = df.format(new Date());
        try {
            if (!TextUtils.isEmpty(Config.getInstance().getLongitude()) || !TextUtils.isEmpty(Config.getInstance().getLatitude())) {
                Config.getInstance().getLongitude();
                Config.getInstance().getLatitude();
            }
            // Set before the upload starts. The watermark view combines time, case number, car
            // number, zuoxiName and address, and the trailing 1 is passed to both getView and
            // uploadImage.
            HttpUtils.isGBK = false;
            String address = Config.getInstance().getAddress();
            HttpUtils.getInstanse(this).uploadImage(APIConfig.getInstance().getVIDEOUPLOADUPLOAD(),
                    respone,
                    params,
                    BitmapUtils.getView(this, watermarkTime, caseNumber, carNumber, zuoxiName, address, 1),
                    1);
        }catch (Exception e){
            // Any exception while preparing or starting the upload ends with a toast and a log
            // entry; nothing is sent to the remote side here.
            com.lansalix.video.util.ToastUtils.showToast(VideoOptions.getAppInstance(),"上传出错");
            Log.d(TAG, "setTakingRespone: "+e.getMessage());
        }

    }

    /**
     * 检测任务状态
     */
    private void getTaskState() {
        // Posts taskId and calls goBack only when sts is "0" and taskStatus is "3" or "4"; a parse
        // failure is only printed.
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        MyOkHttp.postString(APIConfig.getInstance().getVIDEOTASKSTATE(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d("ssdasd", "error: " + e.getMessage());
            }

            @Override
            public void successful(String response) {
                Log.d("ssdasd", "successful: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sts = jsonObject.getString("sts");
                    String taskStatus = jsonObject.getString("taskStatus");
                    if (sts.equals("0")) {
                        if (taskStatus.equals("3") || taskStatus.equals("4")) {
                            //作废，取消
                            goBack();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setTakingErroe(Exception e) {
        Log.d(TAG, "setTakingErroe: " + e);
        // A null exception shows the prefix alone.
        com.lansalix.video.util.ToastUtils.showToast(VideoOptions.getAppInstance(), "拍照失败" + (e != null ? e.toString() : ""));
    }

    @Override
    public void updateSmallRenderer(String rendName, boolean videoReady) {
        NBMLogCat.debug("NBMVideoFeeActivity updateSmallRenderer Renderer. for show :  " + videoReady + "  rendererName:" + rendName);
        // A real member name mutes that member and local audio; the small layout is then hidden
        // while the renderer stays visible, and the view is re-laid out.
        if (rendName != null && !rendName.equals("null")) {
            presenter.setAudioEnable(rendName, false);
            presenter.audioEnable(false);
        }
        smallVideoProgress.setVisibility(View.GONE);
        smallVideoLayout.setVisibility(View.GONE);
        smallRender.setVisibility(View.VISIBLE);
        isTiaozheng = true;
        updateVideoView();
    }

    @Override
    public void updateRoomTv(String msg) {
        handlerFragment.setRoomName(msg);
    }

    @Override
    public void updateLocaPeerTv(String msg) {
        handlerFragment.setLocalUserName(msg);
    }

    @Override
    public void updateRemotePeerTv(String msg) {
        // Ignores msg and shows zuoxiName from the launch intent, or an empty name, together with
        // zuoxiId.
        if (sp == null) {
            sp = SpUtils.getInstance(this);
        }
        if (zuoxiName != null && !zuoxiName.equals("")) {
            handlerFragment.setRemoteUserName(zuoxiName, zuoxiId);
        } else {
            handlerFragment.setRemoteUserName("", zuoxiId);
        }
    }

    @Override
    public void showFuPropList(List<String> props) {
        handlerFragment.showPropListView(props);
    }

    @Override
    public void onFramgmentViewCreated() {
        // The room is joined only once the fragment's view exists, so its controls are ready for
        // the callbacks that follow.
        presenter.joinRoom();
    }

    @Override
    public void onCameraChecked(boolean isFront) {
        // isFront is not read; the mirror flag simply flips with each switch, from false to true
        // on the first switch.
        presenter.switchCamera();
        bigMirror = !bigMirror;
        updateVideoView();
    }

    @Override
    public void onHandsFreeChecked(final boolean isCheked) {
        System.out.println("isCheked:" + isCheked);
        // Audio routing runs on the shared thread pool, off the calling thread.
        Config.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                setSpeakerPhoneOn(isCheked);
            }
        });
    }

    private void setSpeakerPhoneOn(boolean isCheked) {
        // Speaker on: normal mode, with music volume set to its current level and flags 0 (no
        // volume UI). Speaker off: communication mode on API 21+ or in-call mode below it, with
        // voice-call volume set to its maximum.
        if (isCheked) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    0);
            handlerFragment.setMiaoTiState(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
            handlerFragment.setMiaoTiState(false);
        }
    }

    @Override
    public void onFlashChecked(boolean isOpen) {
        Log.d(TAG, "onFlashChecked: " + isOpen);
        // Also used by every later snapshot call, not only the torch toggle here.
        isFlash = isOpen;
        SystemUtils.getInstance().open(presenter.getCamera(), isFlash);
    }

    /**
     * 判断耳机是否连件插好的方法
     *
     * @return 1:有线耳机在线，2：蓝牙耳机在线，-1：无蓝牙适配器，-2：耳机没有插入
     */
    public int getheadsetStatsu() {
        // Wired is checked first, so it wins over Bluetooth. With Bluetooth disabled, a2dp stays
        // -1 and the result is -2. Profiles are checked in the order A2DP, HEADSET, HEALTH; for
        // example, A2DP disconnected and HEADSET connected leaves a2dp as HEADSET, which returns
        // 2.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            return 1;
        } else {

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return -1;
            }
            int a2dp = -1;
            int headset = -1;
            int health = -1;
            if (adapter.isEnabled()) {
                a2dp = adapter.getProfileConnectionState(BluetoothHeadset.A2DP);
                headset = adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                health = adapter.getProfileConnectionState(BluetoothHeadset.HEALTH);
                if (a2dp == BluetoothHeadset.STATE_CONNECTED) {
                    a2dp = BluetoothHeadset.A2DP;
                } else if (headset == BluetoothHeadset.STATE_CONNECTED) {
                    a2dp = BluetoothHeadset.HEADSET;
                } else if (health == BluetoothHeadset.STATE_CONNECTED) {
                    a2dp = BluetoothHeadset.HEALTH;
                } else {
                    a2dp = -1;
                }
            }
            if (a2dp != -1) {
                return 2;
            }
        }

        return -2;
    }

    public void changeToHeadset() {

        AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Enters communication mode before starting SCO and routing audio to it, then turns the
        // speaker off so output goes to the headset.
        localAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        localAudioManager.startBluetoothSco();
        localAudioManager.setBluetoothScoOn(true);
        localAudioManager.setSpeakerphoneOn(false);
        presenter.setAudioEnable(from, true);
        presenter.audioEnable(true);
    }

    @Override
    public void requestHighStream(int width, int height) {
        // While isAdjust is true, the caller's size is replaced by Config.WIDTH and Config.HRIGHT;
        // after a photo clears it, the caller's size is used as given.
        if (isAdjust) {
            width = Config.WIDTH;
            height = Config.HRIGHT;
        }
        messageAPI.requestHighStream(width, height);
    }

    @Override
    public void resetStream() {
        messageAPI.resetStream();
    }

    @Override
    public void goBack() {
        // Clears the stored "exceptionCase" before closing.
        sp.edit().putString("exceptionCase", "").apply();
        close();
    }

    @Override
    public void onSwitchRender(boolean isSwitch) {
        presenter.switchRender(isSwitch);
    }

    @Override
    public void onBeautySwitch(boolean isBeauty) {
        presenter.switchBeauty(isBeauty);
    }

    @Override
    public void onSnapshotClick(String loginUuid) {

        // Captures only while visible and restarts the 60 s restore timer. Unlike message 4 it
        // does not call enhancePhotograph first.
        if (ActivityIsShow) {
            handler.removeMessages(5);
            presenter.snapshot(loginUuid, this, isFlash);
            handler.sendEmptyMessageDelayed(5, isAdjustTime);
        }


    }

    @Override
    public void onRemotAudioChecked(String member, boolean isEnable) {
        presenter.setAudioEnable(member, isEnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NBMLogCat.debug("NBMVideoFeeActivity onConfigurationChanged onConfigurationChanged");

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public VideoRenderer.Callbacks getBigRenderer(String rendName) {
        NBMLogCat.debug("NBMVideoFeeActivity get big Renderer.");
        // Makes the layout visible and hands the renderer to the presenter as the video sink.
        bigVideoLayout.setVisibility(View.VISIBLE);
        return bigRender;
    }

    @Override
    public void updateBigRenderer(String rendName, boolean videoReady) {
        NBMLogCat.debug("NBMVideoFeeActivity updateBigRenderer Renderer. for show :  " + videoReady + "rendererName:" + rendName);
        bigRender.invalidate();
        // Shows the spinner until video is ready, then swaps it for the video layout.
        if (videoReady) {
            bigVideoProgress.setVisibility(View.GONE);
            bigVideoLayout.setVisibility(View.VISIBLE);

        } else {
            bigVideoProgress.setVisibility(View.VISIBLE);
            bigVideoLayout.setVisibility(View.INVISIBLE);
        }
        updateVideoView();
    }

    @Override
    public void removeBigRenderer(String rendName) {
        NBMLogCat.debug("NBMVideoFeeActivity remove big Renderer.");
        bigVideoProgress.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);
        updateVideoView();
    }

    @Override
    public VideoRenderer.Callbacks getSmallRenderer(String member) {
        NBMLogCat.debug("NBMVideoFeeActivity add small Renderer." + member);
        // Stores the member as CallId, the target of later result and recording messages; the last
        // call wins.
        CallId = member;
        Log.d(TAG, "getSmallRenderer: ");
        updateVideoView();
        return smallRender;
    }

    @Override
    public void removeSmallRenderer(String rendName) {
        NBMLogCat.debug("NBMVideoFeeActivity remove small Renderer1." + rendName);
        // Shows the unstable-network toast once for each peerSet entry equal to the removed
        // member.
        for (String member : Config.peerSet) {
            if (member.equals(rendName)) {
                com.lansalix.video.util.ToastUtils.showToast(VideoOptions.getAppInstance(), "座席端网络不稳定");
            }
        }
        updateVideoView();
    }

    @Override
    public void onFUChecked(boolean isChecked) {
        presenter.fuChecked(isChecked);
    }

    @Override
    public void onFUPropSelected(int position) {
        presenter.playFuProp(position);
    }

    @Override
    public void onAudioChecked(boolean isEnable) {
        presenter.audioEnable(isEnable);
    }

    @Override
    public void onVideoChecked(boolean isEnable) {
        presenter.videoEnable(isEnable);
    }

    @Override
    public void onRecordChecked(String member, boolean isEnable) {
        presenter.recorderEnable(member, isEnable);
    }


    public void setFullScreenMode() {
        // The flag is set before setSystemUiImmersive, which reads it.
        isFullScreen = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        oriView.setFullScreen(true);
        setSystemUiImmersive();

    }

    private boolean isFullScreen;


    private void setSystemUiImmersive() {
        // Below KitKat only FLAG_FULLSCREEN applies; from KitKat on, sticky immersive mode hides
        // both the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFullScreen) {
                //Hides the status and navigation bars
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // isFullScreen is set in init and nothing here clears it, so Back is always consumed and
        // leaving goes through close.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }



    @Override
    public void setPresent(BaseFragmentPresent present) {
        // Forwards the fragment's presenter to the video presenter.
        presenter.setFragmentPresent(present);
    }


}
