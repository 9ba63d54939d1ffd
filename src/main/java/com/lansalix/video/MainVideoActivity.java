/*
 * Hosts a four-tab home screen and, at start-up, asks for location permission and offers to resume
 * a case saved in shared preferences. startMainVideoActivity validates the user JSON, stores the
 * dealer code and VIN in the Config singleton, and launches this activity with the account as the
 * userId extra; onCreate reads it and passes it only to the first tab. Once permission is granted,
 * setBd fills Config and AppConfig from the BDLocation result. If that fails and no earlier
 * location exists, it falls back to setNativeLocation. uploadLocation posts the stored coordinates
 * once after a delay, and onDestroy releases the sound pool and clears the VIN.
 */
package com.lansalix.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lansalix.video.activity.TemporaryCaseActivity;
import com.lansalix.video.bean.LocationEntity;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.AppConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.fragment.HandledTheCaseFragment;
import com.lansalix.video.fragment.LossFragment;
import com.lansalix.video.fragment.SettingFragment;
import com.lansalix.video.fragment.UnfinishedCaseFragment;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.LocationUtils;
import com.lansalix.video.util.MapBDLocationHelper;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.PermissionHelper;
import com.lansalix.video.util.SoundPoolUtils;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 *
 */
public class MainVideoActivity extends FragmentActivity {
    /**
     * Request code for the location permission request; onRequestPermissionsResult forwards
     * results only when this code comes back.
     */
    public static final int REQUEST_CODE_SETTINGS = 10012;
    private FragmentTabHost myFragment;
    private LayoutInflater inflater;
    private SharedPreferences sp;
    // 图片
    private int[] images = {R.drawable.tab3_select, R.drawable.tab7_select, R.drawable.tab8_select, R.drawable.tab5_select};
    // 选项
    private String[] xuanze = {"远程定损", "未完成", "已完成", "设置"};
    // Fragment
    private Class[] fragments = {LossFragment.class, UnfinishedCaseFragment.class, HandledTheCaseFragment.class,
            SettingFragment.class};
    /**
     * Filled in by init with a non-cancelable confirm-exit prompt whose positive button calls
     * AppExit.
     */
    private AlertDialog.Builder builder = null;
    private String TAG = "MainActivity";
    /**
     * Starts empty but is replaced in onCreate by the intent extra, which is null if the extra was
     * never set.
     */
    private String userId = "";
    private PermissionHelper permissionHelper;
    /**
     * Created lazily by setBd and set back to null after a success callback, so the next setBd
     * call builds a new helper.
     */
    private MapBDLocationHelper mapBdLocationHelper;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 启动MainVideoActivity
     *
     * @param context 上下文
     * @param userJson 用户信息json字符串
     */
    public static void startMainVideoActivity(Context context, String userJson) {
        VideoBean videoBean = GsonUtil.fromJson(userJson, VideoBean.class);
        // A null or empty account reports code CD010000 through VideoOptions and starts nothing.
        if (videoBean.getAccount() == null || videoBean.getAccount().isEmpty()) {
            VideoOptions.getOptionsInstance().setVideoCallTos("CD010000", "账号不能为空");
            return;
        }
        Intent intent = new Intent(context, MainVideoActivity.class);
        intent.putExtra("userId", videoBean.getAccount());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Config.getInstance().setDealerCode(videoBean.getDealerCode());//经销商号
        // A missing VIN is stored as an empty string rather than null; onDestroy resets it to
        // empty again.
        Config.getInstance().setVin(videoBean.getVin() == null ? "" : videoBean.getVin());
        context.startActivity(intent);
    }

    /**
     * 本地定位
     */
    private void setNativeLocation() {
        try {
            // The LocationUtils lookup runs on a CPU-pool background thread, and its result is
            // delivered to onSuccess.
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() {
                    final String locations = LocationUtils.getInstance().getLocations(MainVideoActivity.this);
                    return locations == null ? "" : locations;
                }

                @Override
                public void onSuccess(String s) {
                    // Empty, "-1" and "-2" results count as no location and are dropped. Any other
                    // string is only logged and is not written into Config.
                    if (s == null || s.isEmpty() || s.equals("-1") || s.equals("-2")) {
                        return;
                    }
                    Log.e("LocationUtils", s);
                }
            });
        } catch (Exception e) {

        }
    }

    public void setBd() {
        // A lookup starts only while Config has no address, so an address that is already known
        // skips location entirely.
        if (Config.getInstance().getAddress() == null || Config.getInstance().getAddress().isEmpty()) {
            if (mapBdLocationHelper == null) {
                mapBdLocationHelper = new MapBDLocationHelper(this);
            }
            mapBdLocationHelper.startMapLocation();
            mapBdLocationHelper.setLocationCallBack(new MapBDLocationHelper.LocationCallBack() {
                @Override
                public void onCallLocationSuc(BDLocation bdLocation) {
                    if (bdLocation != null) {
                        LocationEntity entity = new LocationEntity();
                        entity.setAddress(bdLocation.getAddrStr());
                        entity.setLat(bdLocation.getLatitude());
                        entity.setLon(bdLocation.getLongitude());
                        // Coordinates go into Config as strings, so latitude 31.2 becomes "31.2".
                        // uploadLocation later sends these values as lat and lon.
                        Config.getInstance().setAddress(bdLocation.getAddrStr());
                        Config.getInstance().setLatitude("" + bdLocation.getLatitude());
                        Config.getInstance().setLongitude("" + bdLocation.getLongitude());
                        AppConfig.getInstance().setLocation(entity);
                    }
                    // Cleared even when bdLocation is null, so the next setBd call builds a fresh
                    // helper.
                    mapBdLocationHelper = null;
                }

                @Override
                public void onCallLocationFailed() {
                    Log.e("getAddrStr BD e", "failed");
                    // The native fallback runs only when AppConfig holds no earlier location;
                    // otherwise the stored address is just logged. The helper is not cleared on
                    // failure, so setBd reuses it.
                    if (AppConfig.getInstance().getLocation() == null) {
                        setNativeLocation();
                    } else {
                        Log.e("getAddrStr BD e", AppConfig.getInstance().getLocation().getAddress());
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            // Results go to the helper that made the request in onCreate, and it handles the
            // granted callback registered there.
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.hideTitleBar(this);
        setContentView(R.layout.activity_video_main);
        permissionHelper = PermissionHelper.createForLocation(this);
        // The listener is registered before the request is made, so a grant reaches setBd.
        permissionHelper.setOnPermissionGranted(() -> {
            setBd();
        });
        permissionHelper.requestPermission(REQUEST_CODE_SETTINGS);
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);
        MyActivityManager.getInstance().pushActivity(this);
        // Read before init because init passes it as an argument to the first tab.
        userId = getIntent().getStringExtra("userId");
        Log.d(TAG, "MainActivity  userId  : " + userId);
        sp = SpUtils.getInstance(this);
        // The return value is unused, so this call only prepares the shared instance; onDestroy
        // releases it.
        SoundPoolUtils.getInstance();
        init();

        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // Holds the JSON of an interrupted case, and an empty string means there is none. Choosing
        // continue leaves the value in place. Only cancel or a parse failure clears it here, so
        // otherwise the prompt appears again on the next onCreate.
        String jsonStr = sp.getString("exceptionCase", "");
        Log.d(TAG, "onCreate: " + jsonStr);
        if (!jsonStr.equals("")) {
            try {
                final UnfinishedCaseListBean.CaseListBean caseBean = GsonUtil.fromJson(UnfinishedCaseListBean.CaseListBean.class, jsonStr);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示")
                        .setMessage("您有一单异常案件,是否继续处理?")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(TAG, "onClick: 继续)");
                                Intent intent = new Intent(MainVideoActivity.this, TemporaryCaseActivity.class);
                                Bundle bundle = new Bundle();
                                // The parcelable is wrapped in a Bundle stored under the same
                                // "CaseBean" key, so the receiver must read the bundle extra first
                                // and then the parcelable inside it.
                                bundle.putParcelable("CaseBean", caseBean);
                                intent.putExtra("CaseBean", bundle);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(TAG, "onClick: 取消");
                                dialog.dismiss();
                                sp.edit().putString("exceptionCase", "").apply();
                            }
                        })
                        .create();
                builder.show();
            } catch (Exception e) {
                // A value that fails to parse is wiped, so a corrupt entry does not raise the same
                // failure on every launch.
                sp.edit().putString("exceptionCase", "").apply();
            }
        }
    }

    private void init() {
        myFragment = (FragmentTabHost) findViewById(R.id.tabhost);
        inflater = LayoutInflater.from(this);
        // Tab fragments are placed into R.id.home_container; setup must run before any addTab.
        myFragment.setup(this, getSupportFragmentManager(), R.id.home_container);
        // Index i pairs the parallel arrays images, xuanze and fragments, so all three must stay
        // the same length (four). A shorter images or xuanze array throws
        // ArrayIndexOutOfBoundsException. The xuanze titles also serve as the tab tags.
        for (int i = 0; i < fragments.length; i++) {
            TabHost.TabSpec spec = myFragment.newTabSpec(xuanze[i]).setIndicator(getview(i));
            // Only tab 0, LossFragment, gets the userId argument; the other tabs receive null.
            if (i == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                myFragment.addTab(spec, fragments[i], bundle);
            } else {
                myFragment.addTab(spec, fragments[i], null);
            }
        }
        // dialog提示框
        builder = new AlertDialog.Builder(MyActivityManager.getInstance().currentActivity());
        builder.setTitle("提示");
        builder.setMessage("确认退出？");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyActivityManager.getInstance().AppExit(MainVideoActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        builder.setCancelable(false);
    }

    // 得到view
    public View getview(int i) {
        // Inflating with a null parent ignores the root's layout params. Each call makes a new
        // indicator view showing images[i].
        View background = inflater.inflate(R.layout.xuanxiang_video, null);
        ImageView image = (ImageView) background.findViewById(R.id.imim);
        image.setImageResource(images[i]);
        return background;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 是否确认退出dialog弹出
    protected void dialog() {
        // Builds a new dialog each time rather than reusing the builder field. Confirming finishes
        // this activity and then calls AppExit.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainVideoActivity.this.finish();
                MyActivityManager.getInstance().AppExit(MainVideoActivity.this);
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
    /**
     * 10秒后上传一次用户位置信息
     */
    public void uploadLocation() {
        // Each call creates its own Timer thread, which fires once after 10000 ms (10 seconds).
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This run is the Timer's only one: its thread ends once it returns.
                timer.cancel();
                Log.d(TAG, "upLoad:userBeyondScope ");
                // Nothing is sent when there is no login bean, or when either uacLon or uacLat is
                // null.
                LoginBean loginBean = Config.getInstance().getLoginBean(MainVideoActivity.this);
                Map map = new HashMap();
                if (loginBean != null) {
                    map.put("userId", loginBean.userId);
                    map.put("userName", loginBean.userName);
                    map.put("groupId", loginBean.group);
                    // lat and lon are whatever setBd last stored in Config.
                    map.put("lat", Config.getInstance().getLatitude());
                    map.put("lon", Config.getInstance().getLongitude());

                    String uacLon = loginBean.uacLon;
                    String uacLat = loginBean.uacLat;
                    if (uacLon == null || uacLat == null) {
                        return;
                    }

                    map.put("uacLon", uacLon);
                    map.put("uacLat", uacLat);

                    // Posts to the configured host plus "/user/userBeyondScope". A reply of
                    // {"sts":"2","msg":"..."} shows msg as a toast; any other sts does nothing. A
                    // missing sts or msg throws JSONException, which is caught and printed.
                    MyOkHttp.postString(APIConfig.getInstance().getIp() + "/user/userBeyondScope", map, new MyOkHttp.MyOkCallBack() {
                        @Override
                        public void error(Exception e) {
                            Log.d(TAG, "userBeyondScopEerror: " + e.getMessage());
                        }

                        @Override
                        public void successful(String s) {
                            Log.d(TAG, "userBeyondScopeSuccessful: " + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String sts = jsonObject.getString("sts");
                                if (!TextUtils.isEmpty(sts) && "2".equals(sts)) {
                                    ToastUtils.showToast(MainVideoActivity.this, jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        };
        timer.schedule(timerTask, 10000);

    }

    /**
     * Returns the userId read from the launch intent in onCreate, which may be null.
     */
    public String getUserId_2() {
        return userId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with SoundPoolUtils.getInstance in onCreate.
        SoundPoolUtils.release();
        // Clears the VIN stored by startMainVideoActivity.
        Config.getInstance().setVin("");
    }

    /**
     * Builds a text report with one key=value line per paraMap entry, followed by the stack trace
     * of ex and then of each cause in its chain.
     */
    private String saveCrashInfo2File(Throwable ex, Map<String, String> paraMap) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : paraMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = SimpleDateFormat.getDateTimeInstance().format(new Date());
            // The name joins the locale's default date-time format with the epoch millis, for
            // example crash-<date>-1700000000000.log. Because crashPath is concatenated directly,
            // it must end with a path separator.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            String state = Environment.getExternalStorageState();
            // The file is written only while external storage is mounted.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(Config.crashPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(Config.crashPath + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            // The file name is returned even when storage was not mounted and nothing was written;
            // null comes back only when an exception occurs.
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }


}
