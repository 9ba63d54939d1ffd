/*
 * Lets a user fill in a vehicle loss-assessment case and attach photos, then uploads those photos
 * one at a time, with the whole form sent alongside each photo. The form covers case and plate
 * numbers, initiator contact, accident time, case type, urgency, brand, estimate and handling
 * seat, and photos come from the album, several camera flows or earlier history images. Flags in
 * the saved login record decide which rows show and which are required, and seat and brand lists
 * are fetched at start-up. Uploading is a callback loop: uploadImage sends the image at index
 * count, the upload callbacks advance the counters and call startUploadImage for the next image,
 * and MyHandler messages update progress and results on the UI thread. Failed images stay in the
 * list so that a second submit retries only them. A full success deletes camera files, removes the
 * matching draft and finishes with a result.
 */
package com.lansalix.video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialogx.datepicker.CalendarDialog;
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.adapter.ImageFeeGvAdapter;
import com.lansalix.video.adapter.ImageViewPager;
import com.lansalix.video.adapter.SelectAccComAdapter;
import com.lansalix.video.adapter.SelectBrandDrageAdapter;
import com.lansalix.video.adapter.TemporaryAdapter;
import com.lansalix.video.adapter.ZXselectAdapter;
import com.lansalix.video.bean.AccComRootBean;
import com.lansalix.video.bean.BrandDrageBean;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.bean.GroupConsoleListBean;
import com.lansalix.video.bean.ImageFeeReturnMessage;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.MsgBean;
import com.lansalix.video.bean.ResponeBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.AppConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.fragment.LossFragment;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.lansalix.video.mycallback.MyStingCallBack;
import com.lansalix.video.util.BitmapUtils;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.EditTextUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.HttpUtils;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.view.CustomDatePicker;
import com.lansalix.video.view.dialog.CaseTabDialog;
import com.lansalix.video.view.dialog.LocationDialogZB;
import com.lansalix.video.view.dialog.MsgDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyStingCallBack so that the upload helper can report each image's success or failure
 * back here, and implements OnItemClickListener so that tapping a grid thumbnail opens the
 * full-screen pager at that position.
 */
public class ImageAssessmentActivity extends BaseActivity implements MyStingCallBack, AdapterView.OnItemClickListener {


    @BindView(R.id.number_licensePlateTv)
    EditText carNumberTv;
    @BindView(R.id.cameraSelect_Tv)
    ImageView cameraSelect_Tv;
    @BindView(R.id.selectImages_gv)
    GridView selectImagesGv;
    @BindView(R.id.touchImageView_vp)
    ViewPager vpImages;
    @BindView(R.id.touchImageView_rl)
    FrameLayout touchImageViewRl;
    @BindView(2596)
    TextView audioFilePath;
    @BindView(2597)
    ImageView audioPlay;
    @BindView(3394)
    ScrollView scvMax;
    /**
     * Grid adapter over mImageFloder.list; several paths replace it with a new instance instead of
     * notifying it, so do not hold on to a reference to it.
     */
    private ImageFeeGvAdapter adapter;
    private String TAG = "ImageAssessmentActivity";
    @BindView(R.id.time_Tv)
    TextView timeTv;
    private SharedPreferences sp;
    /**
     * Index of the next image to send. uploadImage increments it before building the request, so
     * while a request is in flight count is one past that image, and count greater than size minus
     * one means the last image has gone out.
     */
    private int count = 0;
    @BindView(R.id.case_number_Tv)
    EditText caseNumberTv;
    @BindView(R.id.select_Tv)
    TextView selectTv;
    @BindView(R.id.GPS_Tv)
    TextView GPSTv;
    @BindView(R.id.PewsCount_T)
    EditText PewsCountT;
    @BindView(R.id.beizhu_Ed)
    EditText beizhuEd;
    private ImageViewPager vpAdapter;
    @BindView(R.id.select_factory_Tv)
    TextView select_factory_Tv;  //选择工厂
    @BindView(R.id.caseType_Tv)
    TextView caseTypeTv;
    @BindView(R.id.progress_tv)
    TextView progressTv;                     //进度提示
    @BindView(R.id.progress_maxLayout)
    FrameLayout progressMaxLayout;
    @BindView(R.id.canelaben_Tv)
    TextView canelabenTv;  //取消选择
    @BindView(R.id.delect_img)
    ImageView delectImg;
    /**
     * Request code for the album picker; its result replaces the whole image list.
     */
    private final int MYREQUESTCODE = 10001;
    /**
     * Request code for the camera activities; their results are appended to the image list.
     */
    private final int CARMENTREQUEST = 10002;
    /**
     * Result code set on a fully successful upload, returned with the "isclean" extra so that the
     * caller can react.
     */
    private final int ImageFeeTag = 1001; //影像定损
    /**
     * UploadImagePage counts images that have finished, whether they succeeded or failed, and
     * UploadImageSize is the list size at submit. Both feed the "n / total" progress text, and
     * imageAction resets them before each submit.
     */
    private int UploadImagePage, UploadImageSize;
    @BindView(R.id.loss_assessment_flag_tv)
    TextView loss_assessment_flag_tv;
    @BindView(R.id.lv_factory)
    LinearLayout lv_factory;                 //工厂布局
    @BindView(R.id.accidentType_LL_im)                  //事故类型的布局
            LinearLayout accidentType_LL_im;
    @BindView(R.id.accidentType_Tv_im)                 //事故类型
            TextView accidentType_Tv_im;
    @BindView(R.id.compensationType_LL_im)      //通赔自赔布局
            LinearLayout compensationType_LL_im;
    @BindView(R.id.compensationType_Tv_im)  //通赔自赔
            TextView compensationType_Tv_im;
    @BindView(R.id.caseScope_img_Tv)
    TextView caseScopeImgTv;
    @BindView(R.id.caseScope_img_ll)
    LinearLayout caseScope_img_ll;
    /**
     * Unpacked from the "caseBean" bundle extra in initView and dereferenced there without a null
     * check, so callers must always supply it. It pre-fills the form and marks a task-assigned
     * case through a non-empty taskId.
     */
    private UnfinishedCaseListBean.CaseListBean caseBean;
    /**
     * Origin tag from the bundle; when it equals LossFragment.DRAFT_TAG, a successful upload also
     * deletes the matching saved draft.
     */
    private int tag;
    /**
     * When true, the case and plate numbers start non-focusable, so they cannot be typed into
     * until editYes makes them focusable again.
     */
    private boolean isEdit;
    private OnChangeListener listener;
    /**
     * Previously uploaded images passed in under "imgArray"; when the list is non-empty, they are
     * shown in the horizontal history strip and can be previewed by URL.
     */
    private ArrayList<CaseDateilsBean.ImageListBean> imagArray;// 链接网络的图片
    @BindView(R.id.img_history_rv)
    RecyclerView imgHistoryRv;
    @BindView(R.id.img_history_Ly)
    LinearLayout imgHistoryLy;                  //历史图片布局
    private CustomDatePicker customDatePicker;    //选择时间控件
    @BindView(R.id.case_describe_Tv)
    EditText caseDescribeTv;                //案情描述
    @BindView(R.id.licensePerson_Name_Ed)
    EditText LicensePersonNameEd;           //发起人名字
    @BindView(R.id.licensePerson_Phone_Ed)
    EditText LicensePersonPhoneEd;          //发起人电话
    private LoginBean loginBean;
    /**
     * Built lazily the first time myCaseScopeDialog runs, then reused.
     */
    private Dialog caseScopeDialog;//定损范围本地化
    /**
     * caseTypeLog is built lazily by myShowDialog and reused; scenarioDialog is not assigned
     * anywhere in this class.
     */
    private Dialog scenarioDialog, caseTypeLog;//场景、案件类型的单选框
    @BindView(R.id.Estimate_Ed)
    EditText estimateEd; //预估金额
    @BindView(R.id.BrandRange_Tv)
    TextView BrandRangeTv;//品牌传过来的数据
    @BindView(R.id.Brand_Range_lv)
    LinearLayout BrandRangeLv; //品牌布局
    @BindView(R.id.Estimate_lv)
    LinearLayout estimateLv;
    private String userId = "";
    @BindView(R.id.lv_allocationRule)
    LinearLayout lvAllocationRule;

    /**
     * Sent as isUploadJs with every image; uploadJsDialogShow sets it to "1" or "-1" before
     * starting an upload, and otherwise it stays empty.
     */
    private String isuploadjs = "";

    /**
     * Working image list shared by the grid adapter, the pager adapter, draft saving and the
     * upload loop. After a partial failure, it is cut down to the failed items.
     */
    private ImageFloder mImageFloder = new ImageFloder();
    /**
     * Scratch list for one built-in camera session; gotoCamera resets it, and its items are
     * appended to mImageFloder when the picker returns.
     */
    private ImageFloder floder = new ImageFloder();
    /**
     * Posts upload progress, results and location retries to the UI thread; see HandlerMessage for
     * the meaning of each code.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Single-entry map; the "caseType" key holds "0", "1" or "2", matching the index into the
     * caseType string array.
     */
    private Map<String, String> caseTypeMap = new HashMap<>();
    /**
     * Single-entry map; the "caseScope" key holds "0", "1" or "2", matching the index into
     * caseMoneyStatus. It is sent only when pictureDispatchType is "1".
     */
    private Map<String, String> caseScopeMap = new HashMap<>();
    /**
     * File paths backing the pager; the grid click rebuilds it from the image list, and the
     * history click refills it with the history URLs.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * List the brand dialog currently shows; it may be the full list or a search result, and item
     * clicks index into it.
     */
    private List<BrandDrageBean.BrandNameListBean> brandNameList = new ArrayList<>();
    /**
     * Full brand list from the server, kept apart so that clearing the search text can restore it.
     */
    private List<BrandDrageBean.BrandNameListBean> tempBrandNameList = new ArrayList<>();
    /**
     * Range id of the chosen brand, sent as rangeId; it comes from caseBean or from a brand picked
     * in the dialog.
     */
    private String rangeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initView runs because it fills them. initListener must
        // run after initView because it reads the loginBean that initView loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_imageassessment);
        ButterKnife.bind(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        initView();
        initListener();
    }

    //是否加急
    @BindView(R.id.urgentFlag_tv)
    TextView urgentFlagTv; //是否加急按钮
    /**
     * "0" means not urgent and "1" means urgent; an urgent submit also requires deliveryTime.
     */
    private String urgentFlag = "0";
    private String deliveryTime = "";  //交车时间
    /**
     * Set from the menu index: "0" for the first item (yes) and "1" for the second (no). It must
     * be non-empty before the form can be submitted.
     */
    private String lossAssessmentFlag = "";  // 是否定损  0 是  1 否
    /**
     * Pager callbacks for the current image list: a tap closes the full-screen view, and the
     * case-flag action opens a damage-type picker for one image.
     */
    MyOnItemClickListener pagerCall = new MyOnItemClickListener() {
        @Override
        public void onItemClick(String path) {
            touchImageViewRl.setVisibility(View.GONE);
        }

        @Override
        public void onCaseFlagClick(int flag) {
            // Stores the picked damage type on the image at index flag; uploadImage later passes
            // item.damageType to BitmapUtils.getView for that image.
            new CaseTabDialog(ImageAssessmentActivity.this, (damageTpe)->{
                mImageFloder.list.get(flag).damageType = damageTpe;
            },vpAdapter).show();
        }

        @Override
        public void onLongItemClick() {
        }
    };

    /**
     * Opens a calendar for the delivery date, with the earliest selectable date equal to the
     * default date. The result goes into deliveryTime and the urgency label.
     */
    public void onCalendarMulti() {
        PopNotification.show("请选择交车时间").showLong();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = calendar1.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while the dialog expects a month from 1, so January is
        // passed as 1.
        int month = calendar1.get(Calendar.MONTH) + 1;  //月份是0到11，所以需要+1
        int day = calendar1.get(Calendar.DATE);
        // Only for a task-assigned case marked urgent with a stored delivery date does that date
        // replace today as both the minimum and the default, so the date cannot be moved earlier.
        if (caseBean != null && caseBean.taskId != null && !TextUtils.isEmpty(caseBean.taskId)) {
            if (caseBean.urgentFlag != null && caseBean.urgentFlag.equals("1")) {
                if (caseBean.deliveryTime != null && !caseBean.deliveryTime.isEmpty()) { //如果有交车时间
                    Calendar calendar11 = Calendar.getInstance();
                    calendar11.setTime(TimeUtils.string2Date(caseBean.deliveryTime, "yyyy-MM-dd"));//替换成任务列表的时间
                    year = calendar11.get(Calendar.YEAR);
                    month = calendar11.get(Calendar.MONTH) + 1;
                    day = calendar11.get(Calendar.DATE);
                }
            }
        }
        // setMinTime blocks dates before the chosen day. The selected string replaces
        // deliveryTime, which ImageUploadPrepare checks when urgentFlag is "1".
        CalendarDialog.build()
                .setMinTime(year, month, day)
                .setDefaultSelect(year, month, day)
                .setDoubleDateFormat(true)
                .show(new OnDateSelected() {
                    @Override
                    public void onSelect(String dateString, int year, int month, int day) {
                        urgentFlagTv.setText("是 交车时间: " + dateString);
                        deliveryTime = dateString;
                    }
                });
    }

    /**
     * When true, the seat row is hidden and no seat is required; uploadImage then also clears
     * disposeConsole so that no seat id is sent.
     */
    private boolean isAllocationRule = false; //是否需要隐藏选择坐席
    /**
     * True only for pictureDispatchType "2". It makes the estimate and brand mandatory and lifts
     * the compensation and accident-type requirement.
     */
    private boolean isPictureDispatchType = false;  //是否按照品牌照片分配类型定损
    /**
     * Filled only under pictureDispatchType "2" with a brand that has a pictureRule: "1" when the
     * estimate is at or below the rule, "0" when it is above. Example: with a rule of 5000, an
     * entry of 3000 gives "1" and 6000 gives "0".
     */
    private String isSuperMoney = "";

    private void initView() {
        // userId is sent as the initiator id with every image. The "userInfo" JSON is parsed into
        // loginBean, whose flags drive the layout; later lines use loginBean without a null check,
        // so a stored login is required.
        sp = SpUtils.getInstance(this);
        userId = sp.getString("userId", "");
        loginBean = GsonUtil.fromJson(LoginBean.class, sp.getString("userInfo", ""));
        // One non-cancelable progress dialog, reused for the seat and brand list requests.
        progrssDialog = new ProgressDialog(this);
        progrssDialog.setCancelable(false);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("caseBean");
        caseBean = bundle.getParcelable("caseBean");

        // Optional "videoBean" extra; when it is present, its case number, plate, name and contact
        // are filled in.
        VideoBean videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");//做视频代传
        if (caseBean != null && !TextUtils.isEmpty(caseBean.seatUserId)) {
            selectTv.setText(caseBean.seatUserName); //选择坐席
            disposeConsole = caseBean.seatUserId;
            caseNumberTv.setText(caseBean.carNumber); //填入车牌号
        }

        if (videoBean != null) {
            if (videoBean.getCaseNumber() != null) {
                caseNumberTv.setText(videoBean.getCaseNumber());
            }
            if (videoBean.getCarNumber() != null) {
                carNumberTv.setText(videoBean.getCarNumber());
            }
            if (videoBean.getUserName() != null) {
                LicensePersonNameEd.setText(videoBean.getUserName());
            }
            if (videoBean.getUserContact() != null) {
                LicensePersonPhoneEd.setText(videoBean.getUserContact());
            }
        }
        // The "isEdit" flag is read from the intent itself, while tag and imgArray come from the
        // "caseBean" bundle.
        isEdit = intent.getBooleanExtra("isEdit", false);
        tag = bundle.getInt("tag");
        imagArray = bundle.getParcelableArrayList("imgArray");
        if (imagArray != null && imagArray.size() > 0) {
            Log.d(TAG, "init: " + imagArray.size());
            imgHistoryLy.setVisibility(View.VISIBLE);
            temporaryAdapter = new TemporaryAdapter(this, imagArray, temporaryCall);
            imgHistoryRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            imgHistoryRv.setAdapter(temporaryAdapter);
        }
        // Both selections default to "0" here and are overwritten below if caseBean carries a
        // stored value.
        caseTypeMap.put("caseType", "0");
        caseScopeMap.put("caseScope", "0");
        //定损通过
        List<CharSequence> tabs1 = new ArrayList<>();
        tabs1.add("是");
        tabs1.add("否");
        // Menu order is yes then no, so index 0 becomes lossAssessmentFlag "0" (yes) and index 1
        // becomes "1" (no).
        loss_assessment_flag_tv.setOnClickListener((v) -> {
            PopMenu.show(tabs1)
                    .setOnMenuItemClickListener((dialog, text, index) -> {
                        loss_assessment_flag_tv.setText(text);
                        lossAssessmentFlag = index + "";  // 0,1
                        return false;
                    });
        });
        //是否加急
        urgentFlagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu lists no before yes, the reverse of the loss-assessment menu, so index
                // 0 gives urgentFlag "0". Any choice first clears deliveryTime, and index 1 opens
                // the calendar to pick a new date.
                List<CharSequence> tabs1 = new ArrayList<>();
                tabs1.add("否");
                tabs1.add("是");
                PopMenu.show(tabs1)
                        .setOnMenuItemClickListener((dialog, text, index) -> {
                            urgentFlagTv.setText(text);
                            urgentFlag = index + "";
                            deliveryTime = "";
                            if (index == 1) {  //是
                                urgentFlagTv.setText(text + " 交车时间:");
                                onCalendarMulti();
                            }
                            return false;
                        });
            }
        });
        // The case's stored address wins; otherwise the current address from the shared Config is
        // shown.
        if (TextUtils.isEmpty(caseBean.address)) {
            GPSTv.setText(Config.getInstance().getAddress());
        } else {
            GPSTv.setText(caseBean.address);
        }
        // If no address is known yet, or the placeholder text for a pending location is shown,
        // handler message 4 polls again in 2 s and keeps retrying every 3 s while the placeholder
        // remains.
        if (GPSTv.getText().toString().isEmpty() || GPSTv.getText().toString().equals("位置获取中...")) {
            // 位置还未获取到时，延时后再读取
            handler.sendEmptyMessageDelayed(4, 2000);
        }
        if (!TextUtils.isEmpty(caseBean.caseNumber)) {
            caseNumberTv.setText(caseBean.caseNumber);
            caseNumberTv.setSelection(caseBean.caseNumber.length());
        }
        if (!TextUtils.isEmpty(caseBean.carNumber)) {
            carNumberTv.setText(caseBean.carNumber);
        }
        // Editing an existing case locks the identifying numbers that the draft lookup and the
        // upload use.
        if (isEdit) {
            caseNumberTv.setFocusable(false);
            carNumberTv.setFocusable(false);
        }
        if (!TextUtils.isEmpty(caseBean.accident)) {
            PewsCountT.setText(caseBean.accident);
        }
        if (!TextUtils.isEmpty(caseBean.caseDesc)) {
            beizhuEd.setText(caseBean.caseDesc);
        }
        if (!TextUtils.isEmpty(caseBean.licensePersonName)) {
            LicensePersonNameEd.setText(caseBean.licensePersonName);
        }
        if (!TextUtils.isEmpty(caseBean.licensePersonPhone)) {
            LicensePersonPhoneEd.setText(caseBean.licensePersonPhone);
        }
        if (caseBean != null && caseBean.estimateMoney != null && !caseBean.estimateMoney.isEmpty()) {
            estimateEd.setText(caseBean.estimateMoney); //预估金额
        }
        // Restores urgency; when the stored flag is not "0", the label shows the saved delivery
        // date if there is one, or an empty date otherwise, and ImageUploadPrepare will then
        // demand a date.
        if (caseBean != null && caseBean.urgentFlag != null && !caseBean.urgentFlag.isEmpty()) {
            urgentFlag = caseBean.urgentFlag;
            if (caseBean.urgentFlag.equals("0")) {
                urgentFlagTv.setText("否");
            } else {
                if (caseBean.deliveryTime != null && !caseBean.deliveryTime.isEmpty()) {
                    urgentFlagTv.setText("是 交车时间: " + caseBean.deliveryTime);
                    deliveryTime = caseBean.deliveryTime;
                } else {
                    urgentFlagTv.setText("是 交车时间:");
                }
            }
        } else {
            urgentFlag = "0";
        }

        // Restores the brand label and its ids, so a draft or task submits the same brand without
        // the dialog being reopened.
        if (caseBean != null && caseBean.brandName != null && !caseBean.brandName.isEmpty()) {
            BrandRangeTv.setText(caseBean.brandName); //品牌名字
            if (caseBean.brandId != null && !caseBean.brandId.isEmpty()) {
                brandDrageId = caseBean.brandId;
            }
            if (caseBean.rangeId != null && !caseBean.rangeId.isEmpty()) {
                rangeId = caseBean.rangeId;
            }
        }
        if (caseBean != null && caseBean.accidentName != null && !caseBean.accidentName.isEmpty()) {
            accidentType_Tv_im.setText(caseBean.accidentName);
            mAccidentValue = caseBean.accidentType;
        }
        if (caseBean != null && caseBean.compensationName != null && !caseBean.compensationName.isEmpty()) {
            compensationType_Tv_im.setText(caseBean.compensationName);
            mCompensation = caseBean.compensationType;
        }

        //按品牌分配进入影像定损
        if (loginBean.pictureDispatchType != null && !TextUtils.isEmpty(loginBean.pictureDispatchType)) {
            switch (loginBean.pictureDispatchType) {
                case "1":
                    setComAccIs();
                    lvAllocationRule.setVisibility(View.GONE);
                    isAllocationRule = true;
                    break;
                case "2": //按品牌分配：显示预估金额和品牌
                    caseScope_img_ll.setVisibility(View.GONE);
                    estimateLv.setVisibility(View.VISIBLE);
                    BrandRangeLv.setVisibility(View.VISIBLE);
                    lvAllocationRule.setVisibility(View.GONE);
                    if (caseBean != null && caseBean.taskId != null && !TextUtils.isEmpty(caseBean.taskId)) {  //如果是被分配任务进入这里预估金额和品牌不可编辑
                        if (caseBean != null && caseBean.estimateMoney != null && !TextUtils.isEmpty(caseBean.estimateMoney)) {
                            estimateEd.setText(caseBean.estimateMoney);
                            estimateEd.setEnabled(false);
                            estimateEd.setFocusable(false);
                        }
                        if (caseBean != null && caseBean.brandName != null && !TextUtils.isEmpty(caseBean.brandName)) {
                            BrandRangeTv.setText(caseBean.brandName);
                            brandDrageId = caseBean.brandId;
                            rangeId = caseBean.rangeId;
                            BrandRangeTv.setOnClickListener(null);
                            BrandRangeTv.setClickable(false);
                        }

                        if (caseBean != null && caseBean.brandId != null && !TextUtils.isEmpty(caseBean.brandId)) {
                            brandDrageId = caseBean.brandId;
                        }
                        if (caseBean != null && caseBean.rangeId != null && !TextUtils.isEmpty(caseBean.rangeId)) {
                            rangeId = caseBean.rangeId;
                        }
                    }
                    isAllocationRule = true;
                    isPictureDispatchType = true;
                    break;
                case "4": //不选择坐席
                    setComAccIs();
                    estimateLv.setVisibility(View.GONE);
                    BrandRangeLv.setVisibility(View.GONE);
                    caseScope_img_ll.setVisibility(View.GONE);
                    lvAllocationRule.setVisibility(View.GONE);
                    isAllocationRule = true;
                    break;
                case "0":
                    setComAccIs();
                    estimateLv.setVisibility(View.GONE);
                    BrandRangeLv.setVisibility(View.GONE);
                    caseScope_img_ll.setVisibility(View.GONE);
                    break;
            }
        }

        // allocationRule "2" also removes the seat requirement, independent of the dispatch type
        // above.
        if (loginBean.allocationRule != null && !TextUtils.isEmpty(loginBean.allocationRule)) {
            if (loginBean.allocationRule.equals("2")) { //allocationRule == 2 时不需要选择坐席
                lvAllocationRule.setVisibility(View.GONE);
                isAllocationRule = true;
            }
        }
        // estimateMoneyFlag "1" forces the estimate row visible and makes it mandatory in
        // ImageUploadPrepare. A task-assigned case that carries an estimate locks it.
        if (loginBean.estimateMoneyFlag != null && loginBean.estimateMoneyFlag.equals("1")) { //如果等于1一直显示
            estimateLv.setVisibility(View.VISIBLE); //预估金额
            if (caseBean != null && caseBean.taskId != null && !TextUtils.isEmpty(caseBean.taskId)) {  //如果是被分配任务进入这里预估金额不可编辑
                if (caseBean != null && caseBean.estimateMoney != null && !TextUtils.isEmpty(caseBean.estimateMoney)) {
                    estimateEd.setText(caseBean.estimateMoney);
                    estimateEd.setEnabled(false);
                    estimateEd.setFocusable(false);
                }
            }
        }
        // Shown as "yyyy-MM-dd HH:mm"; uploadImage appends ":00" before sending, so the picker and
        // the upload use different lengths.
        String currentData = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());//获取当前时间
        if (!TextUtils.isEmpty(caseBean.accidentTime)) {
            timeTv.setText(caseBean.accidentTime);//事故发生时间
        } else {
            timeTv.setText(currentData);
        }
        // The picker allows a fixed earliest time up to the current minute, so a future accident
        // time cannot be chosen.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                timeTv.setText(time);
            }
        }, "2010-01-01 00:00", currentData); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // The same character filter is applied to the accident text and the remark text.
        InputFilter[] filters = {inputFilter};
        PewsCountT.setFilters(filters);
        beizhuEd.setFilters(filters);
        String[] caseType = getResources().getStringArray(R.array.caseType);
        // Values other than "0", "1" and "2" leave the default "0" from above and the existing
        // label.
        if (caseBean.caseType != null) {
            switch (caseBean.caseType) {
                case "0":
                    caseTypeTv.setText(caseType[0]);
                    caseTypeMap.put("caseType", "0");
                    break;
                case "1":
                    caseTypeTv.setText(caseType[1]);
                    caseTypeMap.put("caseType", "1");
                    break;
                case "2":
                    caseTypeTv.setText(caseType[2]);
                    caseTypeMap.put("caseType", "2");
                    break;
            }
        }


        if (caseBean.lossAssessmentFlag != null) {  //是否定损  0 是 1否
            lossAssessmentFlag = caseBean.lossAssessmentFlag;
            switch (caseBean.lossAssessmentFlag) {
                case "0":
                    loss_assessment_flag_tv.setText("是");
                    break;
                case "1":
                    loss_assessment_flag_tv.setText("否");
                    break;
            }
        }


        String[] caseMoneyStatus = getResources().getStringArray(R.array.caseMoneyStatus);
        if (caseBean.caseMoneyStatus != null) {
            switch (caseBean.caseMoneyStatus) {
                case "0":
                    caseScopeImgTv.setText(caseMoneyStatus[0]);
                    caseScopeMap.put("caseScope", "0");
                    break;
                case "1":
                    caseScopeImgTv.setText(caseMoneyStatus[1]);
                    caseScopeMap.put("caseScope", "1");
                    break;
                case "2":
                    caseScopeImgTv.setText(caseMoneyStatus[2]);
                    caseScopeMap.put("caseScope", "2");
                    break;
            }
        }

        // Restores draft images, keeping only entries whose file still exists on disk, so photos
        // deleted by an earlier successful upload or removed elsewhere are dropped.
        if (caseBean != null & caseBean.myImageList != null) {
            //只保留本地仍然存在的缓存图片
            mImageFloder.list = new ArrayList<>();
            for (ImageFloder.ItemImage itemImage : caseBean.myImageList) {
                File file = new File(itemImage.firstImagePath);
                if (file.exists()) {
                    mImageFloder.list.add(itemImage);
                }
            }
        } else {//没有缓存图片时使用空集合
            mImageFloder.list = new ArrayList<>();
        }

        // The grid, the pager and pathList are all built from the same mImageFloder.list instance,
        // so edits to that list show up in the adapters.
        adapter = new ImageFeeGvAdapter(this, mImageFloder.list);
        selectImagesGv.setAdapter(adapter);
        selectImagesGv.setOnItemClickListener(this);

        for (ImageFloder.ItemImage item : mImageFloder.list) {
            pathList.add(item.firstImagePath);
        }

        vpAdapter = new ImageViewPager(this, pathList, pagerCall, mImageFloder.list);
        vpImages.setAdapter(vpAdapter);
        // Both adapters are bound to lists that start empty and are filled by getBrandRange and
        // getGroupConsole.
        selectBrandDrageAdapter = new SelectBrandDrageAdapter(this, brandNameList);
        zXselectAdapter = new ZXselectAdapter(this, groupConsoleList);
        estimateEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is parsed with Integer.parseInt, so the field is expected to hold only
                // digits. An amount of 0 clears the field instead of being kept.
                if (s.toString().length() > 0) {  //判断是否为空
                    int enteredMoney = Integer.parseInt(s.toString());
                    if (enteredMoney == 0) {
                        estimateEd.setText("");
                    } else {
                        if (loginBean.pictureDispatchType != null && brandNameBean != null) {
                            String pictureDispatchType = loginBean.pictureDispatchType;
                            // Only under brand dispatch, and only after a brand with a pictureRule
                            // has been chosen, does each edit recompute isSuperMoney; both
                            // branches hide the seat row.
                            if ("2".equals(pictureDispatchType)) { //按品牌分配时，和品牌的预估金额比较，标记是否超额
                                int editMoneyNumber = Integer.parseInt(s.toString());
                                if (brandNameBean.pictureRule != null) {
                                    int pictureRuleNumber = Integer.parseInt(brandNameBean.pictureRule);
                                    if (editMoneyNumber <= pictureRuleNumber) {
                                        isAllocationRule = true;
                                        lvAllocationRule.setVisibility(View.GONE);
                                        isSuperMoney = "1";
                                    } else {
                                        isAllocationRule = true;
                                        lvAllocationRule.setVisibility(View.GONE);
                                        isSuperMoney = "0";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Forwards page changes to the single listener registered through
                // setOnPageChangeListener, if there is one.
                if (listener != null) {
                    listener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * Shows the compensation and accident-type rows only when APIConfig reports true for this
     * user. ImageUploadPrepare checks the same call to decide whether those rows are required.
     */
    private void setComAccIs() {
        if (APIConfig.getInstance().getIsBeiFenIp(loginBean.userId)) {
            compensationType_LL_im.setVisibility(View.VISIBLE);//通赔自赔显示
            accidentType_LL_im.setVisibility(View.VISIBLE);  //事故类型显示
        }
    }

    InputFilter inputFilter = new InputFilter() {
        // The class matches any character outside the allowed set: ASCII letters and digits, a few
        // punctuation marks and the space, CJK punctuation, full-width forms and the common CJK
        // ideograph block.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9,.!? ()\"%+\\-\\u3000-\\u301e\\ufe10-\\ufe19\\ufe30-\\ufe44\\ufe50-\\ufe6b\\uff01-\\uffee\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If any character of the inserted text is outside the set, the whole insertion is
            // replaced by an empty string. Typing "ab" is kept, but pasting "ab#" inserts nothing.
            // Returning null keeps the input unchanged.
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            }
            return "";
        }
    };


    //接口回掉
    public interface OnChangeListener {
        void onPageSelected(int postion);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnPageChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    private TemporaryAdapter temporaryAdapter;
    /**
     * Callbacks for the history strip. A tap toggles between opening the full-screen pager on the
     * history URLs and closing it.
     */
    MyOnItemClickListener temporaryCall = new MyOnItemClickListener() {
        @Override
        public void onItemClick(String path) {
            Log.d(TAG, "onItemClick: " + path);
            // isClick records whether the history preview is open, so a second tap on any history
            // image closes it again.
            if (!isClick) {
                pathList.clear();
                int p = 0;
                // Rebuilds pathList from the history URLs and finds the tapped image's index. If
                // the path matches nothing, the pager opens at 0.
                for (int i = 0; i < imagArray.size(); i++) {
                    pathList.add(imagArray.get(i).fileUrl);
                    if (path.equals(imagArray.get(i).fileUrl)) {
                        p = i;
                    }
                }
                // This adapter is built without the image item list, so the history preview
                // carries no per-image damage-type data.
                vpAdapter = new ImageViewPager(ImageAssessmentActivity.this, pathList, temporaryCall);
                vpImages.setAdapter(vpAdapter);
                vpImages.setCurrentItem(p);
                touchImageViewRl.setVisibility(View.VISIBLE);
            } else {
                touchImageViewRl.setVisibility(View.GONE);
            }
            isClick = !isClick;
        }

        @Override
        public void onCaseFlagClick(int flag) {

        }

        @Override
        public void onLongItemClick() {

        }
    };
    boolean isClick = false;

    /**
     * Opens the full-screen pager on the tapped grid image. pathList and the adapter are rebuilt
     * first so that the pager matches the current list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        pathList.clear();
        for (ImageFloder.ItemImage item : mImageFloder.list) {
            pathList.add(item.firstImagePath);
        }
        vpAdapter = new ImageViewPager(this, pathList, pagerCall, mImageFloder.list);
        vpImages.setAdapter(vpAdapter);
        vpImages.setCurrentItem(position);
        // ViewPager reports onPageSelected only when the page changes, and a fresh adapter already
        // starts at 0, so the listener is notified by hand for the first image.
        if (position == 0) {
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
        touchImageViewRl.setVisibility(View.VISIBLE);
    }

    /**
     * Tracks camera-captured images alongside mImageFloder.list, and receives the same deletions
     * and failure trimming.
     */
    private List<ImageFloder.ItemImage> cameraImageList = new ArrayList<>();
    /**
     * disposeConsole is the chosen seat's user id, sent as disposeSertId; brandDrageId is the
     * chosen brand id, sent as brandId.
     */
    private String disposeConsole = "", brandDrageId = "";

    //拍照保存路径
    private String getSandboxCameraOutputPath() {
        // Captured photos land in the record path. After a fully successful upload,
        // startUploadImage deletes listed files whose path contains this directory.
        return Constants.getRecordPath();
    }

    private Intent intent1;

    /**
     * Replaces the picker's camera with SimpleCameraX, used when the camera config is "2"; the
     * capture bookkeeping happens in the image engine below.
     */
    private class MeOnCameraInterceptListener implements OnCameraInterceptListener {

        @Override
        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
            SimpleCameraX camera = SimpleCameraX.of();
            // 是否自动旋转方向
            camera.isAutoRotation(true);
            // 设置相机方向
            camera.setCameraMode(cameraMode);
            // 设置录像帧率
            camera.setVideoFrameRate(25);
            // 设置录像比特率
            camera.setVideoBitRate(3 * 1024 * 1024);
            // 是否显示录制时间
            camera.isDisplayRecordChangeTime(true);
            // 是否手动调整相机焦距
            camera.isManualFocusCameraPreview(true);
            // 是否可以缩放相机预览
            camera.isZoomCameraPreview(true);
            // Output goes to the record directory, so these captures are deleted after a
            // successful upload.
            camera.setOutputPathDir(getSandboxCameraOutputPath());
            camera.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // A call with a context, a view and a non-empty URL is an ordinary preview
                    // load.
                    if (context != null && imageView != null && url != null && !url.isEmpty()) {
                        Glide.with(context).load(url).into(imageView);
                    }
                    // A call with no context and no view but a URL is handled as a finished
                    // capture. The photo is rotated upright, tagged with the current coordinates
                    // and queued in floder.list for onResult to merge.
                    if (context == null && imageView == null && url != null) {
                        com.luck.picture.lib.utils.BitmapUtils.rotateImage(ImageAssessmentActivity.this, url); //把图片旋转到正确的角度
                        SystemUtils.geoTag(url, TextUtils.isEmpty(Config.getInstance().getLatitude()) ? "" : Config.getInstance().getLatitude(), TextUtils.isEmpty(Config.getInstance().getLongitude()) ? "" : Config.getInstance().getLongitude(), "-1", ""); //添加到图片
                        ImageFloder.ItemImage item = new ImageFloder.ItemImage();
                        item.firstImagePath = url;
                        item.isSelect = true;
                        item.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        item.latitude = Config.getInstance().getLatitude();
                        item.longitude = Config.getInstance().getLongitude();
                        floder.list.add(item);
                    }
                }
            });
            camera.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * true returns the SimpleCameraX interceptor, and false returns null, which leaves the
     * picker's own camera in place.
     */
    private OnCameraInterceptListener getCustomCameraEvent(boolean isCameraForwardEvent) {
        return isCameraForwardEvent ? new MeOnCameraInterceptListener() : null;
    }

    private void gotoCamera(boolean isCameraForwardEvent) {
        // A fresh scratch list per session, so only this session's shots are appended in onResult.
        floder.list = new ArrayList<>();
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(getCustomCameraEvent(isCameraForwardEvent))
                .setOutputCameraDir(getSandboxCameraOutputPath())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            // Only config "3" (the picker's own camera) tags and collects items
                            // here. Under "2", floder.list was already filled by the interceptor's
                            // image engine, so this loop adds nothing.
                            if (SpUtils.getInstance(ImageAssessmentActivity.this)
                                    .getString("CAMERACONFIG", getString(R.string.camera_default))
                                    .equals("3")) {
                                String latitude = TextUtils.isEmpty(Config.getInstance().getLatitude()) ? "" : Config.getInstance().getLatitude();
                                String longitude = TextUtils.isEmpty(Config.getInstance().getLongitude()) ? "" : Config.getInstance().getLongitude();
                                SystemUtils.geoTag(media.getPath(), latitude, longitude, "-1", "");
                                ImageFloder.ItemImage item = new ImageFloder.ItemImage();
                                item.firstImagePath = media.getPath();
                                item.isSelect = true;
                                item.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                item.latitude = Config.getInstance().getLatitude();
                                item.longitude = Config.getInstance().getLongitude();
                                floder.list.add(item);
                            }
                        }
                        // Appends rather than replaces, so earlier photos stay. pathList is not
                        // touched here; the grid click rebuilds it.
                        mImageFloder.list.addAll(floder.list);
                        cameraImageList.addAll(floder.list);
                        adapter = new ImageFeeGvAdapter(ImageAssessmentActivity.this, mImageFloder.list);
                        selectImagesGv.setAdapter(adapter);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * A long press on the camera button always opens PaizhaoActivity, whatever the camera config
     * says.
     */
    @OnLongClick(R.id.cameraSelect_Tv)
    public void onViewLongClick(View view) {
        if (view.getId() == R.id.cameraSelect_Tv) {//拍照
            startPreviewWithPermission(PaizhaoActivity.class);
        }
    }

    @OnClick({R.id.BrandRange_Tv, R.id.select_Tv,
            R.id.caseSave_Tv, R.id.caseScope_img_Tv, R.id.changjing, R.id.time_Ly, R.id.touchImageView_rl,
            R.id.PhotoAlbumSelect_Tv, R.id.cameraSelect_Tv, R.id.img_delectStartMan,
            R.id.img_delectStartPhone, R.id.imgFee_img, R.id.caseType_Tv,
            R.id.delect_img, R.id.detailsBack_img, R.id.canelaben_Tv, R.id.progress_maxLayout, R.id.progress_tv,
            R.id.compensationType_Tv_im, R.id.accidentType_Tv_im, 2597})
    public void onViewClicked(View view) {
        // Every branch acts on one view id; the picking, camera and delete branches call
        // ImageCancle first to leave selection mode.
        int id = view.getId();
        if (id == R.id.img_delectStartMan) { //清空发起人姓名
            LicensePersonNameEd.setText("");
        } else if (id == R.id.img_delectStartPhone) {
            LicensePersonPhoneEd.setText("");
        } else if (id == R.id.select_Tv) {//坐席选择
            showSelectDialog();
        } else if (id == R.id.caseSave_Tv) {
            timeSave();
        } else if (id == R.id.caseScope_img_Tv) {//本地定损单选框
            myCaseScopeDialog();
        } else if (id == R.id.changjing) {//场景选择不处理
        } else if (id == R.id.time_Ly) { //时间选择器
            customDatePicker.show(timeTv.getText().toString());
        } else if (id == R.id.touchImageView_rl) {
            touchImageViewRl.setVisibility(View.GONE);
        } else if (id == R.id.canelaben_Tv) { //取消选择
            ImageCancle();
        } else if (id == R.id.detailsBack_img) { //返回键
            finish();
        } else if (id == R.id.PhotoAlbumSelect_Tv) { //相册选择
            ImageCancle();
            Intent intent = new Intent(this, ImageSelectActivity.class);
            // The current list is passed to the album screen, and its result under MYREQUESTCODE
            // replaces the list, so picks made there are the new full set.
            intent.putExtra("imgList", mImageFloder);
            intent.putExtra("caseNumber", caseNumberTv.getText().toString());
            startActivityForResult(intent, MYREQUESTCODE);
        } else if (id == R.id.cameraSelect_Tv) { //拍照
            ImageCancle();//取消选择
            // The camera config comes from preferences, with a string resource as the default. "0"
            // opens PaizhaoActivity, "1" and any unknown value open PaizhaoActivityN, "2" uses the
            // picker with SimpleCameraX, and "3" uses the picker's built-in camera.
            String cameraConfig = SpUtils.getInstance(this).getString("CAMERACONFIG", getString(R.string.camera_default));
            if (cameraConfig.equals("1")) {
                startPreviewWithPermission(PaizhaoActivityN.class);

            } else if (cameraConfig.equals("0")) {
                startPreviewWithPermission(PaizhaoActivity.class);

            } else if (cameraConfig.equals("2")) {
                gotoCamera(true);
            } else if (cameraConfig.equals("3")) {
                gotoCamera(false);
            } else {
                startPreviewWithPermission(PaizhaoActivityN.class);
            }
        } else if (id == R.id.delect_img) {
            delectImage();
        } else if (id == R.id.imgFee_img) {//影像定损提交
            // When taskeBeyondStatus is "0", the account must have a stored assessment location
            // before submitting, so setLocation checks it first and may start the upload itself.
            if (loginBean.taskeBeyondStatus != null && !TextUtils.isEmpty(loginBean.taskeBeyondStatus)) {
                String taskeBeyondStatus = loginBean.taskeBeyondStatus; // 0 需要验证位置
                if ("0".equals(taskeBeyondStatus)) {
                    setLocation();
                    return;
                }
            }
            imageAction();
        } else if (id == R.id.caseType_Tv) {//选择案件类型
            myShowDialog();
        } else if (id == R.id.BrandRange_Tv) {//品牌
            showBrandRage();
        } else if (id == R.id.accidentType_Tv_im) { //选择事故类型
            getAccidentCompensation("0", (TextView) view);
        } else if (id == R.id.compensationType_Tv_im) { //选择通赔自赔
            getAccidentCompensation("1", (TextView) view);
        }
    }
    //影像定损点击

    private void imageAction() {
        // Resets the progress counters for a new submit. After a partial failure, the list holds
        // only the failed images, so the total shown covers just those.
        UploadImagePage = 0;
        UploadImageSize = mImageFloder.list.size();
        ImageUploadPrepare();
    }

    /**
     * Proceeds only when both stored coordinates are non-empty and neither is "-1.0". Otherwise a
     * notice is shown, and confirming it opens the location dialog to record the current position.
     */
    private void setLocation() {
        if (loginBean.uacLat != null && loginBean.uacLon != null && !loginBean.uacLat.isEmpty() && !loginBean.uacLon.isEmpty()
                && !loginBean.uacLat.equals("-1.0") && !loginBean.uacLon.equals("-1.0")) {
            imageAction();
        } else {
            MsgBean msgBean = new MsgBean();
            msgBean.title = "提示";
            msgBean.content = "<font color=\"black\">当前定损位置未设置，请点击确认按钮提交当前位置！</font> " +
                    "<p><font color=\"black\">如果不在定损拍照位置，请单击稍后设置按钮，到指定定损位置后，进行设置！</font> </p " +
                    "><p><font color=\"black\">设置成功后：当前提交定位500米内发起定损案件，否则无法发起！</font></p " +
                    "><font color=\"red\">注意：一个账号只能设置一次位置，请谨慎设置！如有疑问，请进入修理厂微信运营群！</font>";
            msgBean.isMsg = false;
            MsgDialog dialog = new MsgDialog(this, msgBean);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnClickListener(new MsgDialog.OnClickListener() {
                @Override
                public void affirm() {
                    LocationDialogZB locationDialog = new LocationDialogZB(ImageAssessmentActivity.this);
                    locationDialog.show();
                    locationDialog.setOnClickListener(new LocationDialogZB.OnClickListener() {
                        @Override
                        public void affirm() {
                            // Sends the user id with the current longitude and latitude from
                            // Config. Without a non-empty user id, no request is made and a
                            // re-login toast is shown.
                            Map<String, String> requestParams = new HashMap<>();
                            if (loginBean != null && loginBean.userId != null && !loginBean.userId.isEmpty()) {
                                requestParams.put("userId", loginBean.userId); //传入用户Id
                                requestParams.put("lon", Config.getInstance().getLongitude()); //传入经纬度
                                requestParams.put("lat", Config.getInstance().getLatitude()); //传入经纬度
                                MyOkHttp.postString(APIConfig.getInstance().getUpdateAppLocation(), requestParams, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showToast(ImageAssessmentActivity.this, "请求失败,请检查网络");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // sts "0" means the position was saved. The login
                                            // record in memory and in "userInfo" preferences is
                                            // updated so the next submit passes the check; the
                                            // upload itself is not started here.
                                            if (jsonObject.optString("sts").equals("0")) {
                                                ToastUtils.showToast(ImageAssessmentActivity.this, jsonObject.optString("msg").isEmpty() ? "设置成功" : jsonObject.optString("msg"));
                                                if (sp == null) {
                                                    sp = SpUtils.getInstance(ImageAssessmentActivity.this);
                                                }
                                                SharedPreferences.Editor editor = sp.edit();
                                                loginBean.uacLat = Config.getInstance().getLatitude();
                                                loginBean.uacLon = Config.getInstance().getLongitude();
                                                editor.putString("userInfo", new Gson().toJson(loginBean));
                                                editor.apply();
                                            } else {
                                                ToastUtils.showToast(ImageAssessmentActivity.this, jsonObject.optString("msg").isEmpty() ? "设置失败" : jsonObject.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showToast(ImageAssessmentActivity.this, "登录异常，需要重新登录");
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
    }

    private void startPreviewWithPermission(Class<? extends Activity> cls) {


        // Camera and microphone are both requested. Only when both are granted does the chosen
        // capture activity start with the case number, and its result returns under
        // CARMENTREQUEST.
        PermissionUtils.permission("CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        try {

                            intent1 = new Intent(ImageAssessmentActivity.this,cls   );
                            intent1.putExtra("caseNumber",caseNumberTv.getText().toString());
                            startActivityForResult(intent1,CARMENTREQUEST);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onDenied() {
                        com.blankj.utilcode.util.ToastUtils.showShort("需要打开相机权限");
                    }
                }).request();
    }

    private void myCaseScopeDialog() {
        // The dialog is built once. Each of its three options writes its index, "0" to "2", into
        // caseScopeMap and shows the matching caseMoneyStatus label.
        if (caseScopeDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.item_loss_scope_dialog, null);
            TextView down_Tv = dialogView.findViewById(R.id.caseScope_down_Tv);
            TextView center_Tv = dialogView.findViewById(R.id.caseScope_center_Tv);
            TextView up_Tv = dialogView.findViewById(R.id.caseScope_up_Tv);
            String[] caseScope = getResources().getStringArray(R.array.caseMoneyStatus);
            down_Tv.setOnClickListener((v) -> {
                caseScopeImgTv.setText(caseScope[0]);
                caseScopeMap.put("caseScope", "0");
                caseScopeDialog.dismiss();

            });
            center_Tv.setOnClickListener((v) -> {
                caseScopeImgTv.setText(caseScope[1]);
                caseScopeMap.put("caseScope", "1");
                caseScopeDialog.dismiss();

            });
            up_Tv.setOnClickListener((v) -> {
                caseScopeImgTv.setText(caseScope[2]);
                caseScopeMap.put("caseScope", "2");
                caseScopeDialog.dismiss();
            });
            caseScopeDialog = DialogUtils.getSelectDialog(this, dialogView, true);
        }
        caseScopeDialog.show();
    }

    private SelectAccComAdapter selectAccAdapter, selectComAdapter;   //事故类型、通赔自赔适配器

    /**
     * Fetches both option lists on every call. flag "0" opens the accident-type list and flag "1"
     * the compensation list; the dialog opens only when the response parses and sts is "0".
     */
    public void getAccidentCompensation(String flag, TextView textView) {
        MyOkHttp.postString(APIConfig.getInstance().getAccCom(), new HashMap<>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ImageAssessmentActivity.this, "获取通赔自赔、事故类型失败: " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                accComRootBean = GsonUtil.fromJson(AccComRootBean.class, response);
                if (accComRootBean != null) {
                    if ("0".equals(accComRootBean.getSts())) {
                        showAccCom(accComRootBean, flag, textView);
                    }
                }
            }
        });

    }

    private AccComRootBean accComRootBean;

    /**
     * Builds a one-shot dialog over the list chosen by flag; a pick writes the label into the
     * tapped view and the value into mAccidentValue or mCompensation.
     */
    private void showAccCom(AccComRootBean accComRootBean, String flag, TextView textView) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_acccom, null);
        ListView listView = dialogView.findViewById(R.id.AccCom_ListView);
        if (flag.equals("0")) {
            selectAccAdapter = new SelectAccComAdapter(ImageAssessmentActivity.this, accComRootBean, flag);
            listView.setAdapter(selectAccAdapter);
            selectAccAdapter.setList(accComRootBean, flag);
        } else {
            selectComAdapter = new SelectAccComAdapter(ImageAssessmentActivity.this, accComRootBean, flag);
            listView.setAdapter(selectComAdapter);
            selectComAdapter.setList(accComRootBean, flag);
        }

        Dialog mAccComDialog = DialogUtils.getSelectDialog(this, dialogView, true);

        // position indexes the same sublist the adapter was given for this flag, which keeps label
        // and value in step.
        listView.setOnItemClickListener(((parent, view, position, id) -> {

            if (flag.equals("0")) {
                textView.setText(accComRootBean.getAccidentlist().get(position).getText());
                mAccidentValue = accComRootBean.getAccidentlist().get(position).getValue();
            } else {
                textView.setText(accComRootBean.getCompensationlist().get(position).getText());
                mCompensation = accComRootBean.getCompensationlist().get(position).getValue();
            }
            mAccComDialog.dismiss();
        }));
        mAccComDialog.show();

    }

    /**
     * Both values start empty. ImageUploadPrepare requires them only when the compensation and
     * accident rows apply and the dispatch type is not by brand.
     */
    private String mCompensation = "";   //通赔自赔
    private String mAccidentValue = "";   //事故类型

    SelectBrandDrageAdapter selectBrandDrageAdapter;

    private void showBrandRage() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_brandrage, null);
        ListView brandRange_listView = dialogView.findViewById(R.id.BrandRange_ListView);
        // Starts from the full list each time the dialog opens, discarding any earlier search
        // result.
        brandNameList = tempBrandNameList;
        selectBrandDrageAdapter.setList(brandNameList);
        brandRange_listView.setAdapter(selectBrandDrageAdapter);
        EditText search_ed = dialogView.findViewById(R.id.search_ed);
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text replaces brandNameList with a substring match on brandName, and
                // empty text restores the full list; the adapter is then given whichever list
                // results.
                if (s.toString().length() > 0) {
                    searchStr(s.toString());
                    SystemUtils.hideKeyboard(ImageAssessmentActivity.this);
                } else {
                    brandNameList = tempBrandNameList;
                }
                selectBrandDrageAdapter.setList(brandNameList);
            }
        });
        Dialog BrandRangeDIalog = DialogUtils.getSelectDialog(this, dialogView, true);

        brandRange_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads from brandNameList, the same list the adapter shows, so a tap during a
                // search picks the filtered entry. This also sets brandNameBean, which the
                // estimate watcher compares against.
                brandNameBean = brandNameList.get(position);
                BrandRangeTv.setText(brandNameBean.brandName);
                brandDrageId = brandNameBean.brandId;
                rangeId = brandNameBean.rangeId;
                Log.e("rangeId", rangeId);
                BrandRangeDIalog.dismiss();
            }
        });
        BrandRangeDIalog.show();

    }

    private BrandDrageBean.BrandNameListBean brandNameBean; //品牌

    //搜索数据
    private void searchStr(String str) {
        Log.d(TAG, "searchStr: " + str);
        // Builds a new list instead of filtering in place, so tempBrandNameList stays complete.
        // Example: "Au" keeps every brand whose name contains "Au".
        List<BrandDrageBean.BrandNameListBean> brandNameList1 = new ArrayList<>();
        for (BrandDrageBean.BrandNameListBean userListBean : tempBrandNameList) {
            if (userListBean.brandName.contains(str)) {
                brandNameList1.add(userListBean);
            }
        }
        Log.d(TAG, "searchStr: " + brandNameList1.size());
        brandNameList = brandNameList1;

    }

    //选择坐席框
    private void showSelectDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_video_listselectdialog, null);
        ListView item_selectLV = dialogView.findViewById(R.id.item_selectLV);
        // Resets to the full seat list on open. Search and selection then mirror the brand dialog,
        // and a pick stores the seat's user id in disposeConsole.
        groupConsoleList = tempGroupConsoleList;
        item_selectLV.setAdapter(zXselectAdapter);
        zXselectAdapter.setList(groupConsoleList);

        EditText search_ed = dialogView.findViewById(R.id.search_ed);
        search_ed.setHint("请输入坐席姓名或工号");
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    searchGroupConso(s.toString());
                    SystemUtils.hideKeyboard(ImageAssessmentActivity.this);
                } else {
                    groupConsoleList = tempGroupConsoleList;
                }
                zXselectAdapter.setList(groupConsoleList);
            }
        });
        Dialog selectDialog = DialogUtils.getSelectDialog(this, dialogView, true);


        item_selectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Indexes groupConsoleList, which holds the filtered result during a search, so
                // the picked seat matches the row shown.
                selectTv.setText(groupConsoleList.get(i).userNickName);
                disposeConsole = groupConsoleList.get(i).userId;

                selectDialog.dismiss();

            }
        });
        selectDialog.show();
    }

    private void searchGroupConso(String str) {
        Log.d(TAG, "searchStr: " + str);
        List<GroupConsoleListBean.UserListBean> groupConsoleList1 = new ArrayList<>();
        for (GroupConsoleListBean.UserListBean userListBean : tempGroupConsoleList) {
            // A seat matches when the text occurs in its nickname or in its user id, so either a
            // name or a staff number finds it.
            if (userListBean.userNickName.contains(str) || userListBean.userId.contains(str)) {
                groupConsoleList1.add(userListBean);
            }
        }
        groupConsoleList = groupConsoleList1;

    }


    private void timeSave() {
        String caseNumber = caseNumberTv.getText().toString();
        String carNumber = carNumberTv.getText().toString();
        // A draft is saved only if the case number is longer than 4 characters or the plate is
        // longer than 1. Example: an empty case number with the plate "AB" is still saved.
        if (caseNumber.length() > 4 || carNumber.length() > 1) {
            // Drafts are stored as one JSON list in preferences, keyed by the user id plus a
            // string resource, so each user keeps separate drafts. A missing or unparsable value
            // starts a new list.
            String caseSave = SpUtils.getString(this, Config.getInstance().getUserid() + getString(R.string.caseSave));
            UnfinishedCaseListBean unfinishedCaseListBean;
            if ("".equals(caseSave)) {
                unfinishedCaseListBean = new UnfinishedCaseListBean();
                unfinishedCaseListBean.caseList = new ArrayList<>();
            } else {
                unfinishedCaseListBean = GsonUtil.fromJson(UnfinishedCaseListBean.class, caseSave);
                if (unfinishedCaseListBean == null) {
                    unfinishedCaseListBean = new UnfinishedCaseListBean();
                }
                if (unfinishedCaseListBean.caseList == null) {
                    unfinishedCaseListBean.caseList = new ArrayList<>();
                }
            }
            UnfinishedCaseListBean.CaseListBean caseListBean = new UnfinishedCaseListBean.CaseListBean();
            int p = -1;
            // Looks for an existing draft with the same case number and plate; if several match,
            // the last one found is replaced.
            for (int i = 0; i < unfinishedCaseListBean.caseList.size(); i++) {
                UnfinishedCaseListBean.CaseListBean caseListBean1 = unfinishedCaseListBean.caseList.get(i);
                if (caseListBean1.caseNumber.equals(caseNumber) && caseListBean1.carNumber.equals(carNumber)) {
                    p = i;
                }
            }
            //保存表单和已选图片
            caseListBean.caseNumber = caseNumber;
            caseListBean.carNumber = carNumber;
            caseListBean.caseType = caseTypeMap.get("caseType");
            caseListBean.caseMoneyStatus = caseScopeMap.get("caseScope");
            caseListBean.address = GPSTv.getText().toString().trim();
            caseListBean.accidentTime = timeTv.getText().toString();
            caseListBean.accident = PewsCountT.getText().toString();
            caseListBean.caseDesc = beizhuEd.getText().toString();
            Log.d(TAG, "timeSave: " + caseListBean.accidentTime);
            // Only the case and plate numbers, type, scope, address, time, accident text, remark
            // and images are stored. Urgency, brand, estimate, contact details and seat are not
            // part of the draft.
            caseListBean.myImageList = mImageFloder.list;
            if (p > -1) { //有存在直接替换
                unfinishedCaseListBean.caseList.set(p, caseListBean);
            } else { //没有就添加到末尾
                unfinishedCaseListBean.caseList.add(caseListBean);
            }
            SpUtils.putString(this, Config.getInstance().getUserid() + getString(R.string.caseSave), GsonUtil.toJson(unfinishedCaseListBean));
            ToastUtils.showToast(VideoOptions.getAppInstance(), "暂存成功");
        } else {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "信息不正确");
        }
    }

    /**
     * 接收回掉的信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: 111" + requestCode + "2222" + resultCode);
        // Only result code 1111 is handled; any other result, including a cancel, leaves the image
        // list unchanged.
        if (resultCode == 1111) {
            switch (requestCode) {
                case MYREQUESTCODE:
                    // The album result replaces the whole list with the returned one, because the
                    // album screen received the current list when it opened.
                    ImageFloder fd = (ImageFloder) data.getParcelableExtra("imgList");
                    if (fd != null && fd.list != null) {
                        mImageFloder.list.clear();
                        Log.d(TAG, "fd.list.size: " + fd.list.size());
                        Log.d(TAG, "cameraImageList.size: " + cameraImageList.size());
                        mImageFloder.list.addAll(fd.list);
                        adapter = new ImageFeeGvAdapter(this, mImageFloder.list);
                        selectImagesGv.setAdapter(adapter);
                        pathList.clear();
                    } else {
                        Log.d(TAG, "fd.list" + " " + (fd.list == null));
                    }
                    break;
                case CARMENTREQUEST:
                    // Camera results are appended to both the working list and cameraImageList.
                    ImageFloder fd1 = (ImageFloder) data.getParcelableExtra("imgList");
                    if (fd1 != null && fd1.list != null) {
                        mImageFloder.list.addAll(fd1.list);
                        cameraImageList.addAll(fd1.list);
                        adapter = new ImageFeeGvAdapter(this, mImageFloder.list);
                        selectImagesGv.setAdapter(adapter);
                    }
                    break;
            }
        }
    }

    AlertDialog uploadJsDialog = null;

    /**
     * The dialog is created once. Either button sets isuploadjs, "1" for yes and "-1" for no, then
     * starts uploading from the current counter state.
     */
    private void uploadJsDialogShow() {
        if (uploadJsDialog == null) {
            uploadJsDialog = new AlertDialog.Builder(this).create();
            View dialogView = LayoutInflater.from(this).inflate(R.layout.item_uploadjs, null);
            TextView yes_Tv = dialogView.findViewById(R.id.yes_Tv);
            TextView no_Tv = dialogView.findViewById(R.id.no_Tv);
            yes_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isuploadjs = "1";
                    startImageUpload();
                    uploadJsDialog.dismiss();
                }
            });
            no_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isuploadjs = "-1";
                    startImageUpload();
                    uploadJsDialog.dismiss();
                }
            });
            uploadJsDialog.setView(dialogView, 0, 0, 0, 0);
        }
        uploadJsDialog.show();
    }

    /**
     * 上传图片前准备工作
     */
    private void ImageUploadPrepare() {

        // Checks are made in a fixed order and stop at the first failure, each with its own toast.
        // The case number must be exactly 22 characters, the trimmed plate at least 7 and the
        // trimmed phone exactly 11, and the later checks cover the flag-dependent fields.
        if (caseNumberTv.getText().toString().isEmpty() || caseNumberTv.getText().toString().length() != 22) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "报案号不正确!");
        } else {
            if (TextUtils.isEmpty(carNumberTv.getText().toString().trim()) || carNumberTv.getText().toString().trim().length() < 7) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写定损车号!");
            } else {
                if (TextUtils.isEmpty(LicensePersonNameEd.getText().toString().trim())) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写发起人姓名!");
                } else {
                    if (TextUtils.isEmpty(LicensePersonPhoneEd.getText().toString().trim()) || LicensePersonPhoneEd.getText().toString().trim().length() != 11) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写发起人电话!");
                    } else {
                        // These two rows are required only when APIConfig reports true for this
                        // user and the dispatch is not by brand.
                        if (APIConfig.getInstance().getIsBeiFenIp(loginBean.userId) && !isPictureDispatchType && "".equals(mCompensation)) {  //如果等于2影像定损，通赔自赔变成非必填
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择通赔自赔!");
                        } else if (APIConfig.getInstance().getIsBeiFenIp(loginBean.userId) && !isPictureDispatchType && "".equals(mAccidentValue)) {
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择事故类型!");
                        } else {
                            // A seat label is needed unless isAllocationRule was set by the
                            // dispatch type, allocationRule "2" or an estimate check.
                            if (!isAllocationRule && selectTv.getText().toString().trim().isEmpty()) {
                                ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择处理坐席!");
                            } else {//判断预估金额
                                if (isPictureDispatchType && "".equals(estimateEd.getText().toString())) {  //如果等于2 必填
                                    ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写预估金额!");
                                } else {
                                    // With estimateMoneyFlag "1", the estimate is required for
                                    // every dispatch type, not only brand dispatch.
                                    if (loginBean.estimateMoneyFlag != null && loginBean.estimateMoneyFlag.equals("1")) { //1 一直显示时必填
                                        if ("".equals(estimateEd.getText().toString())) {
                                            ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写预估金额!");
                                            return;
                                        }
                                    }
                                    if (isPictureDispatchType && "".equals(BrandRangeTv.getText().toString())) {  //如果等于2 必填
                                        ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择品牌!");
                                    } else {
                                        // An urgent case cannot be sent without a delivery date;
                                        // choosing "yes" in the urgency menu clears any earlier
                                        // one.
                                        if (urgentFlag.equals("1")) {
                                            if (deliveryTime == null || deliveryTime.isEmpty()) {
                                                ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择交车时间");
                                                return;
                                            }
                                        }
                                        if (lossAssessmentFlag != null && !lossAssessmentFlag.isEmpty()) {
                                            if (TextUtils.isEmpty(caseNumberTv.getText().toString().trim())
                                                    || TextUtils.isEmpty(GPSTv.getText().toString().trim())
                                                    || TextUtils.isEmpty(timeTv.getText().toString() + ":00")
                                                    || TextUtils.isEmpty(caseTypeTv.getText().toString().trim())) {
                                                ToastUtils.showToast(VideoOptions.getAppInstance(), "请将必填项填好后再次提交!");
                                            } else {
                                                // Upload only goes ahead with 1 to 100 images; 101
                                                // or more, or none, stop here with a toast.
                                                if (mImageFloder.list.size() > 100) {
                                                    ToastUtils.showToast(VideoOptions.getAppInstance(), "最多只能上传100张,请筛选后再上传");
                                                } else {
                                                    if (mImageFloder.list.size() > 0) {
                                                        startImageUpload();
                                                    } else {
                                                        ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择图片后再确认定损");
                                                    }

                                                }
                                            }
                                        } else {
                                            ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择资料是否齐全!");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查案件状态
     */
    private void requesCaseState() {//检查是否可以上传
        // Posts the case and plate numbers to the task-state endpoint behind the progress overlay.
        // On sts "0" it only hides the overlay; other codes show the server message for "1", a
        // login-expired dialog for "-1000", or a generic error.
        progressTv.setText("正在获取案件状态...");
        progressMaxLayout.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("caseNumber", caseNumberTv.getText().toString());
        map.put("carNumber", carNumberTv.getText().toString());
        MyOkHttp.postString(APIConfig.getInstance().getTaskState(), map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception ex) {
                Log.d(TAG, "error: " + ex.getMessage());
                progressMaxLayout.setVisibility(View.GONE);
                ToastUtils.showToast(VideoOptions.getAppInstance(), "网络连接失败");
            }

            @Override
            public void successful(String json) {
                Log.d(TAG, "successful: " + json);
                progressMaxLayout.setVisibility(View.GONE);
                ResponeBean respone = GsonUtil.fromJson(ResponeBean.class, json);
                if (respone == null || !respone.sts.equals("0")) {
                    if (respone != null && respone.sts.equals("1")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), respone.msg);
                    } else if (respone != null && respone.sts.equals("-1000")) {
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                    } else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "案件异常,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Images that failed in the current pass. After the last image, the working list is cut down
     * to these entries and then this list is cleared.
     */
    private List<ImageFloder.ItemImage> uploadFailureImagePaths = new ArrayList<>();

    /**
     * 从第一张开始上传图片
     */
    private void startImageUpload() {

        // Sends only the first image, off the UI thread; every later image is started from the
        // upload callbacks through startUploadImage.
        if (mImageFloder.list.size() > 0) {
            progressTv.setText("正在上传图片 " + UploadImagePage + " / " + UploadImageSize);
            progressMaxLayout.setVisibility(View.VISIBLE);
            count = 0;
            Config.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // isLast is 1 only when the list holds a single image; otherwise
                    // startUploadImage flags the final image when it reaches it.
                    int isLast = 0;
                    if (mImageFloder.list.size() > 1) {
                        isLast = 0;
                    } else {
                        isLast = 1;
                    }
                    uploadImage(APIConfig.getInstance().getIMGUPLOAD(), mImageFloder.list.get(count), UploadImagePage, isLast);
                    Log.d(TAG, "run: " + isLast);
                }
            });
        } else {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择图片后再确认定损");
        }
    }

    // 判断是否最后一张图片
    private void startUploadImage() {
        // Chooses the next step from count. Example with 3 images: the start sends index 0 (count
        // becomes 1), the next call sends index 1 with isLast 0, then index 2 with isLast 1 (count
        // becomes 3), and the call after that finds 3 greater than 2 and finishes.
        if (count > mImageFloder.list.size() - 1) {//说明上传完了
            if (uploadFailureImagePaths.size() > 0) {
                handler.sendEmptyMessage(5);
                Message mes = handler.obtainMessage();
                mes.what = 2;
                mes.obj = "共" + uploadFailureImagePaths.size() + "张图片上传失败，点击图片定损按钮,继续上传未成功图片\n" +
                        "共" + (mImageFloder.list.size() - uploadFailureImagePaths.size()) + "张图片上传成功";
                handler.sendMessage(mes);
                // Keeps only the failed items in both lists, so the next submit retries just
                // those, then refreshes the pager.
                mImageFloder.list.retainAll(uploadFailureImagePaths);
                cameraImageList.retainAll(uploadFailureImagePaths);
                uploadFailureImagePaths.clear();
                if (vpAdapter != null) {
                    vpAdapter.notifyDataSetChanged();
                }
                return;
            }
            // On full success, only files inside the camera record directory are deleted, while
            // album photos stay. Message 1 then closes the screen.
            for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
                if (itemImage.firstImagePath.contains(Constants.getRecordPath())) {
                    SystemUtils.DeleteFile(new File(itemImage.firstImagePath));
                }
            }
            handler.sendEmptyMessage(1);
        } else if (mImageFloder.list.size() - 1 == count) {
            Log.d(TAG, "1mImageFloder.list.size(): " + mImageFloder.list.size() + ",count:" + count);
            uploadImage(APIConfig.getInstance().getIMGUPLOAD(), mImageFloder.list.get(count), UploadImagePage, 1);
        } else {
            Log.d(TAG, "0mImageFloder.list.size(): " + mImageFloder.list.size() + ",count:" + count);
            uploadImage(APIConfig.getInstance().getIMGUPLOAD(), mImageFloder.list.get(count), UploadImagePage, 0);
        }

    }


    /**
     * 上传一张图片及案件表单数据
     */
    private void uploadImage(String url, ImageFloder.ItemImage item, int isFirst, int isLast) {
        // The increment comes before the request so that callbacks arriving for this image already
        // see count pointing at the next one.
        count++;
        Log.d(TAG, "filePath: " + item.firstImagePath + ",,list.filePath:" + count);
        Map<String, String> map = new HashMap<>();
        final String caseNumber = this.caseNumberTv.getText().toString();
        try {

            map.put("caseNumber", caseNumber);
            map.put("carNumber", this.carNumberTv.getText().toString());
            map.put("userId", userId);        //发起人id
            map.put("caseType", caseTypeMap.get("caseType"));
            map.put("lossAssessmentFlag", lossAssessmentFlag);
            if (loginBean.pictureDispatchType != null) {
                if (loginBean.pictureDispatchType.equals("1")) {
                    map.put("caseMoneyStatus", caseScopeMap.get("caseScope"));
                }
            }
            // With no seat selection, disposeConsole is cleared so that no seat id is sent.
            if (isAllocationRule) {
                disposeConsole = "";
            }

            map.put("urgentFlag", urgentFlag);
            // deliveryTime starts as an empty string and never becomes null in this class, so the
            // key is always sent, empty when not urgent.
            if (deliveryTime != null) {
                map.put("deliveryTime", deliveryTime);

            }
            map.put("disposeSertId", disposeConsole);//得到处理坐席
            map.put("disposeName", selectTv.getText().toString());
            map.put("address", GPSTv.getText().toString());
            map.put("token", MyOkHttp.token);
            map.put("jzshToken", MyOkHttp.token);
            map.put("accidentType", mAccidentValue); //事故类型
            map.put("compensationType", mCompensation);  //通赔自赔
            map.put("sceneType", "现场");   //类型
            map.put("isLast", isLast + "");   //是否是最后一张
            // isFirst carries UploadImagePage, which is 0 for the first image after imageAction
            // and counts up with each finished image.
            map.put("isFirst", isFirst + "");
            map.put("licensePersonName", LicensePersonNameEd.getText().toString().trim());
            map.put("licensePersonPhone", LicensePersonPhoneEd.getText().toString().trim());
            map.put("uacLat", loginBean.uacLat == null ? "" : loginBean.uacLat); //  修理厂定损位置的纬度
            map.put("uacLon", loginBean.uacLon == null ? "" : loginBean.uacLon);  //  修理厂定损位置的经度
            map.put("lon", Config.getInstance().getLongitude() == null ? "" : Config.getInstance().getLongitude() + ""); //当前定损位置的经度
            map.put("lat", Config.getInstance().getLatitude() == null ? "" : Config.getInstance().getLatitude() + ""); //当前定损位置的纬度
            map.put("singleOnlinecNotofflineFlag", loginBean.singleOnlinecNotofflineFlag == null ? "" : loginBean.singleOnlinecNotofflineFlag);
            map.put("checkReasonFlag", loginBean.checkReasonFlag == null ? "" : loginBean.checkReasonFlag);  //验车原因
            map.put("isUploadJs", isuploadjs);
            // A time shown as "yyyy-MM-dd HH:mm" has 16 characters and gets ":00" appended to
            // reach the 19-character "yyyy-MM-dd HH:mm:ss" form; a 19-character value is sent as
            // it is.
            String accidentTime = timeTv.getText().toString();
            if (accidentTime.length() != 19) {
                accidentTime = accidentTime + ":00";
            }
            map.put("accidentTime", accidentTime);//事故时间
            map.put("accident", PewsCountT.getText().toString());
            Log.d(TAG, "feeCarNumber0: " + carNumberTv.getText().toString());
            map.put("feeCarNumber", carNumberTv.getText().toString());
            map.put("caseDesc", beizhuEd.getText().toString());
            // The photo time is read from the image file and used both as a field and in the view
            // built for the upload.
            String photoTime = BitmapUtils.getImageDate(item.firstImagePath);
            map.put("photoTime", photoTime);//照片时间

            String longitude = "", latitude = "";
            if (!TextUtils.isEmpty(item.longitude) || !TextUtils.isEmpty(item.latitude)) {
                longitude = item.longitude;
                latitude = item.latitude;
            }
            String address = Config.getInstance().getAddress();
            map.put("brandId", brandDrageId == null ? "" : brandDrageId);  //品牌
            map.put("appId", loginBean.appId); //添加定制APPID
            map.put("pictureDispatchType", loginBean.pictureDispatchType == null ? "" : loginBean.pictureDispatchType); //影像定损分配类型
            map.put("estimateMoney", estimateEd.getText().toString());
            map.put("rangeId", rangeId == null ? "" : rangeId);

            map.put("groupId", loginBean.group);  //上传分组字段

            map.put("userName", loginBean.userName);  //上传坐席字段
            if (loginBean.videoSwitch != null) {
                map.put("videoSwitch", loginBean.videoSwitch);  //上传是否允许视频
            }
            map.put("isSuperMoney", isSuperMoney);  //上传是否是超额
            JSONObject jsonObject = new JSONObject(map);
            Log.d(TAG, "uploadImage: " + jsonObject.toString());
            Log.d(TAG, "damageType: " + item.damageType);
            // isGBK is a static flag on HttpUtils and is set before every upload.
            HttpUtils.isGBK = true;
            // The upload also receives a view built by BitmapUtils.getView from the photo time,
            // numbers, user name, current address and the image's damage type. Results come back
            // through setStringRespone or setError.
            HttpUtils.getInstanse(this).uploadImage(url, item.firstImagePath, map,
                    BitmapUtils.getView(this, photoTime, caseNumber,
                            carNumberTv.getText().toString(),
                            Config.getInstance().getUserName(), address, item.damageType, 0), 0);
        } catch (Exception e) {
            // Any exception while building or sending the request hides the progress overlay
            // without advancing count further, which leaves the loop stopped.
            handler.sendEmptyMessage(5);
            Log.d(TAG, "uploadImage Exception: " + e.getMessage());

            e.printStackTrace();
        }

    }

    @Override
    public void setStringRespone(String json) {
        Log.d(TAG, "setStringRespone: " + json);
        // Counts this image as finished, refreshes the progress text and moves straight on to the
        // next image or to completion.
        UploadImagePage++;
        handler.sendEmptyMessage(6);
        startUploadImage();
    }

    /**
     * Same flow as the single-argument callback; the block for the first response only logs the
     * identifiers it returns.
     */
    @Override
    public void setStringRespone(String json, String caseNo, String IMEI, String userNo, String carNum, String photoTime) {
        Log.d(TAG, "setStringRespone: " + json);
        if (UploadImagePage == 0) {
            if (caseBean != null && caseBean.taskId != null && !TextUtils.isEmpty(caseBean.taskId)) {
                String taskId = caseBean.taskId;
            }
            Log.d(TAG, "setStringRespone: " + userNo);
            Log.d(TAG, "setStringRespone: " + caseNo);
            Log.d(TAG, "setStringRespone: " + carNum);
        }
        UploadImagePage++;
        handler.sendEmptyMessage(6);
        startUploadImage();
    }


    @Override
    public void setError(int type, String path, String message) {
        Log.e(TAG, "上传图片失败: " + path + "message:" + message);
        Message msg = new Message();
        msg.what = 7;
        msg.obj = message;
        handler.sendMessage(msg);
        // Type 3 failures hide the progress overlay and stop the loop without recording the image
        // as failed.
        if (type == 3) {
            handler.sendEmptyMessage(5);
            return;
        }
        // When the failed image was the last one sent, the run ends here. That image is recorded,
        // the summary is shown, and the lists are cut down to the failed items for a retry.
        if (count > mImageFloder.list.size() - 1) {//如果是最后一张
            for (ImageFloder.ItemImage item : mImageFloder.list) {
                if (item.firstImagePath.equals(path)) {
                    uploadFailureImagePaths.add(item);
                }
            }
            handler.sendEmptyMessage(5);
            Message mes = handler.obtainMessage();
            mes.what = 2;
            mes.obj = "共" + uploadFailureImagePaths.size() + "张图片上传失败，点击图片定损按钮,继续上传未成功图片\n" +
                    "共" + (mImageFloder.list.size() - uploadFailureImagePaths.size()) + "张图片上传成功";
            handler.sendMessage(mes);
            mImageFloder.list.retainAll(uploadFailureImagePaths);
            cameraImageList.retainAll(uploadFailureImagePaths);
            uploadFailureImagePaths.clear();
            if (vpAdapter != null) {
                vpAdapter.notifyDataSetChanged();
            }
            return;
        }
        // An earlier image failed: the failure is counted and passed as message 3 with the message
        // wrapped in a response with sts "2". The handler records the image and starts the next
        // upload.
        UploadImagePage++;
        handler.sendEmptyMessage(6);
        Message mes = handler.obtainMessage();
        ResponeBean respon = new ResponeBean();
        respon.sts = "2";
        respon.msg = message;
        ImageFeeReturnMessage fm = new ImageFeeReturnMessage();
        fm.path = path;
        fm.message = GsonUtil.toJson(respon);
        mes.what = 3;
        mes.obj = fm;
        handler.sendMessage(mes);
    }

    /**
     * Both buttons only close the dialog; an exception while showing it, such as one from a
     * finishing activity, is ignored.
     */
    private void showNormalDialog(String content) {
        try {
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            normalDialog.setTitle("上传结果");
            normalDialog.setMessage(content);
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            normalDialog.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            normalDialog.show();
        } catch (Exception e) {

        }
    }

    private ProgressDialog progrssDialog;


    /**
     * Message codes: 1 marks the upload as done, 2 shows a result summary, 3 records one failure
     * and continues, 4 polls the location, 5 hides the progress overlay, 6 updates the progress
     * text, and 7 shows a toast.
     */
    public void HandlerMessage(Message msg) {
        switch (msg.what) {
            case 1:   //图片上传完成
                String dialog2 = "共" + uploadFailureImagePaths.size() + "张图片上传失败，点击图片定损按钮,继续上传未成功图片\n" +
                        "共" + (mImageFloder.list.size() - uploadFailureImagePaths.size()) + "张图片上传成功";
                // startUploadImage sends message 1 only after finding no failures, so this branch
                // runs only if failures were recorded after that check.
                if (uploadFailureImagePaths.size() > 0) {
                    mImageFloder.list.retainAll(uploadFailureImagePaths);
                    cameraImageList.retainAll(uploadFailureImagePaths);
                    uploadFailureImagePaths.clear();
                    showNormalDialog(dialog2);
                    if (vpAdapter != null) {
                        vpAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Full success: the result ImageFeeTag with "isclean" is set, and the screen
                    // then finishes.
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "上传完毕");
                    Intent intent = new Intent();
                    intent.putExtra("isclean", true);
                    setResult(ImageFeeTag, intent);
                    progressMaxLayout.setVisibility(View.GONE);
                    // Opened from the drafts tab, the draft with the same case and plate numbers
                    // is removed from the stored list before finishing.
                    if (tag == LossFragment.DRAFT_TAG) {
                        String userid = Config.getInstance().getUserid();
                        String caseSave = SpUtils.getString(ImageAssessmentActivity.this, userid + getString(R.string.caseSave));
                        UnfinishedCaseListBean unfinishedCaseListBean;
                        unfinishedCaseListBean = GsonUtil.fromJson(UnfinishedCaseListBean.class, caseSave);
                        for (int i = 0; i < unfinishedCaseListBean.caseList.size(); i++) {
                            if (caseBean.caseNumber.equals(unfinishedCaseListBean.caseList.get(i).caseNumber)
                                    && caseBean.carNumber.equals(unfinishedCaseListBean.caseList.get(i).carNumber)) {
                                unfinishedCaseListBean.caseList.remove(i);
                            }
                        }
                        SpUtils.putString(ImageAssessmentActivity.this, Config.getInstance().getUserid() + getString(R.string.caseSave), GsonUtil.toJson(unfinishedCaseListBean));
                    }
                    finish();
                }
                break;
            case 2: //显示上传结果
                Log.d(TAG, "HandlerMessage: 2");
                // Refreshes the grid with the cut-down list before the summary dialog opens.
                adapter.mSetList(mImageFloder.list);
                showNormalDialog((String) msg.obj);
                break;
            // Records every list item with the failed path, shows the server message, then calls
            // startUploadImage to send the next image or finish.
            case 3:  //某张图片上传失败，继续上传
                Log.d(TAG, "HandlerMessage: 3");
                ImageFeeReturnMessage fmes = (ImageFeeReturnMessage) msg.obj;
                final String path = fmes.path;
                for (ImageFloder.ItemImage items : mImageFloder.list) {
                    if (items.firstImagePath.equals(path)) {
                        Log.e(TAG, "handleMessage: " + items.firstImagePath);
                        System.out.println(items.firstImagePath);
                        uploadFailureImagePaths.add(items);
                    }
                }
                try {

                    JSONObject jsonObject = new JSONObject(fmes.message);
                    String sts = jsonObject.getString("sts");
                    String msgs = jsonObject.getString("msg");
                    if (TextUtils.isEmpty(sts) && sts.equals("-1000")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "此用户已在其他设备登陆");
                    } else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), msgs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startUploadImage();
                break;
            // Copies the latest location from AppConfig into Config and shows the address. While
            // the placeholder text remains and no address has arrived, it retries every 3 s.
            case 4:
                Log.e(TAG, "GPSService.mMarkv: " + Config.getInstance().getAddress());
                if (AppConfig.getInstance().getLocation() != null) {
                    if (AppConfig.getInstance().getLocation().getAddress() != null) {
                        if (!AppConfig.getInstance().getLocation().getAddress().isEmpty()) {
                            Config.getInstance().setAddress(AppConfig.getInstance().getLocation().getAddress());
                            Config.getInstance().setLongitude(AppConfig.getInstance().getLocation().getLon() + "");
                            Config.getInstance().setLatitude(AppConfig.getInstance().getLocation().getLat() + "");
                            if (!Config.getInstance().getAddress().isEmpty()) {
                                GPSTv.setText(Config.getInstance().getAddress());
                            }
                        } else {
                            if (GPSTv.getText().toString().equals("位置获取中...")) {
                                handler.sendEmptyMessageDelayed(4, 3000);
                            }
                        }
                    } else {
                        if (GPSTv.getText().toString().equals("位置获取中...")) {
                            handler.sendEmptyMessageDelayed(4, 3000);
                        }
                    }
                } else {
                    if (GPSTv.getText().toString().equals("位置获取中...")) {
                        handler.sendEmptyMessageDelayed(4, 3000);
                    }
                }
                break;
            case 5: //隐藏上传进度
                Log.d(TAG, "HandlerMessage: 5  " + uploadFailureImagePaths.size());
                progressMaxLayout.setVisibility(View.GONE);
                break;
            case 6:  //更新上传进度
                Log.d(TAG, "HandlerMessage: 6");
                progressTv.setText("正在上传图片 " + UploadImagePage + " / " + UploadImageSize);
                break;
            case 7: //提示toast
                Log.d(TAG, "HandlerMessage: 7");
                ToastUtils.showToast(VideoOptions.getAppInstance(), (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * A static class holding a WeakReference, so queued or delayed messages such as the location
     * retries do not keep a destroyed activity in memory; once the activity is collected, messages
     * are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ImageAssessmentActivity> weakeference;

        MyHandler(ImageAssessmentActivity activity) {
            this.weakeference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakeference.get() != null)
                weakeference.get().HandlerMessage(msg);
        }
    }

    /**
     * 删除照片
     */
    private void delectImage() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("移除提醒");
        builder.setMessage("将图片在选中列表中移除？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                List<ImageFloder.ItemImage> deleteFileList = new ArrayList<>();
                // Collects the checked images and clears the selection-mode flag on every item;
                // the removals happen afterwards, so the loop never changes the list it walks.
                for (ImageFloder.ItemImage imageFeeActItemImage : mImageFloder.list) {
                    if (imageFeeActItemImage.isSelect) {
                        deleteFileList.add(imageFeeActItemImage);
                    }
                    imageFeeActItemImage.isShow = false;
                }
                // Removes the same items from cameraImageList so that both lists stay in step.
                for (int i1 = 0; i1 < deleteFileList.size(); i1++) {
                    mImageFloder.list.remove(deleteFileList.get(i1));
                    cameraImageList.remove(deleteFileList.get(i1));
                }
                delectImg.setImageResource(R.mipmap.delecticon_n);
                delectImg.setClickable(false);
                adapter.mSetList(mImageFloder.list);
                canelabenTv.setVisibility(View.GONE);
                selectImagesGv.setOnItemClickListener(ImageAssessmentActivity.this);
                dialogInterface.dismiss();
                // Leaves selection mode: the delete icon is disabled, the preview click comes
                // back, and editYes makes the text fields editable again.
                editYes();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    private void myShowDialog() {
        // Built once. The three options write "0", "1" or "2" into caseTypeMap and show the
        // matching caseType label.
        if (caseTypeLog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.item_lossdialog, null);
            TextView BiaoDi_Tv = dialogView.findViewById(R.id.BiaoDi_Tv);//标的
            TextView RenShang_Tv = dialogView.findViewById(R.id.RenShang_Tv);//人伤
            TextView WuSun_Tv = dialogView.findViewById(R.id.WuSun_Tv);//物损

            String[] caseType = getResources().getStringArray(R.array.caseType);
            BiaoDi_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caseTypeTv.setText(caseType[0]);
                    caseTypeMap.put("caseType", "0");
                    caseTypeLog.dismiss();
                }
            });
            RenShang_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caseTypeTv.setText(caseType[1]);
                    caseTypeMap.put("caseType", "1");
                    caseTypeLog.dismiss();
                }
            });
            WuSun_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caseTypeTv.setText(caseType[2]);
                    caseTypeMap.put("caseType", "2");
                    caseTypeLog.dismiss();
                }
            });
            caseTypeLog = DialogUtils.getSelectDialog(this, dialogView, true);
        }
        caseTypeLog.show();
    }

    /**
     * 接收返回键的取消
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the full-screen preview. While the upload overlay is visible, the key
        // is not handed to the default handling, so the screen stays open until the upload ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (touchImageViewRl.getVisibility() == View.VISIBLE) {
                touchImageViewRl.setVisibility(View.GONE);
                return false;
            } else {
                if (progressMaxLayout.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消
     */
    private void ImageCancle() {
        // Leaves selection mode without deleting anything: all flags are cleared, the delete icon
        // is disabled, and the grid tap opens the preview again.
        editYes();
        delectImg.setImageResource(R.mipmap.delecticon_n);
        delectImg.setClickable(false);
        canelabenTv.setVisibility(View.GONE);
        for (ImageFloder.ItemImage items : mImageFloder.list) {
            items.isSelect = false;
            items.isShow = false;
        }
        adapter.mSetList(mImageFloder.list);
        selectImagesGv.setOnItemClickListener(ImageAssessmentActivity.this);
    }

    /**
     * Sets up selection mode and starts the list requests. The delete icon stays disabled until a
     * long press enables it.
     */
    private void initListener() {
        delectImg.setClickable(false);   //删除照片的ImageView
        selectImagesGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press makes the text fields non-focusable while images are being
                // selected; editYes restores them.
                caseNumberTv.setFocusable(false);
                carNumberTv.setFocusable(false);
                caseDescribeTv.setFocusable(false);
                PewsCountT.setFocusable(false);
                beizhuEd.setFocusable(false);
                LicensePersonNameEd.setFocusable(false);
                LicensePersonPhoneEd.setFocusable(false);
                if (mImageFloder.list != null) {
                    for (ImageFloder.ItemImage imageFloder : mImageFloder.list) {
                        imageFloder.isShow = true;
                        imageFloder.isSelect = false;
                    }
                    adapter.mSetList(mImageFloder.list);
                    delectImg.setImageResource(R.mipmap.delecticon_y);
                    delectImg.setClickable(true);
                } else {
                    delectImg.setImageResource(R.mipmap.delecticon_n);
                    delectImg.setClickable(false);
                }
                // In selection mode, a tap toggles that image's checked state instead of opening
                // the preview; ImageCancle and delectImage put back the preview listener.
                selectImagesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mImageFloder.list.get(position).isSelect = !mImageFloder.list.get(position).isSelect;
                        adapter.mSetList(mImageFloder.list);
                    }
                });
                canelabenTv.setVisibility(View.VISIBLE);
                return true;
            }
        });
        EditTextUtils.addTextLinener(carNumberTv);
        // Seat lists are fetched for dispatch types "0" and "2" or when no type is set, and brands
        // only for "2". Types "1" and "4" fetch nothing, since their seat row is hidden.
        if (loginBean.pictureDispatchType != null && !TextUtils.isEmpty(loginBean.pictureDispatchType)) {
            switch (loginBean.pictureDispatchType) {
                case "0":
                    getGroupConsole();
                    break;
                case "2":
                    getGroupConsole();
                    getBrandRange();
                    break;
            }

        } else {
            getGroupConsole();
        }
    }

    /**
     * 获取品牌范围
     */
    public void getBrandRange() {
        // Shares the progress dialog with getGroupConsole; dismissDialog closes it from whichever
        // request ends first.
        progrssDialog.setMessage("正在获取品牌列表");
        progrssDialog.show();
        Map<String, String> brandNameListMap = new HashMap<>();
        brandNameListMap.put("groupId", loginBean.group);  //上传分组字段
        brandNameListMap.put("appId", loginBean.appId);
        MyOkHttp.postString(APIConfig.getInstance().getBrandRange(), brandNameListMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                BrandDrageBean brandNameList1 = GsonUtil.fromJson(BrandDrageBean.class, response);
                // An empty brand list counts as a failure and opens the retry or exit dialog.
                if (brandNameList1 != null && "0".equals(brandNameList1.sts) && brandNameList1.brandNameList.size() > 0) {
                    brandNameList.clear();
                    brandNameList.addAll(brandNameList1.brandNameList);
                    tempBrandNameList.clear();
                    tempBrandNameList.addAll(brandNameList1.brandNameList);
                    // Matches the case's stored brand by both name and id so that isSuperMoney can
                    // be computed without reopening the brand dialog.
                    if (caseBean != null && caseBean.brandName != null && !caseBean.brandName.isEmpty()) {
                        for (BrandDrageBean.BrandNameListBean brandNameListBean : brandNameList) {
                            if (brandNameListBean.brandName.equals(caseBean.brandName) && brandNameListBean.brandId.equals(caseBean.brandId)) {  //名字和ID都相等的情况下
                                brandNameBean = brandNameListBean;
                                brandDrageId = brandNameBean.brandId;
                                // With no estimate entered yet, the method stops after dismissing
                                // the dialog; the estimate watcher computes the flag later.
                                if (estimateEd.getText().toString().isEmpty()) {
                                    dismissDialog();
                                    return;
                                }
                                int editMoneyNumber = Integer.parseInt(estimateEd.getText().toString().isEmpty() ? "0" : estimateEd.getText().toString());

                                if (brandNameBean.pictureRule != null) {
                                    int pictureRuleNumber = Integer.parseInt(brandNameBean.pictureRule);
                                    if (editMoneyNumber <= pictureRuleNumber) {
                                        isAllocationRule = true;
                                        lvAllocationRule.setVisibility(View.GONE);
                                        isSuperMoney = "1";
                                    } else {
                                        isAllocationRule = true;
                                        lvAllocationRule.setVisibility(View.GONE);
                                        isSuperMoney = "0";
                                    }
                                }
                            }
                        }
                    }
                } else {
                    conscleListErrorDialog(brandNameList1 != null ? brandNameList1.sts : "", "未获取到品牌", 2);
                }
                dismissDialog();
            }
        });
    }


    /**
     * Closes the shared progress dialog if it is showing; exceptions from closing it are only
     * logged.
     */
    private void dismissDialog() {
        try {
            if (progrssDialog != null && progrssDialog.isShowing()) {
                progrssDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Seat list the dialog shows, which is the search result during a search; tempGroupConsoleList
     * below keeps the full list.
     */
    private List<GroupConsoleListBean.UserListBean> groupConsoleList = new ArrayList<>();
    /**
     * 本组坐席列表
     */
    private List<GroupConsoleListBean.UserListBean> tempGroupConsoleList = new ArrayList<>();
    private ZXselectAdapter zXselectAdapter;

    public void getGroupConsole() {
        progrssDialog.setMessage("正在获取本组坐席列表");
        progrssDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("groupId", loginBean.group);
        // The seat list for the login's group is posted to the findGroupSeat path under the
        // configured host. Any network error goes to the retry dialog with status "500".
        MyOkHttp.postString(APIConfig.getInstance().getIp() + "/userList/findGroupSeat", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e.getMessage());
                dismissDialog();
                conscleListErrorDialog("500", "获取坐席失败:" + e.getMessage(), 1);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                dismissDialog();
                GroupConsoleListBean userList = GsonUtil.fromJson(GroupConsoleListBean.class, response);
                // Both lists are refilled together so that clearing a search returns the complete
                // set.
                if (userList != null && userList.sts.equals("0") && userList.userList != null) {
                    groupConsoleList.clear();
                    groupConsoleList.addAll(userList.userList);
                    tempGroupConsoleList.clear();
                    tempGroupConsoleList.addAll(userList.userList);
                } else {
                    conscleListErrorDialog(userList != null ? userList.sts : "", userList != null && userList.msg != null ? userList.msg : "未获取到坐席列表", 1);
                }
            }
        });
    }

    /**
     * 获取坐席或品牌失败后重试
     */
    private void conscleListErrorDialog(String sts, String msg, int tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Status "-1000" means the account is signed in elsewhere, so there is no retry button.
        // Otherwise, retry reruns the seat request when tag is 1 or the brand request for any
        // other tag, and "exit" finishes the screen.
        if (sts.equals("-1000")) {
            builder.setMessage("此账号已在其他设备登陆，请退出后重试!");
        } else {
            builder.setMessage(msg);
            builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (tag == 1) {
                        getGroupConsole();
                    } else {
                        getBrandRange();
                    }
                }
            });
        }
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    //把编辑框弄成可编辑的
    private void editYes() {
        // Each requestFocus moves focus to that field, so only the last one counts: focus ends on
        // the case number when isEdit is true, otherwise on the case description.
        LicensePersonPhoneEd.setFocusable(true);
        LicensePersonPhoneEd.setFocusableInTouchMode(true);
        LicensePersonPhoneEd.requestFocus();

        LicensePersonNameEd.setFocusable(true);
        LicensePersonNameEd.setFocusableInTouchMode(true);
        LicensePersonNameEd.requestFocus();

        beizhuEd.setFocusable(true);
        beizhuEd.setFocusableInTouchMode(true);
        beizhuEd.requestFocus();

        PewsCountT.setFocusable(true);
        PewsCountT.setFocusableInTouchMode(true);
        PewsCountT.requestFocus();

        caseDescribeTv.setFocusable(true);
        caseDescribeTv.setFocusableInTouchMode(true);
        caseDescribeTv.requestFocus();

        if (isEdit) {
            carNumberTv.setFocusable(true);
            carNumberTv.setFocusableInTouchMode(true);
            carNumberTv.requestFocus();
            caseNumberTv.setFocusable(true);
            caseNumberTv.setFocusableInTouchMode(true);
            caseNumberTv.requestFocus();
        }
    }

    /**
     * Releases the upload helper's resources before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        //Activity结束后释放上传相关的对象
        HttpUtils.release();
        super.onDestroy();
    }
}
