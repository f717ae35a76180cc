/*
 * Lists the merchant's coupon recharge records ten per page, newest purchase first, and opens a
 * detail screen for a tapped record. onCreate builds the toolbar and list, then loadData checks
 * the owner permission and asks the presenter for page 1. getRechargeRecordRequest builds each
 * request from pageIndex and that permission. Results return through showRechargeRecords or
 * onGetRechargeRecordsError, where loadMode decides between appending and replacing rows. Reaching
 * the end of the list raises pageIndex and switches to mode 1; replies carry no tag here, so every
 * reply is applied.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.utils.ListUtils;
import com.android.utils.DateUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.RechargeListView;
import com.elmetia.mchsys.adapter.RechargeRecordAdapter;
import com.elmetia.mchsys.bean.RechargeRecord;
import com.elmetia.mchsys.bean.RechargeRecords;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.beanforrequest.RechargeRecordRequest;
import com.elmetia.mchsys.presenter.RechargeRecordPresenter;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.view.LoadMoreFooterView;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.elmetia.mchsys.view.SwipeToLoadLayout;
import com.elmetia.mchsys.view.libs.sr.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录页面
 */

public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener, RechargeListView, RechargeRecordAdapter.ItemClickListener {

    @ViewInjector.ViewId(viewId = R.id.swipe_target)
    private PrettyRecycleView recyclerView;
    @ViewInjector.ViewId(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewInjector.ViewId(viewId = R.id.swipe_load_more_footer)
    private LoadMoreFooterView loadMoreFooter;

    @ViewInjector.ViewId(viewId = R.id.rl_message)
    private RelativeLayout messageLayout;

    @ViewInjector.ViewId(viewId = R.id.tv_message)
    private TextView messageView;

    private LinearLayoutManager layoutManager;
    private RechargeRecordPresenter presenter;
    private RechargeRecordAdapter adapter;
    /**
     * Set once in loadData; when false, requests add a status filter of 1.
     */
    private boolean hasOwnerPermission = false;
    /**
     * One-based page number; it is raised before each next-page load and lowered again on error.
     */
    private int pageIndex = 1;
    // 1: loading the next page, 2: loading the first page
    private int loadMode = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RechargeRecordPresenter(this);
        initViews();
        loadData();
    }

    private void initList() {
        // A single-span grid behaves as a vertical list.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // item type 0: record, item type 1: footer
        Map<Integer, Integer> types = new HashMap<>();
        types.put(0, R.layout.act_coupon_recharge_record_item);
        types.put(1, R.layout.item_footer_view);
        adapter = new RechargeRecordAdapter(this, types);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        loadMoreFooter.setLoadMoreText(getString(R.string.pp_payment_loading));
        // The mode is set and the page raised before the request, so getRechargeRecordRequest
        // sends the next page and the reply is appended.
        swipeLayout.setOnLoadMoreListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                pageIndex++;
                presenter.getRechargeRecords();
            }
        });

        // Loading more stays off until the first page shows that more rows exist; refresh is never
        // enabled.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    private void initViews(){
        initToolbar();
        initList();
    }

    private void initToolbar(){
        showTitle(getString(R.string.pp_recharge_record),true);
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

    private void loadData(){
        // The permission scan must finish before the first request, since getRechargeRecordRequest
        // reads hasOwnerPermission.
        List<String> permissions = MyApplication.getInstance().dataCache.getUser().getPermissions();
        if(!ListUtils.isEmpty(permissions)){
            for(String permission : permissions){
                if("parking:coupon:owner".equals(permission)){
                    hasOwnerPermission = true;
                    break;
                }
            }
        }
        showLoading(getString(R.string.pp_waiting));
        presenter.getRechargeRecords();
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_record;
    }

    @Override
    public RechargeRecordRequest getRechargeRecordRequest() {
        RechargeRecordRequest rechargeRecordRequest = new RechargeRecordRequest();
        User user = MyApplication.getInstance().dataCache.getUser();
        rechargeRecordRequest.setMerchant(user.getCoupon_mch_code());
        rechargeRecordRequest.setStore_code(user.getCoupon_store_code());
        // The range starts at a fixed early date and ends at getDateBeforeDays(-1), one step past
        // offset 0, so the request spans the whole stored history.
        rechargeRecordRequest.setStart_time("2000-01-01");
        rechargeRecordRequest.setEnd_time(DateUtils.getDateBeforeDays(-1));
        rechargeRecordRequest.setIndex(pageIndex);
        rechargeRecordRequest.setSize(10);
        // Without the owner permission, only records with status 1 are requested; owners get every
        // status.
        if(!hasOwnerPermission){
            rechargeRecordRequest.setStatus((short) 1);
        }
        rechargeRecordRequest.setSort_by("purchase_time");
        rechargeRecordRequest.setSort_direction("desc");
        // The operator is always -1 here, whatever the user's permissions.
        rechargeRecordRequest.setOperator(-1);
        return rechargeRecordRequest;
    }

    @Override
    public void showRechargeRecords(RechargeRecords records) {
        dismissLoading();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setVisibility(View.VISIBLE);
        // Both branches end the same way: once the item count reaches the server total, one footer
        // item of type 1 is appended and loading more stops. With a total of 12, page 1 gives 10
        // items so loading more stays on, and page 2 brings 12 so the footer is added.
        if (loadMode == 1) {
            adapter.addData(records.getRows());
            if(adapter.getItemCount() >= records.getTotal()){
                List<RechargeRecord> list = new ArrayList<>();
                RechargeRecord record = new RechargeRecord();
                record.setItemType(1);
                list.add(record);
                adapter.addData(list);
                swipeLayout.setLoadMoreEnabled(false);
            }else{
                swipeLayout.setLoadMoreEnabled(true);
            }
        } else {
            // A first-page load replaces the rows rather than appending them.
            adapter.setData(records.getRows());
            if(adapter.getItemCount() >= records.getTotal()){
                List<RechargeRecord> list = new ArrayList<>();
                RechargeRecord record = new RechargeRecord();
                record.setItemType(1);
                list.add(record);
                adapter.addData(list);
                swipeLayout.setLoadMoreEnabled(false);
            }else{
                swipeLayout.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void onGetRechargeRecordsError(int errorCode, String errorMsg) {
        swipeLayout.setLoadingMore(false);
        // Undoes the page increment so that the next load retries the same page.
        pageIndex--;
        dismissLoading();
        // Code 1002 hides the list and shows the no-records message in either mode.
        if(errorCode == 1002){
            swipeLayout.setVisibility(View.GONE);
            messageView.setText("您还没有派发记录");
            messageLayout.setVisibility(View.VISIBLE);
        }else {
            // Other errors replace the list with the message only when nothing is shown yet;
            // otherwise the rows stay and a toast appears.
            if(adapter.isEmpty()){
                messageView.setText(errorMsg);
                messageLayout.setVisibility(View.VISIBLE);
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setVisibility(View.GONE);
            }else {
                showToast(errorMsg);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, RechargeRecord record) {
        // The record is passed as fastjson text under recharge_record, the key that
        // RechargeDetailActivity.bindData parses back.
        Bundle bundle = new Bundle();
        bundle.putString("recharge_record",JSON.toJSONString(record));
        NavigationHelper.getInstance().navigate(this,"activity://app/rechargeDetail",bundle);
    }
}
