/*
 * Polls one request at a time: each answer or error schedules the next poll, so requests never
 * overlap and the 2 s wait counts from the last answer. The chain ends on a final state, on
 * cancel, or once the activity is finishing, and onDestroy removes any poll still queued. On "2",
 * startCall stores the case, closes the case screen over EventBus, opens NBMVideoFeeActivity with
 * the seat's id and name, and finishes.
 */
package com.lansalix.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lansalix.video.NativeModule;
import com.lansalix.video.R;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.video.NBMVideoFeeActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Waits for a seat to take the video task of the case in extra "caseBean" (a Bundle holding the
 * CaseListBean under "caseBean"), asking the server for the task's state every 2 s: taken ("2"),
 * the call screen opens in room taskId; voided ("3") or cancelled ("4"), the screen closes.
 * Cancelling cancels the task.
 */
public class VideoFeeCallWatingActivity extends Activity {

    /**
     * Wait between one answer and the next poll.
     */
    private static final long POLL_MS = 2000;
    private UnfinishedCaseListBean.CaseListBean caseBean;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so that removeCallbacks(poll) in cancel matches every post of it.
     */
    private final Runnable poll = this::getTaskState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fee_call_waiting);
        // The starter must supply the Bundle extra with the case inside; without it this line
        // throws before anything is shown.
        caseBean = getIntent().getBundleExtra("caseBean").getParcelable("caseBean");
        ((TextView) findViewById(R.id.waiting_case_tv)).setText(caseBean.caseNumber + "  " + caseBean.carNumber);
        findViewById(R.id.waiting_cancel_btn).setOnClickListener(v -> cancel());
        // The first poll runs at once, not after a delay.
        handler.post(poll);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getTaskState() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", caseBean.taskId);
        MyOkHttp.postString(APIConfig.getInstance().getVIDEOTASKSTATE(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                // A failed request is retried every 2 s for as long as the screen stays open.
                if (!isFinishing()) {
                    handler.postDelayed(poll, POLL_MS);
                }
            }

            @Override
            public void successful(String response) {
                // An answer that arrives after cancel or finish is dropped, so it cannot open the
                // call or schedule another poll.
                if (isFinishing()) {
                    return;
                }
                UnfinishedCaseListBean.CaseListBean task = GsonUtil.fromJson(UnfinishedCaseListBean.CaseListBean.class, response);
                // A null body or missing status becomes "", which reaches default and polls again.
                String state = task == null || task.taskStatus == null ? "" : task.taskStatus;
                switch (state) {
                    case "2":
                        // No further poll is posted here; startCall finishes the screen.
                        startCall(task.seatUserId, task.seatUserName);
                        break;
                    case "3":
                    case "4":
                        ToastUtils.showToast(VideoFeeCallWatingActivity.this, "3".equals(state) ? "任务已作废" : "任务已取消");
                        finish();
                        break;
                    default:
                        handler.postDelayed(poll, POLL_MS);
                        break;
                }
            }
        });
    }

    /**
     * Opens the call with the extras NBMVideoFeeActivity reads. The case is kept as "exceptionCase"
     * until the call ends (MainVideoActivity offers it again if the app dies first), and the case
     * screen that asked for the call is closed.
     */
    private void startCall(String seatUserId, String seatUserName) {
        NativeModule module = new NativeModule();
        module.mUniSDKInstance = new UniSDKInstance(this);
        // The id saved in prefs by VideoCallingManager.login.
        String userId = SpUtils.getInstance(this).getString("userId", "");
        LoginParam loginParam = module.initLoginParam(caseBean.taskId, userId, APIConfig.getInstance().getVideoIp(), this);
        // Stored before the call starts, so the case is on record even if the app dies during the
        // call.
        SpUtils.getInstance(this).edit().putString("exceptionCase", GsonUtil.toJson(caseBean)).apply();
        // Sent as a plain string, so the receiver must compare against this exact text.
        EventBus.getDefault().post("关闭TemporaryCaseActivity界面");
        startActivity(new Intent(this, NBMVideoFeeActivity.class)
                .putExtra("taskId", caseBean.taskId)
                .putExtra("caseNumber", caseBean.caseNumber)
                .putExtra("carNumber", caseBean.carNumber)
                .putExtra("zuoxiId", seatUserId)
                .putExtra("zuoxiName", seatUserName)
                .putExtra("login_param_key", loginParam));
        // Finishing keeps back on the call screen from returning here.
        finish();
    }

    private void cancel() {
        // Stops a queued poll; a request already in flight is dropped once finish marks the screen
        // as finishing.
        handler.removeCallbacks(poll);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", caseBean.taskId);
        // Both answers are ignored, and the screen closes without waiting for the server.
        MyOkHttp.postString(APIConfig.getInstance().getCancleTask(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
            }

            @Override
            public void successful(String response) {
            }
        });
        finish();
    }
}
