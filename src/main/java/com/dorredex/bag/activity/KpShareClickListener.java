/*
 * Handles the share menu choice for a knowledge item: position 0 shares the page to a chat,
 * position 1 to moments, and any other position only closes the loading dialog. Shares run on the
 * network executor through ShareToChatTask or ShareToMomentsTask, which read this listener's
 * activity and shareUrl fields.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.thread.ThreadPools;

/**
 * 分享knowledge item
 */
class KpShareClickListener implements AdapterView.OnItemClickListener {
    final KpDetailActivity activity;
    final String shareUrl;

    KpShareClickListener(KpDetailActivity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The progress dialog is closed first, and any exception is only printed so the chosen
            // share still proceeds.
            activity.dismissDialog(activity.progressDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (position) {
            // 分享到聊天界面
            case 0:
                ThreadPools.networkExecutor.execute(new ShareToChatTask(this));

                break;

            // 分享到朋友圈
            case 1:
                // 判断微信客户端版本是否支持，但分享朋友圈时，需要判断是否支持。
                int wxSdkVersion = activity.wxApi.getWXAppSupportAPI();

                // 低于此版本的微信不支持分享到朋友圈
                if (wxSdkVersion < 553779201) {
                    // A client reporting a version below the threshold only gets a toast showing
                    // that version, the loading dialog is closed and no share task starts.
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "您的微信版本:" + wxSdkVersion + "\n不支持分享到朋友圈", Toast.LENGTH_LONG)
                            .show();
                    BagApplication.getInstance().dismissLoadingDialog();
                } else {
                    ThreadPools.networkExecutor.execute(new ShareToMomentsTask(this));
                }

                break;
            default:
                BagApplication.getInstance().dismissLoadingDialog();

                break;
        }
    }
}
