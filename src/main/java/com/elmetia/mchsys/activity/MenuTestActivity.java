package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.apkfuns.logutils.a_2;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.view.DateParkSearchMenu;

/**
 * Screen for the DateParkSearchMenu; the toolbar follows the menu's scrolling.
 */
public class MenuTestActivity extends BaseActivity implements View.OnClickListener, DateParkSearchMenu.ItemSelectListener {

    @Override
    public int getLayoutId() {
        return R.layout.act_menu_test;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor2(R.color.app_main_color));
        // Taps on the hidden layout reach onClick below, which resets the menu to DEFAULT_ITEM.
        contentLayout.setHiddenOnClick(this);
        showTitle("支付停车记录", true);
        initMenu();
    }

    @ViewId(viewId = R.id.menu_date_park) private DateParkSearchMenu dateParkMenu;

    private void initMenu() {
        dateParkMenu.setUpdateListener(this);
    }

    @Override
    public void onMenuScroll(float delta, int direction) {
        // The toolbar always moves by delta. A delta of 0 restores it, a positive delta collapses
        // it, and a negative delta only scrolls it.
        contentLayout.scrollToolbar(delta, direction);
        if(delta == 0){
            contentLayout.restoreToolbar();
        }
        else if(delta > 0){
            contentLayout.collapseToolbar();
        }
        a_2.b(delta + ":" + direction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_hidden:
                dateParkMenu.selectItem(DateParkSearchMenu.DEFAULT_ITEM, null);
                break;
        }
    }
}
