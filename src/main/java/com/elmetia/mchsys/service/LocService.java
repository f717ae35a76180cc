/*
 * Keeps the service running with a partial wake lock and turns network connectivity changes into
 * "normal_action_1" broadcasts that carry an event code. onCreate records the static instance,
 * registers the connectivity receiver and takes the wake lock. onDestroy releases the lock,
 * unregisters the receiver and clears the instance, so both steps must stay paired. The first
 * connectivity broadcast after registration is dropped. Later ones send code 1104 when no network
 * is available and 1105 when one is.
 */
package com.elmetia.mchsys.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.android.utils.AppUtils;
import com.apkfuns.logutils.LogUtils;

public class LocService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is created.
     */
    private static LocService instance = null;
    ConnectivityReceiver receiver;
    private boolean skipInitialChange = true;//第一次收到的网络变化广播不处理
    private PowerManager.WakeLock wakeLock=null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocService.instance = this;
        initReceivers();
        acquireWakeLock();//CPU一直运行
    }

    private void initReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("normal_action_1");

        registerNetworkReceiver();
    }

    void registerNetworkReceiver() {
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("locservice启动成功");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so registers a new receiver and takes a new wake lock.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdown();
        LocService.instance = null;
    }

    private void shutdown() {
        releaseWakeLock();
        // receiver is assigned only in onCreate, so this unregister relies on onCreate having run
        // for this instance.
        unregisterReceiver(receiver);
        LogUtils.d("locservice已停止");
    }

    //CPU一直运行
    private void acquireWakeLock() {
		// The null check keeps at most one lock held, and releaseWakeLock resets the field so the
		// lock can be taken again.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KeepCPURunning");
			wakeLock.acquire();
		}
	}
    
    private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is never reset, so only the first broadcast this instance receives is
            // dropped; a recreated service starts skipping again.
            if (skipInitialChange) {
                skipInitialChange = false;
            } else {
                Intent action1 = new Intent("normal_action_1");
                if (!AppUtils.isNetworkAvailable(LocService.this)) {
                    action1.putExtra("extra_action_1", 1104);
                    sendBroadcast(action1);
                } else if (AppUtils.isNetworkAvailable(LocService.this)) {
                    action1.putExtra("extra_action_1", 1105);
                    sendBroadcast(action1);
                }
            }


        }

    }

}
