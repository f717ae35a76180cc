/*
 * Parses a JSON response string into code, message and result. By default the result value is
 * decrypted with XorCipher using AppConfig.cryptoKey; passing false keeps it exactly as sent. A
 * JSONException is only printed, and fields set before the failing key keep their values.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.TextUtils2;
import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.util.XorCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResult extends CallBackResult {

    /**
     * A fixed sentinel code; this class never assigns it itself.
     */
    public static final int NET_ERROR = -999;
    public String result;

    public NetResult(int code, String msg) {
        super(code, msg);
    }

    public NetResult(String resultStr) {
        this.handleNetResult(resultStr, true);
    }

    public NetResult(String resultStr, boolean miniResult) {
        this.handleNetResult(resultStr, miniResult);
    }

    private void handleNetResult(String resultStr, boolean miniResult) {
        JSONObject obj;
        try {
            // Null or empty input leaves code at 0 and message and result null.
            if (resultStr == null || TextUtils2.isEmpty(resultStr)) {
                return;
            }
            obj = new JSONObject(resultStr);
            // isNull is true for both an absent key and a JSON null, so either case keeps the
            // default.
            if (!obj.isNull("code")) {
                code = obj.getInt("code");
                LogUtils.d("code：" + code);
            }
            if (!obj.isNull("message")) {
                message = obj.getString("message");
                LogUtils.d("message：" + message);
            }
            if (!obj.isNull("result")) {
                if (miniResult) {
                    // cryptoKey must be set before an encrypted response is parsed.
                    result = XorCipher.decrypt(obj.getString("result"), AppConfig.cryptoKey);
                } else {
                    result = obj.getString("result");
                }
                // the decrypted payload may carry tokens or keys, so only its presence is logged
                LogUtils.d("result：" + (result == null ? "null" : "[hidden]"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
