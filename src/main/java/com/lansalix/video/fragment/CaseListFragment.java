/*
 * Base for the two server-backed case tabs: subclasses give the list URL and what a tap opens,
 * while this class posts the host activity's userId on every resume and rebuilds the list from the
 * reply. The cases list backs the rows, so a tap at position n opens cases.get(n), and it is
 * replaced only after a reply whose sts is "0". The static rows builder also lays out
 * LossFragment's drafts.
 */
package com.lansalix.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabs 未完成 and 已完成: the main screen's account's cases from the server, fetched each time
 * the tab shows; a tap opens the case.
 */
public abstract class CaseListFragment extends Fragment {

    /**
     * Cleared and refilled on each successful reply; the click listener reads it by position, so
     * it must match the adapter last built from it.
     */
    private final List<UnfinishedCaseListBean.CaseListBean> cases = new ArrayList<>();
    private ListView caseLv;

    /** The list's URL. */
    abstract String url();

    /** Opens a tapped case. */
    abstract void open(UnfinishedCaseListBean.CaseListBean caseBean);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_list, container, false);
        caseLv = view.findViewById(R.id.case_lv);
        caseLv.setEmptyView(view.findViewById(R.id.case_empty_tv));
        // The position indexes cases directly, which holds because a new adapter is set from cases
        // right after every change to it.
        caseLv.setOnItemClickListener((parent, v, position, id) -> open(cases.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        // The cast requires the host to be MainVideoActivity, and requireActivity throws if the
        // fragment is already detached.
        params.put("userId", ((MainVideoActivity) requireActivity()).getUserId_2());
        MyOkHttp.postString(url(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                // The reply can arrive after the fragment has left its activity, when getActivity
                // would be null, so no toast is shown then.
                if (isAdded()) {
                    ToastUtils.showToast(getActivity(), "获取案件失败");
                }
            }

            @Override
            public void successful(String response) {
                if (!isAdded()) {
                    return;
                }
                UnfinishedCaseListBean bean = GsonUtil.fromJson(UnfinishedCaseListBean.class, response);
                // Only sts "0" counts as success; any other status, or a reply that doesn't parse
                // (bean null), shows the server's msg or a fallback and leaves the shown list as
                // it was.
                if (bean == null || !"0".equals(bean.sts)) {
                    ToastUtils.showToast(getActivity(), bean == null || bean.msg == null ? "获取案件失败" : bean.msg);
                    return;
                }
                cases.clear();
                // A null caseList leaves cases empty, so the empty view shows.
                if (bean.caseList != null) {
                    cases.addAll(bean.caseList);
                }
                caseLv.setAdapter(rows(getActivity(), cases));
            }
        });
    }

    /** One row per case: car and case number over accident time and address. */
    static ListAdapter rows(Context context, List<UnfinishedCaseListBean.CaseListBean> cases) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (UnfinishedCaseListBean.CaseListBean c : cases) {
            Map<String, String> row = new HashMap<>();
            // Example: carNumber "A1" with a null caseNumber gives the title "A1" followed by two
            // spaces.
            row.put("title", text(c.carNumber) + "  " + text(c.caseNumber));
            row.put("sub", text(c.accidentTime) + "  " + text(c.address));
            rows.add(row);
        }
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    /**
     * Turns a missing field into an empty string so a row never prints "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
