/*
 * Signs the bean's account in with POST /user/login and, only once the server returns a user,
 * decides what to open. A successful login is stored in three places: the prefs, the Config
 * singleton and MyOkHttp.token. requestVideo reads the user id back from Config, so it depends on
 * that step having run first. open takes one path by the bean's flags: image assessment, case
 * details, or a video request whose accepted answer opens the waiting screen. A single shared
 * instance serves every caller, and each sharedInstance call replaces its context, so dialogs,
 * toasts and activity starts use the context passed most recently.
 */
package com.lansalix.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansalix.video.activity.CaseParticularsActivity;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.activity.VideoFeeCallWatingActivity;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoBean;
import com.lansalix.video.bean.VideoFeeRequestBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a session for the host: signs the bean's account in, then opens what its flags ask for
 * (image assessment, case details, or a video request and the waiting screen).
 */
public class VideoCallingManager implements VideoCalling {

    /**
     * Created lazily on the first sharedInstance call and kept for the life of the process.
     */
    private static VideoCallingManager instance;
    private Context context;
    private ProgressDialog dialog;

    /**
     * The context is swapped on every call, even when the instance already exists, so a caller
     * never runs against an older caller's context.
     */
    public static synchronized VideoCallingManager sharedInstance(Context context) {
        if (instance == null) {
            instance = new VideoCallingManager();
        }
        instance.context = context;
        return instance;
    }

    @Override
    public void call(VideoBean videoBean) {
        // open runs only as the login continuation, so nothing opens when the request fails or
        // Config judges the returned user empty.
        login(videoBean, () -> open(videoBean));
    }

    /** Calls again with the same bean (signs in anew). */
    @Override
    public void callRe(VideoBean videoBean) {
        call(videoBean);
    }

    /** The server-address dialog. */
    @Override
    public void setIp() {
        DialogUtils.sharedInstance(context).setPortDialog(null);
    }

    /** The wait dialog shown while signing in. */
    @Override
    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, which is why login keeps its own
        // reference to the one it dismisses.
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("登录中...");
        dialog.show();
    }

    /** Signs the account in and saves the user; opens nothing. */
    @Override
    public void login(VideoBean videoBean) {
        login(videoBean, null);
    }

    /**
     * Signs the account in; the user is saved (prefs "userInfo", "userId" and "userToken", Config,
     * the token), then {@code then} runs (null: nothing more).
     */
    public void login(VideoBean videoBean, Runnable then) {
        // Context and dialog are copied to locals so the callbacks dismiss this login's dialog and
        // toast on this login's context, even if a later sharedInstance or login call replaces the
        // fields while the request is in flight.
        Context context = this.context;
        showDialog();
        ProgressDialog dialog = this.dialog;
        Map<String, String> params = new HashMap<>();
        params.put("account", videoBean.getAccount());
        MyOkHttp.postString(APIConfig.getInstance().getIp() + "/user/login", params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                // The dialog is dismissed first on both paths, so the UI never stays blocked after
                // an answer or an error.
                dialog.dismiss();
                ToastUtils.showToast(context, "登录失败");
            }

            @Override
            public void successful(String response) {
                dialog.dismiss();
                LoginBean loginBean = GsonUtil.fromJson(LoginBean.class, response);
                // A response Config judges empty counts as a failed login: the user sees a toast,
                // nothing is saved and then never runs.
                if (Config.getInstance().checkUserIsEmpty(loginBean)) {
                    ToastUtils.showToast(context, "登录失败");
                    return;
                }
                // The raw response is kept whole as "userInfo", next to the id and token pulled
                // out of it.
                SpUtils.getInstance(context).edit().putString("userInfo", response)
                        .putString("userId", loginBean.userId)
                        .putString("userToken", loginBean.token).apply();
                Config.getInstance().setUserid(loginBean.userId);
                Config.getInstance().setUserName(loginBean.userName);
                Config.getInstance().setGroupExt1(loginBean.groupExt1);
                MyOkHttp.token = loginBean.token;
                // then runs only after every store above is written, so open and requestVideo see
                // the new user id.
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    private void open(VideoBean videoBean) {
        // isImage is tested before isIdDetail, so a bean with both flags opens image assessment.
        if (videoBean.isImage()) {
            Bundle bundle = new Bundle();
            // The case goes inside a Bundle under "caseBean", and the receiver must unwrap it in
            // two steps, as VideoFeeCallWatingActivity does with getBundleExtra and then
            // getParcelable.
            bundle.putParcelable("caseBean", caseOf(videoBean));
            Intent intent = new Intent(context, ImageAssessmentActivity.class);
            intent.putExtra("caseBean", bundle);
            intent.putExtra("videoBean", videoBean);
            context.startActivity(intent);
        } else if (videoBean.isIdDetail()) {
            // The case-details screen receives only the task id, not the built case.
            context.startActivity(new Intent(context, CaseParticularsActivity.class)
                    .putExtra("taskId", videoBean.getTaskId()));
        } else {
            requestVideo(videoBean);
        }
    }

    /**
     * The address comes from Config, not from the bean; every other case field is copied from the
     * bean unchanged.
     */
    private UnfinishedCaseListBean.CaseListBean caseOf(VideoBean videoBean) {
        UnfinishedCaseListBean.CaseListBean caseBean = new UnfinishedCaseListBean.CaseListBean();
        caseBean.taskId = videoBean.getTaskId();
        caseBean.caseNumber = videoBean.getCaseNumber();
        caseBean.carNumber = videoBean.getCarNumber();
        caseBean.licensePersonName = videoBean.getUserName();
        caseBean.licensePersonPhone = videoBean.getUserContact();
        caseBean.lossAssessmentFlag = videoBean.getLossAssessmentFlag();
        caseBean.address = Config.getInstance().getAddress();
        return caseBean;
    }

    /** Asks the server for a video assessment; accepted, the waiting screen opens. */
    private void requestVideo(VideoBean videoBean) {
        UnfinishedCaseListBean.CaseListBean caseBean = caseOf(videoBean);
        Map<String, String> params = new HashMap<>();
        params.put("userId", Config.getInstance().getUserid());
        params.put("taskId", caseBean.taskId);
        params.put("caseNumber", caseBean.caseNumber);
        params.put("carNumber", caseBean.carNumber);
        params.put("lossAssessmentFlag", caseBean.lossAssessmentFlag);
        params.put("address", caseBean.address);
        params.put("lat", Config.getInstance().getLatitude());
        params.put("lon", Config.getInstance().getLongitude());
        MyOkHttp.postString(APIConfig.getInstance().getReconnectCase(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                ToastUtils.showToast(context, "视频请求失败");
            }

            @Override
            public void successful(String response) {
                VideoFeeRequestBean bean = GsonUtil.fromJson(VideoFeeRequestBean.class, response);
                // Only sts "0" means accepted. Any other answer shows the server's msg when it has
                // one, else the generic text; for example, {"sts":"1","msg":"busy"} shows "busy",
                // and an unparsable body shows the generic text.
                if (bean == null || !"0".equals(bean.sts)) {
                    ToastUtils.showToast(context, bean != null && bean.msg != null ? bean.msg : "视频请求失败");
                    return;
                }
                // The server's taskId replaces the bean's, so the waiting screen polls and calls
                // with the id the server assigned.
                caseBean.taskId = bean.taskId;
                Bundle bundle = new Bundle();
                bundle.putParcelable("caseBean", caseBean);
                context.startActivity(new Intent(context, VideoFeeCallWatingActivity.class)
                        .putExtra("caseBean", bundle));
            }
        });
    }
}
