/*
 * The constructor sets each field in declaration order and throws on the first missing or mistyped
 * view. Such a failure leaves the earlier fields set and no binding object to unbind. All seven
 * clickable views share one path: a DebouncingOnClickListener that forwards to
 * target.onViewClicked, leaving the activity to branch on the view's id. unbind first clears
 * target, which also marks the binding as used. It then nulls every field the constructor set and
 * removes the seven listeners through the separately kept views.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

/**
 * Wires TemporaryCaseActivity's fields and click handlers to its views, and detaches them again in
 * unbind, which may run only once.
 */
public class TemporaryCaseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind also treats its null as the sign that
     * bindings were already cleared.
     */
    private TemporaryCaseActivity target;

    /**
     * The clickable views, kept apart from the activity's fields so unbind can still remove their
     * listeners after nulling those fields. The last two have no activity field.
     */
    private View viewDetailsBack;
    /**
     * Each of these holds the same view as the matching activity field, if any, and stays set
     * until unbind removes its listener.
     */
    private View viewVideoLoss;
    private View viewTouchImage;
    private View viewAgreement;
    private View viewProgressMax;
    private View viewImgLoss;
    private View viewFeeManCallPhone;

    /**
     * Looks views up from the window's decor view, so the content view must be set before binding.
     */
    public TemporaryCaseActivity_ViewBinding(TemporaryCaseActivity target) {
        // The decor view covers the whole window, so any id in the activity's layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a view of another class throws, naming the field
     * or method in the message.
     */
    public TemporaryCaseActivity_ViewBinding(final TemporaryCaseActivity target, View source) {
        // Set first, since every listener created below reads target when clicked.
        this.target = target;

        View view;
        // Every click goes to onViewClicked(View), which tells the views apart by id.
        view = Utils.findRequiredView(source, R.id.detailsBack_img, "field 'detailsBackImg' and method 'onViewClicked'");
        // castView checks the class against the view already found, so the same view serves both
        // as a field and as a click source.
        target.detailsBackImg = Utils.castView(view, R.id.detailsBack_img, "field 'detailsBackImg'", ImageView.class);
        viewDetailsBack = view;
        // Debouncing drops a click that follows another before the main thread has handled the
        // first, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // For plain fields, findRequiredViewAsType looks the view up and casts it in one step, and
        // keeps no separate reference.
        target.ReportNoTv = Utils.findRequiredViewAsType(source, R.id.ReportNo_Tv, "field 'ReportNoTv'", TextView.class);
        target.LicensePlateNumberTv = Utils.findRequiredViewAsType(source, R.id.LicensePlateNumber_Tv, "field 'LicensePlateNumberTv'", TextView.class);
        target.feeCarNumberTv = Utils.findRequiredViewAsType(source, R.id.feeCarNumber_Tv, "field 'feeCarNumberTv'", TextView.class);
        target.markvTv = Utils.findRequiredViewAsType(source, R.id.markv_Tv, "field 'markvTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_Tv, "field 'timeTv'", TextView.class);
        target.zuoxiNameTv = Utils.findRequiredViewAsType(source, R.id.zuoxi_name_Tv, "field 'zuoxiNameTv'", TextView.class);
        target.LicensePersonPhoneTv = Utils.findRequiredViewAsType(source, R.id.LicensePersonPhone_Tv, "field 'LicensePersonPhoneTv'", TextView.class);
        target.LicensePersonNameTv = Utils.findRequiredViewAsType(source, R.id.LicensePersonName_Tv, "field 'LicensePersonNameTv'", TextView.class);
        target.caseContent = Utils.findRequiredViewAsType(source, R.id.CaseContent, "field 'caseContent'", TextView.class);
        target.zuoxiTv = Utils.findRequiredViewAsType(source, R.id.zuoxi_Tv, "field 'zuoxiTv'", TextView.class);
        // Bound as EditText, so the activity's field must have a type that accepts an EditText.
        target.beizhuTv = Utils.findRequiredViewAsType(source, R.id.beizhu_Tv, "field 'beizhuTv'", EditText.class);
        target.beizhuHistoryTv = Utils.findRequiredViewAsType(source, R.id.beizhu_history_Tv, "field 'beizhuHistoryTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.videoLoss_Tv, "field 'videoLossTv' and method 'onViewClicked'");
        target.videoLossTv = Utils.castView(view, R.id.videoLoss_Tv, "field 'videoLossTv'", TextView.class);
        viewVideoLoss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ViewPager and the RecyclerView below are only bound here; their adapters are left to
        // the activity.
        target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_Images, "field 'vpImages'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.touchImageView_fl, "field 'touchImageViewFl' and method 'onViewClicked'");
        target.touchImageViewFl = Utils.castView(view, R.id.touchImageView_fl, "field 'touchImageViewFl'", FrameLayout.class);
        viewTouchImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.temporaryRv = Utils.findRequiredViewAsType(source, R.id.temporary_rv, "field 'temporaryRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.agreement_Tv, "field 'agreementTv' and method 'onViewClicked'");
        target.agreementTv = Utils.castView(view, R.id.agreement_Tv, "field 'agreementTv'", TextView.class);
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Field names are matched exactly as the activity declares them, underscores and capitals
        // included.
        target.compensationType_LL_tem = Utils.findRequiredViewAsType(source, R.id.Report_compensationType_Ll_Tem, "field 'compensationType_LL_tem'", LinearLayout.class);
        target.compensationTypeTv = Utils.findRequiredViewAsType(source, R.id.compensationType_Tv, "field 'compensationTypeTv'", TextView.class);
        target.accidentType_LL_tem = Utils.findRequiredViewAsType(source, R.id.Report_accidentType_Ll_Tem, "field 'accidentType_LL_tem'", LinearLayout.class);
        target.accidentTypeTv = Utils.findRequiredViewAsType(source, R.id.accidentType_Tv, "field 'accidentTypeTv'", TextView.class);
        target.caseTypeTv = Utils.findRequiredViewAsType(source, R.id.caseType_Tv, "field 'caseTypeTv'", TextView.class);
        target.BrandRangeLv = Utils.findRequiredViewAsType(source, R.id.BrandRange_Lv, "field 'BrandRangeLv'", LinearLayout.class);
        target.BrandRangeTv = Utils.findRequiredViewAsType(source, R.id.BrandRange_Tv, "field 'BrandRangeTv'", TextView.class);
        target.estimateLv = Utils.findRequiredViewAsType(source, R.id.estimate_Lv, "field 'estimateLv'", LinearLayout.class);
        target.estimateTv = Utils.findRequiredViewAsType(source, R.id.estimate_Tv, "field 'estimateTv'", TextView.class);
        target.caseStatusLL = Utils.findRequiredViewAsType(source, R.id.caseStatus_Ll, "field 'caseStatusLL'", LinearLayout.class);
        target.caseStatusTv = Utils.findRequiredViewAsType(source, R.id.caseStatus_Tv, "field 'caseStatusTv'", TextView.class);
        target.deliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.deliveryTime_Tv, "field 'deliveryTimeTv'", TextView.class);
        target.urgentFlagTv = Utils.findRequiredViewAsType(source, R.id.urgentFlag_Tv, "field 'urgentFlagTv'", TextView.class);
        target.seatUserContact_Tv = Utils.findRequiredViewAsType(source, R.id.seatUserContact_Tv, "field 'seatUserContact_Tv'", TextView.class);
        target.loss_assessment_flag_tv = Utils.findRequiredViewAsType(source, R.id.loss_assessment_flag_tv, "field 'loss_assessment_flag_tv'", TextView.class);
        target.zbMessageLv = Utils.findRequiredViewAsType(source, R.id.zbMessage_Lv, "field 'zbMessageLv'", LinearLayout.class);
        target.zbMessageTv = Utils.findRequiredViewAsType(source, R.id.zbMessage_Tv, "field 'zbMessageTv'", TextView.class);
        target.caseScopeTeTv = Utils.findRequiredViewAsType(source, R.id.caseScope_Te_Tv, "field 'caseScopeTeTv'", TextView.class);
        target.caseScope_te_ll = Utils.findRequiredViewAsType(source, R.id.case_scope_te_ll, "field 'caseScope_te_ll'", LinearLayout.class);
        target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_Tv, "field 'progressTv'", TextView.class);
        // The last view that is both a field and a click source; the two after it are clicked
        // only.
        view = Utils.findRequiredView(source, R.id.progress_maxLayout, "field 'progressMaxLayout' and method 'onViewClicked'");
        target.progressMaxLayout = Utils.castView(view, R.id.progress_maxLayout, "field 'progressMaxLayout'", FrameLayout.class);
        viewProgressMax = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Click-only views: the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.ImgLoss_Tv, "method 'onViewClicked'");
        // With no activity field to null, this kept reference is the only way unbind can reach the
        // view.
        viewImgLoss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last lookup: once it succeeds, every field and all seven listeners are in place.
        view = Utils.findRequiredView(source, R.id.feeManCallPhone, "method 'onViewClicked'");
        viewFeeManCallPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the nulling below still reaches the
        // activity.
        TemporaryCaseActivity target = this.target;
        // A second unbind, or one after the target was cleared, fails loudly instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a listener that fires during unbind finds no target here.
        this.target = null;
        // Nulls exactly the fields set by the constructor, in the same order, so the activity
        // keeps no views after unbind.
        target.detailsBackImg = null;
        target.ReportNoTv = null;
        target.LicensePlateNumberTv = null;
        target.feeCarNumberTv = null;
        target.markvTv = null;
        target.timeTv = null;
        target.zuoxiNameTv = null;
        target.LicensePersonPhoneTv = null;
        target.LicensePersonNameTv = null;
        target.caseContent = null;
        target.zuoxiTv = null;
        target.beizhuTv = null;
        target.beizhuHistoryTv = null;
        target.videoLossTv = null;
        target.vpImages = null;
        target.touchImageViewFl = null;
        target.temporaryRv = null;
        target.agreementTv = null;
        target.compensationType_LL_tem = null;
        target.compensationTypeTv = null;
        target.accidentType_LL_tem = null;
        target.accidentTypeTv = null;
        target.caseTypeTv = null;
        target.BrandRangeLv = null;
        target.BrandRangeTv = null;
        target.estimateLv = null;
        target.estimateTv = null;
        target.caseStatusLL = null;
        target.caseStatusTv = null;
        target.deliveryTimeTv = null;
        target.urgentFlagTv = null;
        target.seatUserContact_Tv = null;
        target.loss_assessment_flag_tv = null;
        target.zbMessageLv = null;
        target.zbMessageTv = null;
        target.caseScopeTeTv = null;
        target.caseScope_te_ll = null;
        target.progressTv = null;
        target.progressMaxLayout = null;

        // The listeners hold the activity, so they are detached as well.
        viewDetailsBack.setOnClickListener(null);
        viewDetailsBack = null;
        // These kept views are non-null here, because a constructor that got this far set all
        // seven of them.
        viewVideoLoss.setOnClickListener(null);
        viewVideoLoss = null;
        viewTouchImage.setOnClickListener(null);
        viewTouchImage = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
        viewProgressMax.setOnClickListener(null);
        viewProgressMax = null;
        // The two click-only views are detached the same way, though the activity never held them.
        viewImgLoss.setOnClickListener(null);
        viewImgLoss = null;
        viewFeeManCallPhone.setOnClickListener(null);
        viewFeeManCallPhone = null;
    }
}
