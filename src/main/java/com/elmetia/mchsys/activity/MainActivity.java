/*
 * Hosts three tab fragments in the fl_main container and switches between them by hiding all
 * created ones and then adding or showing one in a single transaction. It also routes layout
 * clicks to the fragment that owns each view id. onCreate builds the presenter, starts location,
 * shows the main fragment and only then applies permissions. That order matters because
 * applyPermissions calls into mainFragment and may hide the payment tab. On the first suitable
 * resume it asks the presenter for an update, shows a forced or optional dialog, and follows the
 * download through broadcast actions 200 to 202.
 */
package com.elmetia.mchsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.AppUtils;
import com.android.utils.ListUtils;
import com.android.utils.StorageUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.UpdateView;
import com.elmetia.mchsys.bean.Update;
import com.elmetia.mchsys.fragment.MainFragment;
import com.elmetia.mchsys.fragment.PaymentRecordFragment1;
import com.elmetia.mchsys.fragment.PersonalFragment;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ServiceLauncher;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.presenter.SystemSettingsPresenter;
import com.elmetia.mchsys.service.UpdateService;

import java.io.File;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements UpdateView{

    /**
     * Payment tab button; applyPermissions sets it GONE when the user lacks the payment list
     * permission.
     */
    @ViewId(viewId = R.id.rl_payment) private RelativeLayout paymentLayout;
    @ViewId(viewId = R.id.iv_main) private ImageView mainIcon;
    @ViewId(viewId = R.id.iv_payment) private ImageView paymentIcon;
    @ViewId(viewId = R.id.iv_center) private ImageView centerIcon;
    @ViewId(viewId = R.id.tv_main) private TextView mainLabel;
    @ViewId(viewId = R.id.tv_payment) private TextView paymentLabel;
    @ViewId(viewId = R.id.tv_center) private TextView centerLabel;
    @ViewId(viewId = R.id.rl_hiden) public RelativeLayout hiddenLayout;
    /**
     * Each fragment below stays null until showFragment first creates it, then lives for the whole
     * activity and is only hidden or shown.
     */
    private FragmentManager fragmentManager;
    private PaymentRecordFragment1 paymentRecordFragment;
    private MainFragment mainFragment;
    private PersonalFragment personalFragment;
    private SystemSettingsPresenter presenter;
    /**
     * Stays true until the first automatic update check starts. If that resume has no network or a
     * download is running, it stays true and a later resume tries again; after one check it never
     * checks automatically again.
     */
    private boolean updateChecked = true;

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before initFragments, because initFragments calls
        // presenter.setToken.
        super.onCreate(savedInstanceState);
        initDialogHelper();
        presenter = new SystemSettingsPresenter(this);
        initToolbar();
        // Location is started here and stopped in onDestroy.
        ServiceLauncher.startLocation(this);
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location service started in onCreate and any update download started from the
        // update dialogs.
        ServiceLauncher.stopLocation(MyApplication.getInstance());
        ServiceLauncher.stopUpdate(MyApplication.getInstance());
    }

    private void initToolbar() {
        showTitle(getString(R.string.app_name), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
    }

    /** 初始化Fragments */
    private void initFragments(){
        fragmentManager = getSupportFragmentManager();
        // The literal 1 hits the same case as R.id.rl_main, so mainFragment is created and
        // assigned here. This must come before applyPermissions, which calls
        // mainFragment.onClick(2).
        showFragment(1);
        applyPermissions();
        presenter.setToken();
    }

    /** 点击事件 */
    public void onClick(View v){
        // Tab ids switch both the tab styling and the visible fragment; the other listed ids are
        // passed by id to the fragment that owns those views.
        switch (v.getId()){
            case R.id.rl_main:
            case R.id.rl_payment:
            case R.id.rl_center:
                selectTab(v.getId());   // 切换tab标签
                showFragment(v.getId());    // 设置要显示的Fragment
                break;
            case R.id.rl_day:
            case R.id.rl_week:
            case R.id.rl_month:
            case R.id.rl_hiden:
            case R.id.iv_search:
            case R.id.ll_order:
            case R.id.ll_parks:
                // Goes to the payment fragment, which is non-null only after the payment tab has
                // been shown at least once.
                paymentRecordFragment.onClick(v.getId());
                break;
            // 更新密码
            case R.id.rl_update_password:
            case R.id.rl_logout:
                personalFragment.onClick(v.getId());
                break;
        }

        // After the switch, the main fragment also gets the click only when the id is rl_main.
        // Selecting the main tab therefore both shows it and notifies it.
        if(v.getId() != R.id.rl_main){
            v = null;
        }
        if(v != null){
            mainFragment.onClick(v.getId());
        }
    }

    /**
     * Every tab is reset first, so exactly one tab is highlighted; an id outside the three tabs
     * leaves all of them in the normal style.
     */
    private void selectTab(int viewId){
        // 复位所有标签
        resetTabs();
        // 设置为选中状态
        switch (viewId){
            case R.id.rl_main:
                mainIcon.setImageResource(R.drawable.main_press);
                mainLabel.setTextColor(getResources().getColor(R.color.color_00BF70));
                showTitle(getString(R.string.app_name), true);
                break;
            case R.id.rl_payment:
                paymentIcon.setImageResource(R.drawable.payment_press);
                paymentLabel.setTextColor(getResources().getColor(R.color.color_00BF70));
                showTitle(getString(R.string.pp_payment_record_tab), true);
                break;
            case R.id.rl_center:
                centerIcon.setImageResource(R.drawable.center_press);
                centerLabel.setTextColor(getResources().getColor(R.color.color_00BF70));
                showTitle(getString(R.string.pp_center_tab), true);
                break;
        }
    }

    /** 恢复所有标签状态 */
    private void resetTabs(){
        mainIcon.setImageResource(R.drawable.main_nomal);
        paymentIcon.setImageResource(R.drawable.payment_normal);
        centerIcon.setImageResource(R.drawable.center_normal);
        mainLabel.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        paymentLabel.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        centerLabel.setTextColor(getResources().getColor(R.color.color_4a4a4a));
    }

    /** 显示Fragment */
    private void showFragment(int type){
        // type is either a tab view id or 1, 2 or 3, which share cases with the tabs. Hiding every
        // existing fragment first in the same transaction leaves only the chosen one visible after
        // commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏当前fragment
        hideFragments(fragmentTransaction);

        // For example, the first showFragment(R.id.rl_payment) adds a new PaymentRecordFragment1,
        // while a later call only shows that same instance. Java requires the R.id case values to
        // differ from 1, 2 and 3.
        switch (type){
            case R.id.rl_main:
            case 1:
                if(mainFragment == null){
                    mainFragment = new MainFragment();
                    fragmentTransaction.add(R.id.fl_main, mainFragment);
                }
                else{
                    fragmentTransaction.show(mainFragment);
                }
                break;
            case R.id.rl_payment:
            case 2:
                if(paymentRecordFragment == null){
                    paymentRecordFragment = new PaymentRecordFragment1();
                    fragmentTransaction.add(R.id.fl_main, paymentRecordFragment);
                }
                else{
                    fragmentTransaction.show(paymentRecordFragment);
                }
                break;
            case R.id.rl_center:
            case 3:
                if(personalFragment == null){
                    personalFragment = new PersonalFragment();
                    fragmentTransaction.add(R.id.fl_main, personalFragment);
                }
                else{
                    fragmentTransaction.show(personalFragment);
                }
                break;
        }

        // 将指定的fragment加进来并且显示
        fragmentTransaction.commit();
    }

    /**
     * Fragments not yet created are skipped, so this works whatever tabs have been opened so far.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction){
        // 隐藏当前fragment
        if(mainFragment != null){
            fragmentTransaction.hide(mainFragment);
        }
        if(paymentRecordFragment != null){
            fragmentTransaction.hide(paymentRecordFragment);
        }
        if(personalFragment != null){
            fragmentTransaction.hide(personalFragment);
        }
    }

    /** 按用户权限设置各tab的显示 */
    @Override
    public void applyPermissions(){
        // hasPerm tracks the statistics permission and hasPayRecordListPermission tracks the
        // payment list permission; any other strings are ignored.
        boolean hasPerm = false, hasPayRecordListPermission = false;
        // Requires a cached user; its permission list decides both flags.
        List<String> permList = MyApplication.getInstance().dataCache.getUser().getPermissions();
        // With an empty list both flags stay false, so the payment tab is hidden and the main
        // fragment receives onClick(2).
        if(!ListUtils.isEmpty(permList)){
            for(String action : permList){
                if("parking:payment:list".equals(action)){   // 支付记录列表权限
                    hasPayRecordListPermission = true;
                }
                else if("parking:payment:statistics".equals(action)){   // 数量统计权限
                    hasPerm = true;
                }
            }
        }
        // 没有支付记录列表权限，便不显示支付记录tab
        if(!hasPayRecordListPermission){
            // Hides the tab button and the payment fragment if it exists. The transaction is
            // committed even when there is nothing to hide.
            paymentLayout.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if(paymentRecordFragment != null){
                fragmentTransaction.hide(paymentRecordFragment);
            }
            fragmentTransaction.commit();
        }
        else{
            paymentLayout.setVisibility(View.VISIBLE);
        }
        // 没有统计权限时交由首页处理
        if(!hasPerm){
            // Passes 2, not a view id; mainFragment is already non-null because initFragments
            // shows it before calling this method.
            mainFragment.onClick(2);
        }
    }

    /** 检查更新 */
    public void checkUpdate(){
        // The presenter delivers its result back through showUpdate.
        presenter.checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动检测更新
        if(updateChecked && AppUtils.isNetworkConnected(this) && !UpdateService.downloading){
            updateChecked = false;
            checkUpdate();
        }
    }

    @Override
    public void showUpdate(Update update) {
        // 若需要升级
        if(update.needUpdate()){
            if(update.isForce()){   // 强制更新
                showForceUpdateDialog(update);
            }
            else{   // 可选更新
                showOptionalUpdateDialog(update);
            }
        }
    }

    /** 显示强制更新对话框 */
    private void showForceUpdateDialog(final Update update){
        // The message is the release note, a blank line, the version label and the version; the
        // optional dialog builds the same text.
        StringBuffer sb = new StringBuffer();
        sb.append(update.getNote());
        sb.append("\n\n");
        sb.append(getString(R.string.pp_version));
        sb.append(update.getVer());
        // The forced dialog has only an "update now" action.
        confirmDialog.showConfirm(getString(R.string.version_update), sb.toString(), R.string.update_now, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When external storage is not writable, only a toast is shown and no download
                // starts.
                if(StorageUtils.isExternalStorageWritable()){
                    // The download title is the app name followed by the version. The last
                    // argument is !isForce(), which is false on this path.
                    ServiceLauncher.startUpdate(MainActivity.this, update.getUrl(), getString(R.string.app_name) + update.getVer(), update.getMd5_hash(), !update.isForce());
                }
                else{
                    MainActivity.this.showToast(MainActivity.this.getString(R.string.pp_more_none_sdcard));
                }
            }
        });
    }

    /** 显示可选更新对话框 */
    private void showOptionalUpdateDialog(final Update update){
        StringBuffer sb = new StringBuffer();
        sb.append(update.getNote());
        sb.append("\n\n");
        sb.append(getString(R.string.pp_version));
        sb.append(update.getVer());
        // Offers "update later", whose listener does nothing, and "update now", which starts the
        // same download as the forced dialog.
        confirmDialog.showConfirm(getString(R.string.version_update), sb.toString(), R.string.update_after, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing

            }
        }, R.string.update_now, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StorageUtils.isExternalStorageWritable()){
                    // Here !isForce() is true, because only non-forced updates open this dialog.
                    ServiceLauncher.startUpdate(MainActivity.this, update.getUrl(), getString(R.string.app_name) + update.getVer(), update.getMd5_hash(), !update.isForce());
                }
                else{
                    MainActivity.this.showToast(MainActivity.this.getString(R.string.pp_more_none_sdcard));
                }
            }
        });
    }

    @Override
    public void onBroadcastAction(int action, Intent intent) {
        super.onBroadcastAction(action, intent);
        switch (action){
            case 200:
                showLoading("已下载：" + intent.getIntExtra("ext_normal1", 0) + "%", false);
                break;
            case 201:
                dismissLoading();
                // Needs the ext_normal2 extra, since new File(null) throws a NullPointerException.
                File file = new File(intent.getStringExtra("ext_normal2"));
                AppUtils.installApk(file, this);
                break;
            case 202:
                showToast(getString(R.string.pp_net_error));
                dismissLoading();
                break;
        }
    }
}
