/*
 * Shows a paged list of the merchant's parking payment records, filtered by a date range (day,
 * week or month) and by one park or all parks, with two drop-down selector panels that open and
 * close by animating their height. The presenter is built with this fragment as its view;
 * getPaymentRequest turns the shared state (pageIndex, selectedDate, selectedPark) into a query,
 * and showParkingRecords, showMerchantParks and onRequestError take the results back. loadMode
 * decides whether results replace or extend the list, and panelState records which panel is open.
 * Views must be set up before the first load, and the park panel can only open once
 * showMerchantParks has run.
 */
package com.elmetia.mchsys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.utils.ScreenUtils;
import com.android.utils.TextUtils2;
import com.android.utils.TimeUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.contract.MerchantParksView;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.adapter.DateSelectAdapter;
import com.elmetia.mchsys.adapter.ParkSelectAdapter;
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
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.elmetia.mchsys.view.RefreshHeadView;
import com.elmetia.mchsys.view.SwipeToLoadLayout;
import com.elmetia.mchsys.view.libs.sr.OnRefreshListener;
import com.elmetia.mchsys.view.libs.sr.RefreshListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the click listener for the date options, the park options
 * and the record rows.
 */
public class PaymentRecordFragment extends BaseFragment implements MerchantParksView, DateSelectAdapter.DateClickListener, ParkSelectAdapter.ParkClickListener, ParkingInfoAdapter.ParkInfoClickListener {

    /**
     * Pull-to-refresh and load-more container around the record list; load-more stays off until a
     * page of results has arrived.
     */
    @ViewInjector.ViewId(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;

    @ViewInjector.ViewId(viewId = R.id.swipe_target)
    private PrettyRecycleView swipeTarget;

    @ViewInjector.ViewId(viewId = R.id.swipe_refresh_header)
    private RefreshHeadView refreshHeaderView;

    @ViewInjector.ViewId(viewId = R.id.tv_date)
    private TextView dateText;

    @ViewInjector.ViewId(viewId = R.id.tv_park)
    private TextView parkText;

    @ViewInjector.ViewId(viewId = R.id.iv_date_arrow)
    private ImageView dateArrow;

    @ViewInjector.ViewId(viewId = R.id.iv_park_arrow)
    private ImageView parkArrow;

    /**
     * One list shared by both selector panels; each time a panel opens it gets a new layout
     * manager and that panel's adapter.
     */
    @ViewInjector.ViewId(viewId = R.id.rc_select_view)
    private PrettyRecycleView selectRecyclerView;

    /**
     * First holds the record list's manager, then is overwritten whenever a selector panel opens,
     * so it refers only to the most recently built manager.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Null until showMerchantParks runs; after that, row 0 is the inserted "all parks" entry with
     * an empty code.
     */
    private MerchantParks parks;

    private MerchantParksPresenter presenter;

    private ParkingInfoAdapter parkingInfoAdapter;

    private ParkSelectAdapter parkSelectAdapter;

    private DateSelectAdapter dateSelectAdapter;

    /**
     * The three date labels, in day, week, month order; selectedDate holds one of them and is
     * compared with the resource strings by equality.
     */
    private List<String> dateOptions;

    /**
     * getPaymentRequest maps this label to a start time, and any text other than the week or month
     * label gives the day window.
     */
    private String selectedDate;

    /**
     * Null until the park panel first opens or a park is clicked; while null, requests carry an
     * empty park code.
     */
    private MerchantPark selectedPark;

    /**
     * Layout owned by the host activity; the panel animations move its top margin to sit just
     * below the open panel.
     */
    private View selectorContainer;

    /**
     * One-based page number for the next request: raised before a load-more, lowered again if that
     * load fails, and reset to 1 on any full reload.
     */
    private int pageIndex = 1;


    /**
     * -1 when no panel is marked open, 1 for the date panel, 2 for the park panel; a tap on the
     * overlay uses it to pick which panel to close.
     */
    private int panelState = -1;

    // 1: 加载更多, 2: 重新加载
    private int loadMode = 2;

    /**
     * Pull-to-refresh waits 2000 ms, then stops the spinner and reloads from page 1 in replace
     * mode.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {

            // The spinner is cleared before the request is sent; showParkingRecords clears it
            // again when data arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(false);
                    loadMode = 2;
                    pageIndex = 1;
                    presenter.loadParkingRecords();
                }
            }, 2000);
        }
    };


    /**
     * The page is advanced before the load because getPaymentRequest reads pageIndex when it
     * builds the request.
     */
    private RefreshListener loadMoreListener = new RefreshListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            loadMode = 1;
            presenter.loadParkingRecords();
        }
    };

    /**
     * initParkingList must run before initData, because initData triggers the first load, and its
     * results go to the adapter and swipe layout set up there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new MerchantParksPresenter(this);

        initParkingList();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called before delegating to BaseFragment so the base class builds the view with this
        // setting.
        setWrapContent(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initParkingList() {
        // One span, orientation 1 (vertical), not reversed, which makes the grid a single-column
        // list.
        layoutManager = new GridLayoutManager(getActivity(), 1, 1, false);
        swipeTarget.setLayoutManager(layoutManager);
        parkingInfoAdapter = new ParkingInfoAdapter(getActivity(), R.layout.act_main_parkinfo_item);
        parkingInfoAdapter.setOnParkInfoClickListener(this);
        swipeTarget.setAdapter(parkingInfoAdapter);

        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        // Load-more is enabled only by showParkingRecords, so it cannot fire before the first page
        // exists.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);

        // Both arrows start rotated 180 degrees; rotateArrowUp and rotateArrowDown then animate
        // them when panels open and close.
        ViewHelper.setRotation(dateArrow, 180f);
        ViewHelper.setRotation(parkArrow, 180f);

        // The cast means this fragment only works inside MainActivity; any other host throws
        // ClassCastException here.
        selectorContainer = ((MainActivity) getActivity()).hiddenLayout;

    }

    /**
     * Day is the default window, and onClick(1) starts the first loads of records and parks.
     */
    private void initData() {
        selectedDate = getActivity().getString(R.string.pp_day_order);
        dateOptions = new ArrayList<String>();
        dateOptions.add(ResourceHelper.getString(R.string.pp_day_order));
        dateOptions.add(ResourceHelper.getString(R.string.pp_week_order));
        dateOptions.add(ResourceHelper.getString(R.string.pp_month_order));

        onClick(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_record;
    }

    /**
     * 处理点击事件，id 为 1 时加载初始数据。
     *
     * @param id the viewId
     */
    public void onClick(int id) {

        // Created on demand because onClick is public and could run before onActivityCreated has
        // built the presenter.
        if (presenter == null) {
            presenter = new MerchantParksPresenter(this);
        }
        switch (id) {
            // Id 1 is the internal start-up code; it and the payment tab both load the first
            // record page and then the park list.
            case 1:
            case R.id.rl_payment:
                presenter.loadParkingRecords();
                presenter.loadMerchantParks();
                break;
            // Search receives the current date label and, only when a park with a non-empty code
            // is chosen, its code; the "all parks" entry has an empty code, so it adds no uuid.
            case R.id.iv_search:
                Bundle values = new Bundle();
                values.putString("date", selectedDate);
                if (selectedPark != null && !TextUtils2.isEmpty(selectedPark.getCode())) {
                    values.putString("uuid", selectedPark.getCode());
                }
                NavigationHelper.getInstance().navigate(this.getActivity(), "activity://app/orderSearch", values, R.anim.slide_out, R.anim.slide_in);
                break;
            case R.id.ll_order:
                showDateSelector();
                break;
            case R.id.ll_parks:
                showParkSelector();
                break;
            // Passing null to either hide method closes the panel without changing the filter or
            // reloading.
            case R.id.rl_hiden:
                if (panelState == 1)
                    hideDatePanel(null);
                else if (panelState == 2)
                    hideParkPanel(null);
                break;
        }
    }

    /**
     * Plays the up-rotation animation from resources on the given view; pairs with rotateArrowDown
     * when a panel closes.
     */
    public void rotateArrowUp(View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_rotate_positive_180);
        view.startAnimation(animation);
    }

    public void rotateArrowDown(View v) {
        Animation animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_rotate_nagtive_180);
        v.startAnimation(animationDown);
    }


    /**
     * Builds a request for page pageIndex of 10 rows whose window ends now and starts now (day), 7
     * days earlier (week) or 30 days earlier (month).
     */
    @Override
    public PaymentRequest getPaymentRequest() {
        PaymentRequest request = new PaymentRequest();
        // Needs a cached user with a merchant; a missing user or merchant throws here.
        Merchant merchant = MyApplication.getInstance().dataCache.getUser().getMerchant();
        request.setIndex(pageIndex);
        request.setSize(10);
        request.setMerchant(merchant.getCode());

        // For the day option start and end are the same formatted string, so the width of that
        // window depends on TimeUtils.DEFAULT_FORMAT.
        String endTime = TimeUtils.format(System.currentTimeMillis(), TimeUtils.DEFAULT_FORMAT);
        String startTime = endTime;

        // The 1l forces long arithmetic: 30 days is 2,592,000,000 ms, which is above the int
        // maximum of 2,147,483,647, and 7 days is 604,800,000 ms.
        if (getActivity().getString(R.string.pp_week_order).equals(selectedDate))
            startTime = TimeUtils.format(System.currentTimeMillis() - (1l * 1000 * 60 * 60 * 24 * 7), TimeUtils.DEFAULT_FORMAT);
        else if (getActivity().getString(R.string.pp_month_order).equals(selectedDate))
            startTime = TimeUtils.format(System.currentTimeMillis() - (1l * 1000 * 60 * 60 * 24 * 30), TimeUtils.DEFAULT_FORMAT);

        // No selection sends an empty code, the same code the "all parks" entry carries.
        request.setUuid((selectedPark != null) ? selectedPark.getCode() : "");
        request.setStart_time(startTime);
        request.setEnd_time(endTime);
        return request;
    }

    @Override
    public void showParkingRecords(ParkingRecords records) {
        // Both indicators are stopped and load-more turned back on before the rows are applied;
        // the total check below may turn it off again.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setLoadMoreEnabled(true);

        // Load-more appends the page to the list, while a reload replaces the list with it.
        if (loadMode == 1)
            parkingInfoAdapter.addData(records.getRows());
        else
            parkingInfoAdapter.setData(records.getRows());

        // Paging stops once the adapter holds the server's total, e.g. 3 pages of 10 against a
        // total of 30, or more rows than a total that has since dropped.
        if (parkingInfoAdapter.getItemCount() >= records.getTotal()) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * A failed load-more is treated as the end of the data: a fixed toast is shown and the page is
     * rolled back, so a later load-more asks for the same page. A failed reload shows the server
     * message, resets to page 1 and empties the list.
     */
    @Override
    public void onRequestError(int code, String message) {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        if (loadMode == 1) {
            showToast("已加载完所有停车数据");
            swipeToLoadLayout.setLoadMoreEnabled(false);
            pageIndex--;
        } else {
            showToast(message);
            pageIndex = 1;
            parkingInfoAdapter.clear();
        }
    }

    @Override
    public Merchant getMerchant() {
        // Reads the merchant from the same user cache as getPaymentRequest, with the same need for
        // a cached user.
        return MyApplication.getInstance().dataCache.getUser().getMerchant();
    }

    /**
     * Inserts an "all parks" entry with an empty code at index 0 of the received list, so the
     * selector offers it first and uses it as the default.
     */
    @Override
    public void showMerchantParks(MerchantParks parks) {
        this.parks = parks;
        MerchantPark park = new MerchantPark();
        park.setName(ResourceHelper.getString(R.string.pp_all_parks));
        park.setCode("");
        this.parks.getRows().add(0, park);
    }

    /**
     * Builds a new park adapter on every open; while parks is still null the adapter is attached
     * but the panel does not open.
     */
    private void showParkSelector() {

        layoutManager = new GridLayoutManager(getActivity(), 1, 1, false);
        selectRecyclerView.setLayoutManager(layoutManager);
        parkSelectAdapter = new ParkSelectAdapter(getActivity(), R.layout.park_select_item);
        parkSelectAdapter.setOnParkClickListener(this);
        selectRecyclerView.setAdapter(parkSelectAdapter);
        if (parks != null) {
            // With no choice yet, row 0, the "all parks" entry, becomes the selection shown as
            // checked.
            if (selectedPark == null)
                selectedPark = parks.getRows().get(0);
            parkSelectAdapter.setSelectedPark(selectedPark);
            parkSelectAdapter.setData(parks.getRows());
            showParkPanel();
        }
    }

    /**
     * Builds a new date adapter on every open, with the current label marked as selected, then
     * opens the panel.
     */
    private void showDateSelector() {
        layoutManager = new GridLayoutManager(getActivity(), 1, 1, false);
        selectRecyclerView.setLayoutManager(layoutManager);
        dateSelectAdapter = new DateSelectAdapter(getActivity(), R.layout.park_select_item);
        dateSelectAdapter.setOnDateClickListener(this);
        dateSelectAdapter.setSelectedDate(selectedDate);
        dateSelectAdapter.setData(dateOptions);
        selectRecyclerView.setAdapter(dateSelectAdapter);

        showDatePanel();
    }

    /**
     * Recomputes the same height and clamp as showParkPanel so the collapse starts from the open
     * size. The parameter hides the field: null closes the panel only, while a park updates the
     * label from the field and reloads page 1.
     */
    private void hideParkPanel(final MerchantPark selectedPark) {

        // Each park row takes 61 dp, so 5 rows give a 305 dp panel whose bottom sits at 45 + 305 =
        // 350 dp.
        int panelHeight = ScreenUtils.dpToPx(getActivity(), parks.getRows().size() * 61);// 展开过程中滑板的高度
        int expandedTop = ScreenUtils.dpToPx(getActivity(), 45) + panelHeight;

        int screenHeight = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getStatusBarHeight(getActivity());
        int miniTop = ScreenUtils.dpToPx(getActivity(), 54);

        // If the panel would leave less than 54 dp below it, it is shortened: with a 600 dp usable
        // screen and 10 rows (610 dp), the top becomes 600 - 54 = 546 dp and the panel 546 - 45 =
        // 501 dp.
        if (screenHeight < expandedTop + (miniTop)) {
            expandedTop = screenHeight - miniTop;
            panelHeight = screenHeight - miniTop - ScreenUtils.dpToPx(getActivity(), 45);
        }
        selectRecyclerView.setVisibility(View.VISIBLE);

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(panelHeight, 0);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) valueAnimator.getAnimatedValue();

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectRecyclerView.getLayoutParams();
                layoutParams.height = value;
                selectRecyclerView.setLayoutParams(layoutParams);

                LayoutParams layoutParams2 = (LayoutParams) selectorContainer.getLayoutParams();
                // The container's top margin follows the panel's bottom edge, 45 dp plus the
                // current height.
                layoutParams2.setMargins(0, value + ScreenUtils.dpToPx(getActivity(), 45), 0, 0);
                selectorContainer.setLayoutParams(layoutParams2);
            }

        });

        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                rotateArrowDown(parkArrow);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                selectorContainer.setVisibility(View.GONE);
                selectRecyclerView.setVisibility(View.GONE);

                if (selectedPark != null) {
                    parkText.setText(PaymentRecordFragment.this.selectedPark.getName());
                    pageIndex = 1;
                    loadMode = 2;
                    presenter.loadParkingRecords();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

        };


        valueAnimator.addListener(animatorListener);
        valueAnimator.start();

        // The state is cleared as soon as the collapse starts, not when it ends.
        panelState = -1;
    }

    /**
     * Collapses the fixed-height date panel using the animator's default duration rather than the
     * 250 ms used elsewhere; a null or empty label closes the panel without reloading.
     */
    private void hideDatePanel(final String selectedDate) {

        final int expandedTop = ScreenUtils.dpToPx(getActivity(), 183 + 45);

        final int panelHeight = ScreenUtils.dpToPx(getActivity(), 183);// 展开过程中滑板的高度
        ValueAnimator valueAnimator = ValueAnimator.ofInt(panelHeight, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectRecyclerView.getLayoutParams();
                layoutParams.height = value;
                selectRecyclerView.setLayoutParams(layoutParams);

                LayoutParams layoutParams2 = (LayoutParams) selectorContainer.getLayoutParams();
                // expandedTop - (panelHeight - value) reduces to 45 dp + value, the same container
                // position the other animations use.
                layoutParams2.setMargins(0, expandedTop - (panelHeight - value), 0, 0);
                selectorContainer.setLayoutParams(layoutParams2);

            }

        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                rotateArrowDown(dateArrow);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                selectorContainer.setVisibility(View.GONE);
                selectRecyclerView.setVisibility(View.GONE);

                // The label shown is read from the field, which onDateClick has already set to the
                // chosen option.
                if (!TextUtils2.isEmpty(selectedDate)) {
                    dateText.setText(PaymentRecordFragment.this.selectedDate);
                    pageIndex = 1;
                    loadMode = 2;
                    presenter.loadParkingRecords();
                }


            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });

        valueAnimator.start();
    }

    /**
     * Marks the park panel as open, then grows it from 0 to the clamped height over 250 ms using
     * the same sizing as hideParkPanel.
     */
    private void showParkPanel() {

        panelState = 2;

        int panelHeight = ScreenUtils.dpToPx(getActivity(), parks.getRows().size() * 61);// 展开过程中滑板的高度
        int expandedTop = ScreenUtils.dpToPx(getActivity(), 45) + panelHeight;

        int screenHeight = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getStatusBarHeight(getActivity());
        int miniTop = ScreenUtils.dpToPx(getActivity(), 54);

        if (screenHeight < expandedTop + (miniTop)) {
            expandedTop = screenHeight - miniTop;
            panelHeight = screenHeight - miniTop - ScreenUtils.dpToPx(getActivity(), 45);
        }
        selectRecyclerView.setVisibility(View.VISIBLE);

        final int top = expandedTop;
        final int height = panelHeight;
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, panelHeight);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                rotateArrowUp(parkArrow);
                // The container is made visible once, at the start, while the date panel sets it
                // visible on every frame.
                selectorContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Reapplies the final height and top when the animation ends, so the panel rests
                // at the computed size.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectRecyclerView.getLayoutParams();
                layoutParams.height = height;
                selectRecyclerView.setLayoutParams(layoutParams);

                LayoutParams layoutParams2 = (LayoutParams) selectorContainer.getLayoutParams();
                layoutParams2.setMargins(0, top, 0, 0);
                selectorContainer.setLayoutParams(layoutParams2);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) valueAnimator.getAnimatedValue();

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectRecyclerView.getLayoutParams();
                layoutParams.height = value;
                selectRecyclerView.setLayoutParams(layoutParams);

                LayoutParams layoutParams2 = (LayoutParams) selectorContainer.getLayoutParams();
                layoutParams2.setMargins(0, value + ScreenUtils.dpToPx(getActivity(), 45), 0, 0);
                selectorContainer.setLayoutParams(layoutParams2);
            }

        });
        valueAnimator.start();
    }

    /**
     * 183 dp equals three rows at the 61 dp per row used for parks, one for each date option; the
     * panel opens to that height over 250 ms.
     */
    private void showDatePanel() {

        panelState = 1;

        final int panelHeight = ScreenUtils.dpToPx(getActivity(), 183);// 展开过程中滑板的高度
        int expandedTop = ScreenUtils.dpToPx(getActivity(), 45) + panelHeight;
        selectRecyclerView.setVisibility(View.VISIBLE);
        final int top = expandedTop;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, panelHeight);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                rotateArrowUp(dateArrow);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectRecyclerView.getLayoutParams();
                layoutParams.height = panelHeight;
                selectRecyclerView.setLayoutParams(layoutParams);

                LayoutParams layoutParams2 = (LayoutParams) selectorContainer.getLayoutParams();
                layoutParams2.setMargins(0, top, 0, 0);
                selectorContainer.setLayoutParams(layoutParams2);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectRecyclerView.getLayoutParams();
                layoutParams.height = value;
                selectRecyclerView.setLayoutParams(layoutParams);

                LayoutParams layoutParams2 = (LayoutParams) selectorContainer.getLayoutParams();
                layoutParams2.setMargins(0, value + ScreenUtils.dpToPx(getActivity(), 45), 0, 0);
                selectorContainer.setLayoutParams(layoutParams2);

                selectorContainer.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onParkClick(View view, final MerchantPark park) {
        // The adapter is updated and refreshed first, so the new choice shows as checked before
        // the panel closes.
        parkSelectAdapter.setSelectedPark(park);
        parkSelectAdapter.notifyDataSetChanged();
        selectedPark = park;
        // After 500 ms the panel collapses; the runnable reads the field, which is non-null here,
        // so closing reloads page 1 for this park.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideParkPanel(selectedPark);
            }
        }, 500);


    }

    @Override
    public void onDateClick(View view, String date) {
        // Stores the label before the delayed close; hideDatePanel needs a non-empty label to
        // update the text and reload.
        selectedDate = date;
        dateSelectAdapter.setSelectedDate(selectedDate);
        dateSelectAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDatePanel(selectedDate);
            }
        }, 500);
    }

    /**
     * Opens the detail screen for the tapped record, passing its pay_serial as the only extra.
     */
    @Override
    public void onParkInfoClick(View view, ParkInfo info) {
        Bundle values = new Bundle();
        values.putString("pay_serial", info.getPay_serial());
        NavigationHelper.getInstance().navigate(this.getActivity(), "activity://app/parkingDetail", values);
    }
}
