/*
 * Connects the views of an ImageAssessmentActivity layout to the activity's fields and sends their
 * clicks to the activity, using Butter Knife's runtime helpers. The constructor searches a root
 * view for each layout id, casts each result to the field's declared type and assigns it on the
 * target. Each clickable view gets a listener that forwards to target.onViewClicked, and the
 * camera view also gets one for target.onViewLongClick. The binding keeps its own references to
 * the clickable views so that unbind can detach those listeners and clear the target's fields.
 * Construct the binding once, after the layout is in place, and call unbind once.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

/**
 * Pairs one activity instance with its views for as long as the binding lives; once unbind has
 * run, this instance cannot be used again and a new binding must be built to bind the activity
 * again.
 */
public class ImageAssessmentActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and that null value is what the unbind check uses to tell whether the
     * bindings were already released.
     */
    private ImageAssessmentActivity target;

    /**
     * The fields from here on keep a reference to each view that has a listener attached, so
     * unbind can remove it later. For img_delectStartMan and the other click-only views below, the
     * target has no field, so these references are the only way back to them.
     */
    private View viewCaseType;
    private View viewDelectImg;
    private View viewCanelaben;
    private View viewAudioPlay;
    private View viewTouchImage;
    private View viewProgressTv;
    private View viewProgressMax;
    private View viewCameraSelect;
    private View viewSelectTv;
    private View viewBrandRange;
    private View viewAccidentType;
    private View viewCompensationType;
    private View viewCaseScope;
    private View viewDelectStartMan;
    private View viewDelectStartPhone;
    private View viewChangjing;
    private View viewCaseSave;
    private View viewTimeLy;
    private View viewDetailsBack;
    private View viewPhotoAlbumSelect;
    private View viewImgFee;

    /**
     * Uses the window's decor view as the search root, so any id anywhere in the window can match;
     * setContentView must already have run, or the first required lookup fails.
     */
    public ImageAssessmentActivity_ViewBinding(ImageAssessmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is "required": if an id is missing from source, or the view found has a
     * different class than the one asked for, Butter Knife fails at once with an error built from
     * the quoted description, such as "field 'scvMax'", instead of leaving a null field.
     */
    public ImageAssessmentActivity_ViewBinding(final ImageAssessmentActivity target, View source) {
        this.target = target;

        // A scratch variable reused for each clickable view. It keeps the view as a plain View so
        // a listener can be set on it after castView has assigned the typed field.
        View view;
        target.scvMax = Utils.findRequiredViewAsType(source, R.id.scv_max, "field 'scvMax'", ScrollView.class);
        target.caseNumberTv = Utils.findRequiredViewAsType(source, R.id.caseNumber_Tv, "field 'caseNumberTv'", EditText.class);
        target.carNumberTv = Utils.findRequiredViewAsType(source, R.id.carNumber_Tv, "field 'carNumberTv'", EditText.class);
        // Views that have both a field and a click handler take two steps, a plain lookup and then
        // castView. The uncast view is what gets stored in viewCaseType and receives the listener.
        view = Utils.findRequiredView(source, R.id.caseType_Tv, "field 'caseTypeTv' and method 'onViewClicked'");
        target.caseTypeTv = Utils.castView(view, R.id.caseType_Tv, "field 'caseTypeTv'", TextView.class);
        viewCaseType = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances. A second tap
        // on any debounced view before the main thread re-enables that flag is dropped, so a quick
        // double tap on, for example, caseType_Tv calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click in this binding calls the same activity method with the view that
                // was tapped, so the activity has to branch on v.getId() to tell caseType_Tv apart
                // from delect_img and the rest.
                target.onViewClicked(v);
            }
        });
        // Views bound with findRequiredViewAsType only get a field assigned and no listener, so
        // the binding keeps no separate reference to them.
        target.selectImagesGv = Utils.findRequiredViewAsType(source, R.id.selectImages_Gv, "field 'selectImagesGv'", GridView.class);
        view = Utils.findRequiredView(source, R.id.delect_img, "field 'delectImg' and method 'onViewClicked'");
        target.delectImg = Utils.castView(view, R.id.delect_img, "field 'delectImg'", ImageView.class);
        viewDelectImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.canelaben_Tv, "field 'canelabenTv' and method 'onViewClicked'");
        target.canelabenTv = Utils.castView(view, R.id.canelaben_Tv, "field 'canelabenTv'", TextView.class);
        viewCanelaben = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.GPSTv = Utils.findRequiredViewAsType(source, R.id.GPS_tv, "field 'GPSTv'", TextView.class);
        target.caseDescribeTv = Utils.findRequiredViewAsType(source, R.id.caseDescribe_Tv, "field 'caseDescribeTv'", EditText.class);
        target.audioFilePath = Utils.findRequiredViewAsType(source, R.id.audioFilePath_Tv, "field 'audioFilePath'", TextView.class);
        view = Utils.findRequiredView(source, R.id.audioPlay_img, "field 'audioPlay' and method 'onViewClicked'");
        target.audioPlay = Utils.castView(view, R.id.audioPlay_img, "field 'audioPlay'", ImageView.class);
        viewAudioPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The container is bound as a FrameLayout, so the layout element with this id must be a
        // FrameLayout or a subclass of it, or the cast check fails.
        view = Utils.findRequiredView(source, R.id.touchImageView_rl, "field 'touchImageViewRl' and method 'onViewClicked'");
        target.touchImageViewRl = Utils.castView(view, R.id.touchImageView_rl, "field 'touchImageViewRl'", FrameLayout.class);
        viewTouchImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_imgs, "field 'vpImages'", ViewPager.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_Tv, "field 'timeTv'", TextView.class);
        target.PewsCountT = Utils.findRequiredViewAsType(source, R.id.PewsCount_T, "field 'PewsCountT'", EditText.class);
        target.beizhuEd = Utils.findRequiredViewAsType(source, R.id.beizhu_Ed, "field 'beizhuEd'", EditText.class);
        target.imgHistoryRv = Utils.findRequiredViewAsType(source, R.id.imgHistory_Rv, "field 'imgHistoryRv'", RecyclerView.class);
        target.imgHistoryLy = Utils.findRequiredViewAsType(source, R.id.imgHistory_Ly, "field 'imgHistoryLy'", LinearLayout.class);
        target.lvAllocationRule = Utils.findRequiredViewAsType(source, R.id.lv_allocationRule, "field 'lvAllocationRule'", LinearLayout.class);
        // The progress container and the progress text below it each get their own debounced
        // listener. Both call onViewClicked, and the activity tells them apart by id.
        view = Utils.findRequiredView(source, R.id.progress_maxLayout, "field 'progressMaxLayout' and method 'onViewClicked'");
        target.progressMaxLayout = Utils.castView(view, R.id.progress_maxLayout, "field 'progressMaxLayout'", FrameLayout.class);
        viewProgressMax = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.progress_tv, "field 'progressTv' and method 'onViewClicked'");
        target.progressTv = Utils.castView(view, R.id.progress_tv, "field 'progressTv'", TextView.class);
        viewProgressTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_Tv, "field 'selectTv' and method 'onViewClicked'");
        target.selectTv = Utils.castView(view, R.id.select_Tv, "field 'selectTv'", TextView.class);
        viewSelectTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.LicensePersonNameEd = Utils.findRequiredViewAsType(source, R.id.LicensePersonName_Ed, "field 'LicensePersonNameEd'", EditText.class);
        target.LicensePersonPhoneEd = Utils.findRequiredViewAsType(source, R.id.LicensePersonPhone_Ed, "field 'LicensePersonPhoneEd'", EditText.class);
        target.estimateEd = Utils.findRequiredViewAsType(source, R.id.estimate_Ed, "field 'estimateEd'", EditText.class);
        target.estimateLv = Utils.findRequiredViewAsType(source, R.id.estimate_Lv, "field 'estimateLv'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.BrandRange_Tv, "field 'BrandRangeTv' and method 'onViewClicked'");
        target.BrandRangeTv = Utils.castView(view, R.id.BrandRange_Tv, "field 'BrandRangeTv'", TextView.class);
        viewBrandRange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.BrandRangeLv = Utils.findRequiredViewAsType(source, R.id.BrandRange_Lv, "field 'BrandRangeLv'", LinearLayout.class);
        // Some fields, such as this one, keep underscores from their ids; the quoted description
        // must match the field name so that error messages point at the right field.
        target.compensationType_LL_im = Utils.findRequiredViewAsType(source, R.id.compensationType_LL_im, "field 'compensationType_LL_im'", LinearLayout.class);
        target.accidentType_LL_im = Utils.findRequiredViewAsType(source, R.id.accidentType_LL_im, "field 'accidentType_LL_im'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.accidentType_Tv_im, "field 'accidentType_Tv_im' and method 'onViewClicked'");
        target.accidentType_Tv_im = Utils.castView(view, R.id.accidentType_Tv_im, "field 'accidentType_Tv_im'", TextView.class);
        viewAccidentType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.compensationType_Tv_im, "field 'compensationType_Tv_im' and method 'onViewClicked'");
        target.compensationType_Tv_im = Utils.castView(view, R.id.compensationType_Tv_im, "field 'compensationType_Tv_im'", TextView.class);
        viewCompensationType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.caseScope_img_Tv, "field 'caseScopeImgTv' and method 'onViewClicked'");
        target.caseScopeImgTv = Utils.castView(view, R.id.caseScope_img_Tv, "field 'caseScopeImgTv'", TextView.class);
        viewCaseScope = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.urgentFlagTv = Utils.findRequiredViewAsType(source, R.id.urgentFlag_Tv, "field 'urgentFlagTv'", TextView.class);
        target.caseScope_img_ll = Utils.findRequiredViewAsType(source, R.id.caseScope_img_ll, "field 'caseScope_img_ll'", LinearLayout.class);
        target.select_factory_Tv = Utils.findRequiredViewAsType(source, R.id.select_factory_Tv, "field 'select_factory_Tv'", TextView.class);
        target.lv_factory = Utils.findRequiredViewAsType(source, R.id.lv_factory, "field 'lv_factory'", LinearLayout.class);
        // This is the only view with two handlers. Its description names both methods, so a
        // missing view is reported against the field and both callbacks.
        view = Utils.findRequiredView(source, R.id.cameraSelect_Tv, "field 'cameraSelect_Tv', method 'onViewClicked', and method 'onViewLongClick'");
        target.cameraSelect_Tv = Utils.castView(view, R.id.cameraSelect_Tv, "field 'cameraSelect_Tv'", ImageView.class);
        viewCameraSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The long-press listener is a plain View.OnLongClickListener, so it is not debounced the
        // way the click listeners are.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                target.onViewLongClick(v);
                // Returning true marks the long press as handled, so Android does not also deliver
                // the ordinary click when the finger lifts. Without it, one long press would call
                // onViewLongClick and then onViewClicked.
                return true;
            }
        });
        target.loss_assessment_flag_tv = Utils.findRequiredViewAsType(source, R.id.loss_assessment_flag_tv, "field 'loss_assessment_flag_tv'", TextView.class);
        // Bound only for its click: the target has no field for img_delectStartMan, and castView
        // is not called, so the type of this view is never checked.
        view = Utils.findRequiredView(source, R.id.img_delectStartMan, "method 'onViewClicked'");
        viewDelectStartMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delectStartPhone, "method 'onViewClicked'");
        viewDelectStartPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.changjing, "method 'onViewClicked'");
        viewChangjing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A tap on caseSave_Tv reaches target.onViewClicked with v.getId() equal to
        // R.id.caseSave_Tv, the same way as every other click in this binding.
        view = Utils.findRequiredView(source, R.id.caseSave_Tv, "method 'onViewClicked'");
        viewCaseSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_Ly, "method 'onViewClicked'");
        viewTimeLy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.detailsBack_img, "method 'onViewClicked'");
        viewDetailsBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.PhotoAlbumSelect_Tv, "method 'onViewClicked'");
        viewPhotoAlbumSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgFee_img, "method 'onViewClicked'");
        viewImgFee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases everything the constructor attached. Every listener set in the constructor is
     * removed here, so none of the views still points at the activity through a listener.
     */
    @Override
    public void unbind() {
        // Copies target into a local, because the field is cleared right after the check while the
        // old value is still needed to null the activity's fields.
        ImageAssessmentActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing, because this.target is
        // already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before anything else means a call that comes back in or a later
        // repeat call hits the check above.
        this.target = null;

        // After this block, every view field the constructor assigned on the activity is null, so
        // any activity code that reads them after unbind gets a NullPointerException instead of a
        // view that is no longer shown.
        target.scvMax = null;
        target.caseNumberTv = null;
        target.carNumberTv = null;
        target.caseTypeTv = null;
        target.selectImagesGv = null;
        target.delectImg = null;
        target.canelabenTv = null;
        target.GPSTv = null;
        target.caseDescribeTv = null;
        target.audioFilePath = null;
        target.audioPlay = null;
        target.touchImageViewRl = null;
        target.vpImages = null;
        target.timeTv = null;
        target.PewsCountT = null;
        target.beizhuEd = null;
        target.imgHistoryRv = null;
        target.imgHistoryLy = null;
        target.lvAllocationRule = null;
        target.progressMaxLayout = null;
        target.progressTv = null;
        target.selectTv = null;
        target.LicensePersonNameEd = null;
        target.LicensePersonPhoneEd = null;
        target.estimateEd = null;
        target.estimateLv = null;
        target.BrandRangeTv = null;
        target.BrandRangeLv = null;
        target.compensationType_LL_im = null;
        target.accidentType_LL_im = null;
        target.accidentType_Tv_im = null;
        target.compensationType_Tv_im = null;
        target.caseScopeImgTv = null;
        target.urgentFlagTv = null;
        target.caseScope_img_ll = null;
        target.select_factory_Tv = null;
        target.lv_factory = null;
        target.cameraSelect_Tv = null;
        target.loss_assessment_flag_tv = null;

        // Each anonymous listener holds the activity through target, so setting the listener to
        // null ends that link from the view back to the activity. Nulling the field then drops the
        // binding's own reference to the view.
        viewCaseType.setOnClickListener(null);
        viewCaseType = null;
        viewDelectImg.setOnClickListener(null);
        viewDelectImg = null;
        viewCanelaben.setOnClickListener(null);
        viewCanelaben = null;
        viewAudioPlay.setOnClickListener(null);
        viewAudioPlay = null;
        viewTouchImage.setOnClickListener(null);
        viewTouchImage = null;
        viewProgressMax.setOnClickListener(null);
        viewProgressMax = null;
        viewProgressTv.setOnClickListener(null);
        viewProgressTv = null;
        viewSelectTv.setOnClickListener(null);
        viewSelectTv = null;
        viewBrandRange.setOnClickListener(null);
        viewBrandRange = null;
        viewAccidentType.setOnClickListener(null);
        viewAccidentType = null;
        viewCompensationType.setOnClickListener(null);
        viewCompensationType = null;
        viewCaseScope.setOnClickListener(null);
        viewCaseScope = null;
        viewCameraSelect.setOnClickListener(null);
        // The camera view had two listeners attached, so both are removed before its reference is
        // dropped; clearing only the click listener would leave the long-press listener still
        // holding the activity.
        viewCameraSelect.setOnLongClickListener(null);
        viewCameraSelect = null;
        // The click-only views are released here. Because the activity has no fields for them,
        // this is the last place they are touched.
        viewDelectStartMan.setOnClickListener(null);
        viewDelectStartMan = null;
        viewDelectStartPhone.setOnClickListener(null);
        viewDelectStartPhone = null;
        viewChangjing.setOnClickListener(null);
        viewChangjing = null;
        viewCaseSave.setOnClickListener(null);
        viewCaseSave = null;
        viewTimeLy.setOnClickListener(null);
        viewTimeLy = null;
        viewDetailsBack.setOnClickListener(null);
        viewDetailsBack = null;
        viewPhotoAlbumSelect.setOnClickListener(null);
        viewPhotoAlbumSelect = null;
        viewImgFee.setOnClickListener(null);
        viewImgFee = null;
    }
}
