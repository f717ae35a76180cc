/*
 * Shows the permission rationale as an AppCompat dialog that the user cannot cancel. The dialog's
 * content comes from the fragment arguments through RationaleDialogConfig, and its button clicks
 * go to a RationaleDialogClickListener. onAttach takes the PermissionCallbacks target from the
 * parent fragment when that fragment implements the interface, otherwise from the host context,
 * and onDetach clears it again.
 */
package com.elmetia.mchsys.permissions;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

  private RationaleDialogConfig dialogHelper;
  private RationaleDialogClickListener rationaleHelper;
  private EasyPermissions.PermissionCallbacks callbacks;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (getParentFragment() != null && getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
      callbacks = (EasyPermissions.PermissionCallbacks) getParentFragment();
    } else if (context instanceof EasyPermissions.PermissionCallbacks) {
      callbacks = (EasyPermissions.PermissionCallbacks) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    setCancelable(false);
    dialogHelper = new RationaleDialogConfig(getArguments());
    // callbacks is still null here when neither the parent fragment nor the context implements
    // PermissionCallbacks; the listener receives it as it is.
    rationaleHelper = new RationaleDialogClickListener(this, dialogHelper, callbacks);
    return dialogHelper.createDialog(getContext(), rationaleHelper);
  }
}
