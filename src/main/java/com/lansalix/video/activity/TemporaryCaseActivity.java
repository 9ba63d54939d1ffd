/*
 * Shows one unfinished case and lets the user start a video or image loss assessment for it.
 * onCreate fills the views from the case passed in the intent and posts its task id for details.
 * The success callback stores the parsed response in bean, fills the views again, wires the urgent
 * and loss-assessment menus and the image pager, and calls getZuoxi(false) to show the online
 * count. A tap on videoLoss_Tv passes through setLocation and videoAction into getZuoxi(true),
 * which calls videoFee only when the count is above zero. urgentFlag, deliveryTime,
 * lossAssessmentFlag, isTaskBack and isClick are shared between these callbacks and the click
 * handlers.
 */
package com.lansalix.video.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.kongzue.dialogx.datepicker.CalendarDialog;
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.adapter.ImageViewPager;
import com.lansalix.video.adapter.TemporaryAdapter;
import com.lansalix.video.bean.AgreementBean;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.MsgBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoFeeRequestBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.view.dialog.LocationDialogZB;
import com.lansalix.video.view.dialog.MsgDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is given to TemporaryAdapter and ImageViewPager along with the image data, and its
 * onItemClick opens and closes the full-screen pager. The three listener methods below are the
 * interface's members; only onItemClick has a body.
 */
public class TemporaryCaseActivity extends BaseActivity implements MyOnItemClickListener {

    @BindView(R.id.detailsBack_img)
    ImageView detailsBackImg;
    @BindView(R.id.ReportNo_Tv)
    TextView ReportNoTv;
    @BindView(R.id.LicensePlateNumber_Tv)
    TextView LicensePlateNumberTv;
    @BindView(R.id.feeCarNumber_Tv)
    TextView feeCarNumberTv;
    @BindView(R.id.markv_Tv)
    TextView markvTv;
    @BindView(R.id.time_Tv)
    TextView timeTv;
    @BindView(R.id.zuoxi_name_Tv)
    TextView zuoxiNameTv;
    @BindView(R.id.LicensePersonPhone_Tv)
    TextView LicensePersonPhoneTv;
    @BindView(R.id.LicensePersonName_Tv)
    TextView LicensePersonNameTv;
    @BindView(R.id.CaseContent)
    TextView caseContent;
    @BindView(R.id.zuoxi_Tv)
    TextView zuoxiTv;
    @BindView(R.id.beizhu_Tv)
    EditText beizhuTv;
    @BindView(R.id.beizhu_history_Tv)
    TextView beizhuHistoryTv;
    @BindView(R.id.videoLoss_Tv)
    TextView videoLossTv;
    @BindView(R.id.vp_Images)
    ViewPager vpImages;
    @BindView(R.id.touchImageView_fl)
    FrameLayout touchImageViewFl;
    @BindView(R.id.temporary_rv)
    RecyclerView temporaryRv;
    @BindView(R.id.agreement_Tv)
    TextView agreementTv;
    @BindView(R.id.Report_compensationType_Ll_Tem)
    LinearLayout compensationType_LL_tem;
    @BindView(R.id.compensationType_Tv)
    TextView compensationTypeTv;
    @BindView(R.id.Report_accidentType_Ll_Tem)
    LinearLayout accidentType_LL_tem;
    @BindView(R.id.accidentType_Tv)
    TextView accidentTypeTv;
    @BindView(R.id.caseType_Tv)
    TextView caseTypeTv;
    @BindView(R.id.BrandRange_Lv)
    LinearLayout BrandRangeLv;
    @BindView(R.id.BrandRange_Tv)
    TextView BrandRangeTv;
    @BindView(R.id.estimate_Lv)
    LinearLayout estimateLv;
    @BindView(R.id.estimate_Tv)
    TextView estimateTv;

    @BindView(R.id.caseStatus_Ll)
    LinearLayout caseStatusLL;

    @BindView(R.id.caseStatus_Tv)
    TextView caseStatusTv;

    @BindView(R.id.deliveryTime_Tv)
    TextView deliveryTimeTv;

    @BindView(R.id.urgentFlag_Tv)
    TextView urgentFlagTv;

    @BindView(R.id.seatUserContact_Tv)
    TextView seatUserContact_Tv;

    @BindView(R.id.loss_assessment_flag_tv)
    TextView loss_assessment_flag_tv;

    @BindView(R.id.zbMessage_Lv)
    LinearLayout zbMessageLv;
    @BindView(R.id.zbMessage_Tv)
    TextView zbMessageTv;

    @BindView(R.id.caseScope_Te_Tv)
    TextView caseScopeTeTv;

    @BindView(R.id.case_scope_te_ll)
    LinearLayout caseScope_te_ll;

    @BindView(R.id.progress_Tv)
    TextView progressTv;

    @BindView(R.id.progress_maxLayout)
    FrameLayout progressMaxLayout;


    /**
     * The list entry from the intent, present before any request runs. taskId, feePhone and the
     * agreement fields are read from it. The image and video paths also write edits and detail
     * values into it before it is handed to the next screen, so those writes stay on it for later
     * launches.
     */
    private UnfinishedCaseListBean.CaseListBean CaseBean;
    private String TAG = "TemporaryCaseActivity";
    /**
     * Stays null until the details response parses. Before that, every click path that reads it
     * checks for null first, except onCalendarMulti, which can only be reached once this is set.
     */
    private CaseDateilsBean bean;
    /**
     * True when taskReturnStatus is "1". It blocks both the image and the video assessment. The
     * end of the details callback sets it again from that response alone.
     */
    private boolean isTaskBack = false;
    private ImageViewPager vpAdapter;
    /**
     * Holds the fileUrl of each entry in bean.imageList, in the same order, so an index in
     * imageList is the same page in vpImages.
     */
    private List<String> pathList = new ArrayList<>();
    private TemporaryAdapter adapter;
    /**
     * "0" or "1", from the server or the urgent menu.
     */
    private String urgentFlag = "0";

    /**
     * An empty string means no delivery date. It is filled from the loaded case or from the
     * calendar, and cleared whenever the urgent menu is used.
     */
    private String deliveryTime = "";
    /**
     * Holds "0" for "是" and "1" for "否". These match the server value and the menu indices below.
     * It stays "" until the case loads or the user picks from the menu.
     */
    private String lossAssessmentFlag = "";

    /**
     * Assigned in initView before its null-bean return, so getZuoxi and videoFee can read it. The
     * location callback fetches it again if it is still null.
     */
    private SharedPreferences sp;

    /**
     * Read once in onCreate. setLocation writes new coordinates into this object and persists it.
     */
    LoginBean loginBean;
    private ProgressDialog progrssDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, so the bound views exist before initView
        // touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_temporarycase);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so finishMe only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        // The intent must carry a bundle extra named "CaseBean" that holds the parcelable under
        // that same key.
        Bundle bundle = getIntent().getBundleExtra("CaseBean");
        CaseBean = (UnfinishedCaseListBean.CaseListBean) bundle.getParcelable("CaseBean");
        Log.d(TAG, "onCreate: " + new Gson().toJson(CaseBean));

        loginBean = Config.getInstance().getLoginBean(this);
        progrssDialog = new ProgressDialog(this);
        // The dialog can be cancelled. Dismissing it does not stop the request, and the callback
        // still runs afterwards.
        progrssDialog.setCancelable(true);

        // Fills the screen from the list entry at once, so it is not empty while details load. The
        // response later overwrites most of these fields.
        initView(CaseBean);

        // Everything that needs bean waits for this request's success callback.
        getCaseDeteils(APIConfig.getInstance().getXIEPEICASEDETAILS(), CaseBean.taskId);
    }


    /**
     * Opens a date picker for the delivery date. bean must be non-null, because its fields are
     * read without a check. The menu calls this only after the user picks "是", which is possible
     * only after a successful load. Picking a date updates the label, deliveryTime and, when sts
     * is "0", bean.deliveryTime.
     */
    public void onCalendarMulti() {

        PopNotification.show("请选择交车时间")
                .showLong();
        Calendar instance = Calendar.getInstance();
        // The time zone is fixed at GMT+8, so "today", which is the earliest date that can be
        // picked, is counted in that zone whatever the device's own zone is.
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int y = instance.get(Calendar.YEAR),
                m = instance.get(Calendar.MONTH) + 1,
                d = instance.get(Calendar.DAY_OF_MONTH);
        // The urgent menu sets bean.urgentFlag to the chosen index when sts is "0", so picking "是"
        // reaches this branch. A stored date such as 2023-07-05 gives y=2023, m=7, d=5 and becomes
        // both the minimum and the default, so no earlier day can be picked.
        if (bean.urgentFlag != null && bean.urgentFlag.equals("1")) {
            if (bean.deliveryTime != null && !bean.deliveryTime.isEmpty()) {
                // 已有交车时间时以其为起始日期
                Calendar deliveryCalendar = Calendar.getInstance();
                deliveryCalendar.setTime(TimeUtils.string2Date(bean.deliveryTime, "yyyy-MM-dd"));
                y = deliveryCalendar.get(Calendar.YEAR);
                m = deliveryCalendar.get(Calendar.MONTH) + 1;
                d = deliveryCalendar.get(Calendar.DAY_OF_MONTH);
            }
        }
        CalendarDialog.build()
                .setMinTime(y, m, d)
                .setDefaultSelect(y, m, d)
                .setDoubleDateFormat(true)
                .show(new OnDateSelected() {
                    @Override
                    public void onSelect(String dateTime, int year, int month, int day) {
                        // Once the label holds the picked date, deliveryTime is non-empty and
                        // videoAction's date check passes.
                        urgentFlagTv.setText("是 交车时间: " + dateTime);
                        deliveryTime = dateTime;
                        // The copy in bean is updated only when sts is "0". The next opening of
                        // the picker then uses this date as its minimum.
                        if (bean != null && bean.sts.equals("0")) {
                            bean.deliveryTime = dateTime;
                        }
                    }
                });


    }

    /**
     * Fills the views from the list entry. A null entry still gets the touch listener, the default
     * "否" label and sp, because those are set before the early return.
     */
    private void initView(UnfinishedCaseListBean.CaseListBean bean) {
        // The history text scrolls on its own. On down, move and up it asks its parent not to
        // intercept, so a vertical drag scrolls the text and not the enclosing container.
        // Returning false lets the view's own touch handling run.
        beizhuHistoryTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });
        // A plain TextView does not scroll its text until a scrolling movement method is set.
        beizhuHistoryTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The default label matches urgentFlag's initial "0".
        urgentFlagTv.setText("否");
        sp = SpUtils.getInstance(this);

        if (bean == null) {
            return;
        }
        ReportNoTv.setText(bean.caseNumber);
        LicensePlateNumberTv.setText(bean.carNumber);
        feeCarNumberTv.setText(bean.feeCarNumber);
        markvTv.setText(bean.address);
        timeTv.setText(bean.accidentTime);
        if (bean.seatUserName != null && !TextUtils.isEmpty(bean.seatUserName)) {
            zuoxiNameTv.setText(bean.seatUserName);
        }
        if (bean.licensePersonPhone != null && !TextUtils.isEmpty(bean.licensePersonPhone)) {
            LicensePersonPhoneTv.setText(bean.licensePersonPhone);
        }

        if (bean.licensePersonName != null && !TextUtils.isEmpty(bean.licensePersonName)) {
            LicensePersonNameTv.setText(bean.licensePersonName);
        }
        // Only "1" sets isTaskBack here. Other values leave it false until the details response
        // decides.
        if (bean.taskReturnStatus != null && !TextUtils.isEmpty(bean.taskReturnStatus)) {
            if ("1".equals(bean.taskReturnStatus)) {
                isTaskBack = true;
            }
        }
        if (bean.accident != null && !TextUtils.isEmpty(bean.accident)) {
            caseContent.setText(bean.accident);
        }

        if (bean.describe != null) {
            if (bean.describe.cdrl != null) {
                String descText = "";
                // Joins the cdrl entries as "uName : uMsg", with a newline between entries and
                // none at the end. The entries A/hi and B/ok give "A : hi\nB : ok". An empty list
                // leaves the text empty.
                for (int i = 0; i < bean.describe.cdrl.size(); i++) {
                    if (i == 0) {
                        descText += bean.describe.cdrl.get(i).uName + " : " + bean.describe.cdrl.get(i).uMsg;
                    } else {
                        descText += "\n" + bean.describe.cdrl.get(i).uName + " : " + bean.describe.cdrl.get(i).uMsg;
                    }
                }
                beizhuHistoryTv.setText(descText);
            }
        }
        // A taskStatus of "2" shows the zbMessage row with zbInfo. Other values leave the row as
        // the layout declares it.
        if (bean.taskStatus != null && !TextUtils.isEmpty(bean.taskStatus)) {
            if ("2".equals(bean.taskStatus)) {
                zbMessageLv.setVisibility(View.VISIBLE);
                zbMessageTv.setText(bean.zbInfo);
            }
        }

        // caseType "0" to "2" picks an index in the caseType array, which must hold at least three
        // entries. Any other value leaves the text unchanged.
        String[] stringArray = getResources().getStringArray(R.array.caseType);
        if (bean.caseType != null) {
            switch (bean.caseType) {
                case "0":
                    caseTypeTv.setText(stringArray[0]);
                    break;
                case "1":
                    caseTypeTv.setText(stringArray[1]);
                    break;
                case "2":
                    caseTypeTv.setText(stringArray[2]);
                    break;
            }
        }

    }

    /**
     * Posts the task id. On success it replaces bean and draws the screen again. On error it only
     * dismisses the dialog and logs, so bean stays null and later actions see that.
     */
    private void getCaseDeteils(String url, final String taskId) {

        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);

        if (progrssDialog != null) {
            progrssDialog.show();
        }
        MyOkHttp.postString(url, map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {

                if (progrssDialog != null) {
                    progrssDialog.dismiss();
                }

                Log.d(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void successful(String response) {
                if (progrssDialog != null) {
                    progrssDialog.dismiss();
                }
                // If the response does not parse, bean stays null and the screen keeps the data
                // from initView.
                bean = GsonUtil.fromJson(CaseDateilsBean.class, response);
                if (bean != null) {
                    // sts "0" is the only state that fills the screen, and "-1000" shows the
                    // token-timeout notice. Any other sts leaves the screen as it is.
                    if (bean.sts.equals("0")) {
                        ReportNoTv.setText(bean.caseNumber);

                        // Both plate fields take bdCarNumber here, replacing carNumber and
                        // feeCarNumber from the list entry.
                        LicensePlateNumberTv.setText(bean.bdCarNumber);
                        feeCarNumberTv.setText(bean.bdCarNumber);

                        markvTv.setText(bean.address);
                        // caseTime replaces the accidentTime shown from the list entry.
                        timeTv.setText(bean.caseTime);
                        if (!TextUtils.isEmpty(bean.seatUserName)) {
                            zuoxiNameTv.setText(bean.seatUserName);
                        }
                        if (!TextUtils.isEmpty(bean.licensePersonPhone)) {
                            LicensePersonPhoneTv.setText(bean.licensePersonPhone);
                        }

                        if (!TextUtils.isEmpty(bean.licensePersonName)) {
                            LicensePersonNameTv.setText(bean.licensePersonName);
                        }
                        if (!TextUtils.isEmpty(bean.taskReturnStatus)) {
                            if ("1".equals(bean.taskReturnStatus)) {
                                isTaskBack = true;
                            }
                        }
                        if (!TextUtils.isEmpty(bean.accident)) {
                            caseContent.setText(bean.accident);
                        }

                        if (!TextUtils.isEmpty(bean.taskReturnStatus)) {
                            if ("1".equals(bean.taskReturnStatus)) {
                                isTaskBack = true;
                            }
                        }
                        if (bean.describe != null) {
                            if (bean.describe.cdrl != null) {
                                String descText = "";
                                for (int i = 0; i < bean.describe.cdrl.size(); i++) {
                                    if (i == 0) {
                                        descText += bean.describe.cdrl.get(i).uName + " : " + bean.describe.cdrl.get(i).uMsg;
                                    } else {
                                        descText += "\n" + bean.describe.cdrl.get(i).uName + " : " + bean.describe.cdrl.get(i).uMsg;
                                    }
                                }
                                beizhuHistoryTv.setText(descText);
                            }
                        }

                        if (bean.taskStatus != null && !TextUtils.isEmpty(bean.taskStatus)) {
                            if ("2".equals(bean.taskStatus)) {
                                zbMessageLv.setVisibility(View.VISIBLE);
                                zbMessageTv.setText(bean.zbInfo);
                            }
                        }

                        String[] stringArray = getResources().getStringArray(R.array.caseType);
                        if (bean.caseType != null) {
                            switch (bean.caseType) {
                                case "0":
                                    caseTypeTv.setText(stringArray[0]);
                                    break;
                                case "1":
                                    caseTypeTv.setText(stringArray[1]);
                                    break;
                                case "2":
                                    caseTypeTv.setText(stringArray[2]);
                                    break;
                            }
                        }

                        // Resets the label to "否". The urgentFlag block below can replace it once
                        // the loaded flag is read.
                        urgentFlagTv.setText("否");
                        beizhuHistoryTv.setMovementMethod(ScrollingMovementMethod.getInstance());

                        if (!TextUtils.isEmpty(bean.seatUserName)) {
                            zuoxiNameTv.setText(bean.seatUserName);
                        }
                        if (!TextUtils.isEmpty(bean.licensePersonPhone)) {
                            LicensePersonPhoneTv.setText(bean.licensePersonPhone);
                        }
                        if (!TextUtils.isEmpty(bean.licensePersonName)) {
                            LicensePersonNameTv.setText(bean.licensePersonName);
                        }
                        if (!TextUtils.isEmpty(bean.taskReturnStatus)) {
                            if ("1".equals(bean.taskReturnStatus)) {
                                isTaskBack = true;
                            }
                        }
                        if (bean.seatUserContact != null) {
                            seatUserContact_Tv.setText(bean.seatUserContact);
                        }
                        // ImgLoss_Tv is hidden when infoVideoSwitch is "1" or when the login's
                        // videoSwitch is "2"; either one alone is enough. Nothing on this screen
                        // shows it again.
                        if(bean.infoVideoSwitch!=null){
                            if(bean.infoVideoSwitch.equals("1")){
                                findViewById(R.id.ImgLoss_Tv).setVisibility(View.GONE);
                            }
                        }
                        if(loginBean.videoSwitch!=null){
                            if(loginBean.videoSwitch.equals("2")){
                                findViewById(R.id.ImgLoss_Tv).setVisibility(View.GONE);
                            }
                        }
                        // Only updates the online count label, because false keeps videoFee from
                        // running. It runs after bean is set, so the request can include the
                        // brand, range and money fields.
                        getZuoxi(false);

                        // 初始化图片列表适配器
                        adapter = new TemporaryAdapter(TemporaryCaseActivity.this, bean.imageList, TemporaryCaseActivity.this);

                        // Cleared before it is filled again, so the pager list holds only this
                        // response's images.
                        pathList.clear();

                        // Each of the two rows is hidden when its name is empty. The user-id check
                        // below can hide both rows even when names are present.
                        if (bean.compensationName != null && !bean.compensationName.isEmpty()) {
                            compensationTypeTv.setText(bean.compensationName);
                        } else {
                            compensationType_LL_tem.setVisibility(View.GONE);
                        }

                        if (bean.accidentName != null && !bean.accidentName.isEmpty()) {
                            accidentTypeTv.setText(bean.accidentName);
                        } else {
                            accidentType_LL_tem.setVisibility(View.GONE);
                        }

                        // When getIsBeiFenIp returns false for this user id, both rows are hidden
                        // whatever names arrived.
                        if (!APIConfig.getInstance().getIsBeiFenIp(loginBean.userId)) {
                            compensationType_LL_tem.setVisibility(View.GONE);
                            accidentType_LL_tem.setVisibility(View.GONE);
                        }


                        // The brand, estimate, status and delivery rows are made visible only when
                        // their value is present. Otherwise they keep the layout's visibility.
                        if (bean.brandName != null && !TextUtils.isEmpty(bean.brandName)) {
                            BrandRangeLv.setVisibility(View.VISIBLE);
                            BrandRangeTv.setText(bean.brandName);
                        }
                        if (bean.estimateMoney != null && !TextUtils.isEmpty(bean.estimateMoney)) {
                            estimateLv.setVisibility(View.VISIBLE);
                            estimateTv.setText(bean.estimateMoney);
                        }

                        if (bean.currWorkNode != null && !TextUtils.isEmpty(bean.currWorkNode)) {
                            caseStatusLL.setVisibility(View.VISIBLE);
                            caseStatusTv.setText(bean.currWorkNode);
                        }

                        if (bean.deliverySurplusDay != null && !TextUtils.isEmpty(bean.deliverySurplusDay)) {
                            deliveryTimeTv.setText(bean.deliverySurplusDay);
                        }

                        // A value of "0" shows "否". Any other non-empty value shows "是" with the
                        // delivery time, or with a blank after the colon when none is stored. The
                        // flag and date are kept so they are sent even if the menu is never opened.
                        if (bean.urgentFlag != null && !TextUtils.isEmpty(bean.urgentFlag)) {
                            urgentFlag = bean.urgentFlag;
                            if (bean.urgentFlag.equals("0")) {
                                urgentFlagTv.setText("否");
                            } else {
                                if (bean.deliveryTime != null && !bean.deliveryTime.isEmpty()) {
                                    urgentFlagTv.setText("是 交车时间: " + bean.deliveryTime);
                                    deliveryTime = bean.deliveryTime;
                                } else {
                                    urgentFlagTv.setText("是 交车时间:");
                                }
                            }
                        }

                        // "0" shows "是" and "1" shows "否". Any other value is stored but leaves
                        // the label unchanged. The menu below uses the same mapping.
                        if (bean.lossAssessmentFlag != null && !TextUtils.isEmpty(bean.lossAssessmentFlag)) {
                            lossAssessmentFlag = bean.lossAssessmentFlag;
                            if (bean.lossAssessmentFlag.equals("0")) {
                                loss_assessment_flag_tv.setText("是");
                            } else if (bean.lossAssessmentFlag.equals("1")) {
                                loss_assessment_flag_tv.setText("否");
                            }
                        }

                        // This listener and the urgent one are attached only here, after a
                        // successful load.
                        loss_assessment_flag_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List list = new ArrayList<>();
                                list.add("是");
                                list.add("否");

                                PopMenu.show(list)
                                        .setOnMenuItemClickListener((dialog, text, index) -> {
                                            loss_assessment_flag_tv.setText(text);
                                            // Turns the index into the server code. Index 0, "是",
                                            // gives "0" and index 1, "否", gives "1", so videoFee
                                            // sends the same codes the server returned.
                                            lossAssessmentFlag = "" + index;
                                            return false;
                                        });
                            }
                        });

                        // Menu index 0 is "否" and index 1 is "是", so urgentFlag becomes "0" or
                        // "1". deliveryTime is cleared on every pick, so choosing "是" again
                        // requires a new date before videoAction goes on.
                        urgentFlagTv.setOnClickListener((v) -> {
                            List list = new ArrayList<>();
                            list.add("否");
                            list.add("是");

                            PopMenu.show(list)
                                    .setOnMenuItemClickListener((dialog, text, index) -> {
                                        urgentFlagTv.setText(text);
                                        urgentFlag = index + "";
                                        deliveryTime = "";
                                        if (bean != null) {
                                            if (bean.sts.equals("0")) {
                                                bean.urgentFlag = index + "";
                                            }
                                        }
                                        // For "是" the label gets an empty date slot and the
                                        // calendar opens. If the calendar closes without a pick,
                                        // deliveryTime stays "" and videoAction stops at its date
                                        // check.
                                        if (index == 1) {
                                            urgentFlagTv.setText(text + " 交车时间:");
                                            onCalendarMulti();
                                        }
                                        return false;
                                    });
                        });

                        // Added in imageList order, which keeps each index in step with the pager
                        // pages.
                        if (bean.imageList != null) {
                            for (CaseDateilsBean.ImageListBean imageListBean : bean.imageList) {
                                pathList.add(imageListBean.fileUrl);
                            }
                        }
                        // Decided from this response alone, so it overrides the values set above
                        // and in initView. An empty value or any value other than "1" clears it.
                        if (!TextUtils.isEmpty(bean.taskReturnStatus) && "1".equals(bean.taskReturnStatus)) {
                            isTaskBack = true;
                        } else {
                            isTaskBack = false;
                        }
                        vpAdapter = new ImageViewPager(TemporaryCaseActivity.this, pathList, TemporaryCaseActivity.this);


                        vpImages.setAdapter(vpAdapter);

                        // A horizontal strip of thumbnails. Taps on it come back through
                        // onItemClick.
                        temporaryRv.setLayoutManager(new LinearLayoutManager(TemporaryCaseActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        temporaryRv.setAdapter(adapter);
                        // caseMoneyStatus "0" to "2" picks an index in caseMoneyStatus, which must
                        // hold at least three entries. An empty value hides the row. Any other
                        // non-empty value leaves the row and its text as they are.
                        String[] moneyStatusArray = getResources().getStringArray(R.array.caseMoneyStatus);
                        if (bean.caseMoneyStatus != null && !bean.caseMoneyStatus.isEmpty()) {
                            switch (bean.caseMoneyStatus) {
                                case "0":
                                    caseScopeTeTv.setText(moneyStatusArray[0]);
                                    break;
                                case "1":
                                    caseScopeTeTv.setText(moneyStatusArray[1]);
                                    break;
                                case "2":
                                    caseScopeTeTv.setText(moneyStatusArray[2]);
                                    break;
                            }
                        } else {
                            caseScope_te_ll.setVisibility(View.GONE);
                        }

                    } else if (bean.sts.equals("-1000")) {
                        // Shows the timeout dialog and toast. Unlike videoFee's timeout branch,
                        // this one does not finish the activity.
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                    }
                }
            }

        });

    }

    /**
     * The first tap finds the tapped path in imageList and opens the pager on that page. The next
     * tap hides the pager. With images a, b, c, a tap on b opens page 1. If the path is missing,
     * page 0 is used; if it appears twice, the later index wins. isClick flips even when bean or
     * imageList is null.
     */
    @Override
    public void onItemClick(String path) {
        Log.d(TAG, "onItemClick: " + path);
        //图片的点击事件
        if (!isClick) {
            if (bean != null && bean.imageList != null) {
                int posotion = 0;
                for (int i = 0; i < bean.imageList.size(); i++) {

                    if (path.equals(bean.imageList.get(i).fileUrl)) {
                        posotion = i;
                    }
                }
                vpImages.setCurrentItem(posotion);
                touchImageViewFl.setVisibility(View.VISIBLE);
            }
        } else {
            touchImageViewFl.setVisibility(View.GONE);
        }
        isClick = !isClick;
    }

    @Override
    public void onLongItemClick() {

    }


    @Override
    public void onCaseFlagClick(int position) {

    }

    /**
     * True while the pager overlay is open through onItemClick. It is reset to false whenever the
     * overlay is closed by a tap or the back key, so the next thumbnail tap opens it again.
     */
    boolean isClick = false;

    /**
     * Sends each bound view's click to its action, chosen by view id.
     */
    @OnClick({R.id.videoLoss_Tv, R.id.agreement_Tv, R.id.touchImageView_fl, R.id.ImgLoss_Tv, R.id.detailsBack_img,
            R.id.feeManCallPhone, R.id.progress_maxLayout})
    public void onViewClicked(View view) {

        int id = view.getId();
        if (id == R.id.detailsBack_img) {
            finish();
        } else if (id == R.id.feeManCallPhone) {
            // 拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Dials feePhone from the list entry, not from bean. ACTION_DIAL only opens the dialer
            // with the number filled in.
            Uri data = Uri.parse("tel:" + CaseBean.feePhone);
            intent.setData(data);
            startActivity(intent);
        } else if (id == R.id.videoLoss_Tv) {
            // A taskeBeyondStatus of "0" goes through setLocation, which continues only when a
            // saved location exists. Null, empty or other values go straight to videoAction.
            if (loginBean.taskeBeyondStatus != null && !TextUtils.isEmpty(loginBean.taskeBeyondStatus)) {
                if ("0".equals(loginBean.taskeBeyondStatus)) {
                    setLocation();
                    return;
                }
            }
            videoAction();
        } else if (id == R.id.ImgLoss_Tv) {
            // A returned case cannot start an image assessment either.
            if (isTaskBack) {
                ToastUtils.showToast(this, "案件已退回不可以发起图片定损");
                return;
            }
            Intent gotoImgLoss = new Intent(this, ImageAssessmentActivity.class);

            // A new list, so the next screen gets its own list object. It is empty when the
            // details have not loaded.
            ArrayList<CaseDateilsBean.ImageListBean> imgArray = new ArrayList<>();
            if (bean != null && bean.imageList != null) {
                imgArray.addAll(bean.imageList);
            }

            Bundle gotoImgBundle = new Bundle();
            // The current note and case content are written into CaseBean. These values stay on
            // it, so a later video launch sends them too.
            CaseBean.caseDesc = beizhuTv.getText().toString();
            CaseBean.accident = caseContent.getText().toString();
            try {
                if (bean != null) {
                    // Nulls become "" so the next screen receives non-null strings for these six
                    // fields.
                    CaseBean.brandName = bean.brandName == null ? "" : bean.brandName;
                    CaseBean.estimateMoney = bean.estimateMoney == null ? "" : bean.estimateMoney;
                    CaseBean.brandId = bean.brandId == null ? "" : bean.brandId;
                    CaseBean.urgentFlag = bean.urgentFlag == null ? "" : bean.urgentFlag;
                    CaseBean.deliveryTime = bean.deliveryTime == null ? "" : bean.deliveryTime;
                    CaseBean.lossAssessmentFlag = lossAssessmentFlag == null ? "" : lossAssessmentFlag;


                    // Each of these five fields is copied only when CaseBean already holds a
                    // non-null value. Fields that the list entry left null stay null.
                    if (CaseBean.rangeId != null) {
                        CaseBean.rangeId = (bean.rangeId == null ? "" : bean.rangeId);
                    }
                    if (CaseBean.accidentName != null) {
                        CaseBean.accidentName = (bean.accidentName == null ? "" : bean.accidentName);
                    }
                    if (CaseBean.compensationName != null) {
                        CaseBean.compensationName = (bean.compensationName == null ? "" : bean.compensationName);
                    }
                    if (CaseBean.accidentType != null) {
                        CaseBean.accidentType = (bean.accidentType == null ? "" : bean.accidentType);
                    }
                    if (CaseBean.compensationType != null) {
                        CaseBean.compensationType = (bean.compensationType == null ? "" : bean.compensationType);
                    }

                }
                if (bean !=null && bean.caseMoneyStatus!=null && !TextUtils.isEmpty(bean.caseMoneyStatus)){
                    CaseBean.caseMoneyStatus = bean.caseMoneyStatus;
                }
            } catch (Exception e) {
                // The exception is only logged, and the activity still starts with whatever fields
                // were copied before it.
                LogUtils.e(e.toString());
            }

            // The bundle is stored under "caseBean" and then placed in the intent under the same
            // key, so the next screen reads it in two steps.
            gotoImgBundle.putParcelable("caseBean", CaseBean);
            gotoImgBundle.putParcelableArrayList("imgArray", imgArray);
            gotoImgLoss.putExtra("caseBean", gotoImgBundle);

            startActivity(gotoImgLoss);

        } else if (id == R.id.touchImageView_fl) {
            // Closing the overlay by tapping it also resets isClick, so the next thumbnail tap
            // opens it again.
            touchImageViewFl.setVisibility(View.GONE);
            isClick = false;
        } else if (id == R.id.agreement_Tv) {
            // The agreement is built from the list entry and the login data. The token comes from
            // preferences under "userToken", with "" when none is stored.
            Intent intent2 = new Intent(this, EasyAgWebActivity.class);
            Bundle bundle2 = new Bundle();
            AgreementBean agreementBean = new AgreementBean();
            agreementBean.caseType = CaseBean.caseType;
            agreementBean.carCode = CaseBean.carNumber;
            agreementBean.reportNo = CaseBean.caseNumber;
            agreementBean.disposeSertId = CaseBean.seatUserId;
            agreementBean.accident = CaseBean.accident;
            agreementBean.accidentTime = CaseBean.accidentTime;
            agreementBean.licensePersonPhone = CaseBean.licensePersonPhone;
            agreementBean.repairSite = CaseBean.address;
            agreementBean.userId = loginBean.userId;
            agreementBean.userName = loginBean.userName;
            agreementBean.token = SpUtils.getInstance(VideoOptions.getAppInstance()).getString("userToken", "");
            bundle2.putParcelable("argreement", agreementBean);
            intent2.putExtra("caseBean", bundle2);
            startActivity(intent2);
        }
    }

    /**
     * Continues to videoAction only when the login holds a latitude and longitude that are both
     * non-empty and neither is "-1.0". Otherwise two dialogs lead to posting the device's current
     * location as this user's location. A successful save does not go on to videoAction, so the
     * user taps the video button again.
     */
    private void setLocation() {

        if (loginBean.uacLat != null && loginBean.uacLon != null) {
            if (!loginBean.uacLat.isEmpty() && !loginBean.uacLon.isEmpty()) {
                // "-1.0" in either coordinate counts as not set, the same as a missing value.
                if (loginBean.uacLat.equals("-1.0") || loginBean.uacLon.equals("-1.0")) {

                } else {
                    videoAction();
                    return;
                }

            }
        }

        MsgBean msgBean = new MsgBean();
        msgBean.title = "提示";

        msgBean.content = "<font color=\"black\">当前定损位置未设置，请点击确认按钮提交当前位置！</font> <p><font color=\"black\">如果不在定损拍照位置，请单击稍后设置按钮，到指定定损位置后，进行设置！</font> </p ><p><font color=\"black\">设置成功后：当前提交定位500米内发起定损案件，否则无法发起！</font></p ><font color=\"red\">注意：一个账号只能设置一次位置，请谨慎设置！如有疑问，请进入修理厂微信运营群！</font>";
        msgBean.isMsg = false;
        MsgDialog msgDialog = new MsgDialog(TemporaryCaseActivity.this, msgBean);
        // Taps outside the dialog do nothing, so the user has to pick one of its buttons.
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.show();
        msgDialog.setOnClickListener(new MsgDialog.OnClickListener() {
            @Override
            public void affirm() {
                LocationDialogZB locationDialogZB = new LocationDialogZB(TemporaryCaseActivity.this);
                locationDialogZB.show();
                locationDialogZB.setOnClickListener(new LocationDialogZB.OnClickListener() {
                    @Override
                    public void affirm() {
                        Map<String, String> paramsMap = new HashMap<>();
                        // Without a user id no request is sent. The user only sees the toast.
                        if (loginBean == null || loginBean.userId == null || loginBean.userId.isEmpty()) {
                            ToastUtils.showToast(TemporaryCaseActivity.this, "登录异常，需要重新登录");
                            return;
                        }
                        paramsMap.put("userId", loginBean.userId);
                        // The same Config coordinates sent here are written into loginBean on
                        // success, so the next setLocation check passes.
                        paramsMap.put("lon", Config.getInstance().getLongitude());
                        paramsMap.put("lat", Config.getInstance().getLatitude());

                        MyOkHttp.postString(APIConfig.getInstance().getUpdateAppLocation(), paramsMap, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showToast(TemporaryCaseActivity.this, "请求失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.e("onResponse?", jsonObject.toString());
                                    // optString returns "" for a missing key, so a missing msg
                                    // falls back to the default toast text.
                                    if (jsonObject.optString("sts").equals("0")) {
                                        ToastUtils.showToast(TemporaryCaseActivity.this,
                                                jsonObject.optString("msg").isEmpty() ? "设置成功" : jsonObject.optString("msg"));
                                        if (sp == null) {
                                            sp = SpUtils.getInstance(TemporaryCaseActivity.this);
                                        }
                                        SharedPreferences.Editor edit = sp.edit();
                                        loginBean.uacLat = Config.getInstance().getLatitude();
                                        loginBean.uacLon = Config.getInstance().getLongitude();
                                        // The whole updated loginBean is saved as JSON under
                                        // "userInfo", so the stored copy matches the one in
                                        // memory.
                                        edit.putString("userInfo",new Gson().toJson(loginBean));
                                        edit.apply();
                                    }
                                    else{
                                        ToastUtils.showToast(TemporaryCaseActivity.this,
                                                jsonObject.optString("msg").isEmpty() ? "设置失败" : jsonObject.optString("msg"));
                                    }


                                } catch (JSONException e) {
                                    // A response that is not JSON is only printed. The user gets
                                    // no toast.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }



                    @Override
                    public void cancel() {

                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * Checks that must pass before a video starts. A returned case stops here. The current text
     * edits are then copied into CaseBean. An urgent case with no date stops at the date check.
     * Otherwise the online count is fetched with the video flag set.
     */
    private void videoAction() {
        if (isTaskBack) {
            ToastUtils.showToast(this, "案件已退回不可以发起视频定损");
            return;
        }
        // Copied here so the waiting screen receives the latest note and case content through
        // CaseBean.
        CaseBean.caseDesc = beizhuTv.getText().toString();
        CaseBean.accident = caseContent.getText().toString();
        // Only the local urgentFlag is checked here. It starts as "0", takes the loaded case's flag
        // and changes through the urgent menu, so a server-side flag of "1" also requires a date.
        if (urgentFlag != null && urgentFlag.equals("1")) {
            if (deliveryTime == null || deliveryTime.isEmpty()) {
                ToastUtils.showToast(this, "请选择交车时间");
                return;
            }
        }
        getZuoxi(true);
    }


    /**
     * Posts group and type fields to get the online count and shows the overlay, which also blocks
     * the back key until a reply arrives. When called before details load, bean is null and the
     * type fields are sent as "".
     */
    private void getZuoxi(boolean isvideoFee) {
        progressMaxLayout.setVisibility(View.VISIBLE);
        // The default here is the text "null", while videoFee defaults the same key to "".
        String userId = sp.getString("userId", "null");
        Log.d(TAG, "getZuoxi: " + userId);
        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);
        map.put("groupId", loginBean.group);
        map.put("groupName", loginBean.groupName);
        map.put("accidentType", bean == null || bean.accidentType == null ? "" : bean.accidentType);
        map.put("compensationType", bean == null || bean.compensationType == null ? "" : bean.compensationType);
        // Brand, money, range and dispatch type are sent only when sts is "0" and all three of
        // brandId, rangeId and estimateMoney are non-empty.
        if (bean != null && bean.sts.equals("0")) {
            if (bean.brandId != null && bean.rangeId != null && bean.estimateMoney != null) {
                if (!bean.brandId.isEmpty() && !bean.rangeId.isEmpty() && !bean.estimateMoney.isEmpty()) {
                    map.put("brandId", bean.brandId);
                    map.put("money", bean.estimateMoney);
                    map.put("rangeId", bean.rangeId);
                    map.put("videoDispatchType", loginBean.videoDispatchType);
                }
            }
        }

        String url = APIConfig.getInstance().getGETZUOXICOUNT();
        MyOkHttp.postString(url, map, new MyOkHttp.MyOkCallBack() {

            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                progressMaxLayout.setVisibility(View.GONE);
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请求失败,请检查网络");
            }

            @Override
            public void successful(String response) {
                progressMaxLayout.setVisibility(View.GONE);
                Log.d(TAG, "successful: " + response);
                try {
                    // getString throws JSONException when sts or totalCount is missing. The catch
                    // below only logs it, and the overlay is already hidden.
                    JSONObject jsonObject = new JSONObject(response);
                    String sts = jsonObject.getString("sts");
                    if (sts.equals("0")) {
                        String totalCount = jsonObject.getString("totalCount");
                        // A totalCount of "3" shows 3 and, on the video path, goes on to videoFee.
                        // "0" only shows the toast, and that happens on the load-time call as
                        // well.
                        if (Integer.valueOf(totalCount) > 0) {
                            zuoxiTv.setText(totalCount);
                            //如果是视频请求
                            if (isvideoFee) {
                                videoFee();
                            }
                        } else {
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "目前没有坐席在线");
                        }
                    } else if (sts.equals("-1000")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "successful: " + e.getMessage());
                }
            }
        });


    }

    /*
    * 发起视频定损
    * */

    private void videoFee() {
        // The overlay text set here stays on progressTv. Later getZuoxi calls reuse the overlay
        // without setting the text again.
        progressTv.setText("发起视频定损...");
        progressMaxLayout.setVisibility(View.VISIBLE);
        // Reads the same "userId" preference as getZuoxi, but defaults to "".
        String userId = sp.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        Log.d(TAG, "videoFee: " + "false");
        map.put("userId", userId);
        // Both fields start non-null, so they are always sent. deliveryTime is "" unless the case
        // came with one or an urgent date was picked.
        if (urgentFlag != null) {
            map.put("urgentFlag", urgentFlag);
        }
        if (deliveryTime != null) {
            map.put("deliveryTime", deliveryTime);
        }
        map.put("lossAssessmentFlag", lossAssessmentFlag);
        // Taken from CaseBean. The image path copies bean's value into it, otherwise the list
        // entry's value is sent.
        map.put("caseMoneyStatus", CaseBean.caseMoneyStatus);
        map.put("taskId", CaseBean.taskId);//任务ID
        map.put("caseDesc", beizhuTv.getText().toString());
        map.put("groupExt1", Config.getInstance().getGroupExt1());
        Log.d(TAG, "videoFee: "+loginBean.toString());
        // The stored location is sent as uacLat and uacLon, with "" for missing values. The
        // device's current location goes in lat and lon.
        String uacLat = (loginBean.uacLat == null ? "" : loginBean.uacLat);
        String uacLon = (loginBean.uacLon == null ? "" : loginBean.uacLon);
        map.put("uacLat", uacLat);
        map.put("uacLon", uacLon);
        map.put("lon", Config.getInstance().getLongitude() != null ? Config.getInstance().getLongitude() + "" : "");
        map.put("lat", Config.getInstance().getLatitude() != null ? Config.getInstance().getLatitude() + "" : "");
        map.put("appId", loginBean.appId);
        map.put("videoDispatchType", loginBean.videoDispatchType == null ? "" : loginBean.videoDispatchType);
        map.put("groupId", loginBean.group);
        map.put("groupName", loginBean.groupName);
        map.put("accidentType", bean == null || bean.accidentType == null ? "" : bean.accidentType);
        map.put("compensationType", bean == null || bean.compensationType == null ? "" : bean.compensationType);

        MyOkHttp.postString(APIConfig.getInstance().getReconnectCase(), map, new MyOkHttp.MyOkCallBack() {

            @Override
            public void error(Exception e) {
                Log.d(TAG, "error: " + e);
                progressMaxLayout.setVisibility(View.GONE);
            }

            @Override
            public void successful(String response) {
                Log.d(TAG, "successful: " + response);
                VideoFeeRequestBean videoFeeRequestBean = GsonUtil.fromJson(VideoFeeRequestBean.class, response);
                progressMaxLayout.setVisibility(View.GONE);
                // A reply that does not parse hides the overlay and shows the default status
                // toast.
                if (videoFeeRequestBean != null) {
                    // On "0", userDistances is copied into CaseBean when present. A distributeType
                    // of "0" shows a dialog that cannot be cancelled, and the waiting screen does
                    // not open. Any other or empty distributeType opens VideoFeeCallWatingActivity
                    // with CaseBean.
                    if (videoFeeRequestBean.sts.equals("0")) {
                        Intent intent = new Intent(TemporaryCaseActivity.this, VideoFeeCallWatingActivity.class);
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(videoFeeRequestBean.userDistances)) {
                            CaseBean.userDistances = videoFeeRequestBean.userDistances;
                        }
                        if (!TextUtils.isEmpty(videoFeeRequestBean.distributeType)) {
                            if ("0".equals(videoFeeRequestBean.distributeType)) {
                                AlertDialog.Builder build = new AlertDialog.Builder(TemporaryCaseActivity.this);
                                build.setTitle("案件提示");
                                build.setMessage("该案件需要进行人工分配坐席，点击确认后，请留意未处理案件列表列表中该案件的信息，显示已分配后再次发起呼叫");
                                build.setCancelable(false);
                                build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancels the task id from this reply, not the one in
                                        // CaseBean.
                                        cancleTask(videoFeeRequestBean.taskId);
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = build.create();
                                dialog.show();

                                return;
                            }
                        }
                        bundle.putParcelable("caseBean", CaseBean);
                        intent.putExtra("caseBean", bundle);
                        startActivity(intent);
                    } else if (videoFeeRequestBean.sts.equals("3")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), videoFeeRequestBean.msg);
                    } else if (videoFeeRequestBean.sts.equals("-1000")) {
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                        finish();
                    } else if (videoFeeRequestBean != null&&!TextUtils.isEmpty(videoFeeRequestBean.msg)) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), videoFeeRequestBean.msg);
                    } else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(),"案件状态异常");
                    }
                } else {
                    ToastUtils.showToast(VideoOptions.getAppInstance(),"案件状态异常");
                }
            }
        });
    }

    /**
     * 取消案件
     *
     * @param taskId
     */
    private void cancleTask(String taskId) {
        // Posts the task id and only logs on success. A failure is ignored, and the user sees
        // nothing either way.
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        MyOkHttp.postString(APIConfig.getInstance().getCancleTask(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void successful(String response) {
                Log.d(TAG, "取消案件成功");
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * Receives every String posted on the default bus, delivered on the main thread. Only an event
     * equal to the string below closes this screen; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMe(String event) {

        if (event.equals("关闭TemporaryCaseActivity界面")) {
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this activity, so a destroyed screen
        // receives no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the image overlay open, back only closes it and resets isClick. Returning false before
     * super.onKeyDown keeps the default back handling from starting, so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (touchImageViewFl.getVisibility() == View.VISIBLE) {
                    touchImageViewFl.setVisibility(View.GONE);
                    isClick = false;
                    return false;
                }
                // While the progress overlay is shown, which means a count or video request is
                // running, back is ignored in the same way.
                if (progressMaxLayout.getVisibility() == View.VISIBLE) {
                    return false;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
