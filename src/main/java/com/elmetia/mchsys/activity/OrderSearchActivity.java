/*
 * Searches payment records by plate or card number as the user types. Results load only when the
 * trimmed keyword has stayed the same for 800 ms. The chosen mode is kept in preferences under
 * card_or_plate and restored on start. The presenter pulls each query through getRecordsRequest,
 * which combines the current keyword, the merchant and a date range taken from the launching
 * intent. Results arrive in showParkingRecords or onRequestError. Tapping a row opens the detail
 * screen with its pay serial. A touch outside the focused edit box toggles the soft keyboard.
 */
package com.elmetia.mchsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.AppUtils;
import com.android.utils.DateUtils;
import com.android.utils.TextUtils2;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.PaymentSubmitView;
import com.elmetia.mchsys.adapter.ParkingInfoAdapter;
import com.elmetia.mchsys.bean.ParkInfo;
import com.elmetia.mchsys.bean.ParkingRecords;
import com.elmetia.mchsys.beanforrequest.PaymentRequest;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;
import com.elmetia.mchsys.presenter.ParkingRecordsPresenter;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.elmetia.mchsys.view.SwipeToLoadLayout;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单搜索页
 */
public class OrderSearchActivity extends BaseActivity implements PaymentSubmitView, ParkingInfoAdapter.ParkInfoClickListener {

    /**
     * The list of results; its SwipeToLoadLayout has refresh and load-more turned off in
     * initViews.
     */
    @ViewId(viewId = R.id.swipe_target)
    private PrettyRecycleView recyclerView;
    @ViewId(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewId(viewId = R.id.tv_plate_card)
    private TextView plateCardText;
    @ViewId(viewId = R.id.iv_plate_card_arrow)
    private ImageView plateCardArrow;
    @ViewId(viewId = R.id.edt_search)
    private EditText searchEdit;
    @ViewId(viewId = R.id.rl_plate_card_select)
    private RelativeLayout plateCardSelect;
    /**
     * Overlay shown with the plate/card menu; tapping it only closes the menu.
     */
    @ViewId(viewId = R.id.rl_hiden)
    private RelativeLayout hiddenLayout;
    // 消息页面
    @ViewId(viewId = R.id.rl_message)
    private RelativeLayout messageLayout;
    @ViewId(viewId = R.id.tv_message)
    private TextView messageText;
    @ViewId(viewId = R.id.iv_messageIcon)
    private ImageView messageIcon;
    @ViewId(viewId = R.id.ll_progress)
    private LinearLayout progressLayout;

    /**
     * Never changed in this class, so each request asks for page 1 with size 20, which is only the
     * first 20 matches.
     */
    private int pageIndex = 1;
    private ParkingInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ParkingRecordsPresenter presenter;
    /**
     * Stays null when the intent has no extras, which gives a range from today to today.
     */
    private String dateType;    // 日期类型
    private String merchantId;  // 商戶号
    /**
     * Decides whether getRecordsRequest fills the plate field (2) or the card field (1).
     */
    private int searchType = 2;   // 查找方式：1为车卡号，2为车牌包含

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(false);
        super.onCreate(savedInstanceState);
        presenter = new ParkingRecordsPresenter(this);
        initViews();
        initParams();
    }

    private void initViews() {
        // A grid with one span lays items out as a single vertical column; GridLayoutManager is a
        // LinearLayoutManager, so the field type fits.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Item type 0 is a record row and 1 is the footer; showParkingRecords appends one type 1
        // item after the rows.
        Map<Integer, Integer> viewMap = new HashMap<Integer, Integer>();
        viewMap.put(0, R.layout.act_main_parkinfo_item);
        viewMap.put(1, R.layout.item_footer_view);
        adapter = new ParkingInfoAdapter(this, viewMap);
        adapter.setOnParkInfoClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        // The arrow starts turned 180 degrees; the menu animations rotate it when the menu opens
        // and closes.
        ViewHelper.setRotation(plateCardArrow, 180.0F);
        searchEdit.addTextChangedListener(searchWatcher);
        // After 350 ms the edit box takes focus and the soft keyboard is toggled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderSearchActivity.this.searchEdit.requestFocus();
                AppUtils.toggleSoftInput(OrderSearchActivity.this, OrderSearchActivity.this.searchEdit);
            }
        }, 350);
    }

    private void initParams() {
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            // Missing keys fall back to the day label and an empty merchant.
            dateType = bundle.getString("date", getString(R.string.pp_day_order));
            merchantId = bundle.getString("merchant", "");
        }
        // Any stored value other than the plate label selects card mode, and the label shown is
        // the stored text.
        String templt = PreferenceStoreHolder.getInstance().getString("card_or_plate", getString(R.string.pp_plate));
        plateCardText.setText(templt);
        if(getString(R.string.pp_plate).equals(templt)){   // 默认为车牌查询
            searchType = 2;
            searchEdit.setHint(getString(R.string.pp_plate_hint));
        }
        else{
            searchType = 1;
            searchEdit.setHint(getString(R.string.pp_card_hint));
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:    // 返回
                finish();
                break;
            case R.id.rl_hiden:    // 隐藏车、卡号菜单
                hidePlateCardMenu();
                break;
            case R.id.ll_plate_card:    // 显示车、卡号菜单
                showPlateCardMenu();
                break;
            case R.id.ll_plate: // 车牌查询
                selectPlate();
                break;
            case R.id.ll_card:  // 车、卡号查询
                selectCard();
                break;
        }
    }

    /** 显示车牌菜单 */
    private void showPlateCardMenu() {
        // Opens the overlay and the menu together, so tapping outside the menu reaches the
        // rl_hiden case.
        hiddenLayout.setVisibility(View.VISIBLE);
        plateCardSelect.setVisibility(View.VISIBLE);
        plateCardSelect.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_anim_in));
        rotateArrowPositive180(plateCardArrow);
    }

    /** 车牌查询 */
    private void selectPlate() {
        // Closes the menu and switches to plate mode. It clears old results and, if the box has
        // text, searches again at once without the 800 ms wait.
        rotateArrowNegative180(plateCardArrow);
        hiddenLayout.setVisibility(View.GONE);
        plateCardSelect.setVisibility(View.GONE);
        plateCardSelect.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_anim_out));
        searchType = 2;
        searchEdit.setHint(getString(R.string.pp_plate_hint));
        plateCardText.setText(R.string.pp_plate);
        // 记录查找方式
        PreferenceStoreHolder.getInstance().putString("card_or_plate", getString(R.string.pp_plate));
        clearAdapter();
        if (!TextUtils2.isEmpty(searchEdit.getText().toString().trim())) {
            progressLayout.setVisibility(View.VISIBLE);
            presenter.loadParkingRecords();
        }
    }

    /** 车卡号查询 */
    private void selectCard() {
        // Same steps as selectPlate, but for card mode and the card label and hint.
        rotateArrowNegative180(plateCardArrow);
        hiddenLayout.setVisibility(View.GONE);
        plateCardSelect.setVisibility(View.GONE);
        plateCardSelect.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_anim_out));
        searchType = 1;
        // 记录查找方式
        PreferenceStoreHolder.getInstance().putString("card_or_plate", getString(R.string.pp_card));
        searchEdit.setHint(getString(R.string.pp_card_hint));
        plateCardText.setText(R.string.pp_card);
        clearAdapter();
        if (!TextUtils2.isEmpty(searchEdit.getText().toString().trim())) {
            progressLayout.setVisibility(View.VISIBLE);
            presenter.loadParkingRecords();
        }
    }

    /** 隐藏车牌菜单 */
    private void hidePlateCardMenu() {
        // Only closes the menu; the search mode and results stay unchanged.
        rotateArrowNegative180(plateCardArrow);
        hiddenLayout.setVisibility(View.GONE);
        plateCardSelect.setVisibility(View.GONE);
        plateCardSelect.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_anim_out));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_search;
    }

    @Override
    public PaymentRequest getRecordsRequest() {
        // Called by the presenter when it loads, so the request uses the keyword and mode as they
        // are at that moment.
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setIndex(pageIndex);
        paymentRequest.setSize(20);
        paymentRequest.setMerchant(this.merchantId);
        paymentRequest.setShow_all((short) 1);
        // For example, the week label gives a start of getDateBeforeDays(7) and an end of
        // getDateBeforeDays(0), that is seven days back up to today.
        String endTime = DateUtils.getDateBeforeDays(0);
        String startTime = endTime;
        // The end time is always today. The start time is 7 days back for week and 30 for month;
        // for any other dateType, including null, it equals the end time.
        if (getString(R.string.pp_week_order).equals(dateType)) {
            startTime = DateUtils.getDateBeforeDays(7);
        } else if (getString(R.string.pp_month_order).equals(dateType)) {
            startTime = DateUtils.getDateBeforeDays(30);
        }
        paymentRequest.setStart_time(startTime);
        paymentRequest.setEnd_time(endTime);
        // The trimmed keyword goes into exactly one of plate or card, depending on the mode.
        if (searchType == 2) {
            paymentRequest.setPlate(searchEdit.getText().toString().trim());
        } else if (searchType == 1) {
            paymentRequest.setCard(searchEdit.getText().toString().trim());
        }
        return paymentRequest;
    }

    @Override
    public void showParkingRecords(ParkingRecords parkingRecords) {
        // The rows replace any earlier data, then a single item of type 1 is appended and drawn
        // with the footer layout.
        hideMessage();
        progressLayout.setVisibility(View.GONE);
        adapter.setData(parkingRecords.getRows());
        List<ParkInfo> list = new ArrayList<>();
        ParkInfo parkInfo = new ParkInfo();
        parkInfo.setItemType(1);
        list.add(parkInfo);
        adapter.addData(list);
    }

    @Override
    public void onRequestError(int errorCode, String errorMsg) {
        progressLayout.setVisibility(View.GONE);
        switch (errorCode) {
            case 1002: // 没找到支付记录
                showMessage(R.drawable.pp_parkmap_load_fail, getString(R.string.pp_payment_not_find));
                adapter.clear();
                break;
            default:
                showMessage(R.drawable.pp_parkmap_load_fail, errorMsg);
                adapter.clear();
                break;
        }
    }

    public void rotateArrowPositive180(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.arrow_rotate_positive_180));
    }

    public void rotateArrowNegative180(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.arrow_rotate_nagtive_180));
    }

    /** 清空适配器数据 */
    private void clearAdapter(){
        adapter.clear();
    }

    /**
     * The field is set when the object is built, before onCreate, so initViews can register it.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            OrderSearchActivity.this.onSearchChanged();
        }
    };

    /**
     * Each edit clears the results and the message, then after 800 ms loads only if the trimmed
     * text still equals this keyword. For example, typing "A" then "AB" within 800 ms makes the
     * first check compare "A" with "AB" and skip it, so only "AB" is searched. An empty keyword
     * loads nothing.
     */
    protected void onSearchChanged(){
        adapter.clear();
        hideMessage();
        final String keyword = searchEdit.getText().toString().trim();
        if(!TextUtils2.isEmpty(keyword)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 当搜索框的字符在0.8秒后仍是该keyword
                    if(keyword.equals(OrderSearchActivity.this.searchEdit.getText().toString().trim())){
                        // 显示进度条
                        OrderSearchActivity.this.progressLayout.setVisibility(View.VISIBLE);
                        // 加载数据
                        OrderSearchActivity.this.presenter.loadParkingRecords();
                    }
                }
            }, 800);
        }
    }

    /**
     * 当按钮点击时间为down时，判断是否点击的点不在编辑框的内容区域，则隐藏该编辑区域的键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN only, a touch outside the focused EditText toggles the keyboard while
        // searchEdit has focus; the event then goes through the normal dispatch.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(isTouchOutsideEdit(v, ev)){  // 点出编辑框了
                if(searchEdit.isFocused()){
                    AppUtils.toggleSoftInput(this, searchEdit);
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        // Other actions skip super and go to the window first, then to onTouchEvent if the window
        // does not handle them.
        if(getWindow().superDispatchTouchEvent(ev)) return true;
        return onTouchEvent(ev);
    }

    /**
     * 判断该点击事件是否在编辑框的内容区
     * @return true, 不在输入框, false,在输入框
     */
    public boolean isTouchOutsideEdit(View v, MotionEvent event){
        // The box is measured in window coordinates and compared with the event position. For
        // example, a box at left 0 and top 100, sized 300 by 50, treats (150, 120) as inside and
        // (150, 160) as outside; points on the edges count as outside.
        if(v != null && (v instanceof EditText)){   //若存在点击的控件,并且有焦点为编写框
            int[] location = {0,0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if(event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom){
                // 点击的时间在编辑框内
                return false;
            }
            return true;
        }
        else{
            // No focused view, or a focused view that is not an EditText, never counts as outside.
            return false;
        }
    }

    @Override
    public void onParkInfoClick(View view, ParkInfo parkInfo){
        Bundle bundle = new Bundle();
        // ParkingDetailActivity reads this pay_serial extra and passes it to its presenter as the
        // ticket.
        bundle.putString("pay_serial", parkInfo.getPay_serial());
        NavigationHelper.getInstance().navigate(this, "activity://app/parkingDetail", bundle);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is set after super.finish so it applies to this exit.
        overridePendingTransition(R.anim.slide_not_slide, R.anim.slide_out);
    }

    private void showMessage(int iconRes, String msg){
        // While the message is already visible its icon and text are kept, so a second error in a
        // row does not replace the first text.
        if(messageLayout.getVisibility() != View.VISIBLE){
            messageIcon.setImageResource(iconRes);
            messageText.setText(msg);
            messageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideMessage(){
        if(messageLayout.getVisibility() != View.GONE){
            messageLayout.setVisibility(View.GONE);
        }
    }
}
