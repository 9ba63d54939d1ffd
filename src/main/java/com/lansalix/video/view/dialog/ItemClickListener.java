package com.lansalix.video.view.dialog;

/**
 * A tap on a row of CaseTabDialog's lists: the row's text and its position.
 */
public interface ItemClickListener {

    void onItemClick(String str, int position);
}
