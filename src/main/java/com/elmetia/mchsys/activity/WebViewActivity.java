/*
 * Opens a page in an in-app WebView, taking the address from the ext_normal1 extra and the toolbar
 * title from ext_normal2. initWebView sets up the toolbar, enables JavaScript, DOM storage and
 * cookies, turns off caching, and attaches two inner clients. One keeps every link inside this
 * WebView and toasts load errors; the other swallows JavaScript alerts and drives the window
 * progress. onStop frees memory, and onDestroy detaches and destroys the WebView.
 */
package com.elmetia.mchsys.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;

public class WebViewActivity extends BaseActivity {

    @ViewInjector.ViewId(viewId = R.id.webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_web_for_pay;
    }

    private void initWebView() {
        // The launching intent must carry extras; a missing key falls back to an empty string.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("ext_normal1", "");
        String title = bundle.getString("ext_normal2", "");
        showTitle(title,true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
        webView.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE); 
        // On API levels from Honeycomb up to but not including KitKat, three named JavaScript
        // interfaces are removed before the page loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.loadUrl(url);
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // The alert is confirmed at once and true tells the WebView it was handled, so no alert
            // dialog is shown and the page's script goes on.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 45 percent
            // becomes 4500.
            setProgress(newProgress * 100);
        }
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The WebView's error description is shown after a fixed prefix.
            showToast("Sorry! " + description);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Defers to the default handling, which cancels the load on a certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView, and returning true stops the system
            // from handing the URL to another app.
            webView.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // WebView memory is released each time the activity stops.
        webView.freeMemory();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy, so nothing in the view tree
            // still holds it.
            ViewGroup parentView = (ViewGroup) webView.getParent();
            if (parentView != null) {
                parentView.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();

        }
        super.onDestroy();
    }
}
