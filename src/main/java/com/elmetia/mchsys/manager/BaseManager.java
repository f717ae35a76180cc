/*
 * Base for the request managers. It checks connectivity, encrypts every parameter key and value,
 * and sends the request through HttpClient with the caller's NetBeanCallback, which receives the
 * response. When the device is offline, the RequestCallback gets onFailure with
 * NetResult.NET_ERROR and nothing is sent.
 */
package com.elmetia.mchsys.manager;

import com.android.utils.AppUtils;
import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.NetResult;
import com.elmetia.mchsys.callback.RequestCallback;
import com.elmetia.mchsys.callback.net.NetBeanCallback;
import com.elmetia.mchsys.helper.HttpClient;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.util.XorCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 基类请求管理
 */

public class BaseManager {




    /**
     * 封装请求
     *
     * @param type     请求类型
     * @param url      地址
     * @param params   参数
     */
    protected void request(HttpType type,
                           String url,
                           Map<String, Object> params,
                           RequestCallback callback,
                           NetBeanCallback netCallback) {
        // The RequestCallback is used here only for the offline failure; responses go to
        // netCallback.
        if (checkNetwork(callback)) {
            if (type == HttpType.POST) {
                // A null map uses the overload without parameters. An empty map still goes through
                // encodeParams and uses the overload with parameters.
                if (params == null) {
                    HttpClient.newInstance(netCallback).post(url);
                } else {
                    HttpClient.newInstance(netCallback).post(url, encodeParams(params));
                }
            } else if (type == HttpType.GET) {
                if (params == null) {
                    HttpClient.newInstance(netCallback).get(url);
                } else {
                    HttpClient.newInstance(netCallback).get(url, encodeParams(params));
                }
            } else if (type == HttpType.DELETE) {
                if (params == null) {
                    HttpClient.newInstance(netCallback).delete(url);
                } else {
                    HttpClient.newInstance(netCallback).delete(url, encodeParams(params));
                }
            } else if (type == HttpType.PUT) {
                if (params == null) {
                    HttpClient.newInstance(netCallback).put(url);
                } else {
                    HttpClient.newInstance(netCallback).put(url, encodeParams(params));
                }
            }
        }
    }

    /**
     * Builds a new map in which each key and value is passed through XorCipher.encrypt, and logs
     * the plain pairs as key：value joined by commas, with the trailing comma cut off. Null or
     * empty input gives an empty map. If encryption throws, the exception is printed and the pairs
     * encrypted so far are returned.
     */
    private Map<String, Object> encodeParams(Map<String, Object> params) {
        StringBuffer sb = new StringBuffer();
        Map<String, Object> mp = new HashMap<>();
        if (null != params && params.size() > 0) {
            try {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    sb.append(key + "：" + params.get(key) + ",");
                    mp.put(XorCipher.encrypt(key), XorCipher.encrypt(params.get(key)));
                }
                LogUtils.d("请求接口参数：===========================" + sb.toString().substring(0, sb.length() - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(mp);
        return mp;
    }

    public enum HttpType {
        POST,
        GET,
        PUT,
        DELETE
    }


    /**
     * 检查网络
     */

    protected boolean checkNetwork(RequestCallback callback) {
        // callback is dereferenced when the device is offline, so callers must pass a non-null
        // callback.
        if (!AppUtils.isNetworkConnected(NavigationHelper.getInstance().getContext())) {
            callback.onFailure(NetResult.NET_ERROR, ResourceHelper.getString(R.string.msg_net_error));
            return false;
        }
        return true;
    }


}
