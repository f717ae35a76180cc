/*
 * Base for the app's screens. onCreate builds the wrapped layout, binds the annotated fields,
 * creates the dialog, empty view and coupon picker, registers the broadcast receiver and enters
 * ActivityStack; onDestroy undoes the receiver and the stack entry. Subclasses supply getLayoutId
 * and may override onNetworkStateChanged and onBroadcastAction, which do nothing here. Permission
 * checks reach onNetworkStateChanged whether the permissions were already held or have just been
 * answered.
 */
package com.elmetia.mchsys.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elmetia.mchsys.ActivityStack;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ProgressDialogHelper;
import com.elmetia.mchsys.helper.ToastHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.ui.DialogHelper;
import com.elmetia.mchsys.view.BaseView;
import com.elmetia.mchsys.view.ContentLayout;
import com.elmetia.mchsys.view.CouponPicker;
import com.elmetia.mchsys.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps getLayoutId() in a ContentLayout (toolbar and dim layer), fills the ViewId-annotated
 * fields, and passes the app's "normal_action_1" broadcasts to onBroadcastAction.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * The wrapper that holds the toolbar and the content; getHiddenLayer returns it, and it is
     * passed to ViewInjector together with this activity.
     */
    protected ContentLayout contentLayout;
    public DialogHelper confirmDialog;
    protected EmptyView emptyView;
    protected CouponPicker picker;
    /**
     * Read only in onCreate, so setImmersive must run before super.onCreate to take effect; later
     * changes do nothing.
     */
    private boolean toolbarEnabled = true;
    /**
     * Non-null only while registered; the null checks keep registration and unregistration to one
     * each.
     */
    private BroadcastReceiver actionReceiver;

    public abstract int getLayoutId();

    /** Called before super.onCreate; false builds the screen without the toolbar. */
    public void setImmersive(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new ContentLayout(this, toolbarEnabled);
        contentLayout.setContent(getLayoutInflater().inflate(getLayoutId(), null));
        setContentView(contentLayout);
        if (toolbarEnabled) {
            setSupportActionBar(contentLayout.getToolBar());
        }
        // Runs after setContentView so the whole view tree exists; subclass fields are bound once
        // super.onCreate returns, which LoginActivity relies on.
        new ViewInjector().injectViews(this, contentLayout);
        initDialogHelper();
        emptyView = new EmptyView(this);
        picker = new CouponPicker(this);
        registerActionReceiver();
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            // Pairs with registration in onCreate; a receiver left registered past onDestroy would
            // leak this activity.
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        ActivityStack.getInstance().remove(this);
    }

    public ContentLayout getHiddenLayer() {
        return contentLayout;
    }

    /**
     * Creates the dialog once; later calls keep the same instance, and showLoginExpired relies on
     * it existing.
     */
    public void initDialogHelper() {
        if (confirmDialog == null) {
            confirmDialog = new DialogHelper(this);
        }
    }

    /**
     * Sets the toolbar title and the action bar title alike; show false blanks both rather than
     * hiding the bar, so showTitle("x", false) leaves an empty title.
     */
    public void showTitle(String title, boolean show) {
        contentLayout.getToolBar().setTitle(show ? title : "");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(show ? title : "");
        }
    }

    @Override
    public void showLoading(String msg) {
        ProgressDialogHelper.show(this, msg);
    }

    public void showLoading(String msg, boolean cancelable) {
        ProgressDialogHelper.show(this, msg, cancelable);
    }

    @Override
    public void dismissLoading() {
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.show(this, msg);
    }

    /**
     * On confirm, the cached login is cleared, the login screen opens, and this screen finishes.
     */
    @Override
    public void showLoginExpired() {
        confirmDialog.showConfirm("登录以继续", "你的登录已过期,请重新登录", R.string.pp_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login flag changes; the user goes back to the cache through setUser
                // before the login screen opens.
                User user = MyApplication.getInstance().dataCache.getUser();
                user.setLogin(false);
                MyApplication.getInstance().dataCache.setUser(user);
                NavigationHelper.getInstance().navigate(BaseActivity.this, "activity://app/login");
                finish();
            }
        });
    }

    /**
     * Asks for the phone state (device id) and storage (updates) permissions; the answer, or the
     * permissions already held, reach onNetworkStateChanged.
     */
    public void requestPermission(int code) {
        // Both permissions are asked for together, but only those not yet granted go into the
        // request; with storage already granted, only READ_PHONE_STATE is requested.
        String[] wanted = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, no dialog appears and the hook is called at once with true and the
        // same code.
        if (missing.isEmpty()) {
            onNetworkStateChanged(code, true);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // granted stays true only if every result is granted; an empty result array, which Android
        // gives when the request is interrupted, also leaves it true.
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The code given to requestPermission comes back here, so callers tell their requests
        // apart by it.
        onNetworkStateChanged(requestCode, granted);
    }

    public void onNetworkStateChanged(int code, boolean granted) {
    }

    /** Receives action "normal_action_1" with its int extra "extra_action_1". */
    public void registerActionReceiver() {
        if (actionReceiver == null) {
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra yields action 0, which cannot be told apart from an explicit
                    // 0.
                    onBroadcastAction(intent.getIntExtra("extra_action_1", 0), intent);
                }
            };
            registerReceiver(actionReceiver, new IntentFilter("normal_action_1"));
        }
    }

    /**
     * Does nothing by default; it receives the int extra and the whole intent, for any other
     * extras.
     */
    public void onBroadcastAction(int action, Intent intent) {
    }
}
