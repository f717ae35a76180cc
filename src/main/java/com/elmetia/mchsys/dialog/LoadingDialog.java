/*
 * Wraps a cancelable Dialog with a transparent background, built from dlg_loading, with one
 * message text view. showMessage updates the text and shows the dialog. dismiss closes it and
 * drops the reference, after which isShowing reports false.
 */
package com.elmetia.mchsys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    private TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        dialog = new Dialog(context, R.style.BParking_LoadingDialog_UnifyStyle);
        dialog.setContentView(R.layout.dlg_loading);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // messageView is looked up once here and kept, so setMessage changes the text in the
        // dialog that init created.
        messageView = (TextView) dialog.findViewById(R.id.tv_loadingMsg);
    }

    public Context getContext() {
        return context;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Keeps the previous message when the new one is empty, and does not call show again
     * while the dialog is already visible.
     */
    public void showMessage(String message){
        if(!TextUtils2.isEmpty(message)) {
            setMessage(message);
        }
        if(!isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
            // The reference is cleared only after a visible dialog is dismissed; a dialog that is
            // not showing is left in place.
            dialog = null;
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // A null listener is ignored, so a listener that is already installed cannot be cleared
        // through this method.
        if(onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
    }
}
