/*
 * Tab of the user's unfinished cases, reusing CaseListFragment's fetching and list, with its own
 * URL and target screen.
 */
package com.lansalix.video.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lansalix.video.activity.TemporaryCaseActivity;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.APIConfig;

/**
 * Tab 未完成: the user's unfinished cases; a tap opens TemporaryCaseActivity with the case.
 */
public class UnfinishedCaseFragment extends CaseListFragment {

    @Override
    String url() {
        return APIConfig.getInstance().getUnfinishedCaseList();
    }

    @Override
    void open(UnfinishedCaseListBean.CaseListBean caseBean) {
        // The case goes in a Bundle under "CaseBean", itself the "CaseBean" extra; capitalised,
        // unlike the drafts' "caseBean".
        Bundle bundle = new Bundle();
        bundle.putParcelable("CaseBean", caseBean);
        startActivity(new Intent(getActivity(), TemporaryCaseActivity.class).putExtra("CaseBean", bundle));
    }
}
