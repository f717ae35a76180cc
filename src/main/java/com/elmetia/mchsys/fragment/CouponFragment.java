/*
 * Drives the coupon screen. It reads the user's permission strings to decide which panels show,
 * and keeps the loaded coupon warehouses with the chosen type and count. Coupons go out either
 * through a QR screen or by a typed plate, card or ticket. The presenter is built with this
 * fragment as its CouponFragmentView, and the interface methods here build its requests and take
 * its results. Each list result passes through updateWarehouseList, which matches the current
 * choice against the new list and saves list, choice and count to preferences so restoreSavedState
 * can bring them back. onActivityCreated must run applyPermissions before initCoupons, because the
 * permission flags decide whether cached state is restored and how a new choice resets the count.
 */
package com.elmetia.mchsys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.collection.helper.CollectionUtils;
import com.device.helper.DensityUtils;
import com.device.helper.NetworkUtils;
import com.elmetia.mchsys.AppApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.CouponFragmentView;
import com.elmetia.mchsys.activity.CouponDistributeActivity;
import com.elmetia.mchsys.activity.CouponDistributeQRActivity;
import com.elmetia.mchsys.activity.CouponWarehouseActivity;
import com.elmetia.mchsys.activity.DistributeRecordActivity;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.activity.RechargeRecordActivity;
import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.bean.Order;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.beanforrequest.CouponWareHouseRequest;
import com.elmetia.mchsys.beanforrequest.PlateOrCard;
import com.elmetia.mchsys.helper.annotation.BindView;
import com.elmetia.mchsys.presenter.CouponPresenter;
import com.elmetia.mchsys.prefs.PrefsManager;
import com.elmetia.mchsys.util.JsonUtil;
import com.elmetia.mchsys.util.MaskTransformation;
import com.regex.helper.RegexUtils;
import com.string.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券操作
 */
public class CouponFragment extends BaseFragment implements CouponFragmentView {


    @BindView(R.id.tv_coupon_type)
    private TextView couponTypeView;

    @BindView(R.id.tv_coupon_size)
    private TextView couponSizeView;

    @BindView(R.id.ll_coupon_distribute_no_authority)
    private LinearLayout noAuthorityLayout;

    @BindView(R.id.ll_plate)
    private LinearLayout plateLayout;

    @BindView(R.id.ll_qr_mode)
    private LinearLayout qrModeLayout;

    @BindView(R.id.edt_plate)
    private EditText plateEdit;

    @BindView(R.id.ll_coupon_distribute_record)
    private LinearLayout distributeRecordLayout;

    @BindView(R.id.ll_coupon_warehouse)
    private LinearLayout couponWarehouseLayout;

    @BindView(R.id.ll_coupon_recharge_record)
    private LinearLayout rechargeRecordLayout;


    @BindView(R.id.tv_divider_1)
    private TextView divider1View;

    @BindView(R.id.tv_divider_2)
    private TextView divider2View;

    @BindView(R.id.rl_coupon_size)
    private RelativeLayout couponSizeLayout;

    /**
     * Latest warehouse list, from a load or the cache; it stays null until the first one arrives,
     * and the emptiness checks before loads rely on that.
     */
    private List<CouponWarehouse> couponWarehouseList;
    /**
     * The chosen coupon type; updateWarehouseList swaps it for the item with the same identity in
     * each new list, or clears it when no item matches.
     */
    private CouponWarehouse currentCouponWarehouse;
    /**
     * Count to distribute; -1 means none chosen yet, and the distribute click rejects that because
     * it needs at least 1.
     */
    private int couponSize = 1;


    /**
     * True while a load started by a user action or a mode refresh is running. It lets the result
     * open the type picker and lets an empty-warehouse error show a toast, and it is cleared after
     * every result or error.
     */
    private boolean pendingLoad = false;
    /**
     * Set by applyPermissions from the parking:coupon:distribute permission; without it
     * initCoupons neither restores nor loads.
     */
    private boolean hasDistributePermission = false;
    /**
     * Set from the parking:coupon:superpose permission; when true the user picks the count, so
     * choosing a type resets the count to -1 instead of 1.
     */
    private boolean showCouponSelect = false;


    /**
     * Distribution mode read from the distribute_type preference, defaulting to the QR mode
     * string; it decides whether the QR panel or the plate panel shows.
     */
    private String distributeType = "";
    private String lastDistributeType = "";

    /**
     * Makes the first rl_coupon click skip its refresh, since onActivityCreated has just read the
     * mode and requested warehouses.
     */
    private boolean firstLaunch = true;

    private CouponPresenter presenter;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created first because applyPermissions and initCoupons both call into it.
        this.presenter = new CouponPresenter(this);

        distributeType = PrefsManager.getInstance().getString("distribute_type", getString(R.string.pp_user_distribute_qr));
        lastDistributeType = distributeType;

        // Order matters: initViews runs applyPermissions, which sets hasDistributePermission and
        // showCouponSelect, and initCoupons and the restored selection depend on both.
        initViews();

        initCoupons();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.setLoadEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Takes a view id rather than a View. Each case either checks state and starts a screen with
     * request code 1000, or starts a load or opens a picker.
     */
    public void onClick(int viewId){
        switch (viewId){
            case R.id.ll_coupon_distribute:
                // Both a type and a count of at least 1 are needed. With the superpose permission
                // a newly chosen type leaves the count at -1, so the size toast shows until a
                // count is picked.
                if(currentCouponWarehouse == null){
                    showToast(getString(R.string.pp_coupon_type_not_empty));
                    return;
                }else if(couponSize < 1){
                    showToast(getString(R.string.pp_coupon_size_not_empty));
                    return ;
                }
                if(checkPrerequisites()){

                    // Re-reads the stored mode instead of using the field, so the latest saved
                    // value decides; only the QR mode starts a screen from this case.
                    String distributeType = PrefsManager.getInstance().getString("distribute_type", getString(R.string.pp_user_distribute_qr));

                    if(getString(R.string.pp_user_distribute_qr).equals(distributeType)){
                        //扫码派券
                        Bundle bundle = new Bundle();
                        // State goes over as JSON strings. The QR screen can hand back a new count
                        // and selection with result code 1000, which onActivityResult reads.
                        bundle.putInt("coupon_size", couponSize);
                        bundle.putString("current_coupon_warehouse", JSON.toJSONString(currentCouponWarehouse));
                        bundle.putString("coupon_warehouse_list", JSON.toJSONString(couponWarehouseList));
                        bundle.putBoolean("is_show_coupon_select", showCouponSelect);
                        Intent intent = new Intent(getActivity(), CouponDistributeQRActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1000);
                    }

                }
                break;
            case R.id.ll_coupon_plate:
                submitPlate();
                break;
            case R.id.ll_coupon_warehouse:// 优惠券仓库
                startActivityForResult(new Intent(getActivity(), CouponWarehouseActivity.class), 1000);
                break;
            case R.id.ll_coupon_recharge_record:// 充值记录
                startActivityForResult(new Intent(getActivity(), RechargeRecordActivity.class), 1000);
                break;
            case R.id.ll_coupon_distribute_record:// 派券记录
                startActivityForResult(new Intent(getActivity(), DistributeRecordActivity.class), 1000);
                break;
            case R.id.rl_coupon:

                if(!firstLaunch){
                    // Keeps the previous mode, then re-reads the stored one and swaps the plate
                    // and QR panels; a value that matches neither mode leaves both panels as they
                    // were.
                    lastDistributeType = distributeType;
                    distributeType = PrefsManager.getInstance().getString("distribute_type", getString(R.string.pp_user_distribute_qr));

                    if(getString(R.string.pp_user_distribute_qr).equals(distributeType)){
                        plateLayout.setVisibility(View.GONE);
                        qrModeLayout.setVisibility(View.VISIBLE);
                    }else if(getString(R.string.pp_user_distribute_manua).equals(distributeType) || getString(R.string.pp_user_distribute_manua_old).equals(distributeType)){
                        plateLayout.setVisibility(View.VISIBLE);
                        qrModeLayout.setVisibility(View.GONE);
                    }
                    // Refreshes only when a list and a selection already exist, so
                    // updateWarehouseList can match the selection against fresh data.
                    if (!CollectionUtils.isEmpty(couponWarehouseList) && currentCouponWarehouse != null) {
                        if(checkPrerequisites()){
                            pendingLoad = true;
                            presenter.requestWarehouses();
                        }
                    }
                }
                firstLaunch = false;
                break;
            case R.id.rl_coupon_size:
                //显示选择弹窗
                if(currentCouponWarehouse == null){
                    showToast(getString(R.string.pp_coupon_type_not_empty));
                    return;
                }
                // Offers every count from 1 to the type's grant_max, e.g. grant_max 3 gives [1, 2,
                // 3]; a grant_max of 0 or less gives an empty list.
                long maxSize = currentCouponWarehouse.getGrant_max();
                List<Integer> sizeList = new ArrayList<>();
                for (int i = 1; i <= maxSize; i++) {
                    sizeList.add(i);
                }
                ((MainActivity)getActivity()).showCouponSizePicker(sizeList);
                break;
            case R.id.rl_coupon_type:
                // With no list or no selection, a load starts with pendingLoad set, and
                // updateWarehouseList opens the type picker once the list arrives if still nothing
                // is selected; otherwise the picker opens at once with the cached list.
                if(CollectionUtils.isEmpty(couponWarehouseList) || currentCouponWarehouse == null){
                    if(checkPrerequisites()){
                        pendingLoad = true;
                        showLoading(getString(R.string.pp_waiting));
                        presenter.requestWarehouses();
                    }
                }else{
                    ((MainActivity)getActivity()).showCouponWarehousePicker(couponWarehouseList);
                }

                break;
        }
    }

    /**
     * 提交车牌
     */
    private void submitPlate() {
        // Trims and upper-cases the input. Inner spaces are removed only when it contains a
        // Chinese character, so 粤A 12345 becomes 粤A12345.
        String plate = plateEdit.getText().toString().trim().toUpperCase();

        if (StringUtils.isEmpty(plate)) {
            showToast(getString(R.string.pp_coupon_distribute_plate_or_card_not_empty));
            return;
        } else {

            if (RegexUtils.find(plate, "[\\u4e00-\\u9fa5]")){
                plate = plate.replace(" ", "");
            }

            // Only input containing a Chinese character is checked as a plate: one or two leading
            // characters from the class, a letter, four or five letters or digits, then one final
            // letter, digit or listed character. For example 粤A12345 passes. Input without one,
            // such as a card number or a dotted ticket, skips this check.
            if (RegexUtils.find(plate, "[\\u4e00-\\u9fa5]")&&!RegexUtils.find(plate, "^[\\u4e00-\\u9fa5|WJ]{1,2}[A-Z]{1}[A-Z0-9]{4,5}[A-Z0-9港澳学警]{1}$")) {
                showToast(getString(R.string.pp_coupon_distribute_plate_error));
                return;
            }
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.pp_coupon_distribute_net_error));
            return;
        }

        showLoading(getString(R.string.pp_waiting));
        // buildPlateOrCardRequest re-reads the field rather than taking this checked string, and
        // strips every space whatever the content.
        presenter.requestPlateOrCard();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(requestCode+":"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 on request 1000 carries the count and selection chosen in the child screen,
        // and the labels change only if the selection parses. Every result, including a cancel,
        // then reloads warehouses.
        if(requestCode==1000 && resultCode==1000){
            if(data!=null){
                Bundle bundle = data.getExtras();
                // A missing count falls back to 1.
                couponSize = bundle.getInt("coupon_size", 1);
                currentCouponWarehouse = JsonUtil.fromJson(bundle.getString("current_coupon_warehouse"), CouponWarehouse.class);
                if(currentCouponWarehouse!=null){
                    couponTypeView.setText(currentCouponWarehouse.getCoupon_name());
                    couponSizeView.setText(couponSize+"张");
                }

            }
            if(checkPrerequisites()){
                presenter.requestWarehouses();
            }

        }else {
            if(checkPrerequisites()){
                presenter.requestWarehouses();
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    private void initViews(){
        applyPermissions();
        plateEdit.setTransformationMethod(new MaskTransformation());
    }

    private void applyPermissions() {
        // Reads the cached user's permission strings. Each string matches at most one branch of
        // the chain below, while a list of several strings can set several flags.
        List<String> permissions = AppApplication.getInstance().dataCache.getUser().getPermissions();

        boolean showCouponDistributeView = false;
        boolean showCouponSuperposeView = false;
        boolean showCouponWarehouseView = false;
        boolean showDistributeRecordView = false;
        boolean showRechargeRecordView = false;

        if(!CollectionUtils.isEmpty(permissions)){
            for(String permission : permissions){
                if ("parking:coupon:distribute".equals(permission)) {
                    showCouponDistributeView = true;
                    hasDistributePermission = true;
                } else if ("parking:coupon:warehouse".equals(permission)) {
                    showCouponWarehouseView = true;
                } else if ("parking:coupon:recharge:list".equals(permission) || "parking:coupon:owner".equals(permission)) {
                    showRechargeRecordView = true;
                } else if ("parking:coupon:distribute:list".equals(permission) || "parking:coupon:distribute:list:self".equals(permission)) {
                    showDistributeRecordView = true;
                }else if("parking:coupon:superpose".equals(permission)){
                    showCouponSuperposeView = true;
                    showCouponSelect = true;
                }
            }
        }

        // Without the distribute permission the no-authority layout is shown with a negative top
        // margin equal to its own height, pulling it up over the views before it. It is 215dp
        // rather than 160dp when the coupon-size row is also shown.
        if (showCouponDistributeView) {
            //隐藏没有权限
            noAuthorityLayout.setVisibility(View.GONE);
        } else {
            if(showCouponSuperposeView){
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) noAuthorityLayout.getLayoutParams();
                params1.height = DensityUtils.dp2px(getActivity(), 215.0F);
                params1.setMargins(0, -DensityUtils.dp2px(getActivity(), 215.0F), 0, 0);
                noAuthorityLayout.setLayoutParams(params1);
            }else{
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) noAuthorityLayout.getLayoutParams();
                params2.height = DensityUtils.dp2px(getActivity(), 160.0F);
                params2.setMargins(0, -DensityUtils.dp2px(getActivity(), 160.0F), 0, 0);
                noAuthorityLayout.setLayoutParams(params2);
            }
            noAuthorityLayout.setVisibility(View.VISIBLE);
        }

        // The size row shows under the same superpose permission that sets showCouponSelect.
        if(showCouponSuperposeView){
            couponSizeLayout.setVisibility(View.VISIBLE);
        }else{
            couponSizeLayout.setVisibility(View.GONE);
        }

        // All eight combinations of the three record flags are handled. The leftmost visible item
        // gets the left background, the rightmost the right one, a lone item the left-right one
        // and a middle item the plain selector. divider1 shows only when the distribute record
        // sits beside another item, and divider2 only when warehouse and recharge are both shown.
        if (showDistributeRecordView && showCouponWarehouseView && showRechargeRecordView) {
            //全部显示
            distributeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_left_backgound_item);
            couponWarehouseLayout.setBackgroundResource(R.drawable.pp_common_item_selector);
            rechargeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_right_backgound_item);
            divider1View.setVisibility(View.VISIBLE);
            divider2View.setVisibility(View.VISIBLE);
            distributeRecordLayout.setVisibility(View.VISIBLE);
            couponWarehouseLayout.setVisibility(View.VISIBLE);
            rechargeRecordLayout.setVisibility(View.VISIBLE);

        } else if (showDistributeRecordView && showCouponWarehouseView && !showRechargeRecordView) {
            //显示派券记录和优惠券仓库
            distributeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_left_backgound_item);
            couponWarehouseLayout.setBackgroundResource(R.drawable.pp_coupon_right_backgound_item);
            divider1View.setVisibility(View.VISIBLE);
            divider2View.setVisibility(View.GONE);
            distributeRecordLayout.setVisibility(View.VISIBLE);
            couponWarehouseLayout.setVisibility(View.VISIBLE);
            rechargeRecordLayout.setVisibility(View.GONE);
        } else if (showDistributeRecordView && !showCouponWarehouseView && showRechargeRecordView) {
            //显示派券记录和充值记录
            distributeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_left_backgound_item);
            rechargeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_right_backgound_item);
            divider1View.setVisibility(View.VISIBLE);
            divider2View.setVisibility(View.GONE);
            distributeRecordLayout.setVisibility(View.VISIBLE);
            couponWarehouseLayout.setVisibility(View.GONE);
            rechargeRecordLayout.setVisibility(View.VISIBLE);

        } else if (showDistributeRecordView && !showCouponWarehouseView && !showRechargeRecordView) {
            //显示派券记录
            distributeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_left_right_backgound_item);
            divider1View.setVisibility(View.GONE);
            divider2View.setVisibility(View.GONE);
            distributeRecordLayout.setVisibility(View.VISIBLE);
            couponWarehouseLayout.setVisibility(View.GONE);
            rechargeRecordLayout.setVisibility(View.GONE);
        } else if (!showDistributeRecordView && !showCouponWarehouseView && !showRechargeRecordView) {
            //不用显示

            divider1View.setVisibility(View.GONE);
            divider2View.setVisibility(View.GONE);
            distributeRecordLayout.setVisibility(View.GONE);
            couponWarehouseLayout.setVisibility(View.GONE);
            rechargeRecordLayout.setVisibility(View.GONE);
        } else if (!showDistributeRecordView && showCouponWarehouseView && showRechargeRecordView) {
            //显示优惠券仓库，充值记录

            couponWarehouseLayout.setBackgroundResource(R.drawable.pp_coupon_left_backgound_item);
            rechargeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_right_backgound_item);
            divider1View.setVisibility(View.GONE);
            divider2View.setVisibility(View.VISIBLE);
            distributeRecordLayout.setVisibility(View.GONE);
            couponWarehouseLayout.setVisibility(View.VISIBLE);
            rechargeRecordLayout.setVisibility(View.VISIBLE);
        } else if (!showDistributeRecordView && showCouponWarehouseView && !showRechargeRecordView) {
            //显示优惠券仓库

            couponWarehouseLayout.setBackgroundResource(R.drawable.pp_coupon_left_right_backgound_item);
            divider1View.setVisibility(View.GONE);
            divider2View.setVisibility(View.GONE);
            distributeRecordLayout.setVisibility(View.GONE);
            couponWarehouseLayout.setVisibility(View.VISIBLE);
            rechargeRecordLayout.setVisibility(View.GONE);
        } else if (!showDistributeRecordView && !showCouponWarehouseView && showRechargeRecordView) {
            //显示充值记录
            rechargeRecordLayout.setBackgroundResource(R.drawable.pp_coupon_left_right_backgound_item);
            divider1View.setVisibility(View.GONE);
            divider2View.setVisibility(View.GONE);
            distributeRecordLayout.setVisibility(View.GONE);
            couponWarehouseLayout.setVisibility(View.GONE);
            rechargeRecordLayout.setVisibility(View.VISIBLE);
        }

        // Same mode read and panel swap as the rl_coupon click.
        distributeType = PrefsManager.getInstance().getString("distribute_type", getString(R.string.pp_user_distribute_qr));
        lastDistributeType = distributeType;

        if(getString(R.string.pp_user_distribute_qr).equals(distributeType)){
            plateLayout.setVisibility(View.GONE);
            qrModeLayout.setVisibility(View.VISIBLE);
        }else if(getString(R.string.pp_user_distribute_manua).equals(distributeType) || getString(R.string.pp_user_distribute_manua_old).equals(distributeType)){
            plateLayout.setVisibility(View.VISIBLE);
            qrModeLayout.setVisibility(View.GONE);
        }

        // At the first call from onActivityCreated the list is still unset, so no load starts here
        // and initCoupons does the first load.
        if (!CollectionUtils.isEmpty(couponWarehouseList) && currentCouponWarehouse != null) {
            if(checkPrerequisites()){
                pendingLoad = true;
                presenter.requestWarehouses();
            }

        }


    }

    /**
     * 初始化优惠券
     */
    private void initCoupons() {
        if (!hasDistributePermission) return;
        // Restoring before the load lets updateWarehouseList match the cached selection against
        // the fresh list and keep or reset its count.
        restoreSavedState();
        if(checkPrerequisites()){
            presenter.requestWarehouses();
        }

    }



    /**
     * Restore previously cached coupon & selection state.
     */
    private void restoreSavedState() {
        // List and selection are cached as JSON strings, and the count reads as -1 when it was
        // never stored.
        String couponListJson = PrefsManager.getInstance().getString("distribute_coupon_list", "");
        String selectedJson = PrefsManager.getInstance().getString("distribute_selected_coupon", "");
        int cachedSize = PrefsManager.getInstance().getInt("distribute_selected_coupon_size", -1);

        List<CouponWarehouse> cachedList = !StringUtils.isEmpty(couponListJson)
                ? JSON.parseArray(couponListJson, CouponWarehouse.class) : null;
        CouponWarehouse cachedCurrent = !StringUtils.isEmpty(selectedJson)
                ? JSON.parseObject(selectedJson, CouponWarehouse.class) : null;

        // Nothing is restored unless both a non-empty list and a selection are cached.
        if (CollectionUtils.isEmpty(cachedList) || cachedCurrent == null) return;

        if (cachedSize > 0) {
            // Order matters: updateWarehouseList runs while no selection is set, so it resets the
            // labels and saves a count of -1. selectCouponWarehouse then sets the selection and
            // setCouponSize the cached count, each saving again, so a cached count of 2 ends shown
            // as 2.
            updateWarehouseList(cachedList);
            selectCouponWarehouse(cachedCurrent);
            setCouponSize(cachedSize);
        } else {
            // With no positive cached count, the count takes selectCouponWarehouse's default: 1,
            // or -1 with the superpose permission.
            updateWarehouseList(cachedList);
            selectCouponWarehouse(cachedCurrent);
        }
    }

    /** Persist current list, selection, and size. */
    public void saveState() {
        // A null or empty list and a null selection are not written, which leaves the earlier
        // stored values. The count is always written, so -1 can be stored, and restoreSavedState
        // then treats it as no count.
        if (!CollectionUtils.isEmpty(couponWarehouseList)) {
            PrefsManager.getInstance().putString("distribute_coupon_list", JSON.toJSONString(couponWarehouseList));
        }
        if (currentCouponWarehouse != null) {
            PrefsManager.getInstance().putString("distribute_selected_coupon", JSON.toJSONString(currentCouponWarehouse));
        }
        PrefsManager.getInstance().putInt("distribute_selected_coupon_size", couponSize);
    }

    // ========================= CouponFragmentView callbacks =========================

    @Override
    public CouponWareHouseRequest buildWarehouseRequest() {
        // Built from the cached user: the coupon merchant and store codes, with the user id as
        // operator. Both sort fields are empty and without_group_by_expired_time is 1.
        CouponWareHouseRequest entity = new CouponWareHouseRequest();
        User user = AppApplication.getInstance().dataCache.getUser();
        entity.setMerchant(user.getCoupon_mch_code());
        entity.setStore_code(user.getCoupon_store_code());
        entity.setWithout_group_by_expired_time((short) 1);
        entity.setOperator(user.getId());
        entity.setSort_by("");
        entity.setSort_direction("");
        return entity;
    }

    @Override
    public void onWarehouseListLoaded(List<CouponWarehouse> list) {
        // All matching of the selection against the list happens in updateWarehouseList.
        updateWarehouseList(list);
    }

    @Override
    public void onRequestError(int code, String message) {
        hideLoading();
        LogUtils.d("code:" + code + " message=" + message);

        // Code 1002 clears selection and count, and the empty-warehouse toast shows only for a
        // load a user action started. A timeout is recognised by its exact message text.
        if (code == 1002) {
            couponSize = -1;
            currentCouponWarehouse = null;
            couponTypeView.setText(getString(R.string.pp_coupon_warehouse_type_select));
            couponSizeView.setText(getString(R.string.pp_coupon_warehouse_size_select));

            if (pendingLoad) {
                showToast(getString(R.string.pp_coupon_warehouse_empty));
            }
        } else if ("连接超时".equals(message)) {
            showToast(getString(R.string.pp_coupon_distribute_net_error));
        } else {
            // Joining with an empty string shows a null message as the text null instead of
            // passing null.
            showToast(message + "");
        }

        // Cleared on every error so a later background load does not open the picker.
        pendingLoad = false;
    }

    @Override
    public PlateOrCard buildPlateOrCardRequest() {
        PlateOrCard plateOrCard = new PlateOrCard();

        // Spaces are stripped and the text upper-cased. A dot marks a ticket; otherwise a Chinese
        // character marks a plate and anything else a card. E.g. 粤A12345 is a plate, 12345678 a
        // card and A.1 a ticket.
        String input = plateEdit.getText().toString().trim().replace(" ", "").toUpperCase();
        boolean isCard = !input.contains(".");
        boolean isPlate = RegexUtils.find(input, "[\\u4e00-\\u9fa5]");

        if (isCard) {
            if (isPlate) {
                plateOrCard.setPlate(input);
            } else {
                plateOrCard.setCard(input);
            }
        } else {
            plateOrCard.setTicket(input);
        }

        // Merchant, store code and store name always come from the cached user; coupon code,
        // expiry, operator and quantity are set only when a type is selected.
        plateOrCard.setMerchant(AppApplication.getInstance().dataCache.getUser().getCoupon_mch_code());
        plateOrCard.setStore_code(AppApplication.getInstance().dataCache.getUser().getCoupon_store_code());
        plateOrCard.setStore_name(AppApplication.getInstance().dataCache.getUser().getMerchant().getName());

        if (currentCouponWarehouse != null) {
            plateOrCard.setCoupon_code(currentCouponWarehouse.getCoupon_code());
            plateOrCard.setExpired_time(currentCouponWarehouse.getExpired_time());
            plateOrCard.setOperator(AppApplication.getInstance().dataCache.getUser().getId() + "");
            plateOrCard.setQuantity(couponSize + "");
        }

        return plateOrCard;
    }

    @Override
    public void openDistributeActivity(Order order) {
        // Same extras as the QR path plus the order as JSON; the screen reports back through
        // onActivityResult under request code 1000.
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_size", couponSize);
        bundle.putString("current_coupon_warehouse", JSON.toJSONString(currentCouponWarehouse));
        bundle.putString("coupon_warehouse_list", JSON.toJSONString(couponWarehouseList));
        bundle.putBoolean("is_show_coupon_select", showCouponSelect);
        bundle.putString("order", JSON.toJSONString(order));

        Intent intent = new Intent(getActivity(), CouponDistributeActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void showNotFoundDialog() {
        dialogPresenter.showConfirmDialog(
                "未查询到停车信息", "请核对输入信息是否正确", R.string.pp_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogPresenter.retryQuery();
                    }
                });
    }

    // ========================= Selection setters =========================

    /** Select a coupon type. */
    public void selectCouponWarehouse(CouponWarehouse warehouse) {
        // Expects a non-null warehouse, since its name is read at once. Without the superpose
        // permission the count is fixed at 1; with it the count resets to -1 and the label asks
        // for a choice. The new state is saved immediately.
        currentCouponWarehouse = warehouse;
        couponTypeView.setText(currentCouponWarehouse.getCoupon_name());
        if (!showCouponSelect) {
            couponSize = 1;
        } else {
            couponSize = -1;
            couponSizeView.setText(getString(R.string.pp_coupon_warehouse_size_select));
        }
        saveState();
    }

    /** Select a coupon size. */
    public void setCouponSize(int size) {
        // Saves immediately; the label shows the count followed by 张.
        couponSize = size;
        couponSizeView.setText(size + "张");
        saveState();
    }

    // ========================= Helpers =========================

    private void updateWarehouseList(List<CouponWarehouse> list) {
        // Expects a non-null list, since its size is logged at once.
        couponWarehouseList = list;
        LogUtils.d("couponWarehouseList.size=" + couponWarehouseList.size());
        hideLoading();

        // A kept selection is replaced by the list item with the same identity, so fields such as
        // grant_max are current. If the new grant_max is below the count, the count is cleared:
        // count 5 with grant_max 3 gives -1. A selection missing from the list is cleared along
        // with its count.
        if (currentCouponWarehouse != null) {
            boolean found = false;
            for (CouponWarehouse item : couponWarehouseList) {
                if (currentCouponWarehouse.getIdentity().equals(item.getIdentity())) {
                    currentCouponWarehouse = item;
                    found = true;
                    break;
                }
            }

            if (found) {
                if (currentCouponWarehouse.getGrant_max() < couponSize) {
                    couponSize = -1;
                    couponSizeView.setText(getString(R.string.pp_coupon_warehouse_size_select));
                }
            } else {
                couponSize = -1;
                currentCouponWarehouse = null;
                couponSizeView.setText(getString(R.string.pp_coupon_warehouse_size_select));
                couponTypeView.setText(getString(R.string.pp_coupon_warehouse_type_select));
            }
        } else {
            // No previous selection
            couponSize = -1;
            currentCouponWarehouse = null;
            couponSizeView.setText(getString(R.string.pp_coupon_warehouse_size_select));
            couponTypeView.setText(getString(R.string.pp_coupon_warehouse_type_select));

            // With no selection, a load that a user action started opens the type picker if the
            // list has items.
            if (pendingLoad) {
                if (!CollectionUtils.isEmpty(couponWarehouseList)) {
                    ((MainActivity) getActivity()).showCouponWarehousePicker(couponWarehouseList);
                }
                pendingLoad = false;
            }
        }

        // The load is handled, whichever branch ran.
        pendingLoad = false;
        // Saves after every load, so the stored list and selection follow the latest result.
        saveState();
    }
}
