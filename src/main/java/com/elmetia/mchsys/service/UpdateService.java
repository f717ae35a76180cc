/*
 * Downloads an APK, named from the "appName" extra, into AppConfig.PathConfig.versionPath, checks
 * its MD5 against the "md5hash" extra and passes it to AppUtils.installApk. onStartCommand takes
 * one of three paths: it installs a file already present with a matching hash, it reports failure
 * when offline, or it sets the static downloading flag, creates an UpdateHandler and starts a
 * worker that runs startDownload. startDownload launches one DownloadThread. The workers share
 * progress, downloading, handler and md5hash with the service and report back only by posting
 * messages 3 (progress), 2 (done) and 4 (stop). The handler then updates the notification or sends
 * "normal_action_1" broadcasts, and stops the service. Clearing downloading is what ends a running
 * DownloadThread loop.
 */
package com.elmetia.mchsys.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.android.utils.AppUtils;
import com.android.utils.FileUtils;
import com.android.utils.Md5Utils;
import com.android.utils.TextUtils2;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.config.AppConfig;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

/**
 * A service that process each file download request on a separate thread.
 */
public class UpdateService extends Service {

    /**
     * Delegates to the platform default verifier, so each HTTPS connection opened here gets the
     * standard hostname check.
     */
    final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };
    /**
     * Static and written from both the main thread and workers; DownloadThread keeps reading only
     * while it is true.
     */
    public static boolean downloading = false;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private int notificationId = 1234;
    long fileLength;
    //下载到本地的文件名
    String fileName;
    String filePath;
    boolean showNotification;
    /**
     * threadCount is always set to 1 in startDownload, so blockSize equals the content length and
     * one block covers the whole file.
     */
    int blockSize, blockLength, threadCount;
    RandomAccessFile outputFile;
    /**
     * Last whole percentage reported by DownloadThread; case 3 displays it, and it must reach
     * exactly 100 for a download to count as complete.
     */
    int progress = 0;
    String md5hash;

    private UpdateHandler handler;
    private Message pendingMessage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if (intent != null) {

            final String url = intent.getStringExtra("url");
            //fileName存的是apk名称
            fileName = intent.getStringExtra("appName") + ".apk";
            showNotification = intent.getBooleanExtra("isNotification", false);
            md5hash = intent.getStringExtra("md5hash");
            // The directory is created first so the existence check here and the later
            // RandomAccessFile open find it.
            FileUtils.makeDirs(AppConfig.PathConfig.versionPath);
            //检测是否存文件并且存在文件md5是否和服务器匹配
            if (FileUtils.exists(AppConfig.PathConfig.versionPath + fileName) &&
                    Md5Utils.getFileMd5(AppConfig.PathConfig.versionPath + fileName).equals(md5hash))
                AppUtils.installApk(new File(AppConfig.PathConfig.versionPath + fileName), this);
            else if (!AppUtils.isNetworkAvailable(this)) {//检测网络是否可用
                // Offline start reports event 202 at 100 percent, the same pair downloadFailed
                // sends when notifications are off.
                sendStatusBroadcast(100, 202);
            } else {
                downloading = true;
                // onStartCommand runs on the main thread, so the handler's messages run there and
                // may safely touch the notification and show Toasts.
                handler = new UpdateHandler(Looper.myLooper(),
                        this);
                if (showNotification) {
                    // 使用通知提示用户
                    notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                    notificationBuilder = new NotificationCompat.Builder(this);
                    //通知标题
                    notificationBuilder.setContentTitle("PP停车");
                    //大图标
                    if (Build.VERSION.SDK_INT < 21) {
                        // A large icon is set only below API 21.
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.pp_icon));
                    }
                    //小图标
                    notificationBuilder.setSmallIcon(R.drawable.pp_icon);
                    //发起Notification的时间
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    //收到信息后滚动提示
                    notificationBuilder.setTicker("正在下载");
                    notificationBuilder.setOngoing(false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
                // The boxed 0 goes into msg.obj, which case 3 ignores; it displays the progress
                // field, which is still 0 here, before the worker starts.
                Message message = handler.obtainMessage(3, 0);
                handler.sendMessage(message);
                //开始下载
                if (!TextUtils2.isEmpty(url) && !TextUtils2.isEmpty(fileName))
                    new Thread(new Runnable() {
                        public void run() {
                            // Runs on a new thread because startDownload opens a network
                            // connection.
                            startDownload(url, fileName);
                        }
                    }).start();
            }
        }
        // Returns the base class start mode; no mode is chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    public void sendStatusBroadcast(int t, int e) {
        // 以广播通知调用组件
        Intent broadcast = new Intent("normal_action_1");
        // The path extra always uses the current fileName field, so it names the last requested
        // APK.
        broadcast.putExtra("ext_normal1", t);// 下载比例
        broadcast.putExtra("ext_normal2", AppConfig.PathConfig.versionPath + fileName); // 下载文件路径
        broadcast.putExtra("extra_action_1",
                e);// 事件
        sendBroadcast(broadcast);
    }


    public void updateNotificationProgress(int p) {
        notificationBuilder.setContentTitle("正在下载")
                .setContentText("已下载:" + p + "%")
                .setTicker("开始下载");
        // Maximum 100 and a determinate bar, so p reads directly as a percentage.
        notificationBuilder.setProgress(100, p, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Assumes notificationBuilder and notificationManager exist, which holds only when
     * showNotification was true; every caller checks that flag first.
     */
    public void cancelNotification() {
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.cancel(notificationId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Message 4 clears downloading so a running worker loop exits, reports completion and
            // calls stopSelf again.
            Message message = handler.obtainMessage(4);
            handler.sendMessage(message);
        }
    }


    private void startDownload(final String url, final String fileName) {
        try {
            URL sourceUrl;
            filePath = AppConfig.PathConfig.versionPath + fileName;
            sourceUrl = new URL(url);
            HttpURLConnection conn;
            // The protocol is lower-cased before comparing, so "HTTPS" also takes the HTTPS path.
            if (sourceUrl.getProtocol().toLowerCase().equals("https")) {
                trustAllCertificates();
                HttpsURLConnection https = (HttpsURLConnection) sourceUrl.openConnection();
                https.setHostnameVerifier(hostnameVerifier);
                conn = https;
            } else {
                conn = (HttpURLConnection) sourceUrl.openConnection();
            }
            // This connection is used only for its length header and is disconnected after the
            // worker threads start.
            fileLength = conn.getContentLength();
            threadCount = 1;
            blockSize = conn.getContentLength() / threadCount;
            File file = new File(filePath);
            // The old file is deleted because RandomAccessFile in "rw" mode does not truncate, and
            // stale bytes past the new length would otherwise remain.
            if (file.exists())
                file.delete();
            outputFile = new RandomAccessFile(file, "rw");
            // Writes one zero byte at offset 0 so the file exists before any worker opens it; the
            // worker then overwrites from its start offset.
            outputFile.write(0);
            for (int i = 0; i < threadCount; ++i) {
                // The last thread also takes the remainder: 1000 bytes over 3 threads gives blocks
                // of 333, 333 and 334, and with one thread the remainder is 0.
                if (i == threadCount - 1)
                    blockLength = blockSize + conn.getContentLength()
                            % threadCount;
                else
                    blockLength = blockSize;
                // Each worker opens its own RandomAccessFile, so closing outputFile right after
                // does not affect the download.
                new DownloadThread(i, url, filePath, i * blockSize,
                        blockLength, this.fileLength).start();
            }
            outputFile.close();
            conn.disconnect();
        } catch (IOException e) {
            // Any IOException from building the URL, connecting or opening the file ends through
            // downloadFailed.
            e.printStackTrace();
            downloadFailed();
        }
    }

    /**
     * Ends a failed download, then reports it: progress not yet shown is dropped, and with no
     * handler left onDestroy sends no "done" broadcast.
     */
    void downloadFailed() {
        downloading = false;
        handler.removeMessages(3);
        handler = null;
        stopSelf();
        if (showNotification) {
            cancelNotification();
        } else
            sendStatusBroadcast(100, 202);
    }


    class UpdateHandler extends Handler {

        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null)
                switch (msg.what) {
                    case 2:
                        // msg.obj is the verified File sent by DownloadThread; resetting progress
                        // makes a later download start from 0.
                        progress = 0;
                        downloading = false;
                        //结束通知
                        if (showNotification) {
                            cancelNotification();
                        } else
                            sendStatusBroadcast(100, 201);
                        //安装应用
                        AppUtils.installApk((File) msg.obj, context);
                        //结束服务
                        stopSelf();
                        break;
                    case 3:
                        //更新进度
                        if (showNotification) {
                            updateNotificationProgress(progress);
                        } else {
                            // Event 200 carries the current percentage.
                            sendStatusBroadcast (progress, 200);
                        }
                        break;
                    case 4:
                        if (showNotification) {
                            cancelNotification();
                        } else
                            sendStatusBroadcast(100, 201);
                        downloading = false;
                        stopSelf();
                        break;
                    case 0:
                        // msg.obj must be non-null here, because its text is shown as a short
                        // Toast.
                        Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }

        }


    }

    /**
     * Requests the bytes from start to the end of the resource and writes them into the shared
     * file at offset start, up to about length bytes. It posts a progress message whenever the
     * whole percentage changes, then verifies the finished file.
     */
    class DownloadThread extends Thread {
        String path, url;
        int start, length;
        RandomAccessFile file;
        long total;

        public DownloadThread(int id, String downloadUrl, String path,
                              int start, int length, long total) {
            setName("t" + id);
            this.url = downloadUrl;
            this.path = path;
            this.start = start;
            this.length = length;
            this.total = total;
        }

        @Override
        public void run() {
            HttpURLConnection conn;
            InputStream input;

            byte[] buffer;
            int size, n;
            // FileNotFoundException and MalformedURLException are both IOExceptions, and every
            // failure path ends in downloadFailed.
            try {
                file = new RandomAccessFile(path, "rw");
                URL sourceUrl = new URL(url);

                if (sourceUrl.getProtocol().toLowerCase().equals("https")) {
                    trustAllCertificates();
                    HttpsURLConnection https = (HttpsURLConnection) sourceUrl.openConnection();
                    https.setHostnameVerifier(hostnameVerifier);
                    conn = https;
                } else {
                    conn = (HttpURLConnection) sourceUrl.openConnection();
                }
                conn.setRequestProperty(
                        "User-Agent",
                        AppUtils.getUserAgent(UpdateService.this, getString(R.string.app_user_agent)));
                // The range is open-ended, so the length check in the loop is what stops writing
                // past this block.
                conn.setRequestProperty("RANGE", "bytes=" + start + "-");
                size = 0;
                // Seeks before writing so this block lands at its own offset in the shared file.
                file.seek(start);
                input = conn.getInputStream();
                buffer = new byte[1024];
                while (UpdateService.downloading) {
                    n = input.read(buffer, 0, 1024);
                    // The cap is checked before writing, so the last chunk can push size past
                    // length by up to 1023 bytes.
                    if (n != -1 && size < length) {
                        file.write(buffer, 0, n);
                        buffer = new byte[1024];
                        size += n;
                        File completedFile = new File(path);
                        // Measured from the on-disk size over total: 512000 of 1024000 bytes gives
                        // 50.
                        int progress = (int) ((double) completedFile.length() / total * 100);
                        // Posting only on a change limits progress messages to about one per
                        // percent.
                        if (UpdateService.this.progress != progress) {
                            UpdateService.this.progress = progress;
                            pendingMessage = handler.obtainMessage(3);
                            handler.sendMessage(pendingMessage);
                        }
                    } else {
                        break;
                    }

                }
                input.close();
                file.close();
                conn.disconnect();
                // Success needs both 100 percent and a matching MD5; anything else, including a
                // loop ended by clearing downloading, goes to downloadFailed.
                if (UpdateService.this.progress == 100 && Md5Utils.getFileMd5(path).equals(md5hash)) {
                    //下载完成且md5与服务器一致
                    pendingMessage = handler.obtainMessage(2, new File(path));
                    handler.sendMessage(pendingMessage);
                } else
                    downloadFailed();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                downloadFailed();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFailed();
            }
        }

    }

    /**
     * With null trust managers the TLS context falls back to the platform defaults. Making it the
     * default socket factory affects every HttpsURLConnection opened afterwards in the process.
     */
    public void trustAllCertificates() {
        TrustManager[] trustManagers = null;

        // Install the platform's default trust managers.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
            // A failure is only logged, so the previous default socket factory stays in place.
            e.printStackTrace();
        }
    }

}
