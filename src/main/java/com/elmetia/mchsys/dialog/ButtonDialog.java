/*
 * Builds a dimmed dialog from an inflated layout and fills an optional title, message, confirm
 * button and cancel button, each found by a resource id the caller passes. The two shorter
 * constructors forward to the full one with no cancel background and with the cancel button set to
 * close the dialog; the first also centres the message horizontally. The full constructor sets up
 * the window and fills each view. It wires both buttons to cancel the dialog around the caller's
 * listeners, then adds the view at 80% of the screen width.
 */
package com.elmetia.mchsys.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.utils.ScreenUtils;
import com.android.utils.TextUtils2;

public class ButtonDialog extends Dialog {
    /**
     * Same as the next constructor, but with the message gravity fixed to
     * Gravity.CENTER_HORIZONTAL.
     */
    public ButtonDialog(Context context, int theme, int lay, int titleId, String titleText, int msgId, String msg, int confirmId, String confirmText, final View.OnClickListener confirmListener, int cancelId, String cancelText, final View.OnClickListener cancelListener, boolean cancelable, DialogInterface.OnCancelListener cancelListener1){
        this(context, theme, lay, titleId, titleText, msgId,Gravity.CENTER_HORIZONTAL,msg,confirmId,confirmText, confirmListener,cancelId,0,true,cancelText,cancelListener,cancelable,cancelListener1);
    }
    /**
     * Forwards with cancelBg 0, so the cancel button keeps its layout background, and with
     * dismissOnCancel true, so tapping cancel closes the dialog.
     */
    public ButtonDialog(Context context, int theme, int lay, int titleId , String titleText,int msgId, int gravity, String msg,int confirmId, String confirmText, final View.OnClickListener confirmListener, int cancelId, String cancelText, final View.OnClickListener cancelListener, boolean cancelable, DialogInterface.OnCancelListener cancelListener1){
        this(context, theme, lay, titleId, titleText,msgId,gravity,msg,confirmId,confirmText,confirmListener, cancelId,0,true,cancelText, cancelListener,cancelable,cancelListener1);
    }
    /**
     * The context must be an Activity, because the width step casts it. A zero id skips that view
     * entirely. A non-zero id whose text is empty hides that view instead.
     */
    public ButtonDialog(Context context, int theme, int lay, int titleId , String titleText,int msgId, int gravity, String msg,int confirmId, String confirmText, final View.OnClickListener confirmListener, int cancelId, int cancelBg, final boolean dismissOnCancel, String cancelText, final View.OnClickListener cancelListener, boolean cancelable, DialogInterface.OnCancelListener cancelListener1) {
        super(context, theme);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This assigns the flags instead of OR-ing them, so FLAG_DIM_BEHIND becomes the window's
        // only flag. The 0.3 on the next line then sets how dark the area behind the dialog is.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        // Inflated without a parent, so the root view's own layout params are not applied; the
        // width is set later through addContentView.
        View view = LayoutInflater.from(context).inflate(lay, null);
        if (titleId != 0) {
            // findViewById returns null when the id is not in the inflated layout, so every
            // non-zero id passed in must belong to lay.
            TextView title = (TextView) view.findViewById(titleId);
            if (!TextUtils2.isEmpty(titleText))
                title.setText(titleText);
            else
                title.setVisibility(View.GONE);
        }
        if (msgId != 0){
            TextView msgtext = (TextView) view.findViewById(msgId);
            msgtext.setGravity(gravity);
            if (!TextUtils2.isEmpty(msg))
                msgtext.setText(msg);
            else {
                msgtext.setVisibility(View.GONE);
            }
        }
        if (confirmId != 0) {
            Button button = (Button) view.findViewById(confirmId);
            if (!TextUtils2.isEmpty(confirmText)) {
                button.setText(confirmText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses cancel() rather than dismiss(), so an OnCancelListener set from
                        // cancelListener1 is also triggered by the confirm button.
                        cancel();
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }
        if (cancelId != 0) {
            Button button = (Button) view.findViewById(cancelId);
            if (cancelBg != 0) button.setBackgroundResource(cancelBg);
            if (!TextUtils2.isEmpty(cancelText)) {
                button.setText(cancelText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With dismissOnCancel false the dialog stays open and only cancelListener
                        // runs, which leaves closing to the caller.
                        if (dismissOnCancel)
                            cancel();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });
            } else {
                button.setVisibility(view.GONE);
            }
        }
        // cancelable governs the back key. The buttons call cancel() directly, so they close the
        // dialog either way.
        setCancelable(cancelable);
        if (cancelListener1 != null)
            setOnCancelListener(cancelListener1);
        // content takes 80% of the screen width
        WindowManager.LayoutParams contentParams = new WindowManager.LayoutParams();
        // Takes 80% of the screen width, e.g. 1080 gives 864. The int cast drops any fraction.
        contentParams.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.8);
        addContentView(view, contentParams);
    }
}
