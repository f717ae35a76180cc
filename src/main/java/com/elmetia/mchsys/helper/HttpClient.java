/*
 * Builds a Novate HTTP client with per-request headers and sends GET, POST, PUT and DELETE calls,
 * turning each JSON reply into a NetBean for a NetBeanCallback. The factory makes a fresh instance
 * for each use. The constructor copies the login token, device id, timestamp, locale and user
 * agent into headers at that moment. Replies pass through the inner ApiCallback, which reads the
 * code, message and result fields and hands them to the listener, while errors are reported with
 * the library's error code and an empty result. An instance made without a listener reports
 * nothing through ApiCallback, so only the get overload taking its own subscriber delivers results
 * there.
 */
package com.elmetia.mchsys.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.utils.AppUtils;
import com.android.utils.DeviceUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.NetBean;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.callback.net.NetBeanCallback;
import com.elmetia.mchsys.config.AppConfig;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.tamic.novate.Throwable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

public class HttpClient {

    /**
     * Stays null if building the client in a constructor throws, because that exception is only
     * printed.
     */
    private Novate novate;
    /**
     * Receives every parsed reply and every error; it is null for instances made through the
     * no-argument factory.
     */
    private NetBeanCallback listener;


    /**
     * Uses AppConfig.serverUrl as the base URL. Certificate pinning from R.raw.ssl is added only
     * when that URL is exactly the api host; any other server gets an unpinned client.
     */
    private HttpClient(NetBeanCallback listener) {
        this.listener = listener;
        try {
            Map<String, String> headers = new HashMap<>();
            User user = MyApplication.getInstance().dataCache.getUser();

            //非登录状态，headers中无token头
            if (user.isLogin())
                headers.put("REST_API_TOKEN", user.getToken());
            // The timestamp is taken once here, so an instance that is reused keeps sending the
            // time it was built.
            headers.put("REST_API_DEVICE", DeviceUtils.getDeviceId(AppConfig.deviceId));
            headers.put("REST_API_TIMESTAMP", String.valueOf(System.currentTimeMillis()));
            // Joins the language and the upper-cased country with a dash, e.g. en and us give
            // en-US; an empty country leaves a trailing dash, as in en-.
            headers.put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toUpperCase());
            MyApplication application = MyApplication.getInstance();
            headers.put("USER-AGENT", AppUtils.getUserAgent(application, application.getString(R.string.app_user_agent)));
            headers.put("Accept", "application/json");

            if (AppConfig.serverUrl.equals("https://api.host.example/")) {
                novate = new Novate.Builder(MyApplication.getInstance())
                        .connectTimeout(AppConfig.pageSize)
                        .baseUrl(AppConfig.serverUrl)
                        .addHeader(headers)
                        .addSSL(new String[]{"api.host.example"}, new int[]{R.raw.ssl})
                        .addLog(AppConfig.debugMode)
                        .addCache(false)
                        .build();
            } else {
                novate = new Novate.Builder(MyApplication.getInstance())
                        .connectTimeout(AppConfig.pageSize)
                        .baseUrl(AppConfig.serverUrl)
                        .addHeader(headers)
                        .addLog(AppConfig.debugMode)
                        .addCache(false)
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same header set as the listener constructor, but the base URL is
     * AppConfig.serverHost and pinning is for the www host, still chosen by comparing serverUrl;
     * listener stays null.
     */
    private HttpClient() {
        try {
            Map<String, String> headers = new HashMap<>();
            User user = MyApplication.getInstance().dataCache.getUser();

            //非登录状态，headers中无token头
            if (user.isLogin())
                headers.put("REST_API_TOKEN", user.getToken());
            headers.put("REST_API_DEVICE", DeviceUtils.getDeviceId(AppConfig.deviceId));
            headers.put("REST_API_TIMESTAMP", String.valueOf(System.currentTimeMillis()));
            headers.put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toUpperCase());
            MyApplication application = MyApplication.getInstance();
            headers.put("USER-AGENT", AppUtils.getUserAgent(application, application.getString(R.string.app_user_agent)));
            headers.put("Accept", "application/json");

            if (AppConfig.serverUrl.equals("https://api.host.example/")) {
                novate = new Novate.Builder(MyApplication.getInstance())
                        .connectTimeout(AppConfig.pageSize)
                        .baseUrl(AppConfig.serverHost)
                        .addHeader(headers)
                        .addSSL(new String[]{"www.host.example"}, new int[]{R.raw.ssl})
                        .addLog(AppConfig.debugMode)
                        .addCache(false)
                        .build();
            } else {
                novate = new Novate.Builder(MyApplication.getInstance())
                        .connectTimeout(AppConfig.pageSize)
                        .baseUrl(AppConfig.serverHost)
                        .addHeader(headers)
                        .addLog(AppConfig.debugMode)
                        .addCache(false)
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new client, so the token header follows the login state at that moment.
     */
    public static HttpClient newInstance(NetBeanCallback listener) {
        return new HttpClient(listener);
    }

    public static HttpClient newInstance() {
        return new HttpClient();
    }


    public void get(String api) {
        get(api, null);
    }

    public void get(String api, Map<String, Object> args) {
        novate.get(api, args, new ApiCallback());
    }

    /**
     * Sends the reply to the caller's subscriber, bypassing ApiCallback and the listener; this is
     * the only way a no-listener instance gets a reply.
     */
    public void get(String api, Map<String, Object> args, BaseSubscriber<ResponseBody> callback) {
        novate.get(api, args, callback);
    }

    public void post(String api) {
        post(api, null);
    }

    public void post(String api, Map<String, Object> args) {
        novate.post(api, args, new ApiCallback());
    }

    public void put(String api) {
        put(api, null);
    }

    public void put(String api, Map<String, Object> args) {
        novate.put(api, args, new ApiCallback());
    }

    public void delete(String api) {
        delete(api, null);
    }

    public void delete(String api, Map<String, Object> args) {
        novate.delete(api, args, new ApiCallback());
    }


    /**
     * Called from onError only after the listener was checked for null.
     */
    private void postResult(int retcode, String msg, String result) {
        listener.onResult(new NetBean(retcode, msg, result));
    }

    /*
        api callback
     */
    class ApiCallback extends BaseSubscriber<ResponseBody> {

        public ApiCallback() {
            super(MyApplication.getInstance());
        }

        @Override
        public void onNext(ResponseBody tag) {
            // A client made without a listener has no one to hand the result to.
            if (listener != null)
                parseResponse(tag);
        }

        /**
         * Reports transport and HTTP failures with the library's code and message and an empty
         * result string, so the listener sees every outcome through onResult.
         */
        @Override
        public void onError(Throwable e) {
            if (listener != null)
                postResult(e.getCode(), e.getMessage(), "");
        }

        /**
         * Expects a body shaped like code, message and result. A missing code reads as 0 through
         * getIntValue, and result is kept as text, so nested JSON reaches the listener unparsed.
         * Any read or parse failure gives a default NetBean instead of an exception.
         */
        public void parseResponse(ResponseBody tag) {
            try {
                // string() reads the whole body, and an OkHttp body can be consumed only once.
                JSONObject resp = JSON.parseObject(tag.string());
                int code = resp.getIntValue("code");
                String message = resp.getString("message");
                String result = resp.getString("result");
                listener.onResult(new NetBean(code, message, result));
            } catch (Exception e) {
                e.printStackTrace();
                listener.onResult(new NetBean());
            }
        }
    }

}
