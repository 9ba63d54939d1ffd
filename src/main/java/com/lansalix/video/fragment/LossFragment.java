package com.lansalix.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lansalix.video.R;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.bean.UnfinishedCaseListBean;

/**
 * Tab 远程定损: starts a new image assessment (argument "userId": the signed-in account).
 */
public class LossFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loss, container, false);
        view.findViewById(R.id.loss_new_btn).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("caseBean", new UnfinishedCaseListBean.CaseListBean());
            startActivity(new Intent(getActivity(), ImageAssessmentActivity.class).putExtra("caseBean", bundle));
        });
        return view;
    }
}
