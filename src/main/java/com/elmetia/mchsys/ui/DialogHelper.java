/*
 * Builds confirmation dialogs from the shared confirm layout and shows them for one activity. Each
 * showConfirm call replaces the public dialog field with a new ButtonDialog. The dialog is then
 * shown only while the activity exists and is not finishing.
 */
package com.elmetia.mchsys.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.dialog.ButtonDialog;

public class DialogHelper {
    private Activity activity;
    public Dialog dialog;


    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    private void showDialog() {
        // A finishing activity's window can no longer host a dialog, so showing is skipped then.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Single-button form: the left slot gets empty text and no listener, and the right button gets
     * the textRID text and the single-button background.
     */
    public void showConfirm(String title, String msg, int textRID, View.OnClickListener confirm) {
        dialog = new ButtonDialog(activity, R.style.confirm_dialog, R.layout.dlg_common_confirm, R.id.tv_msg, title, R.id.tv_prompt,
                3, msg, R.id.btn_left, "", null,
                R.id.btn_right, R.drawable.pp_dlg_singlebtn_selector, false, activity.getString(textRID),
                confirm, false, null);
        showDialog();
    }

    public void showConfirm(String title, String msg, int leftRID, View.OnClickListener cancel, int rightRID, View.OnClickListener confirm) {
        dialog = new ButtonDialog(activity, R.style.confirm_dialog, R.layout.dlg_common_confirm, R.id.tv_msg, title, R.id.tv_prompt,
                3, msg, R.id.btn_left, activity.getString(leftRID), cancel,
                R.id.btn_right, activity.getString(rightRID), confirm, false, null);
        showDialog();
    }


    /**
     * Passes msg where the other overloads pass the title, and an empty string in the prompt slot.
     */
    public void showConfirm(String msg, int leftRID, int rightRID, View.OnClickListener confirm) {
        dialog = new ButtonDialog(activity, R.style.confirm_dialog, R.layout.dlg_common_confirm, R.id.tv_msg, msg,
                R.id.tv_prompt, "", R.id.btn_left, activity.getString(leftRID), null,
                R.id.btn_right, activity.getString(rightRID), confirm, false, null);
        showDialog();
    }

}
