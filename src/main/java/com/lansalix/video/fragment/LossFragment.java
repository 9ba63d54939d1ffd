/*
 * On creation it signs the argument's account in through VideoCallingManager; the draft list stays
 * empty until that login's callback sets signedIn, and both the callback and each resume call
 * showDrafts, which also needs the view to exist. The new button starts an image-assessment call
 * for the same account, and a draft tap reopens ImageAssessmentActivity with the draft and
 * DRAFT_TAG.
 */
package com.lansalix.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lansalix.video.R;
import com.lansalix.video.VideoCallingManager;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 远程定损 (argument "userId": the main screen's account): signs the account in for the
 * session, starts a new image assessment, and lists the user's saved drafts (prefs user id +
 * caseSave, written by ImageAssessmentActivity.timeSave) to reopen them.
 */
public class LossFragment extends Fragment {

    /** ImageAssessmentActivity's tag for a reopened draft: a full upload removes the draft. */
    public static final int DRAFT_TAG = 10005;

    /**
     * Backs the draft rows; a tap reads it by position.
     */
    private final List<UnfinishedCaseListBean.CaseListBean> drafts = new ArrayList<>();
    private ListView draftLv;
    /**
     * Set only by the login callback, and checked by showDrafts so drafts are not listed before
     * sign-in finishes.
     */
    private boolean signedIn;

    /**
     * A new bean on each call, so setImage on the button's copy touches nothing else; the
     * arguments are read without a null check, so "userId" must be passed.
     */
    private VideoBean account() {
        VideoBean videoBean = new VideoBean();
        videoBean.setAccount(getArguments().getString("userId"));
        return videoBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If login finishes before onCreateView, showDrafts returns early on the null draftLv and
        // the onResume call fills the list instead.
        VideoCallingManager.sharedInstance(getActivity()).login(account(), () -> {
            signedIn = true;
            showDrafts();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loss, container, false);
        view.findViewById(R.id.loss_new_btn).setOnClickListener(v -> {
            VideoBean videoBean = account();
            // image true picks the image-assessment screen for this call.
            videoBean.setImage(true);
            VideoCallingManager.sharedInstance(getActivity()).call(videoBean);
        });
        draftLv = view.findViewById(R.id.loss_draft_lv);
        draftLv.setEmptyView(view.findViewById(R.id.loss_empty_tv));
        draftLv.setOnItemClickListener((parent, v, position, id) -> {
            Bundle bundle = new Bundle();
            // The draft and tag go in a Bundle that is itself the "caseBean" extra, so the
            // receiver must read the Bundle first.
            bundle.putParcelable("caseBean", drafts.get(position));
            bundle.putInt("tag", DRAFT_TAG);
            startActivity(new Intent(getActivity(), ImageAssessmentActivity.class).putExtra("caseBean", bundle));
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDrafts();
    }

    private void showDrafts() {
        if (!signedIn || draftLv == null || !isAdded()) {
            return;
        }
        UnfinishedCaseListBean saved = GsonUtil.fromJson(UnfinishedCaseListBean.class,
                SpUtils.getString(getActivity(), Config.getInstance().getUserid() + getString(R.string.caseSave)));
        drafts.clear();
        if (saved != null && saved.caseList != null) {
            drafts.addAll(saved.caseList);
        }
        draftLv.setAdapter(CaseListFragment.rows(getActivity(), drafts));
    }
}
