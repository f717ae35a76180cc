/*
 * Runs the change-password screen for the logged-in user. onCreate creates a PasswordPresenter
 * bound to this view, then sets up the toolbar and attaches a watcher to each of the three
 * password inputs. Tapping the confirm view runs validateInput, and the presenter starts only when
 * every check passes. getUpdatePwdRequest and onPwdUpdated are the UpdatePwdView methods this
 * screen exposes: one builds the request from the inputs and cached user data, and the other
 * closes the screen. dispatchTouchEvent hides the soft keyboard when a press lands outside the
 * focused edit box.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.utils.AppUtils;
import com.android.utils.TextUtils2;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.UpdatePwdView;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.beanforrequest.UpdatePwdRequest;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.presenter.PasswordPresenter;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;

public class UpdatePwdActivity extends BaseActivity implements UpdatePwdView{
    /**
     * Created in onCreate with this activity as its view, before any click can reach onClick,
     * which starts it.
     */
    private PasswordPresenter presenter;

    /**
     * Bound to the layout view with the annotated id. initViews, validateInput and
     * getUpdatePwdRequest all call methods on it, so the binding must be in place before initViews
     * runs.
     */
    @ViewInjector.ViewId(viewId = R.id.edt_current_pwd)
    private EditText currentPwdEdit;
    private TextWatcher currentPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @ViewInjector.ViewId(viewId = R.id.edt_new_pwd)
    private EditText newPwdEdit;
    private TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @ViewInjector.ViewId(viewId = R.id.edt_confirm_pwd)
    private EditText confirmPwdEdit;
    private TextWatcher confirmPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews so the presenter already exists once the inputs become usable.
        presenter = new PasswordPresenter(this);

        initViews();
        initData();
    }

    private void initViews(){
        this.showTitle(getString(R.string.pp_update_pwd_title), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        // The navigation icon set next replaces the default up arrow, and its listener takes over
        // the handling of a tap on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        this.contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing pops this screen and returns to whichever screen launched it, with
                // nothing sent to the presenter.
                UpdatePwdActivity.this.finish();
            }
        });

        currentPwdEdit.addTextChangedListener(currentPwdWatcher);
        newPwdEdit.addTextChangedListener(newPwdWatcher);
        confirmPwdEdit.addTextChangedListener(confirmPwdWatcher);
    }

    private void initData(){

    }

    /**
     * Only the view with id rl_confirm is handled, and clicks on any other id do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm: {
                if(validateInput()) {
                    presenter.start();
                }
                break;
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false. Fields
     * are trimmed first, so "  ab  " counts as "ab". Example: current "abc12", new "abcd", confirm
     * "abcd" pass the empty checks, current passes the length check at 5, then new fails it at 4,
     * so the short-password toast shows. Only new and confirm are compared with each other, so the
     * current password may equal the new one.
     */
    private boolean validateInput(){
        boolean result = false;
        String currentPwd = currentPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        if(TextUtils2.isEmpty(currentPwd)) {
            showToast(getString(R.string.pp_pwd_not_empty));
        }
        else if(TextUtils2.isEmpty(newPwd)) {
            showToast(getString(R.string.pp_pwd_not_empty));
        }
        else if(TextUtils2.isEmpty(confirmPwd)) {
            showToast(getString(R.string.pp_pwd_not_empty));
        }
        else if(currentPwd.length() < 5) {
            showToast(getString(R.string.pp_pwd_less_5));
        }
        else if(newPwd.length() < 5) {
            showToast(getString(R.string.pp_pwd_less_5));
        }
        else if(confirmPwd.length() < 5) {
            showToast(getString(R.string.pp_pwd_less_5));
        }
        else if(!newPwd.equals(confirmPwd)) {
            showToast(getString(R.string.pp_pwd_not_equal));
        }
        else {
            result = true;
        }

        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_update_pwd;
    }

    @Override
    public UpdatePwdRequest getUpdatePwdRequest() {
        // Re-reads and trims the three inputs, so the request carries the same values
        // validateInput checked, provided the text did not change in between.
        UpdatePwdRequest requestBean = new UpdatePwdRequest();
        requestBean.setCurrentPwd(currentPwdEdit.getText().toString().trim());
        requestBean.setNewPwd(newPwdEdit.getText().toString().trim());
        requestBean.setConfirmPwd(confirmPwdEdit.getText().toString().trim());
        User user = MyApplication.getInstance().dataCache.getUser();
        // The account comes from preferences under the key "account" and falls back to "" if it is
        // absent. The merchant code comes from the cached User, which must have a merchant.
        requestBean.setAccount(PreferenceStoreHolder.getInstance().getString("account", ""));
        requestBean.setMerchant(user.getMerchant().getCode());
        requestBean.setSystem(getString(R.string.app_system));
        return requestBean;
    }

    @Override
    public void onPwdUpdated() {
        // Closing the screen is the only reaction to a successful update.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked for an outside touch. It still reaches
        // super.dispatchTouchEvent, so the view under the finger gets the press as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            // isTouchOutsideEditText returns false when nothing is focused or the focus is not an
            // EditText, so the keyboard stays up in those cases.
            if (isTouchOutsideEditText(v, ev)) {
                if(currentPwdEdit.isFocused()) {
                    AppUtils.hideSoftInput(UpdatePwdActivity.this, currentPwdEdit);
                }
                else if(newPwdEdit.isFocused()) {
                    AppUtils.hideSoftInput(UpdatePwdActivity.this, newPwdEdit);
                }
                else if(confirmPwdEdit.isFocused()) {
                    AppUtils.hideSoftInput(UpdatePwdActivity.this, confirmPwdEdit);
                }

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少,否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the event's x and y against the focused view's box from getLocationInWindow. The
     * bounds are strict, so the edges count as outside. Example: a box at left 40 and top 200,
     * sized 300 by 60, is inside only for 40 < x < 340 and 200 < y < 260, so a press at y = 260
     * counts as outside.
     */
    public  boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        boolean outside = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if ((ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                // 点击的是输入框区域
                outside = false;
            } else {
                outside = true;
            }
        }
        return outside;
    }
}
