/*
 * Loading dialog built by the static show method: it drops the title bar, inflates the progress
 * layout, puts the message in its text view, applies cancelable and the cancel listener, then
 * shows and returns the dialog so the caller can dismiss it.
 */
package com.taltanix.daijia.driver.nahangsiji.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.daijia.driver.nahangsiji.R;

/**
 * 加载中的对话框：转圈和提示文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, which Android rejects once content is set, and must
        // precede findViewById, which finds the message view only after inflation.
        dialog.setContentView(R.layout.progress_hud);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
