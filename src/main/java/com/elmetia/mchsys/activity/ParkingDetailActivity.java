/*
 * Shows the detail of one parking record. The pay serial comes from the intent and the presenter
 * reads it through getTicket. The content stays hidden until showParkingDetail fills in the
 * fields, adds one row per payment, reveals the layout and dismisses the loading dialog.
 */
package com.elmetia.mchsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.ParkingDetailView;
import com.elmetia.mchsys.bean.ParkingDetail;
import com.elmetia.mchsys.bean.Payment;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.presenter.ParkingDetailPresenter;
import com.elmetia.mchsys.util.DurationFormatter;
import com.elmetia.mchsys.view.PaymentItemView;

import java.util.List;

/**
 * 停车记录详情
 */
public class ParkingDetailActivity extends BaseActivity implements ParkingDetailView {

    @ViewId(viewId = R.id.tv_park_name) private TextView parkNameText;
    @ViewId(viewId = R.id.tv_plate_tag) private TextView plateTagText;
    @ViewId(viewId = R.id.tv_plate) private TextView plateText;
    @ViewId(viewId = R.id.tv_total_value) private TextView totalValueText;
    @ViewId(viewId = R.id.tv_enter_time) private TextView enterTimeText;
    @ViewId(viewId = R.id.tv_leave_time) private TextView leaveTimeText;
    @ViewId(viewId = R.id.tv_parking_time) private TextView parkingTimeText;
    @ViewId(viewId = R.id.tv_parking_serial) private TextView parkingSerialText;
    @ViewId(viewId = R.id.ll_parking_content) private LinearLayout parkingContentLayout;
    private ParkingDetailPresenter presenter;
    /**
     * Empty when the intent lacks the key, and null when it has no extras at all.
     */
    private String paySerial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ParkingDetailPresenter(this);
        initToolbar();
        loadData();
    }

    private void initToolbar() {
        showTitle(getString(R.string.pp_parking_record_title), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        // 支持返回功能
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingDetailActivity.this.finish();
            }
        });
        // Kept hidden so that empty fields are not visible before the data arrives.
        parkingContentLayout.setVisibility(View.GONE);
    }

    /** 加载数据 */
    private void loadData(){
        // 从之前页面获得数据
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            paySerial = bundle.getString("pay_serial", "");
        }
        // Runs after paySerial is set, because the presenter reads it through getTicket().
        presenter.loadParkingDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_parking_detail;
    }

    /** 返回停车记录流水号 */
    @Override
    public String getTicket(){
        // The presenter reads this to know which record to load.
        return paySerial;
    }

    @Override
    public void showParkingDetail(ParkingDetail parkingDetail) {
        // Only runs once the presenter has the data; every field is set before the layout is
        // shown.
        parkNameText.setText(parkingDetail.getName());
        plateText.setText(parkingDetail.getPlateOrCardOrTicketValue());
        plateTagText.setText(parkingDetail.getPlateOrCardTagName());
        // The amount is multiplied by 0.01 before it is formatted, so 1250 gives 12.5, then "元" is
        // appended.
        totalValueText.setText(TextUtils2.formatDecimal(2, parkingDetail.getTotal_value() * 0.01) + "元");
        enterTimeText.setText(parkingDetail.getEnter_time());
        leaveTimeText.setText(parkingDetail.getLeave_time());

        // parking_time is turned into display text by DurationFormatter.
        parkingTimeText.setText(DurationFormatter.formatDuration(parkingDetail.getParking_time()));
        parkingSerialText.setText(parkingDetail.getParking_serial());

        // 显示支付明细
        addPaymentViews(parkingDetail.getPayments());

        parkingContentLayout.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    /** 显示支付项信息 */
    private void addPaymentViews(List<Payment> payments) {
        // Payment rows are added after the layout's existing children and nothing here removes
        // them, so each call adds another set.
        for(Payment payment : payments){
            PaymentItemView itemView = new PaymentItemView(this, payment);
            parkingContentLayout.addView(itemView.getView());
        }
    }
}
