package com.dorredex.bag.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;

/**
 * The web page client
 */
class WebControlCardClient extends WebViewClient {
    /**
     * Activity whose views and fields this client reads and updates; it is never null after
     * construction.
     */
    final WebControlCardActivity activity;

    WebControlCardClient(WebControlCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // If image loading was switched off, it is switched back on only after the page has
        // finished.
        if (activity.webView != null && !activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        // A blank page gets R.string.app_name in the action bar rather than its own title.
        if ("about:blank".equals(view.getTitle())) {
            activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
            activity.getSupportActionBar().setTitle(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        Log.d("webView", "errorCode =" + errorCode + ";description"
                + description);
        // Replaces the WebView's own error page with empty HTML before the error view is shown.
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        // Every other code gets the server-side message.
        if (errorCode == ERROR_HOST_LOOKUP) {
            activity.errorText.setText("当前无网络连接，请连接后重试哟~");
        } else {
            activity.errorText.setText("服务器开小差了，请稍后再试哟~");
        }
        // Marks the load as failed before showError runs.
        activity.loadFailed = true;
        activity.showError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A non-empty URL is reloaded here with decodeWifiUrl; returning true stops the WebView
        // from loading the unmodified URL. A null or empty URL returns false, so the WebView
        // handles it.
        if (url != null && url.length() != 0) {
            // Any in-page navigation resets the back-press counter.
            activity.backCount = 0;
            view.loadUrl(activity.decodeWifiUrl(url));
            return true;
        }
        return false;
    }

}
