package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.thread.ThreadPools;

/**
 * Share content to wechat friends.
 */
class WebKpDetailShareItemClickListener implements AdapterView.OnItemClickListener{
final WebKpDetailActivity activity;
    final String shareContent;

    WebKpDetailShareItemClickListener(WebKpDetailActivity activity, String shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // A failure closing the share dialog does not stop the share.
            activity.dismissDialog(activity.shareDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.hideProgress();
        switch (position) {
            // Position 0 shares to a WeChat session and 1 to Moments; these become scene 0 and 1
            // in shareWebpage.
            case 0:// To WeChat session.
                ThreadPools.networkExecutor.execute(new WebKpDetailShareSessionRunnable(WebKpDetailShareItemClickListener.this));
                break;
            case 1:// To Moments.
                int supportVersion = activity.wxApi.getWXAppSupportAPI();
                // Versions below this number cannot share to Moments; the version is shown and the
                // loading dialog closes.
                if (supportVersion < 553779201) {
                    // WeChat version is too low.
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "您的微信版本:" + supportVersion
                                + "\n不支持分享到朋友圈", Toast.LENGTH_LONG)
                            .show();
                    BagApplication.getInstance().dismissLoadingDialog();
                } else {
                    ThreadPools.networkExecutor.execute(new WebKpDetailShareTimelineRunnable(WebKpDetailShareItemClickListener.this));
                }
                break;
            // Any other position only closes the loading dialog.
            default:
                BagApplication.getInstance().dismissLoadingDialog();
                break;
        }
    }
}
