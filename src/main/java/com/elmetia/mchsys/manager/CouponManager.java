/*
 * Sends the merchant's coupon requests through BaseManager.request and handles each answer the
 * same way. On a 1001 answer, decode decrypts the result. The JSON is then parsed into the
 * matching public field (warehouses, distributeRecords, rechargeRecords or couponToken), and only
 * after that is onSuccess called. Any other answer goes to onFailure. Callers must read a field
 * only after onSuccess, and a newer answer overwrites it; the presenters each keep their own
 * manager, so their fields are not shared. revokeGrant stores nothing.
 */
package com.elmetia.mchsys.manager;

import com.alibaba.fastjson.JSON;
import com.android.utils.TextUtils2;
import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.bean.CouponToken;
import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.bean.DistributeRecords;
import com.elmetia.mchsys.bean.NetBean;
import com.elmetia.mchsys.bean.RechargeRecords;
import com.elmetia.mchsys.beanforrequest.CouponRevokeRequest;
import com.elmetia.mchsys.beanforrequest.CouponTokenRequest;
import com.elmetia.mchsys.beanforrequest.CouponWareHouseRequest;
import com.elmetia.mchsys.beanforrequest.DistributeRecordRequest;
import com.elmetia.mchsys.beanforrequest.RechargeRecordRequest;
import com.elmetia.mchsys.callback.RequestCallback;
import com.elmetia.mchsys.callback.net.NetBeanCallback;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.util.JsonParser;
import com.elmetia.mchsys.util.XorCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户优惠券请求: stock, grants and their revoking, purchases, and the QR coupon token.
 */
public class CouponManager extends BaseManager {
    //库存
    public List<CouponWarehouse> warehouses;
    //发放记录
    public DistributeRecords distributeRecords;
    //购买记录
    public RechargeRecords rechargeRecords;
    //二维码发券令牌
    public CouponToken couponToken;

    /**
     * Builds the GET query from the request: coupon_code and sort_direction are left out when
     * empty, while the other keys are always put, even when their values are null.
     */
    public void queryWarehouses(CouponWareHouseRequest request, final RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchant", request.getMerchant());
        params.put("store_code", request.getStore_code());
        if (!TextUtils2.isEmpty(request.getCoupon_code()))
            params.put("coupon_code", request.getCoupon_code());
        params.put("without_group_by_expired_time", request.getWithout_group_by_expired_time());
        params.put("sort_by", request.getSort_by());
        if (!TextUtils2.isEmpty(request.getSort_direction()))
            params.put("sort_direction", request.getSort_direction());
        // The same callback is handed to request and to the result handler; decode reports
        // failures to it, and success is reported only after the field is set.
        request(HttpType.GET, AppConfig.ApiPaths.warehousesUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                String json = decode(netBean, callback);
                if (json != null) {
                    // The decrypted JSON is an array, so it is parsed with fastjson's parseArray
                    // into a new list that replaces the previous one.
                    warehouses = JSON.parseArray(json, CouponWarehouse.class);
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Every filter and paging field is sent unconditionally; index and size pick the page, and
     * DistributeRecordPresenter treats index 1 as a refresh.
     */
    public void queryGrants(DistributeRecordRequest request, final RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchant", request.getMerchant());
        params.put("store_code", request.getStore_code());
        params.put("operator", request.getOperator());
        params.put("forged", request.getForged());
        params.put("start_time", request.getStart_time());
        params.put("end_time", request.getEnd_time());
        params.put("index", request.getIndex());
        params.put("size", request.getSize());
        params.put("sort_by", request.getSort_by());
        params.put("sort_direction", request.getSort_direction());
        request(HttpType.GET, AppConfig.ApiPaths.grantsUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                String json = decode(netBean, callback);
                if (json != null) {
                    // Only the newest page is kept, so a caller loading more pages must merge them
                    // itself.
                    distributeRecords = JsonParser.parseObject(json, DistributeRecords.class);
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Revokes one grant with an HTTP DELETE to grantUrl; nothing from the answer is kept, so only
     * a successful decode matters.
     */
    public void revokeGrant(CouponRevokeRequest request, final RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_serial", request.getGrantSerial());
        params.put("parking_serial", request.getParkingSerial());
        params.put("reason", request.getReason());
        params.put("operator", request.getOperatorId());
        request(HttpType.DELETE, AppConfig.ApiPaths.grantUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                // A null from decode means onFailure has already been called, so nothing more is
                // done.
                if (decode(netBean, callback) != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void queryPurchases(RechargeRecordRequest request, final RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchant", request.getMerchant());
        params.put("store_code", request.getStore_code());
        params.put("start_time", request.getStart_time());
        params.put("end_time", request.getEnd_time());
        params.put("index", request.getIndex());
        params.put("size", request.getSize());
        // A null status leaves the key out of the query entirely, rather than sending it empty.
        if (request.getStatus() != null)
            params.put("status", request.getStatus());
        params.put("sort_by", request.getSort_by());
        params.put("sort_direction", request.getSort_direction());
        params.put("operator", request.getOperator());
        // Same flow as the other queries: decode, parse into rechargeRecords, then onSuccess.
        request(HttpType.GET, AppConfig.ApiPaths.purchasesUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                String json = decode(netBean, callback);
                if (json != null) {
                    rechargeRecords = JsonParser.parseObject(json, RechargeRecords.class);
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * No path in ApiPaths names the token request; it goes to the warehouse path, whose coupon it
     * draws on.
     */
    public void requestToken(CouponTokenRequest request, final RequestCallback callback) {
        // quantity and use_expire go with the coupon to say how many coupons the token grants and
        // how their expiry is set.
        Map<String, Object> params = new HashMap<>();
        params.put("business", request.getBusiness());
        params.put("coupon", request.getCoupon());
        params.put("quantity", request.getQuantity());
        params.put("use_expire", request.getUseExpire());
        request(HttpType.POST, AppConfig.ApiPaths.warehouseUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                String json = decode(netBean, callback);
                if (json != null) {
                    // The parsed token replaces any earlier one; CouponTokenPresenter reads it
                    // right after onSuccess.
                    couponToken = JsonParser.parseObject(json, CouponToken.class);
                    callback.onSuccess();
                }
            }
        });
    }

    /** The decrypted result of a 1001 answer; otherwise the failure is passed on and null returned. */
    private String decode(NetBean netBean, RequestCallback callback) {
        // The raw answer is logged before any check, so failures show up in the log too.
        LogUtils.d(netBean);
        // Success needs both code 1001 and a non-empty result; a 1001 with an empty result falls
        // through to onFailure, still carrying code 1001.
        if (netBean.getCode() == 1001 && !TextUtils2.isEmpty(netBean.getResult())) {
            // The result text is encrypted; XorCipher.decrypt with AppConfig.cryptoKey turns it
            // into the JSON the callers parse, which is logged as well.
            String json = XorCipher.decrypt(netBean.getResult(), AppConfig.cryptoKey);
            LogUtils.d(json);
            return json;
        }
        // Passes the server's own code and message on unchanged, so presenters can branch on the
        // code.
        callback.onFailure(netBean.getCode(), netBean.getMessage());
        return null;
    }
}
