/*
 * Shows a two-level picker: a left list of categories, a right list of items for the chosen
 * category, and a text field for free input. The chosen value is sent to every CallBack, and then
 * the dialog is cancelled. The constructor builds the fixed data and initView wires both adapters.
 * listData2 is refilled in place, so adapter2 sees the change after notifyDataSetChanged because
 * it holds the same list object. currentData tracks the last selection, and the confirm button
 * reports it when the text field is empty.
 */
package com.lansalix.video.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.video.R;

import java.util.ArrayList;

public class CaseTabDialog extends Dialog {

    private Context context;
    private View case_affirm;
    /**
     * Item lists indexed by the category's position in listData1; indexes 1 and 2 hold the same
     * list object.
     */
    private ArrayList<ArrayList<String>> AllListData;
    private CallBack[] callBacks;
    private EditText ed_custom;

    public interface CallBack {
        void clickResult(String value);
    }

    private ArrayList<String> listData1;
    private ArrayList<String> listData2 = new ArrayList<>();
    private RecyclerView mRvList1;
    private RecyclerView mRvList2;
    private CaseTabAdapterItem adapter2;
    /**
     * The value the confirm button sends when ed_custom is empty; it starts as the first category.
     */
    private String currentData;


    public CaseTabDialog(@NonNull Context context, CallBack... CallBack) {
        super(context);

        ArrayList<String> listData1 = new ArrayList<>();
        listData1.add("前杠");
        listData1.add("左前叶子板");
        listData1.add("右前叶子板");
        listData1.add("自定义");

        ArrayList<ArrayList<String>> AllListData = new ArrayList<>();

        ArrayList<String> listData2 = new ArrayList<>();
        listData2.add("左前大灯");
        listData2.add("右前大灯");

        AllListData.add(listData2);

        listData2 = new ArrayList<>();
        listData2.add("车损");

        // Added twice, so the second and third categories show the same items. The fourth category
        // has no entry here because the adapter1 callback handles it without indexing AllListData.
        AllListData.add(listData2);
        AllListData.add(listData2);

        this.context = context;
        this.listData1 = listData1;
        this.AllListData = AllListData;
        this.callBacks = CallBack;

        if (this.listData1.size() > 0) {
            this.currentData = this.listData1.get(0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.case_video_tab_dialog, null);
        this.setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.9);

        params.width = width;
        window.setAttributes(params);


        mRvList1 = view.findViewById(R.id.rv_list1);
        mRvList2 = view.findViewById(R.id.rv_list2);

        mRvList1.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        mRvList2.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));

        ed_custom = view.findViewById(R.id.ed_custom);
        case_affirm = view.findViewById(R.id.case_affirm);
        case_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CallBack call : callBacks) {
                    // Non-empty text takes priority over the last list selection. It is read on
                    // each pass of the loop, so every callback gets the same text.
                    if(!ed_custom.getText().toString().isEmpty()) {
                        call.clickResult(ed_custom.getText().toString());
                        currentData=ed_custom.getText().toString();
                    } else {
                        call.clickResult(currentData);
                    }
                }
                CaseTabDialog.this.cancel();
            }
        });

        CaseTabAdapterList adapter1 = new CaseTabAdapterList(context, this.listData1, (str, position) -> {
            // The row matching the fourth category literal hides the item list and shows the text
            // field. Any other row clears the text and refills listData2 from AllListData at the
            // same position; for example, position 1 copies the single-item list.
            if(str.equals("自定义")){
                mRvList2.setVisibility(View.GONE);
                ed_custom.setVisibility(View.VISIBLE);
                ed_custom.requestFocus();
            }else{
                mRvList2.setVisibility(View.VISIBLE);
                ed_custom.setVisibility(View.GONE);
                ed_custom.setText("");
                currentData=str;
                this.listData2.clear();
                this.listData2.addAll(AllListData.get(position));
                adapter2.notifyDataSetChanged();
            }


        });
        mRvList1.setAdapter(adapter1);

        // Prefilled with the first category's items so the right list matches the initial
        // currentData before any selection.
        this.listData2.addAll(this.AllListData.get(0));

        adapter2 = new CaseTabAdapterItem(this.listData2, (str, position) -> {
            for (CallBack call : callBacks) {
                call.clickResult(str);
            }
            currentData=str;
            CaseTabDialog.this.cancel();
        });
        mRvList2.setAdapter(adapter2);
    }


}
