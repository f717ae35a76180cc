/*
 * Sets up process-wide state when the app starts: the static instance that other code reaches, the
 * AppConfig values read from resources, and the DataCache that holds the current user.
 */
package com.elmetia.mchsys;

import android.app.Application;

import com.elmetia.mchsys.bean.DataCache;
import com.elmetia.mchsys.config.AppConfig;

public class MyApplication extends Application {

    private static MyApplication instance;
    public DataCache dataCache;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the preference store, the toast helper and the HTTP client reach the
        // application through getInstance().
        instance = this;
        // Set before anything touches AppConfig.ApiPaths, whose URLs are built from it.
        AppConfig.apiBaseUrl = getString(R.string.config_api_base_url);
        AppConfig.serverUrl = getString(R.string.config_server_url);
        AppConfig.serverHost = getString(R.string.config_server_host);
        AppConfig.cryptoKey = getString(R.string.config_crypto_key);
        AppConfig.serverBackup = getString(R.string.config_server_backup);
        AppConfig.debugMode = getResources().getBoolean(R.bool.config_debug_mode);
        // Built after AppConfig is filled, so anything initBaseInfo reads from it is already set.
        dataCache = new DataCache(this);
        dataCache.initBaseInfo();
    }

    /**
     * Valid only after onCreate has built dataCache; true when the cached user's login flag is
     * set, which showLoginExpired clears.
     */
    public boolean isLogin() {
        return dataCache.getUser().isLogin();
    }
}
