/*
 * Lists the coupon warehouses for the logged-in user's merchant and store. onCreate sets up the
 * list and asks CouponWarehousePresenter for data, showing a loading dialog. The presenter builds
 * its request through buildWarehouseRequest and answers with onWarehousesLoaded or onLoadError. A
 * loaded list gets a footer entry appended before it is handed to the adapter, while an error
 * hides the list and shows a message in its place.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.CouponWarehouseView;
import com.elmetia.mchsys.adapter.CouponWarehouseAdapter;
import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.beanforrequest.CouponWareHouseRequest;
import com.elmetia.mchsys.presenter.CouponWarehousePresenter;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.elmetia.mchsys.view.SwipeToLoadLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponWarehouseActivity extends BaseActivity implements CouponWarehouseView {

    @ViewInjector.ViewId(viewId = R.id.swipe_target)
    private PrettyRecycleView recyclerView;
    @ViewInjector.ViewId(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeLayout;

    @ViewInjector.ViewId(viewId = R.id.rl_message)
    private RelativeLayout messageLayout;
    @ViewInjector.ViewId(viewId = R.id.tv_message)
    private TextView messageText;

    private LinearLayoutManager layoutManager;
    private CouponWarehouseAdapter adapter;

    private CouponWarehousePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CouponWarehousePresenter(this);

        initViews();
        loadWarehouses();
    }

    private void initViews() {
        initToolbar();
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Maps item type to row layout: type 0 rows use the warehouse item layout and type 1 uses
        // the footer layout; onWarehousesLoaded marks its footer entry with type 1.
        Map<Integer, Integer> layouts = new HashMap<>();
        layouts.put(0, R.layout.act_coupon_warehouse_item);
        layouts.put(1, R.layout.item_footer_view);
        adapter = new CouponWarehouseAdapter(this, layouts);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and load-more are both off, so the list is loaded once in onCreate and
        // not reloaded on this screen.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    private void initToolbar() {
        showTitle(getString(R.string.pp_coupon_warehouse_title), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponWarehouseActivity.this.finish();
            }
        });
    }

    private void loadWarehouses() {
        showLoading(getString(R.string.pp_waiting));
        presenter.requestWarehouses();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_coupon_warehouse;
    }

    @Override
    public CouponWareHouseRequest buildWarehouseRequest() {
        CouponWareHouseRequest request = new CouponWareHouseRequest();
        // The user must already be in the application's data cache, since its fields are read
        // without a check.
        User user = MyApplication.getInstance().dataCache.getUser();

        request.setMerchant(user.getCoupon_mch_code());
        request.setStore_code(user.getCoupon_store_code());
        request.setCoupon_code("");
        request.setWithout_group_by_expired_time((short) 0);
        request.setSort_by("expired_time");
        request.setSort_direction("");
        return request;
    }

    @Override
    public void onWarehousesLoaded(List<CouponWarehouse> warehouses) {
        dismissLoading();
        recyclerView.setVisibility(View.VISIBLE);
        // footer item appended after the warehouse entries
        CouponWarehouse footer = new CouponWarehouse();
        footer.setItemType(1);
        // The footer is added to the list the presenter passed in, so that list must accept
        // additions; the footer always ends up last, even when no warehouses came back.
        warehouses.add(footer);
        adapter.setData(warehouses);
        messageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(int status, String msg) {
        dismissLoading();
        // Status 1002 shows a fixed no-coupons message; any other status shows the msg that came
        // with the error.
        if (status == 1002) {
            recyclerView.setVisibility(View.GONE);
            messageText.setText("您还没有优惠券");
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            messageText.setText(msg);
            messageLayout.setVisibility(View.VISIBLE);
        }
    }
}
