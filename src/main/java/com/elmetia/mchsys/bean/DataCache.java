/*
 * Persists the signed-in User as JSON in the preference store under "UserInfo" and keeps a copy in
 * memory. It also settles a device identifier into AppConfig.deviceId. getUser always reloads from
 * preferences, so edits made to a returned User are lost unless setUser or saveUser stores them.
 */
package com.elmetia.mchsys.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.utils.AppUtils;
import com.android.utils.JsonUtils;
import com.android.utils.TextUtils2;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;

import java.io.Serializable;

public class DataCache implements Serializable {

    public DataCache() {
    }

    private Context mContext;

    public DataCache(Context context) {
        mContext = context;
    }

    private User user;

    public void reload() {
        user = loadUserInfo();
    }


    public User loadUserInfo() {
        String dataStr = PreferenceStoreHolder.getInstance().getString("UserInfo", "");
        User info = JsonUtils.parseObject(dataStr, User.class);
        // Whenever parsing yields null an empty User is returned, so this method never returns
        // null.
        if (info == null) {
            info = new User();
        }
        return info;
    }

    public void initBaseInfo() {
        reload();
    }

    public void initDeviceId() {
        String deviceId = "";
        try {
            deviceId = AppUtils.getDeviceId(MyApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback order is platform id, then the id stored earlier, then the current millisecond
        // time as a string. That time value is saved, so later runs reuse it.
        if (TextUtils2.isEmpty(deviceId)) {
            deviceId = PreferenceStoreHolder.getInstance().getString("DeviceID", null);
            if (deviceId == null) {
                deviceId = System.currentTimeMillis() + "";
                PreferenceStoreHolder.getInstance().putString("DeviceID", deviceId);
            }
        } else {
            // A non-empty platform id overwrites the stored one on every call.
            PreferenceStoreHolder.getInstance().putString("DeviceID", deviceId);
        }
        // Assigned last, so it holds whichever id won.
        AppConfig.deviceId = deviceId;
    }

    public void setUser(final User info) {
        this.user = info;
        saveUser();
    }

    public User getUser() {
        user = loadUserInfo();
        return user;
    }

    public void saveUser() {
        try {
            // Failures are only printed, so the in-memory user may then differ from what is
            // stored.
            PreferenceStoreHolder.getInstance().putString("UserInfo", JSON.toJSONString(user));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
