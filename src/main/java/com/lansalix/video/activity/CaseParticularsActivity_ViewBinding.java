/*
 * Wires CaseParticularsActivity to its layout by finding each required view under a root view,
 * casting it and storing it in the activity's fields. Four views get debounced click listeners
 * that all forward to the single target.onViewClicked(View), which must tell them apart by the
 * clicked view. References to those four clickable views are kept here so unbind() can detach
 * their listeners. unbind() then nulls every field it set, and it can run only once per binding.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class CaseParticularsActivity_ViewBinding implements Unbinder {

    /**
     * The four View fields hold the click-bound views; only touchImageView_rl is also stored on
     * the target, so these are the only handles unbind() has for removing the listeners.
     */
    private View touchImageViewRlView;
    /**
     * The bound activity; unbind() sets it to null, and a null value is how a repeated unbind() is
     * detected.
     */
    private CaseParticularsActivity target;

    private View detailsBackImgView;
    private View videoLossTvView;
    private View imgsUpLoadTvView;


    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or the required lookups fail.
     */
    public CaseParticularsActivity_ViewBinding(CaseParticularsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CaseParticularsActivity_ViewBinding(final CaseParticularsActivity target, View source) {
        this.target = target;
        // Each lookup finds the id under source and casts it to the given class; the quoted
        // description only names the field in the error raised when the view is missing or of the
        // wrong type.
        target.ReportNoTv = Utils.findRequiredViewAsType(source, R.id.ReportNo_Tv, "field 'ReportNoTv'", TextView.class);
        target.LicensePlateNumberTv = Utils.findRequiredViewAsType(source, R.id.LicensePlateNumber_Tv, "field 'LicensePlateNumberTv'", TextView.class);
        target.caseTypeTv = Utils.findRequiredViewAsType(source, R.id.caseType_Tv, "field 'caseTypeTv'", TextView.class);
        target.caseScopeCaTv = Utils.findRequiredViewAsType(source, R.id.caseScope_ca_Tv, "field 'caseScopeCaTv'", TextView.class);   //理赔范围
        target.caseScope_ca_ll = Utils.findRequiredViewAsType(source, R.id.caseScope_ca_ll, "field 'caseScope_ca_ll'", LinearLayout.class);
        target.caseMonryTv = Utils.findRequiredViewAsType(source, R.id.caseMonry_Tv, "field 'caseMonryTv'", TextView.class);
        target.dsTypeTv = Utils.findRequiredViewAsType(source, R.id.dsType_Tv, "field 'dsTypeTv'", TextView.class);
        target.PewsCountTv = Utils.findRequiredViewAsType(source, R.id.PewsCount_Tv, "field 'PewsCountTv'", TextView.class);
        target.caseparticularsGv = Utils.findRequiredViewAsType(source, R.id.caseparticulars_Gv, "field 'caseparticularsGv'", GridView.class);
        target.seceFeeTimeTv = Utils.findRequiredViewAsType(source, R.id.seceFeeTime_Tv, "field 'seceFeeTimeTv'", TextView.class);

        // This view is both a field and a click target, so it is found once untyped, then cast for
        // the field, and the raw View is kept for unbinding.
        View backImageViewRl = Utils.findRequiredView(source, R.id.touchImageView_rl, "field 'touchImageViewRl' and method 'onViewClicked'");
        target.touchImageViewRl = Utils.castView(backImageViewRl, R.id.touchImageView_rl, "field 'touchImageViewRl'", FrameLayout.class);
        touchImageViewRlView = backImageViewRl;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so a
        // double tap triggers onViewClicked once.
        backImageViewRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_imgs, "field 'vpImages'", ViewPager.class);
        // The ids end in _Ed but are bound as TextView, so the layout views must be TextView or a
        // subclass such as EditText.
        target.LicensePersonNameTv = Utils.findRequiredViewAsType(source, R.id.LicensePersonName_Ed, "field 'LicensePersonNameTv'", TextView.class);
        target.LicensePersonPhoneTv = Utils.findRequiredViewAsType(source, R.id.LicensePersonPhone_Ed, "field 'LicensePersonPhoneTv'", TextView.class);

        target.compensationTypeTv = Utils.findRequiredViewAsType(source, R.id.compensationType_Tv_cas, "field 'compensationTypeTv'", TextView.class);   //定损类型
        target.accidentTypeTv= Utils.findRequiredViewAsType(source, R.id.accidentType_Tv_cas, "field 'accidentTypeTv'", TextView.class);  //事故类型
        target.compensationType_LL_cas = Utils.findRequiredViewAsType(source, R.id.compensationType_LL_cas, "field 'compensationType_LL_cas'", LinearLayout.class);
        // This field holds the LinearLayout from accidentType_LL_cas; the accident type text
        // itself is in accidentTypeTv.
        target.accidentType_Tv_cas = Utils.findRequiredViewAsType(source, R.id.accidentType_LL_cas, "field 'accidentType_Tv_cas'", LinearLayout.class);

        target.seatUserContact_Tv = Utils.findRequiredViewAsType(source, R.id.seatUserContact_Tv, "field 'seatUserContact_Tv'", TextView.class);
        target.estimateMoney_Tv = Utils.findRequiredViewAsType(source, R.id.estimateMoney_Tv, "field 'estimateMoney_Tv'", TextView.class);
        target.deliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.deliveryTime_Tv, "field 'deliveryTimeTv'", TextView.class);
        target.urgentFlagTv = Utils.findRequiredViewAsType(source, R.id.urgentFlag_Tv, "field 'urgentFlagTv'", TextView.class);     //是否急抄单
        target.loss_assessment_flag_tv = Utils.findRequiredViewAsType(source, R.id.loss_assessment_flag_tv, "field 'loss_assessment_flag_tv'", TextView.class);     //是否视频定损

        // Views bound only for clicks are not assigned on the target; the local variable is reused
        // for each of them.
        View view = Utils.findRequiredView(source, R.id.detailsBack_img, "method 'onViewClicked'");
        detailsBackImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.videoLoss_Tv, "method 'onViewClicked'");
        videoLossTvView = view;
        // Like the other three listeners, this one sends clicks to the same onViewClicked, passing
        // the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.imgsUpLoad_Tv, "method 'onViewClicked'");
        imgsUpLoadTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        CaseParticularsActivity target = this.target;
        // A second unbind() fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before its fields, so the guard above trips even if a
        // later line throws.
        this.target = null;
        target.ReportNoTv = null;
        target.LicensePlateNumberTv = null;
        target.caseTypeTv = null;
        target.caseScopeCaTv = null;
        target.caseScope_ca_ll = null;
        target.caseMonryTv = null;
        target.dsTypeTv = null;
        target.PewsCountTv = null;
        target.caseparticularsGv = null;
        target.seceFeeTimeTv = null;
        target.touchImageViewRl = null;
        target.vpImages = null;
        target.LicensePersonNameTv = null;
        target.LicensePersonPhoneTv = null;

        target.compensationTypeTv = null; //定损类型
        target.accidentTypeTv = null;     //事故类型

        target.compensationType_LL_cas = null;
        target.accidentType_Tv_cas = null;

        target.seatUserContact_Tv = null;
        target.estimateMoney_Tv = null;
        target.deliveryTimeTv = null;
        target.urgentFlagTv = null;
        target.loss_assessment_flag_tv = null;



        // The anonymous listeners capture the activity, so they are detached here to drop that
        // reference and stop clicks reaching a torn-down activity.
        touchImageViewRlView.setOnClickListener(null);
        touchImageViewRlView = null;
        detailsBackImgView.setOnClickListener(null);
        detailsBackImgView = null;
        videoLossTvView.setOnClickListener(null);
        videoLossTvView = null;
        imgsUpLoadTvView.setOnClickListener(null);
        imgsUpLoadTvView = null;
    }
}
