/*
 * Handles the server reply to an avatar upload from WebAwesomeActivity. A JSON body whose "ret" is
 * 0 is saved as pendingUrl and the view is refreshed; any other ret shows an error toast. The
 * progress indicator is hidden on every path, including unparsable bodies and transport failures,
 * which are only logged.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class AwesomeAvatarUploadCallback extends AjaxCallBack<String> {

    final WebAwesomeActivity activity;

    AwesomeAvatarUploadCallback(WebAwesomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);

        try {
            JSONObject jsonObject = JSON.parseObject(t);
            final int ret = jsonObject.getIntValue("ret");

            if (ret == 0) {
                // The whole response text is kept, not one field of it; AwesomeImagePostRunner
                // later hands it to the page.
                activity.pendingUrl = t;
                activity.refreshView();
            } else {
                ToastUtils.showToast(activity.getApplicationContext(),
                        "头像上传出错啦~");
            }
            activity.hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideProgress();
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);

        activity.hideProgress();
        LogUtils.log(strMsg);
    }
}
