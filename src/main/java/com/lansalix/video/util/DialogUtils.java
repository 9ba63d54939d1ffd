package com.lansalix.video.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialogs: the server-address setting, a plain notice, and a picker holding a given view.
 */
public class DialogUtils {

    private static final DialogUtils instance = new DialogUtils();
    private Context context;

    public static DialogUtils sharedInstance(Context context) {
        instance.context = context;
        return instance;
    }

    /**
     * Asks for the business server's address and port, prefilled with the saved ones; 确定 saves
     * them under businessAddress / businessPort, where APIConfig reads them, then runs onSaved
     * (may be null).
     */
    public void setPortDialog(Runnable onSaved) {
        SharedPreferences sp = SpUtils.getInstance(context);
        EditText address = new EditText(context);
        address.setHint("服务器地址");
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        address.setText(sp.getString("businessAddress", ""));
        EditText port = new EditText(context);
        port.setHint("端口");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setText(sp.getString("businessPort", ""));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = SystemUtils.dp2px(context, 16);
        layout.setPadding(pad, pad, pad, 0);
        layout.addView(address);
        layout.addView(port);
        new AlertDialog.Builder(context)
                .setTitle("服务器设置")
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    sp.edit().putString("businessAddress", address.getText().toString().trim())
                            .putString("businessPort", port.getText().toString().trim())
                            .apply();
                    ToastUtils.showToast(context, "设置成功");
                    if (onSaved != null) onSaved.run();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** A notice with a 确定 button over the current activity (e.g. the login has expired). */
    public static void dialogShow(String title, String msg) {
        Activity activity = MyActivityManager.getInstance().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /** A dialog without title showing view; not shown yet. */
    public static Dialog getSelectDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
