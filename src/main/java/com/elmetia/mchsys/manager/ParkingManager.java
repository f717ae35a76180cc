/*
 * Fetches parking payment data and keeps the latest result of each query in a public field. Every
 * query builds a plain parameter map and sends it as a GET through request. The response handler
 * treats code 1001 with a non-empty result as success: it decrypts the result with
 * AppConfig.cryptoKey, parses it into its bean, stores it and then calls onSuccess. Callers read
 * the field after onSuccess, and a later call of the same query overwrites it. Any other code, or
 * 1001 with an empty result, goes to onFailure with the server's code and message.
 */
package com.elmetia.mchsys.manager;

import com.android.utils.TextUtils2;
import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.bean.MerchantParks;
import com.elmetia.mchsys.bean.NetBean;
import com.elmetia.mchsys.bean.ParkingDetail;
import com.elmetia.mchsys.bean.ParkingRecords;
import com.elmetia.mchsys.bean.PaymentStats;
import com.elmetia.mchsys.callback.RequestCallback;
import com.elmetia.mchsys.callback.net.NetBeanCallback;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.util.JsonParser;
import com.elmetia.mchsys.util.XorCipher;

import java.util.HashMap;
import java.util.Map;

public class ParkingManager extends BaseManager {
    //统计
    public PaymentStats paymentStats;
    //支付记录 处理
    public ParkingRecords parkingRecords;
    //子元素查询
    public MerchantParks merchantParks;
    //缴费详情
    public ParkingDetail parkingDetail;


    /**
     * 统计（异步）
     */

    public void queryPaymentStats(String terminator, String startTime, String endTime, RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // terminator is sent under the merchant key. The time bounds are left out when empty, so
        // an empty start_time or end_time is never sent.
        params.put("merchant", terminator);

        if (!TextUtils2.isEmpty(startTime))
            params.put("start_time", startTime);
        if (!TextUtils2.isEmpty(endTime))
            params.put("end_time", endTime);
        // The paymentStats field is written only on success; a failure leaves the previous value
        // in place.
        request(BaseManager.HttpType.GET, AppConfig.ApiPaths.paymentStatsUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                // The result must be non-empty as well, because an empty string would be decrypted
                // and parsed as if it were data.
                if (netBean.getCode() == 1001
                        && !TextUtils2.isEmpty(netBean.getResult())) {
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    LogUtils.d(json);
                    ParkingManager.this.paymentStats = JsonParser.parseObject(json, PaymentStats.class);
                    callback.onSuccess();

                } else {
                    //失败
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }


    /**
     * 停车缴费记录
     */
    public void queryParkingRecords(int index, int size, String merchantParks, String startTime, String endTime,
                                    String palteNum, String card, short popType, short payStatus, String parks,
                                    short showChildren, RequestCallback callback) {


        Map<String, Object> maps = new HashMap<>();
        //必须参数
        maps.put("index", index);
        // These keys are always sent, even when the strings are null or empty. The short flags are
        // boxed as Short before being encrypted.
        maps.put("size", size);
        maps.put("merchant", merchantParks);
        maps.put("start_time", startTime);
        maps.put("end_time", endTime);
        // The server keys differ from the parameter names: showChildren goes under show_all,
        // popType under status and payStatus under revoked.
        maps.put("show_all", showChildren);
        maps.put("status", popType);
        maps.put("revoked", payStatus);
        //可选参数
        if (!TextUtils2.isEmpty(palteNum))
            maps.put("plate", palteNum);
        if (!TextUtils2.isEmpty(card))
            maps.put("card", card);

        // The parks argument is sent under the uuid key, and only when it is non-empty.
        if (!TextUtils2.isEmpty(parks))
            maps.put("uuid", parks);


        request(BaseManager.HttpType.GET, AppConfig.ApiPaths.paymentsUrl, maps, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                if (netBean.getCode() == 1001
                        && !TextUtils2.isEmpty(netBean.getResult())) {
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    LogUtils.d(json);

                    // Replaces parkingRecords wholesale, so a previous page of results is not
                    // merged with the new one.
                    ParkingManager.this.parkingRecords = JsonParser.parseObject(json, ParkingRecords.class);
                    callback.onSuccess();
                } else {
                    //失败
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }


    /**
     * 停车场查询
     */
    public void queryMerchantParks(String uuid, short type, short showChildren, RequestCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        // The parent uuid and both flags are always sent. Here showChildren goes under the mode
        // key, whereas in queryParkingRecords it goes under show_all.
        maps.put("parent", uuid);
        maps.put("type", type);
        maps.put("mode", showChildren);
        request(BaseManager.HttpType.GET, AppConfig.ApiPaths.childrenUrl, maps, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                if (netBean.getCode() == 1001
                        && !TextUtils2.isEmpty(netBean.getResult())) {
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    LogUtils.d(json);
                    ParkingManager.this.merchantParks = JsonParser.parseObject(json, MerchantParks.class);
                    callback.onSuccess();
                } else {
                    //失败
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }


    /**
     * 缴费详情
     */
    public void queryParkingDetail(String paySerial, RequestCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        // Only the payment serial is sent, and the result is parsed as a single ParkingDetail.
        maps.put("pay_serial", paySerial);

        request(BaseManager.HttpType.GET, AppConfig.ApiPaths.paymentUrl, maps, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                if (netBean.getCode() == 1001
                        && !TextUtils2.isEmpty(netBean.getResult())) {
                    //解密json
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    LogUtils.d(json);
                    // Like the other queries, this assignment happens before onSuccess, so the
                    // callback can already read the new detail.
                    parkingDetail = JsonParser.parseObject(json, ParkingDetail.class);
                    callback.onSuccess();
                } else {
                    //失败
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }


}
