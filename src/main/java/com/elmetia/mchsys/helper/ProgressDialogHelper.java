/*
 * Keeps one shared LoadingDialog for the whole app, showing a message in it and dismissing it.
 * show reuses the dialog only when it belongs to the same Context. dismiss, which a cancel also
 * triggers, drops the reference so the next show builds a new one.
 */
package com.elmetia.mchsys.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.elmetia.mchsys.dialog.LoadingDialog;

public class ProgressDialogHelper {

    private static LoadingDialog dialog;

    /**
     * Cancelling clears the shared reference too, so a cancelled dialog is never shown again.
     */
    static DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    };


    /**
     * 显示dialog
     */
    public static void show(Context context, String msg) {
        // A dialog made for another screen, which may be gone by now, is not reused.
        if (dialog == null || dialog.getContext() != context) {
            dialog = new LoadingDialog(context);
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.showMessage(msg);
    }

    /**
     * 显示dialog
     */
    public static void show(Context context, String msg, boolean cancelable) {
        // cancelable matters only when a new dialog is built; a dialog reused for the same context
        // keeps its earlier cancel behaviour.
        if (dialog == null || dialog.getContext() != context) {
            dialog = new LoadingDialog(context);
            if (cancelable) {
                dialog.setOnCancelListener(cancelListener);
            }
        }
        dialog.showMessage(msg);
    }

    /**
     * 销毁dialog
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
