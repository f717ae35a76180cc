/*
 * Shows the details of one recharge record passed in as JSON under the recharge_record extra:
 * coupon name, value, quantity, total and paid amounts, and purchase and expiry times. onCreate
 * sets up a toolbar whose back arrow finishes the activity, then fills the text views.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.RechargeRecord;
import com.elmetia.mchsys.util.JsonParser;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;

/**
 * 充值详情
 */

public class RechargeDetailActivity extends BaseActivity {

    @ViewInjector.ViewId(viewId = R.id.tv_name)
    private TextView nameView;

    @ViewInjector.ViewId(viewId = R.id.tv_value)
    private TextView valueView;

    @ViewInjector.ViewId(viewId = R.id.tv_quality)
    private TextView qualityView;

    @ViewInjector.ViewId(viewId = R.id.tv_total_value)
    private TextView totalValueView;

    @ViewInjector.ViewId(viewId = R.id.tv_real_value)
    private TextView realValueView;

    @ViewInjector.ViewId(viewId = R.id.tv_purchase_time)
    private TextView purchaseTimeView;

    @ViewInjector.ViewId(viewId = R.id.tv_expire_time)
    private TextView expireTimeView;

    private RechargeRecord rechargeRecord;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_detail;
    }

    private void initViews(){
        setupToolbar();
    }

    private void setupToolbar(){
        showTitle(getString(R.string.pp_recharge_detail), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindData(){
        // Without extras, or when the JSON does not parse to a record, rechargeRecord stays null
        // and the views keep their layout text.
        if(getIntent() != null && getIntent().getExtras() != null){
            // RechargeRecordActivity.onItemClick writes this extra with fastjson.
            rechargeRecord = JsonParser.parseObject(getIntent().getStringExtra("recharge_record"),RechargeRecord.class);
        }
        if(rechargeRecord != null){
            nameView.setText(rechargeRecord.getCoupon_name());
            valueView.setText(rechargeRecord.getFormatedValue());
            qualityView.setText(rechargeRecord.getQuantity()+"张");
            // Amounts are divided by 100.0 before being formatted to two decimals, so a stored
            // 1250 becomes 12.5 and is shown with the unit suffix.
            totalValueView.setText(TextUtils2.formatDecimal(2,rechargeRecord.getTotal_value()/100.0)+"元");
            realValueView.setText(TextUtils2.formatDecimal(2,rechargeRecord.getPay_value()/100.0)+"元");
            purchaseTimeView.setText(rechargeRecord.getPurchase_time());
            expireTimeView.setText(rechargeRecord.getExpired_time());
        }
    }
}
