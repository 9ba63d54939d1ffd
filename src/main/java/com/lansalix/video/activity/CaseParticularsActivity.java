/*
 * Shows one case's details, loaded by taskId from the launching intent, and starts either image
 * loss assessment or a video loss assessment call from them. initData posts the detail request,
 * and its reply is parsed into bean and rendered by initView. The field bean, together with the
 * urgentFlag, deliveryTime and lossAssessmentFlag fields that the popup menus and the calendar
 * change, is then read by the upload button and by the video chain. The video chain runs
 * onViewClicked, then setLocation or videoAction, then getZuoxi, then videoFee, and on success
 * opens VideoFeeCallWatingActivity. The image grid and the full-screen ViewPager share one
 * position order, so a tapped thumbnail opens the same image in the pager.
 */
package com.lansalix.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.kongzue.dialogx.datepicker.CalendarDialog;
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.adapter.CaseImageAdapter;
import com.lansalix.video.adapter.ImageViewPager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds all screen state in its own fields, and the network callbacks write to the
 * same fields that the click handlers read.
 */
public class CaseParticularsActivity extends BaseActivity {

    private String TAG = "CaseParticularsActivity";

    @BindView(R.id.seceFeeTime_Tv)
    TextView seceFeeTimeTv;
    @BindView(R.id.ReportNo_Tv)
    TextView ReportNoTv;         //报案号
    @BindView(R.id.deliveryTime_)
    TextView deliveryTimeTv;//交车时间
    @BindView(R.id.urgentFlag_Tv_case)
    TextView urgentFlagTv;
    @BindView(R.id.LicensePlateNumber_Tv)
    TextView LicensePlateNumberTv;  //车牌号码
    @BindView(R.id.seatUserContact_Tv)
    TextView seatUserContact_Tv;  //联系人
    @BindView(R.id.caseMonry_Tv)
    TextView caseMonryTv;  //案件金额
    @BindView(R.id.estimateMoney_Tv)
    TextView estimateMoney_Tv;  //预估金额
    @BindView(R.id.dsType_Tv)
    TextView dsTypeTv;   //定损类型
    @BindView(R.id.accidentType_Tv)
    TextView accidentTypeTv;   //事故类型
    @BindView(R.id.accidentType_Tv_cas)
    LinearLayout accidentType_Tv_cas;   //事故类型
    @BindView(R.id.coverageScope_Tv)
    TextView caseScopeCaTv;   //事故覆盖范围
    @BindView(R.id.coverageScope_ca_ll)
    LinearLayout caseScope_ca_ll;   //事故覆盖范围
    // 车主信息
    @BindView(R.id.LicensePersonName_Tv)
    TextView LicensePersonNameTv;
    @BindView(R.id.LicensePersonPhone_Tv)
    TextView LicensePersonPhoneTv;
    @BindView(R.id.loss_assessment_flag_tv)
    TextView loss_assessment_flag_tv;
    //照片查看器
    @BindView(R.id.touchImageView_rl)
     FrameLayout touchImageViewRl;
    @BindView(R.id.vp_images)
     ViewPager vpImages;
    @BindView(R.id.caseType_Tv)
    TextView caseTypeTv;
    @BindView(R.id.PewsCount_Tv)
    TextView PewsCountTv;
    @BindView(R.id.compensationType_Tv)
    TextView compensationTypeTv;
    @BindView(R.id.compensationType_LL_cas)
    LinearLayout compensationType_LL_cas;

    @BindView(R.id.caseparticulars_gv)
    GridView caseparticularsGv;
    /**
     * Shown while the seat-count and video-start requests run (getZuoxi and videoFee);
     * waitingDialog is used only for the detail load.
     */
    private ProgressDialog progrssDialog;

    private SharedPreferences sp;
    private LoginBean loginBean ;
    /**
     * Shown by getCaseDeteils, and dismissed by its callbacks or by onPause.
     */
    private ProgressDialog waitingDialog = null;

    private CaseImageAdapter adapter;
    /**
     * True while the full-screen viewer is visible; onKeyDown checks it so that Back closes the
     * viewer instead of the screen.
     */
    private boolean touImageIsShow = false;
    /**
     * Set in initView from taskReturnStatus; while true, both the image upload and the video flow
     * stop with a toast.
     */
    private boolean isTaskBack = false ;

    /**
     * URLs in the same order as bean.imageList; the ViewPager adapter holds this list, so initView
     * refills it in place rather than replacing it.
     */
    private List<String> pathList = new ArrayList<>();
    private ImageViewPager vpAdapter;
    /**
     * "1" means urgent, and then videoAction needs a non-empty deliveryTime; both values go to the
     * server in videoFee.
     */
    private String urgentFlag = "0" ;
    private String deliveryTime = "";

    /**
     * Starts as an empty placeholder and is replaced by the parsed detail reply; most of the
     * methods below read it directly.
     */
    private CaseDateilsBean bean ;
    /**
     * Sent as "0" or "1", to match the 是/否 menu indices in initView; it stays empty if the server
     * sent no flag and the user never picked one.
     */
    private String lossAssessmentFlag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_caseparticulars);
        // Binding must come before initData, which uses the bound grid and pager.
        ButterKnife.bind(this);

        SystemUtils.getInstance().TitleBarSetting(this) ;

        caseTypeTv.setOnClickListener(null);
        initData();
    }

    /**
     * Builds both dialogs, loads the login and preference data, starts the detail request and
     * wires the grid and pager to their data.
     */
    private void initData() {
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage("请求中。。。");
        waitingDialog.setCancelable(false);

        loginBean = Config.getInstance().getLoginBean(CaseParticularsActivity.this) ;
        sp = SpUtils.getInstance(CaseParticularsActivity.this);

        String taskId = getIntent().getStringExtra("taskId");
        progrssDialog = new ProgressDialog(CaseParticularsActivity.this);
        progrssDialog.setCancelable(false);

        // The request is posted before the placeholder bean below is created; the reply later
        // replaces that bean as a whole.
        getCaseDeteils(APIConfig.getInstance().getXIEPEICASEDETAILS(),taskId);

        // Until a reply parses, the grid, the click listener and the upload button all see this
        // empty image list rather than null.
        bean = new CaseDateilsBean() ;
        bean.imageList = new ArrayList<>();

        adapter = new CaseImageAdapter(CaseParticularsActivity.this,bean.imageList);
        caseparticularsGv.setAdapter(adapter);

        // The pager gets call, so a tap inside a page hides the viewer the same way a tap on the
        // overlay does.
        vpAdapter = new ImageViewPager(this, pathList, call);
        vpImages.setAdapter(vpAdapter);

        // Grid position and pager page line up because initView builds pathList in the same order
        // as bean.imageList, so position 2 opens the third image.
        caseparticularsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: "+bean.imageList.get(position).fileUrl);
                vpImages.setCurrentItem(position);
                touchImageViewRl.setVisibility(View.VISIBLE);
                touImageIsShow = true;
            }
        });
    }

    /**
     * Callback given to ImageViewPager; only onItemClick has an effect, and it hides the viewer
     * and clears the flag that onKeyDown checks.
     */
    MyOnItemClickListener call = new MyOnItemClickListener() {
        @Override
        public void onItemClick(String string) {
            touchImageViewRl.setVisibility(View.GONE);
            touImageIsShow = false;
        }

        @Override
        public void onCaseFlagClick(int type) {

        }

        @Override
        public void onLongItemClick() {

        }
    };

    /**
     * Only waitingDialog is dismissed here; progrssDialog is left to the callbacks of its own
     * requests.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(waitingDialog != null && waitingDialog.isShowing()){
            waitingDialog.dismiss();
        }
    }

    /**
     * Routes the four bound views: back, the viewer overlay, image assessment and video
     * assessment.
     */
    @OnClick({R.id.detailsBack_img,R.id.touchImageView_rl,R.id.imgsUpLoad_Tv,R.id.videoLoss_Tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.detailsBack_img) {
            finish();
        } else if (id == R.id.touchImageView_rl) {
            touchImageViewRl.setVisibility(View.GONE);
            touImageIsShow = false;
        } else if (id == R.id.imgsUpLoad_Tv) {
            // A case whose taskReturnStatus is "1" cannot start image assessment.
            if(isTaskBack){
                ToastUtils.showToast(CaseParticularsActivity.this,"案件已退回不可以发起图片定损") ;
                return ;
            }
            // Copies the loaded case into a parcelable CaseListBean and copies the images into an
            // ArrayList, because Bundle only accepts ArrayList for parcelable lists.
            Intent assessmentIntent = new Intent(CaseParticularsActivity.this,ImageAssessmentActivity.class);
            ArrayList<CaseDateilsBean.ImageListBean> imgBeansList = new ArrayList<CaseDateilsBean.ImageListBean>();
            if (bean.imageList != null) {
                imgBeansList.addAll(bean.imageList);
            }
            Bundle assessmentBundle = new Bundle() ;
            UnfinishedCaseListBean.CaseListBean caseListBean = new UnfinishedCaseListBean.CaseListBean();
            caseListBean.taskId = bean.taskId ;
            caseListBean.caseNumber = bean.caseNumber ;
            caseListBean.carNumber = bean.bdCarNumber ;
            caseListBean.caseType = bean.caseType ;
            caseListBean.address = bean.address ;
            if(!TextUtils.isEmpty(bean.taskType)){
                caseListBean.dsType = bean.taskType ;
            }
            caseListBean.seatUserId = bean.seatUserId ;
            caseListBean.seatUserName = bean.seatUserName ;
            caseListBean.accident = bean.accident ; //事故信息内容
            caseListBean.accidentTime =  bean.caseTime ; //事故发生时间
            caseListBean.licensePersonName = bean.licensePersonName;
            caseListBean.licensePersonPhone = bean.licensePersonPhone;
            caseListBean.estimateMoney = bean.estimateMoney;
            caseListBean.rangeId = bean.rangeId;
            caseListBean.brandName = bean.brandName;
            caseListBean.accidentName = bean.accidentName;
            caseListBean.compensationName = bean.compensationName;
            caseListBean.accidentType = bean.accidentType ; //事故类型
            caseListBean.compensationType = bean.compensationType ; //赔付类型
            // bean.urgentFlag and bean.deliveryTime are kept in step with the menu and the
            // calendar, so this passes the user's current choice, with null turned into "".
            caseListBean.urgentFlag = bean.urgentFlag !=null ? bean.urgentFlag : "" ;
            caseListBean.deliveryTime = bean.deliveryTime != null? bean.deliveryTime : "";
            caseListBean.lossAssessmentFlag = lossAssessmentFlag;
            // Both parcels are nested in one Bundle stored under the extra "caseBean", so the
            // receiver has to read that Bundle first.
            assessmentBundle.putParcelable("caseBean", caseListBean);
            assessmentBundle.putParcelableArrayList("imgArray",imgBeansList);
            assessmentIntent.putExtra("caseBean",assessmentBundle);
            startActivity(assessmentIntent);
        } else if (id == R.id.videoLoss_Tv) {
            // Only a taskeBeyondStatus of "0" goes through the location check; null, empty or any
            // other value goes straight to videoAction.
            if(loginBean.taskeBeyondStatus!=null && !TextUtils.isEmpty(loginBean.taskeBeyondStatus) && "0".equals(loginBean.taskeBeyondStatus)){
                setLocation();
            }else{
                videoAction();
            }
        }
    }

    /**
     * Makes sure a fixed assessment location is stored for the account before a video case starts,
     * and otherwise lets the user submit the current position.
     */
    private void setLocation() {
        // The location counts as unset when either coordinate is null, empty or the text "-1.0";
        // for example, uacLat "-1.0" with a valid uacLon still opens the dialog.
        if(loginBean.uacLat == null || loginBean.uacLon == null
                || loginBean.uacLat.isEmpty() || loginBean.uacLon.isEmpty() ||
                loginBean.uacLat.equals("-1.0") || loginBean.uacLon.equals("-1.0")){
            // This local MsgBean hides the activity's case bean inside this block.
            MsgBean bean = new MsgBean();
            bean.title="提示";
            bean.content="<font color=\"black\">当前定损位置未设置，请点击确认按钮提交当前位置！</font> <p><font color=\"black\">如果不在定损拍照位置，请单击稍后设置按钮，到指定定损位置后，进行设置！</font> </p " +
                    "><p><font color=\"black\">设置成功后：当前提交定位500米内发起定损案件，否则无法发起！</font></p " +
                    "><font color=\"red\">注意：一个账号只能设置一次位置，请谨慎设置！如有疑问，请进入修理厂微信运营群！</font>";

            bean.isMsg=false;
            MsgDialog dialog = new MsgDialog(this, bean);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Confirming only opens the location dialog, and cancelling does nothing; in neither
            // case does the video flow start from here.
            dialog.setOnClickListener(new MsgDialog.OnClickListener() {
                @Override
                public void affirm() {
                    LocationDialogZB dialog = new LocationDialogZB(CaseParticularsActivity.this);
                    dialog.show();
                    dialog.setOnClickListener(new LocationDialogZB.OnClickListener() {
                        @Override
                        public void affirm() {
                            // Sends userId with the current coordinates from Config; without a
                            // non-empty userId the request is skipped and the user is told to log
                            // in again.
                            Map map = new HashMap<>();
                            if(loginBean!=null && loginBean.userId!=null && !loginBean.userId.isEmpty()){
                                map.put("userId", loginBean.userId);
                                map.put("lon", Config.getInstance().getLongitude());
                                map.put("lat", Config.getInstance().getLatitude());

                                MyOkHttp.postString(APIConfig.getInstance().getUpdateAppLocation(), map, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showToast(CaseParticularsActivity.this, "请求失败,请检查网络");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject jObject = new JSONObject(response);
                                            Log.e("onResponse?", jObject.toString());
                                            // An "sts" of "0" counts as success; the server's msg
                                            // is shown if present, or else a default text.
                                            if (jObject.optString("sts").equals("0")) {
                                                ToastUtils.showToast(CaseParticularsActivity.this, jObject.optString("msg").isEmpty() ? "设置成功" : jObject.optString("msg"));
                                                // sp is normally set in initData; this covers the
                                                // case where it is still null when the reply
                                                // arrives.
                                                if(sp == null){
                                                    sp = SpUtils.getInstance(CaseParticularsActivity.this) ;
                                                }
                                                SharedPreferences.Editor editor = sp.edit();
                                                loginBean.uacLat = Config.getInstance().getLatitude();
                                                loginBean.uacLon = Config.getInstance().getLongitude();
                                                // The updated loginBean is saved as JSON under
                                                // "userInfo" and also kept in memory, so the next
                                                // tap on the video button checks the new
                                                // coordinates.
                                                editor.putString("userInfo",new Gson().toJson(loginBean));
                                                editor.apply();
                                            } else {
                                                ToastUtils.showToast(CaseParticularsActivity.this, jObject.optString("msg").isEmpty() ? "设置失败" : jObject.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                ToastUtils.showToast(CaseParticularsActivity.this,"登录异常，需要重新登录");
                            }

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
        else{
            //发起视频定损
            videoAction();
        }
    }

    /**
     * Checks that the case may start a video assessment, then hands over to getZuoxi with
     * isVideoFee true so that a positive seat count goes on to videoFee.
     */
    private void videoAction() {
        if(isTaskBack){
            ToastUtils.showToast(CaseParticularsActivity.this,"案件已退回不可以发起视频定损") ;
            return ;
        }
        // The urgentFlag and deliveryTime fields start as "0" and "", take the loaded case's values,
        // and change through the urgent menu and the calendar.
        if(urgentFlag!=null && urgentFlag.equals("1")){
            if(deliveryTime == null || deliveryTime.isEmpty()){
                ToastUtils.showToast(CaseParticularsActivity.this,"请选择交车时间");
                return ;
            }
        }
        // true means the seat check should go on to videoFee when at least one seat is online.
        getZuoxi(true);
    }

    /**
     * Posts taskId to apiUrl with waitingDialog shown, and on success passes the parsed reply to
     * initView; the dialog is dismissed on error and on success.
     */
    private void getCaseDeteils(String apiUrl, String taskId) {
        if(waitingDialog != null){
            waitingDialog.show();
        }
        Map map = new HashMap<>() ;
        map.put("taskId",taskId) ;
        MyOkHttp.postString(apiUrl, map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: "+e.getMessage());
                if(waitingDialog != null && waitingDialog.isShowing()){
                    waitingDialog.dismiss();
                }

            }

            @Override
            public void successful(String jsonString) {

                if(waitingDialog != null && waitingDialog.isShowing()){
                    waitingDialog.dismiss();
                }
                // Every "$" is removed from the reply before parsing; the logged text is the
                // stripped one.
                String detailsJson = jsonString.replace("$","");
                Log.d(TAG, "successful: "+ detailsJson);
                try {
                    // This replaces the placeholder bean from initData; a reply that does not parse
                    // keeps it. The grid click listener and the upload button read this field, so
                    // after a successful load they see the parsed image list.
                    CaseDateilsBean parsed = GsonUtil.fromJson(CaseDateilsBean.class, detailsJson) ;
                    bean = parsed != null ? parsed : bean ;
                    // Only sts "0" is rendered; any other sts leaves the views empty, and "-1000"
                    // also shows the tokenTimeOut dialog and toast.
                    if(bean != null && "0".equals(bean.sts)){
                        initView(bean);
                    }else if(bean != null && "-1000".equals(bean.sts)){
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),getResources().getString(R.string.tokenTimeOutContent)) ;
                        ToastUtils.showToast(VideoOptions.getAppInstance(),getResources().getString(R.string.tokenTimeOut));

                    }


                } catch (Error e){
                    Log.d(TAG, "successful: "+e.getMessage());
                }

            }
        });
    }

    /**
     * Opens a date picker for the delivery date and stores the chosen day in deliveryTime and,
     * once loaded, in bean.deliveryTime.
     */
    public void onCalendarMulti() {
        PopNotification.show("请选择交车时间").showLong();
        // Today is read in the GMT+8 zone; Calendar.MONTH starts at 0, so 1 is added to match the
        // picker's 1-based months.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        int fullYear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dat = calendar.get(Calendar.DATE);

        // A stored urgent delivery date replaces today as both the earliest and the default date.
        // When this is reached from the urgent menu, the menu has just cleared bean.deliveryTime,
        // so the picker starts at today.
        if(bean.urgentFlag != null && bean.urgentFlag.equals("1") && bean.deliveryTime !=null && !bean.deliveryTime.isEmpty()){
            Calendar deliveryTimeBean = Calendar.getInstance() ;

            deliveryTimeBean.setTime(TimeUtils.string2Date(bean.deliveryTime,"yyyy-MM-dd"));
            fullYear = deliveryTimeBean.get(Calendar.YEAR);
            month = deliveryTimeBean.get(Calendar.MONTH) + 1;
            dat = deliveryTimeBean.get(Calendar.DATE);

        }

        // The same date is both the minimum and the default, so no earlier day can be picked.
        CalendarDialog.build()
                .setMinTime(fullYear, month, dat)
                .setDefaultSelect(fullYear, month, dat)
                .setDoubleDateFormat(true)
                .show(new OnDateSelected() {
                    @Override
                    public void onSelect(String thisDay, int year, int month, int day) {
                        urgentFlagTv.setText("是 交车时间: "+thisDay);
                        deliveryTime = thisDay;
                        if(bean != null && bean.sts.equals("0")){
                            bean.deliveryTime = thisDay;
                        }

                    }
                });
    }

    /**
     * Fills the detail views from a reply with sts "0", fills the image grid and pager, sets
     * isTaskBack, and attaches the urgent and assessment menus. The parameter hides the field of
     * the same name, so this.bean is written where the menus must update the field.
     */
    private void initView(CaseDateilsBean bean) {
        // 时间
        seceFeeTimeTv.setText(bean.uploadTime);
        //案件编号
        ReportNoTv.setText(bean.caseNumber);


        // Starts as "否" (no), and the urgentFlag block below overwrites it when the server sent a
        // flag.
        urgentFlagTv.setText("否");
        // Either condition is enough to hide pic_case: the case's infoVideoSwitch "1" or the
        // login's videoSwitch "2".
        if (bean.infoVideoSwitch != null && bean.infoVideoSwitch.equals("1")){
            findViewById(R.id.pic_case).setVisibility(View.GONE);
        }
        if (loginBean.videoSwitch!= null && loginBean.videoSwitch.equals("2")){
            findViewById(R.id.pic_case).setVisibility(View.GONE);
        }

        //车牌号码
        LicensePlateNumberTv.setText(bean.bdCarNumber);

        //案件金额
        if(bean.taskMoney!=null && !bean.taskMoney.isEmpty()){
            caseMonryTv.setText(bean.taskMoney);
        }
        //预估金额
        if(bean.estimateMoney!=null && !bean.estimateMoney.isEmpty()){
            estimateMoney_Tv.setText(bean.estimateMoney);
        }
        //是否加急,剩余天数
        if(bean.deliverySurplusDay!=null && !bean.deliverySurplusDay.isEmpty()){
            deliveryTimeTv.setText(bean.deliverySurplusDay);
        }
        //是否加急交车时间
        if(bean.urgentFlag!=null && !TextUtils.isEmpty(bean.urgentFlag)){
            // Only "0" counts as not urgent. Any other non-empty value is shown as urgent, with or
            // without a date. The server's flag and date are kept so they are sent even if the
            // user never opens the menu.
            urgentFlag = bean.urgentFlag;
            if(bean.urgentFlag.equals("0")){
                urgentFlagTv.setText("否");
            }else if(bean.deliveryTime!= null && !bean.deliveryTime.isEmpty()){
                urgentFlagTv.setText("是 交车时间: "+bean.deliveryTime);
                deliveryTime = bean.deliveryTime;
            }else {
                urgentFlagTv.setText("是 交车时间:");
            }
        }
        //是否需要查勘
        if(bean.lossAssessmentFlag!=null && !bean.lossAssessmentFlag.isEmpty()){
            lossAssessmentFlag = bean.lossAssessmentFlag ;

            // "0" shows 是 and "1" shows 否, which matches the menu below, where index 0 is 是; other
            // values leave the label unchanged.
            if(bean.lossAssessmentFlag.equals("0")){
                loss_assessment_flag_tv.setText("是");
            }else if(bean.lossAssessmentFlag.equals("1")){
                loss_assessment_flag_tv.setText("否");
            }
        }

        // Each tap shows the menu again; the index chosen is stored as the flag text, so picking 否
        // (index 1) gives "1".
        loss_assessment_flag_tv.setOnClickListener(view -> {
            List list = new ArrayList<String>();
            list.add("是");
            list.add("否");
            PopMenu.show(list).setOnMenuItemClickListener((menu, text, index) -> {
                loss_assessment_flag_tv.setText(text);
                lossAssessmentFlag = index+"";
                return false;
            });
        });

        // This menu lists 否 first, so index 0 gives urgentFlag "0" and index 1 gives "1", the
        // value videoAction tests.
        urgentFlagTv.setOnClickListener(view -> {
            List list = new ArrayList<String>();
            list.add("否");
            list.add("是");
            PopMenu.show(list).setOnMenuItemClickListener((menu, text, index) -> {
                urgentFlagTv.setText(text);
                // Any pick clears the delivery date in both the field and the bean, so switching
                // to 否 sends an empty deliveryTime.
                urgentFlag = index+"";
                deliveryTime = "" ;
                // The bean passed here always had sts "0", and since it is the field bean, this
                // copy to this.bean happens after every menu pick.
                if(this.bean != null && this.bean.sts.equals("0")){
                    this.bean.urgentFlag = index+"";
                    this.bean.deliveryTime = "";
                }
                // Choosing 是 leaves an open label and opens the calendar; if the user closes the
                // calendar without a choice, deliveryTime stays empty and videoAction will ask for
                // a date.
                if(index==1){
                    urgentFlagTv.setText(text+" 交车时间:");
                    onCalendarMulti();
                }
                return false;
            });
        });

        //联系人
        if(bean.seatUserContact!=null){
            seatUserContact_Tv.setText(bean.seatUserContact);
        }
        //赔付类型
        if(bean.compensationName!=null && !bean.compensationName.isEmpty()){
            compensationTypeTv.setText(bean.compensationName);
        }else {
            compensationType_LL_cas.setVisibility(View.GONE);
        }
        //事故类型
        if(bean.accidentName!=null && !bean.accidentName.isEmpty()){
            accidentTypeTv.setText(bean.accidentName);
        }else {
            accidentType_Tv_cas.setVisibility(View.GONE);
        }

        // When getIsBeiFenIp is false for this user, both rows are hidden even if they were filled
        // above.
        if(!APIConfig.getInstance().getIsBeiFenIp(loginBean.userId)){
            compensationType_LL_cas.setVisibility(View.GONE);
            accidentType_Tv_cas.setVisibility(View.GONE);
        }

        //定损类型
        if(!TextUtils.isEmpty(bean.taskType)){
            // Only "0" and "1" set a label; any other taskType leaves the text from the layout.
            switch(bean.taskType){
                case "0":
                    dsTypeTv.setText("图片定损");
                    break;
                case "1":
                    dsTypeTv.setText("视频定损");
                    break;
            }

        }

        //案件类型
        String[] caseType = getResources().getStringArray(R.array.caseType);

        // Indexes 0 to 2 of the caseType array; an unknown code shows entry 0, and a null code
        // leaves the text unchanged.
        if (bean.caseType != null){
            switch (bean.caseType){
                case "0":
                    caseTypeTv.setText(caseType[0]);
                    break;
                case "1":
                    caseTypeTv.setText(caseType[1]);
                    break;
                case "2":
                    caseTypeTv.setText(caseType[2]);
                    break;
                default:
                    caseTypeTv.setText(caseType[0]);
                    break;
            }
        }
        //事故范围
        String[] caseMoneyStatus = getResources().getStringArray(R.array.caseMoneyStatus);
        // An empty or null status hides the whole row; a value outside "0" to "2" keeps the row
        // visible with its layout text.
        if( bean.caseMoneyStatus != null && !bean.caseMoneyStatus.isEmpty()){
            switch (bean.caseMoneyStatus){
                case "0":
                    caseScopeCaTv.setText(caseMoneyStatus[0]);
                    break;
                case "1":
                    caseScopeCaTv.setText(caseMoneyStatus[1]);
                    break;
                case "2":
                    caseScopeCaTv.setText(caseMoneyStatus[2]);
                    break;
            }
        }
        else {
            caseScope_ca_ll.setVisibility(View.GONE);
        }


        //坐席号码
        PewsCountTv.setText(bean.seatUserId);

        //车主电话
        if(!TextUtils.isEmpty(bean.licensePersonPhone)){
            LicensePersonPhoneTv.setText(bean.licensePersonPhone);
        }
        if(!TextUtils.isEmpty(bean.licensePersonName)){
            LicensePersonNameTv.setText(bean.licensePersonName);
        }

        // 加载图片
        if (bean.imageList != null && bean.imageList.size() > 0){
            // The pager keeps its pathList reference, so the list is cleared and refilled in grid
            // order before notifyDataSetChanged; a reply with no images keeps the current grid and
            // pager.
            adapter.mSetList(bean.imageList);
            pathList.clear();
            for (CaseDateilsBean.ImageListBean to :
                    bean.imageList) {
                pathList.add(to.fileUrl);
            }
            vpAdapter.notifyDataSetChanged();
        }

        // Only "1" marks the case as returned; every new reply sets isTaskBack again, either true
        // or false.
        if(!TextUtils.isEmpty(bean.taskReturnStatus)  &&  "1".equals(bean.taskReturnStatus)){
            isTaskBack = true ;
        }
        else {
            isTaskBack = false ;
        }
    }

    /**
     * 获取在线坐席数量，有坐席在线时发起视频定损
     */
    private void getZuoxi(final boolean isVideoFee) {
        // Asks the server how many seats are online for this user's group and case values, and
        // shows a toast when none are.
        progrssDialog.setMessage("正在获取在线座席数量...");
        progrssDialog.show();
        // If no userId is stored, the literal text "null" is sent as uid.
        String uid = sp.getString("userId", "null");
        Log.d(TAG, "getZuoxi: "+uid);
        Map map = new HashMap<>();
        map.put("uid", uid);
        map.put("groupId", loginBean.group);
        map.put("groupName", loginBean.groupName);
        map.put("accidentType", bean.accidentType==null? "":bean.accidentType);
        map.put("compensationType",bean.compensationType!= null ? bean.compensationType : "");

        // Brand, money, range and dispatch type are added only when the loaded case has sts "0"
        // and all three case values are non-empty; otherwise the count is requested without them.
        if(bean != null && "0".equals(bean.sts) && bean.brandId !=null && bean.rangeId != null &&
                bean.estimateMoney != null && !bean.brandId.isEmpty() && !bean.rangeId.isEmpty() && !bean.estimateMoney.isEmpty()){
            map.put("brandId", bean.brandId);
            map.put("money", bean.estimateMoney);
            map.put("rangeId", bean.rangeId);
            map.put("videoDispatchType", loginBean.videoDispatchType);
        }

        // The seat-count reply is read with org.json; a reply without sts or totalCount ends in
        // the JSONException catch below.
        MyOkHttp.postString(APIConfig.getInstance().getGETZUOXICOUNT(), map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: "+e.getMessage());
                progrssDialog.dismiss();
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请求失败,请检查网络");
            }

            @Override
            public void successful(String jsonString) {
                progrssDialog.dismiss();
                Log.d(TAG, "onResponse: "+jsonString);
                try {
                    JSONObject jBean = new JSONObject(jsonString);
                    String sts = jBean.getString("sts");
                    if(sts.equals("0")){
                        // totalCount arrives as text; for example "0" or "-1" gives the no-seat
                        // toast, while "2" goes on to videoFee when isVideoFee is true.
                        if (Integer.valueOf(jBean.getString("totalCount")) <= 0) {
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "目前没有坐席在线");
                        }else{
                            if(isVideoFee){
                                videoFee();
                            }
                        }
                    }else if("-1000".equals(sts)){
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),getResources().getString(R.string.tokenTimeOutContent)) ;
                        ToastUtils.showToast(VideoOptions.getAppInstance(),getResources().getString(R.string.tokenTimeOut));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks the server to start the video assessment for this task, sending the urgency, delivery
     * date, assessment flag, stored and current coordinates, and the group and case values.
     */
    private void videoFee() {
        progrssDialog.setMessage("发起视频定损...");
        progrssDialog.show();
        // Unlike getZuoxi, a missing userId is sent here as an empty string.
        String uid = sp.getString("userId", "");
        Map map = new HashMap<>();
        Log.d(TAG, "videoFee: "+false);
        map.put("userId", uid);
        map.put("taskId", bean.taskId);
        // These hold the menu and calendar state, or the server's values kept by initView, so a
        // user who never touches the menus still sends the loaded urgency and date.
        if(urgentFlag!=null){
            map.put("urgentFlag", urgentFlag);
        }
        if(deliveryTime!=null){
            map.put("deliveryTime", deliveryTime);
        }
        map.put("groupExt1", Config.getInstance().getGroupExt1());
        String uacLat= loginBean.uacLat == null ? "": loginBean.uacLat ;
        String uacLon= loginBean.uacLon == null ? "": loginBean.uacLon ;
        map.put("uacLat",uacLat);
        map.put("uacLon",uacLon);
        String longitude = "" ;
        String latitude = "" ;
        // Current coordinates come from Config as objects and are sent as their text form, or as
        // "" when null.
        if(Config.getInstance().getLongitude() != null){
            longitude = Config.getInstance().getLongitude()+"";
        }

        if(Config.getInstance().getLatitude() != null){
            latitude = Config.getInstance().getLatitude()+"";
        }

        map.put("lon",longitude);
        map.put("lat",latitude);

        map.put("brandId", bean.brandId);

        map.put("appId", loginBean.appId);
        map.put("videoDispatchType", loginBean.videoDispatchType==null? "":loginBean.videoDispatchType);
        map.put("estimateMoney", bean.estimateMoney);
        map.put("rangeId", bean.rangeId);
        map.put("groupId", loginBean.group);
        map.put("groupName", loginBean.groupName);
        // An empty value means neither the server nor the user has set the flag.
        map.put("lossAssessmentFlag", lossAssessmentFlag);

        map.put("accidentType", bean.accidentType==null? "" : bean.accidentType);
        map.put("compensationType",bean.compensationType!= null ? bean.compensationType : "");

        MyOkHttp.postString(APIConfig.getInstance().getReconnectCase(), map,new MyOkHttp.MyOkCallBack(){
            @Override
            public void error(Exception e) {
                Log.d(TAG, "error: "+e);
                progrssDialog.dismiss();

            }

            @Override
            public void successful(String jsonString) {

                progrssDialog.dismiss();

                Log.d(TAG, "successful: "+jsonString);
                // A reply that cannot be parsed gives null, which falls through to the "案件状态异常"
                // (case status error) toast in the last branch.
                VideoFeeRequestBean vBean  = GsonUtil.fromJson(VideoFeeRequestBean.class,jsonString);
                // sts "0" opens the waiting screen with a CaseListBean built from the loaded case,
                // nested in a Bundle under "caseBean" as in the image-upload path.
                if (vBean != null && vBean.sts.equals("0")) {

                    Intent intent = new Intent(CaseParticularsActivity.this, VideoFeeCallWatingActivity.class);
                    Bundle bundle = new Bundle();
                    UnfinishedCaseListBean.CaseListBean caseBean = new UnfinishedCaseListBean.CaseListBean();
                    caseBean.taskId = bean.taskId ;
                    caseBean.caseNumber = bean.caseNumber ;
                    caseBean.carNumber = bean.bdCarNumber ;
                    caseBean.caseType = bean.caseType ;
                    caseBean.address = bean.address ;
                    if(!TextUtils.isEmpty(bean.taskType)){
                        caseBean.dsType = bean.taskType ;
                    }
                    caseBean.seatUserId = bean.seatUserId ;
                    caseBean.seatUserName = bean.seatUserName ;
                    caseBean.accident = bean.accident ; //事故信息内容
                    caseBean.accidentTime =  bean.caseTime ; //事故发生时间

                    caseBean.estimateMoney = bean.estimateMoney;
                    caseBean.rangeId = bean.rangeId;
                    caseBean.brandName = bean.brandName;
                    if(bean.caseMoneyStatus != null && !TextUtils.isEmpty(bean.caseMoneyStatus)){
                        caseBean.caseMoneyStatus = bean.caseMoneyStatus;
                    }

                    // userDistances comes from this reply and not from the case details, so it is
                    // set only when the server sent it.
                    if (!TextUtils.isEmpty(vBean.userDistances)){
                        caseBean.userDistances = vBean.userDistances;
                    }

                    bundle.putParcelable("caseBean", caseBean);
                    intent.putExtra("caseBean",bundle) ;
                    startActivity(intent);
                } else if(vBean!= null && vBean.sts.equals("3")){
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "原坐席不在线");
                }
                else if(vBean != null && vBean.sts.equals("-1000")){
                    DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),getResources().getString(R.string.tokenTimeOutContent)) ;
                    ToastUtils.showToast(VideoOptions.getAppInstance(),getResources().getString(R.string.tokenTimeOut));
                    CaseParticularsActivity.this.finish();
                } else {
                    if(vBean != null && !TextUtils.isEmpty(vBean.msg)){
                        ToastUtils.showToast(VideoOptions.getAppInstance(), vBean.msg);
                    }else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "案件状态异常");
                    }

                }
            }
        });
    }


    /**
     * Only Back gets special handling; all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：图片查看器显示时先关闭查看器
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While the viewer is shown, Back hides it and returns without calling super, so the
        // activity stays open; the next Back closes it normally.
        if(touImageIsShow){
            touchImageViewRl.setVisibility(View.GONE);
            touImageIsShow = false;
            return false ;
        }
        return super.onKeyDown(keyCode, event);
    }
}
