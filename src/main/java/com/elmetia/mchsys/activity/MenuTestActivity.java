package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.view.DateParkSearchMenu;

/**
 * Screen for the DateParkSearchMenu; the dim layer follows the menu's sliding.
 */
public class MenuTestActivity extends BaseActivity implements View.OnClickListener, DateParkSearchMenu.UpdateListener {

    @Override
    public int getLayoutId() {
        return R.layout.act_menu_test;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        // Taps on the hidden layout reach onClick below, which closes the menu.
        contentLayout.setHiddenOnClick(this);
        showTitle("支付停车记录", true);
        initMenu();
    }

    @ViewId(viewId = R.id.menu_date_park) private DateParkSearchMenu dateParkMenu;

    private void initMenu() {
        dateParkMenu.setUpdateListener(this);
    }

    @Override
    public void onMenuSlide(float delta, int direction) {
        // The layer always moves with the menu. A delta of 0 hides it, a positive delta shows
        // it, and a negative delta only moves it.
        contentLayout.onSlide(delta, direction);
        if(delta == 0){
            contentLayout.hideLayer();
        }
        else if(delta > 0){
            contentLayout.showLayer();
        }
        LogUtils.d(delta + ":" + direction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_hidden:
                dateParkMenu.switchMenu(DateParkSearchMenu.MENU_NONE, null);
                break;
        }
    }
}
