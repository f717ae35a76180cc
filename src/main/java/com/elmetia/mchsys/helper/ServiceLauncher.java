/*
 * Starts and stops the update and location services. It remembers the last intent for each so the
 * stop calls can address the same service. A stop call made before any start does nothing.
 */
package com.elmetia.mchsys.helper;

import android.content.Context;
import android.content.Intent;

import com.elmetia.mchsys.service.LocService;
import com.elmetia.mchsys.service.UpdateService;

public class ServiceLauncher {

    static Intent updateIntent;
    static Intent locationIntent;

    /**
     * The extras carry the download URL, app name, notification flag and hash under fixed keys,
     * and each call replaces the remembered intent.
     */
    public static void startUpdate(Context context, String appUrl, String appName, String apkMd5, boolean isNotice) {
        updateIntent = new Intent(context, UpdateService.class);
        updateIntent.putExtra("url", appUrl);
        updateIntent.putExtra("appName", appName);
        updateIntent.putExtra("isNotification", isNotice);
        updateIntent.putExtra("md5hash", apkMd5);
        context.startService(updateIntent);
    }

    public static void stopUpdate(Context context) {
        if (updateIntent != null) {
            // The static downloading flag is cleared before the stop request is sent.
            UpdateService.downloading = false;
            context.stopService(updateIntent);
        }
    }

    public static void startLocation(Context context) {
        locationIntent = new Intent(context, LocService.class);
        context.startService(locationIntent);
    }

    public static void stopLocation(Context context) {
        if (locationIntent != null)
            context.stopService(locationIntent);
    }

}
