/*
 * Shows a paged list of coupon distribution records for the current user's merchant and store,
 * limited to a day, week or month range chosen in the DateSearchView, and lets the user revoke a
 * distributed coupon. getDistributeRecordRequest builds each request from pageIndex,
 * currentDateType and the permission flag. Results come back through showDistributeRecords or
 * onGetDistributeRecordsError, which use loadMode to decide whether to replace or append rows.
 * Choosing a range resets to page one in mode 2, while scrolling to the end raises pageIndex in
 * mode 1. A revoke goes through a confirm dialog that stores the tapped record before the
 * presenter is called.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.android.utils.ListUtils;
import com.android.utils.DateUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.RecordListView;
import com.elmetia.mchsys.adapter.DistributeRecordAdapter;
import com.elmetia.mchsys.bean.DistributeRecord;
import com.elmetia.mchsys.bean.DistributeRecords;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.beanforrequest.CouponRevokeRequest;
import com.elmetia.mchsys.beanforrequest.DistributeRecordRequest;
import com.elmetia.mchsys.presenter.DistributeRecordPresenter;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.view.DateSearchView;
import com.elmetia.mchsys.view.LoadMoreFooterView;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.elmetia.mchsys.view.SwipeToLoadLayout;
import com.elmetia.mchsys.view.libs.sr.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for DistributeRecordPresenter, as the click handler for revoke buttons and
 * the hidden layer, and as the DateSearchView's item and progress listener.
 */
public class DistributeRecordActivity extends BaseActivity implements View.OnClickListener, RecordListView,
        DateSearchView.ItemClickListener, DateSearchView.UpdateListener {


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

    @ViewInjector.ViewId(viewId = R.id.date_search_view)
    private DateSearchView dateSearchView;

    private LinearLayoutManager layoutManager;
    private DistributeRecordAdapter adapter;
    private DistributeRecordPresenter presenter;
    /**
     * Display labels for the three ranges; getDistributeRecordRequest compares the same strings to
     * pick the start date.
     */
    private List<String> dateList;
    /**
     * Label of the chosen range; any value other than the week or month label is treated as a
     * single day.
     */
    private String currentDateType;
    /**
     * Record whose coupon is being revoked; it is set only when the user confirms the dialog, and
     * getCouponRevokeRequest and onRevokeSuccess both read it.
     */
    private DistributeRecord selectedRecord;
    /**
     * One-based page number sent with each request; it is raised before a next-page load, lowered
     * again on error, and reset to 1 when a new range is chosen.
     */
    private int pageIndex = 1;
    /**
     * True when the user holds the self-list permission, which makes requests carry the user's own
     * id as operator.
     */
    boolean hasSelfPermission = false;
    @Override
    public int getLayoutId() {
        return R.layout.act_distribute_record;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersive(false);
        super.onCreate(savedInstanceState);
        // The presenter must exist before initData asks for the first page.
        presenter = new DistributeRecordPresenter(this);
        initList();
        initData();
    }

    private void initList() {
        // A grid with a single span lays items out as a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // item type 0: record, item type 1: footer
        Map<Integer, Integer> types = new HashMap<>();
        types.put(0, R.layout.act_distribute_record_item);
        types.put(1, R.layout.item_footer_view);
        adapter = new DistributeRecordAdapter(this, types);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(loadMoreListener);
        // Loading more stays off until a first page shows that more rows exist; pull-to-refresh is
        // never enabled.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);

        dateSearchView.setUpdateListener(this);
        dateSearchView.setItemClickListener(this);
        dateSearchView.setDistributeRecordActivity(this);
        // Taps on the hidden layer reach onClick as rl_hidden, which collapses the date list.
        contentLayout.setHiddenOnClick(this);
        loadMoreFooter.setLoadMoreText(getString(R.string.pp_payment_loading));
    }

    private void initData() {
        dateList = new ArrayList<>();
        dateList.add(ResourceHelper.getString(R.string.pp_day_distribute));
        dateList.add(ResourceHelper.getString(R.string.pp_week_distribute));
        dateList.add(ResourceHelper.getString(R.string.pp_month_distribute));
        // Day is the default range, so the first request covers a single day.
        currentDateType = ResourceHelper.getString(R.string.pp_day_distribute);
        dateSearchView.setDateList(dateList);
        showLoading(getString(R.string.pp_waiting));
        // Scans the cached user's permissions once; when the list is empty the flag stays false.
        List<String> permissions = MyApplication.getInstance().dataCache.getUser().getPermissions();
        if(!ListUtils.isEmpty(permissions)){
            for(String permission : permissions){
                if("parking:coupon:distribute:list:self".equals(permission)){
                    hasSelfPermission = true;
                    break;
                }
            }
        }
        // The first load runs with loadMode still at its initial 2, so its result replaces the
        // list contents.
        presenter.getDistributeRecords();

    }


    @Override
    public DistributeRecordRequest getDistributeRecordRequest() {
        DistributeRecordRequest distributeRecordRequest = new DistributeRecordRequest();
        User user = MyApplication.getInstance().dataCache.getUser();
        distributeRecordRequest.setMerchant(user.getCoupon_mch_code());
        distributeRecordRequest.setStore_code(user.getCoupon_store_code());
        String start_time = "";
        // The end is getDateBeforeDays(0). The week start is six steps back and the month start
        // 29, so counting both ends the week spans 7 days and the month 30. The day range uses the
        // end as its start.
        String end_time = DateUtils.getDateBeforeDays(0);
        if (getString(R.string.pp_week_distribute).equals(currentDateType)) {
            start_time = DateUtils.getDateBeforeDays(6);
        } else if (getString(R.string.pp_month_distribute).equals(currentDateType)) {
            start_time = DateUtils.getDateBeforeDays(29);
        } else {
            start_time = end_time;
        }
        // With the self permission the list is limited to the current user as operator; otherwise
        // -1 is sent.
        if(hasSelfPermission) {
            distributeRecordRequest.setOperator(MyApplication.getInstance().dataCache.getUser().getId());
        }
        else{
            distributeRecordRequest.setOperator(-1L);
        }
        distributeRecordRequest.setForged((short) -1);
        distributeRecordRequest.setStart_time(start_time);
        distributeRecordRequest.setEnd_time(end_time);
        // Pages hold 10 rows, newest grant_time first, so page 3 asks for rows 21 to 30.
        distributeRecordRequest.setIndex(pageIndex);
        distributeRecordRequest.setSize(10);
        distributeRecordRequest.setSort_by("grant_time");
        distributeRecordRequest.setSort_direction("desc");
        return distributeRecordRequest;
    }

    @Override
    public void onGetDistributeRecordsError(int errorCode, String errorMsg,String errorTag) {
        LogUtils.d("onErroGetDistributeRecode");
        // ignore results that belong to the other load mode
        if(loadMode == 1 && "getDistributeRecordsRefresh".equals(errorTag)){
            return;
        }
        if(loadMode == 2 && "getDistributeRecordsLoadMore".equals(errorTag)){
            return;
        }
        dismissLoading();
        swipeLayout.setLoadingMore(false);
        // Steps the page number back so that a retried next-page load asks for the same page
        // again.
        pageIndex--;
        // Code 1002 on a first-page load shows the no-records message. On a next-page load it is
        // taken as the end of the data, so a footer item is appended and loading more is switched
        // off.
        if(errorCode == 1002 && loadMode == 2){
            swipeLayout.setVisibility(View.GONE);
            messageView.setText("您还没有派发记录");
            messageLayout.setVisibility(View.VISIBLE);
        }else if(errorCode == 1002 && loadMode == 1){
            List<DistributeRecord> distributeRecords = new ArrayList<>();
            DistributeRecord record = new DistributeRecord();
            record.setItemType(1);
            distributeRecords.add(record);
            adapter.addData(distributeRecords);
            swipeLayout.setLoadMoreEnabled(false);
        } else if (loadMode == 2) {
            adapter.clear();
            swipeLayout.setVisibility(View.GONE);
            messageView.setText(errorMsg);
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public CouponRevokeRequest getCouponRevokeRequest() {
        CouponRevokeRequest couponRevokeRequest = new CouponRevokeRequest();
        // selectedRecord must be set by the confirm callback in onClick before this runs, since
        // its serials identify the coupon.
        couponRevokeRequest.setGrantSerial(selectedRecord.getGrant_serial());
        couponRevokeRequest.setParkingSerial(selectedRecord.getParking_serial());
        couponRevokeRequest.setReason("");
        couponRevokeRequest.setOperatorId(MyApplication.getInstance().dataCache.getUser().getId());
        return couponRevokeRequest;
    }

    @Override
    public void onRevokeSuccess() {
        // Sets status 0 on the record taken from the tapped view's tag, then redraws the whole
        // list.
        selectedRecord.setStatus((short) 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDistributeRecords(DistributeRecords distributeRecords, String responseTag) {
        LogUtils.d("" + distributeRecords.getTotal());
        LogUtils.d("showDistributeRecord");
        // Unlike the error path, this dismisses the loading indicator even when the reply is then
        // dropped as stale.
        dismissLoading();
        // ignore results that belong to the other load mode
        if(loadMode == 1 && "getDistributeRecordsRefresh".equals(responseTag)){
            return;
        }
        if(loadMode == 2 && "getDistributeRecordsLoadMore".equals(responseTag)){
            return;
        }
        // A total of 0 hides the list and shows the no-records message whatever the load mode.
        if (distributeRecords.getTotal() == 0) {
            swipeLayout.setVisibility(View.GONE);
            messageView.setText("您还没有派发记录");
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.GONE);
            swipeLayout.setLoadingMore(false);
            List<DistributeRecord> distributeRecordList = distributeRecords.getRows();
            // A first-page load replaces the rows; a next-page load appends them.
            if (loadMode == 2) {
                adapter.setData(distributeRecordList);
            } else {
                adapter.addData(distributeRecordList);
            }
            swipeLayout.setVisibility(View.VISIBLE);
            // Once the adapter holds as many items as the server total, one footer item of type 1
            // is appended and loading more stops. With a total of 25, page 1 gives 10 items and
            // loading more stays on, page 2 gives 20, and page 3 reaches 25, so the footer is
            // added.
            if(adapter.getItemCount() >= distributeRecords.getTotal()){
                List<DistributeRecord> footerRecords = new ArrayList<>();
                DistributeRecord record = new DistributeRecord();
                record.setItemType(1);
                footerRecords.add(record);
                adapter.addData(footerRecords);
                swipeLayout.setLoadMoreEnabled(false);
            }else{
                swipeLayout.setLoadMoreEnabled(true);
            }

        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_revoke:
                // The record is read from the view's tag inside the confirm callback, so
                // cancelling leaves selectedRecord unchanged and sends no revoke request.
                confirmDialog.showConfirm("温馨提示","撤销后车主将无法享受停车优惠\n是否撤销优惠券？",R.string.pp_cancel, null, R.string.pp_revoke, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedRecord = (DistributeRecord) v.getTag();
                        presenter.revokeCoupon();
                    }
                });
                break;
            case R.id.rl_hidden:
                // Tapping the hidden layer toggles the date list from its current expandState.
                dateSearchView.toggleDateList(DateSearchView.expandState, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(float progress, int maximum) {
        // Passes DateSearchView's slide progress to the content layout. The overlay layer is shown
        // while progress is above 0 and hidden once it returns to 0.
        contentLayout.onSlide(progress, maximum);
        if (progress == 0) {
            contentLayout.hideLayer();
        } else if (progress > 0) {
            contentLayout.showLayer();
        }
    }

    @Override
    public void onItemSelected(Object item) {
        // Only String items, the range labels, trigger a reload. A new range always restarts at
        // page 1 in mode 2, so the reply replaces the old rows.
        if (item instanceof String) {
            messageLayout.setVisibility(View.GONE);
            showLoading(getString(R.string.pp_waiting));
            loadMode = 2;
            currentDateType = (String) item;
            pageIndex = 1;
            presenter.getDistributeRecords();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back collapses the date list while expandState is 2 and consumes the key; in every other
        // case the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && DateSearchView.expandState == 2) {
            dateSearchView.toggleDateList(DateSearchView.expandState, null);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 1: loading the next page, 2: loading the first page
    private int loadMode = 2;
    /**
     * When the end of the list is reached, the next page is requested in mode 1 so that its rows
     * are appended.
     */
    private RefreshListener loadMoreListener = new RefreshListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            loadMode = 1;
            presenter.getDistributeRecords();
        }
    };
    
}
