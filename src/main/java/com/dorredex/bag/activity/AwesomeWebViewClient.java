/*
 * Reacts to navigation in WebAwesomeActivity's web view. When a page finishes, it re-enables image
 * loading, records new http URLs in urlHistory and titles the action bar. On a load error it
 * blanks the page and shows the activity's error view, with text chosen by error type. Clicked
 * links are rewritten through parseUrl and loaded in the same view.
 */
package com.dorredex.bag.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;

class AwesomeWebViewClient extends WebViewClient {

    final WebAwesomeActivity activity;

    AwesomeWebViewClient(WebAwesomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // If image loading is off, it is switched back on once any page has finished.
        if ((activity.webView != null) && !activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }

        // Only URLs starting with http that are not already present are added, so each address is
        // recorded once.
        if (url != null && url.startsWith("http") && (activity.urlHistory != null) && !activity.urlHistory.contains(url)) {
            activity.urlHistory.add(url);
        }

        if ("about:blank".equals(view.getTitle())) {
            activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
            activity.getSupportActionBar().setTitle(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        try {
            Log.d("webView", "errorCode =" + errorCode + ";description" + description);
            // Loading an empty document replaces the browser's own error page behind the
            // activity's error view.
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            if (errorCode == ERROR_HOST_LOOKUP) {
                activity.errorText.setText("当前无网络连接，请连接后重试哟~");
            } else {
                activity.errorText.setText("服务器开小差了，请稍后再试哟~");
            }
            activity.loadFailed = true;
            activity.showError();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.length() == 0) return false;
        // Each followed link resets backCount; returning true tells WebView that the load was
        // handled here.
        activity.backCount = 0;
        view.loadUrl(activity.parseUrl(url));
        return true;
    }
}
