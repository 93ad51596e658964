/*
 * Handles the server reply to an avatar upload started from WebGroupActivity. A JSON reply whose
 * "ret" field is 0 is stored on the activity and the page is refreshed; any other value shows an
 * error toast. The progress indicator is hidden on every outcome, including a reply that fails to
 * parse and a transport failure.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The callback for uploading avatar
 */
class AvatarUploadCallback extends AjaxCallBack<String> {
    final WebGroupActivity activity;

    AvatarUploadCallback(WebGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject jsonObject = JSON.parseObject(t);
            if (jsonObject.getIntValue("ret") == 0) {
                // The whole response text becomes imagePath, not a field taken from it;
                // WebGroupImagePostRunnable later passes imagePath to the page script.
                activity.imagePath = t;
                activity.refreshPage();
            } else {
                ToastUtils.showToast(activity.getApplicationContext(), "头像上传出错啦~");
            }
            activity.hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideProgress();
            LogUtils.error(e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.hideProgress();
        LogUtils.error(strMsg);
    }
}
