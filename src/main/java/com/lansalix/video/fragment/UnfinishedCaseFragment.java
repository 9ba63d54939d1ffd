package com.lansalix.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lansalix.video.R;

/**
 * Tab 未完成: the user's unfinished cases.
 */
public class UnfinishedCaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_list, container, false);
        ListView caseLv = view.findViewById(R.id.case_lv);
        caseLv.setEmptyView(view.findViewById(R.id.case_empty_tv));
        return view;
    }
}
