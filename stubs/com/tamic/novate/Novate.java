// Stand-in for the outside HTTP client com.tamic.novate (not served): real requests over
// HttpURLConnection on a worker thread, with callbacks on the main thread.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ResponseBody;
import rx.Subscriber;

public class Novate {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private Novate(Builder builder) {
        this.builder = builder;
    }

    /** GET with the parameters as query. */
    public void get(String url, Map<String, Object> params, BaseSubscriber<ResponseBody> callback) {
        send("GET", url, params, callback);
    }

    /** POST with the parameters as form. */
    public void post(String url, Map<String, Object> params, Subscriber<ResponseBody> callback) {
        send("POST", url, params, callback);
    }

    /** PUT with the parameters as form. */
    public void put(String url, Map<String, Object> params, BaseSubscriber<ResponseBody> callback) {
        send("PUT", url, params, callback);
    }

    /** DELETE with the parameters as query. */
    public void delete(String url, Map<String, Object> params, BaseSubscriber<ResponseBody> callback) {
        send("DELETE", url, params, callback);
    }

    private void send(final String method, final String url, final Map<String, Object> params, final Subscriber<ResponseBody> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = execute(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNext(ResponseBody.create(null, body));
                        }
                    });
                } catch (final Throwable e) {
                    fail(callback, e);
                } catch (SocketTimeoutException e) {
                    fail(callback, new Throwable(1006, e.toString()));
                } catch (SSLException e) {
                    fail(callback, new Throwable(1005, e.toString()));
                } catch (Exception e) {
                    fail(callback, new Throwable(1000, e.toString()));
                }
            }
        }).start();
    }

    private void fail(final Subscriber<ResponseBody> callback, final Throwable e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    private String execute(String method, String url, Map<String, Object> params) throws Exception {
        String query = encode(params);
        boolean inBody = method.equals("POST") || method.equals("PUT");
        URL target = new URL(new URL(builder.baseUrl), url);
        if (!inBody && query.length() > 0) {
            target = new URL(target + (target.getQuery() == null ? "?" : "&") + query);
        }
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        if (conn instanceof HttpsURLConnection && builder.sslContext != null
                && Arrays.asList(builder.hosts).contains(target.getHost())) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(builder.sslContext.getSocketFactory());
        }
        conn.setRequestMethod(method);
        conn.setConnectTimeout(builder.timeout * 1000);
        conn.setReadTimeout(builder.timeout * 1000);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (inBody) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.getBytes("UTF-8"));
            }
        }
        if (builder.log) {
            Log.d("novate", method + " " + target);
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = read(in);
        if (status < 200 || status >= 300) {
            throw new Throwable(status, body.isEmpty() ? conn.getResponseMessage() : body);
        }
        return body;
    }

    private static String encode(Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The builder: new Novate.Builder(context).connectTimeout(seconds).baseUrl(url)...build(). */
    public static class Builder {
        private final Context context;
        private int timeout = 10;
        private String baseUrl;
        private final Map<String, String> headers = new HashMap<>();
        private String[] hosts = new String[0];
        private SSLContext sslContext;
        private boolean log;

        public Builder(Context context) {
            this.context = context;
        }

        /** Timeout in seconds. */
        public Builder connectTimeout(int seconds) {
            this.timeout = seconds;
            return this;
        }

        /** Base URL that relative URLs resolve against. */
        public Builder baseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Builder addHeader(Map<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    this.headers.put(header.getKey(), header.getValue());
                }
            }
            return this;
        }

        /** Trusts only the certificates in the raw resources for these hosts. */
        public Builder addSSL(String[] hosts, int[] rawCertIds) {
            this.hosts = hosts;
            try {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int id : rawCertIds) {
                    try (InputStream in = context.getResources().openRawResource(id)) {
                        store.setCertificateEntry("cert" + id, factory.generateCertificate(in));
                    }
                }
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trust.getTrustManagers(), null);
            } catch (Exception e) {
                Log.e("novate", "certificates not loaded", e);
            }
            return this;
        }

        /** Logging. */
        public Builder addLog(boolean log) {
            this.log = log;
            return this;
        }

        public Builder addCache(boolean cache) {
            return this;
        }

        public Novate build() {
            return new Novate(this);
        }
    }
}
