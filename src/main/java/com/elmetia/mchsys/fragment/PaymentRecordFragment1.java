/*
 * Shows a merchant's payment records in a paged list, filtered by a date range and a park chosen
 * from a drop-down menu. A MerchantParksPresenter pulls its request from getPaymentRequest and
 * pushes results back through showParkingRecords, showMerchantParks or onRequestError. The fields
 * pageIndex and pageMode are shared between these calls: a reload or filter change resets to page
 * 1 in replace mode, while swipe-up load-more advances the page in append mode and undoes the step
 * if the request fails. The menu's slide state drives a hidden overlay in MainActivity, and
 * tapping that overlay closes the menu.
 */
package com.elmetia.mchsys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.DateUtils;
import com.android.utils.TextUtils2;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.MerchantParksView;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.adapter.ParkingInfoAdapter;
import com.elmetia.mchsys.bean.Merchant;
import com.elmetia.mchsys.bean.MerchantPark;
import com.elmetia.mchsys.bean.MerchantParks;
import com.elmetia.mchsys.bean.ParkInfo;
import com.elmetia.mchsys.bean.ParkingRecords;
import com.elmetia.mchsys.beanforrequest.PaymentRequest;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.presenter.MerchantParksPresenter;
import com.elmetia.mchsys.view.DateParkSearchMenu;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.elmetia.mchsys.view.SwipeToLoadLayout;
import com.elmetia.mchsys.view.libs.sr.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentRecordFragment1 extends BaseFragment implements View.OnClickListener, MerchantParksView, ParkingInfoAdapter.ParkInfoClickListener, DateParkSearchMenu.UpdateListener, DateParkSearchMenu.ItemSelectListener {
    @ViewInjector.ViewId(viewId = R.id.swipe_target)
    private PrettyRecycleView recordList;
    @ViewInjector.ViewId(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewInjector.ViewId(viewId = R.id.menu_date_park)
    private DateParkSearchMenu dateParkMenu;

    @ViewInjector.ViewId(viewId = R.id.rl_message)
    private RelativeLayout messageLayout;
    @ViewInjector.ViewId(viewId = R.id.tv_message)
    private TextView messageText;
    @ViewInjector.ViewId(viewId = R.id.iv_messageIcon)
    private ImageView messageIcon;

    private ParkingInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MerchantParksPresenter presenter;
    private MerchantParks parks;
    private List<String> dateOptions;

    private String selectedDate;
    private MerchantPark selectedPark;

    /**
     * 2 means the next result replaces the list and 1 means it is appended; it is set before each
     * presenter request and read when the response arrives.
     */
    private int pageMode = 2;
    /**
     * Page number sent in the request, starting at 1.
     */
    private int pageIndex = 1;
    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request so getPaymentRequest sends the next page;
            // onRequestError steps it back if this load fails.
            pageIndex++;
            pageMode=1;
            presenter.loadParkingRecords();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new MerchantParksPresenter(this);
        initViews();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setWrapContent(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        // A single-column grid, used as a vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recordList.setLayoutManager(layoutManager);
        Map<Integer, Integer> map = new HashMap<>();
        // View type 0 is a record row, and type 1 is the footer appended once all records are
        // loaded.
        map.put(0, R.layout.act_main_parkinfo_item);
        map.put(1, R.layout.item_footer_view);
        adapter = new ParkingInfoAdapter(getActivity(), map);
        adapter.setOnParkInfoClickListener(this);
        recordList.setAdapter(adapter);

        // Load-more stays off until the first page arrives, and refresh is never turned on here.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(refreshListener);
        dateParkMenu.setUpdateListener(this);
        dateParkMenu.setItemClickListener(this);
        dateParkMenu.setPaymentRecordFragment1(this);

        ((MainActivity) getActivity()).getHiddenLayer().setHiddenOnClick(this);
    }

    private void initData() {
        dateOptions=new ArrayList<>();
        dateOptions.add(ResourceHelper.getString(R.string.pp_day_order));
        dateOptions.add(ResourceHelper.getString(R.string.pp_week_order));
        dateOptions.add(ResourceHelper.getString(R.string.pp_month_order));
        selectedDate = ResourceHelper.getString(R.string.pp_day_order);
        dateParkMenu.setDateList(dateOptions);
        MerchantPark all = new MerchantPark();
        all.setName(ResourceHelper.getString(R.string.pp_all_parks));
        // The all-parks entry carries the merchant's own code, so choosing it requests every
        // record of the merchant.
        all.setCode(MyApplication.getInstance().dataCache.getUser().getMerchant().getCode());
        List<MerchantPark> rows = new ArrayList<>();
        rows.add(all);
        selectedPark=all;
        dateParkMenu.setParkList(rows);
        // Triggers the initial load through the same path as a payment tap.
        onClick(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_record1;
    }

    public void onClick(int p) {
        // Creates the presenter if onActivityCreated has not yet done so.
        if (presenter==null){
            presenter=new MerchantParksPresenter(this);
        }
        switch (p) {
            // 1 is used for the initial load
            case 1:
            case R.id.rl_payment:
                // A reload starts again from page 1 and replaces the rows.
                pageMode = 2;
                pageIndex = 1;
                presenter.loadParkingRecords();
                presenter.loadMerchantParks();
                break;
            case R.id.iv_search:
                Bundle bundle=new Bundle();
                bundle.putString("date",selectedDate);
                if(selectedPark!=null&&!TextUtils2.isEmpty(selectedPark.getCode())){
                    bundle.putString("merchant",selectedPark.getCode());
                }
                NavigationHelper.getInstance().navigate(getActivity(), "activity://app/orderSearch", bundle, R.anim.slide_in,R.anim.slide_not_slide);
                break;
            case R.id.rl_hiden:
                dateParkMenu.switchMenu(DateParkSearchMenu.MENU_NONE,null);
                break;
        }
    }

    @Override
    public PaymentRequest getPaymentRequest() {
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setIndex(pageIndex);
        // Fixed page size of 10; showParkingRecords compares the loaded count to the server total
        // to find the last page.
        paymentRequest.setSize(10);
        // selectedPark is never null here once initData has run, since it starts as the all-parks
        // entry and the filter only replaces it with a MerchantPark instance.
        paymentRequest.setMerchant(selectedPark.getCode());
        paymentRequest.setShow_all(((short) 1));
        String endTime = DateUtils.getDateBeforeDays(0);
        String startTime;
        // Both dates come from DateUtils relative to today: week spans 7 days back to today, month
        // spans 30 days, and any other choice, including the default day option, uses today for
        // both start and end.
        if (getActivity().getString(R.string.pp_week_order).equals(selectedDate)) {
            startTime = DateUtils.getDateBeforeDays(7);
        } else if (getActivity().getString(R.string.pp_month_order).equals(selectedDate)) {
            startTime = DateUtils.getDateBeforeDays(30);
        } else {
            startTime = endTime;
        }
        paymentRequest.setStart_time(startTime);
        paymentRequest.setEnd_time(endTime);
        return paymentRequest;
    }

    @Override
    public void showParkingRecords(ParkingRecords data) {
        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreEnabled(true);
        hideMessage();
        // Append on load-more, replace on reload or filter change.
        if(pageMode==1){
            adapter.addData(data.getRows());
        }else{
            adapter.setData(data.getRows());
        }
        // Once the list holds the total, a footer item of type 1 is appended and load-more is
        // turned off. For example, with a total of 23 and pages of 10, page 3 brings the count to
        // 23, which meets the total, so the footer is added.
        if (adapter.getItemCount() >= data.getTotal()) {
            List<ParkInfo> items = new ArrayList<>();
            ParkInfo item = new ParkInfo();
            item.setItemType(1);
            items.add(item);
            adapter.addData(items);
            swipeLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onRequestError(int errorCode, String message) {
        swipeLayout.setLoadingMore(false);
        // Error code 1002 is handled apart from other errors: it disables load-more at once and,
        // on a reload, shows the empty-payment message instead of the server message.
        switch (errorCode) {
            case 1002:
                swipeLayout.setLoadMoreEnabled(false);
                // A failed load-more steps pageIndex back so the next swipe asks for the same page
                // again; for example, with page 2 shown, a swipe sets 3 and the failure returns it
                // to 2.
                if(pageMode==1){
                    pageIndex--;
                }else{
                    showEmptyMessage(R.drawable.pp_parkmap_load_fail, getString(R.string.pp_payment_empty));
                    pageIndex=1;
                    adapter.clear();
                }
                break;
            default:
                // Load-more is disabled only when nothing is listed; otherwise the user can retry
                // by swiping again.
                if (adapter.isEmpty()) {
                    swipeLayout.setLoadMoreEnabled(false);
                }
                // On load-more only a toast is shown and the loaded rows stay; on a reload the
                // list is cleared and the error is shown in the message area.
                if (pageMode==1){
                    showToast(message);
                    pageIndex--;
                }else{
                    showEmptyMessage(R.drawable.pp_parkmap_load_fail, message);
                    adapter.clear();
                    pageIndex=1;
                }
                break;
        }
    }

    @Override
    public Merchant getMerchant() {
        return MyApplication.getInstance().dataCache.getUser().getMerchant();
    }

    @Override
    public void showMerchantParks(MerchantParks parks) {
        this.parks = parks;
        MerchantPark all=new MerchantPark();
        all.setName(ResourceHelper.getString(R.string.pp_all_parks));
        all.setCode(MyApplication.getInstance().dataCache.getUser().getMerchant().getCode());
        // The all-parks entry is inserted at index 0 of the presenter's list itself, so it becomes
        // the first menu option.
        this.parks.getRows().add(0,all);
        this.dateParkMenu.setParkList(this.parks.getRows());
    }

    @Override
    public void onParkInfoClick(View view, ParkInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("pay_serial", info.getPay_serial());
        NavigationHelper.getInstance().navigate(getActivity(), "activity://app/parkingDetail", bundle);
    }

    @Override
    public void onFilterSelected(Object o) {
        // A String is a date option and a MerchantPark is a park; either change restarts at page 1
        // in replace mode. Other types are ignored.
        if (o instanceof String) {
            pageMode =2;
            selectedDate = (String) o;
            pageIndex = 1;
            presenter.loadParkingRecords();
        } else if (o instanceof MerchantPark) {
            pageMode=2;
            selectedPark = ((MerchantPark) o);
            pageIndex = 1;
            presenter.loadParkingRecords();
        }
    }

    @Override
    public void onMenuSlide(float v, int i) {
        ((MainActivity) getActivity()).getHiddenLayer().onSlide(v, i);
        // Zero hides the overlay and any positive value shows it; the overlay also gets every
        // value through onSlide first.
        if (v == 0f) {
            ((MainActivity) getActivity()).getHiddenLayer().hideLayer();
        } else if (v > 0f) {
            ((MainActivity) getActivity()).getHiddenLayer().showLayer();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_hidden:
                dateParkMenu.switchMenu(DateParkSearchMenu.MENU_NONE, null);
                break;
        }
    }

    private void showEmptyMessage(int resId, String msg) {
        // Updates only when the message is not already visible, so a second message arriving while
        // one is shown keeps the first icon and text.
        if (messageLayout.getVisibility() != View.VISIBLE) {
            messageIcon.setImageResource(resId);
            messageText.setText(msg);
            messageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideMessage() {
        if (messageLayout.getVisibility() != View.GONE) {
            messageLayout.setVisibility(View.GONE);
        }
    }
}
