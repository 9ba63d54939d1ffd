package com.lansalix.video.fragment;

import android.content.Intent;

import com.lansalix.video.activity.CaseParticularsActivity;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.APIConfig;

/**
 * Tab 已完成: the user's handled cases; a tap opens CaseParticularsActivity by the case's taskId.
 */
public class HandledTheCaseFragment extends CaseListFragment {

    @Override
    String url() {
        return APIConfig.getInstance().getHandledCaseList();
    }

    @Override
    void open(UnfinishedCaseListBean.CaseListBean caseBean) {
        startActivity(new Intent(getActivity(), CaseParticularsActivity.class).putExtra("taskId", caseBean.taskId));
    }
}
