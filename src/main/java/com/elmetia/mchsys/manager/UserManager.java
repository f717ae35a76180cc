/*
 * Handles the account flow. fetchSalt gets the per-account salt; login and updatePassword send a
 * hashed proof built from the secret, that salt and a timestamp; fetchToken gets a token; and
 * checkUpdate queries the update service. Results are kept in the public salt, user, token and
 * update fields, each set just before onSuccess, so callers read them from the callback. Every
 * call except checkUpdate goes through request with encrypted parameters, and treats code 1001
 * with a non-empty result as success, decrypting it with AppConfig.cryptoKey.
 */
package com.elmetia.mchsys.manager;

import com.alibaba.fastjson.JSON;
import com.android.utils.AppUtils;
import com.android.utils.DeviceUtils;
import com.android.utils.TextUtils2;
import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.bean.NetBean;
import com.elmetia.mchsys.bean.Salt;
import com.elmetia.mchsys.bean.Token;
import com.elmetia.mchsys.bean.Update;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.callback.RequestCallback;
import com.elmetia.mchsys.callback.net.NetBeanCallback;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.helper.HttpClient;
import com.elmetia.mchsys.util.JsonParser;
import com.elmetia.mchsys.util.XorCipher;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class UserManager extends BaseManager {

    public Salt salt;
    public User user;
    public Token token;
    public Update update;

    public void fetchSalt(String terminator, String account, RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchant", terminator);
        params.put("account", account);
        request(BaseManager.HttpType.GET, AppConfig.ApiPaths.secretUrl, params, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                // Code 1001 with an empty result is still a failure and is reported with code
                // 1001.
                if (netBean.getCode() == 1001 && !TextUtils2.isEmpty(netBean.getResult())) {
                    String json = XorCipher.decrypt(netBean.getResult(), AppConfig.cryptoKey);
                    LogUtils.d(json);
                    salt = JsonParser.parseObject(json, Salt.class);
                    callback.onSuccess();
                } else {
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }

    /**
     * The salt parameter hides the salt field, so the caller supplies the salt string; the Salt
     * object from fetchSalt is not read here.
     */
    public void login(String terminator, String account, String secret, String salt, long timeMill, String devId, RequestCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("merchant", terminator);
        maps.put("account", account);
        String keySalt = DeviceUtils.md5(secret);
        String ksts = keySalt + salt;
        // The proof is md5(md5(md5(secret) + salt) + timeMill + salt). For salt x and timeMill
        // 1500, the last hash input is the inner hash followed by 1500x. The raw secret is never
        // put in the map.
        String md5String = DeviceUtils.md5(ksts);
        String md5String2 = md5String + timeMill + salt;
        maps.put("secret", DeviceUtils.md5(md5String2));
        // The timestamp sent is the same timeMill that went into the hash, so both come from one
        // value.
        maps.put("timestamp", timeMill);
        maps.put("system", devId);
        request(BaseManager.HttpType.POST, AppConfig.ApiPaths.signinUrl, maps, callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                if (netBean.getCode() == 1001
                        && !TextUtils2.isEmpty(netBean.getResult())) {
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    LogUtils.d(json);
                    // user is written only after a successful, non-empty response.
                    user = JsonParser.parseObject(json, User.class);
                    callback.onSuccess();
                } else {
                    //失败
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }


    public void updatePassword(String terminator, String account, String secret, String pwd, String salt, long timeMill, String devId,
                         RequestCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("merchant", terminator);
        maps.put("account", account);
        String keySalt = DeviceUtils.md5(secret);
        String ksts = keySalt + salt;
        String md5String = DeviceUtils.md5(ksts);
        String md5String2 = md5String + timeMill + salt;
        maps.put("secret", DeviceUtils.md5(md5String2));

        // The new password is sent as a single md5 of the plain text, while secret goes through
        // the same salted scheme as login.
        String passwdMd5 = DeviceUtils.md5(pwd);
        maps.put("password", passwdMd5);
        maps.put("timestamp", timeMill);

        maps.put("system", devId);

        // Sent as a PUT, so request encrypts the map and uses the put overload.
        request(BaseManager.HttpType.PUT, AppConfig.ApiPaths.passwdUrl, maps, callback, new NetBeanCallback() {


            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                if (netBean.getCode() == 1001
                        && !TextUtils2.isEmpty(netBean.getResult())) {
                    // The decrypted body is only logged and no field is updated, so callers learn
                    // only success or failure.
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    LogUtils.d(json);
                    callback.onSuccess();
                } else {
                    //失败
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }


    public void fetchToken(RequestCallback callback) {
        // A non-null empty map is passed, so the request takes the parameter overload with an
        // empty encrypted map.
        request(BaseManager.HttpType.PUT, AppConfig.ApiPaths.tokenUrl, new HashMap<>(), callback, new NetBeanCallback() {
            @Override
            public void onResult(NetBean netBean) {
                LogUtils.d(netBean);
                if (netBean.getCode() == 1001 && !TextUtils2.isEmpty(netBean.getResult())) {
                    String json = XorCipher.decrypt(netBean.getResult(),
                            AppConfig.cryptoKey);
                    // JSON.toJSONString applied to a String logs it as a quoted JSON string
                    // literal.
                    LogUtils.d(JSON.toJSONString(json));
                    token = JsonParser.parseObject(json, Token.class);
                    callback.onSuccess();
                } else {
                    callback.onFailure(netBean.getCode(), netBean.getMessage());
                }
            }
        });
    }

    public void checkUpdate(RequestCallback callback) {
        // The callback is kept in a field for UpdateCallback, so overlapping checkUpdate calls
        // report through whichever callback was stored last.
        this.callback = callback;
        if (checkNetwork(callback)) {
            // This call bypasses request and encodeParams, so the parameters go out as built and
            // the body is parsed directly, without decryption.
            HttpClient.newInstance().get(AppConfig.ApiPaths.updatePath, buildUpdateParams(), new UpdateCallback());
        }
    }

    private RequestCallback callback;

    /**
     * Receives the raw response body for checkUpdate and reports the outcome through the stored
     * callback.
     */
    class UpdateCallback extends BaseSubscriber<ResponseBody> {

        public UpdateCallback() {
            super(MyApplication.getInstance());
        }

        @Override
        public void onNext(ResponseBody o) {
            handleResponse(o);
        }

        @Override
        public void onError(Throwable throwable) {
            // Transport errors are passed on with the library's code and message.
            callback.onFailure(throwable.getCode(), throwable.getMessage());
        }

        /**
         * An update counts as available only when the parsed Update has a non-empty md5 hash. An
         * empty body, a missing hash, or any exception while reading or parsing is reported as
         * code 1002 with the already-latest message.
         */
        public void handleResponse(final ResponseBody response) {
            try {
                String content = "";
                if (null != response) {
                    // ResponseBody.string consumes the body, so it is read exactly once here.
                    content = response.string();
                }
                LogUtils.d("================" + content + "更新");
                if (!TextUtils2.isEmpty(content)) {
                    update = JsonParser.parseObject(content, Update.class);
                    if (null != update && !TextUtils2.isEmpty(update.getMd5_hash())) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(1002, "已经是最新版本");
                    }
                } else {
                    callback.onFailure(1002, "已经是最新版本");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(1002, "已经是最新版本");
            }
        }


    }


    /**
     * Builds the fixed update query: sys, id and ch are constant strings, and build is the
     * installed version code.
     */
    private static Map<String, Object> buildUpdateParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("sys", "2");
        params.put("id", "YOUR_APP_ID");
        //安卓版本号
        params.put("build", AppUtils.getVersionCode(MyApplication.getInstance()));
        //版本号
        params.put("ch", "1.0.1");
        LogUtils.i(params);
        return params;
    }


}
