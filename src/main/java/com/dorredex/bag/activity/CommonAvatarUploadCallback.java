/*
 * Handles the server reply to an avatar upload from WebCommonActivity. When the JSON "ret" is 0,
 * the raw response is saved as pendingUrl and the page is reloaded; otherwise an error toast
 * appears. hideLoading runs on every path, including unparsable bodies and transport failures,
 * which are only logged.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class CommonAvatarUploadCallback extends AjaxCallBack<String> {

    final WebCommonActivity activity;

    CommonAvatarUploadCallback(WebCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);

        try {
            JSONObject jsonObject = JSON.parseObject(t);
            final int ret = jsonObject.getIntValue("ret");

            if (ret == 0) {
                // The full response text is stored; CommonImagePostRunner later hands it to the
                // page.
                activity.pendingUrl = t;
                activity.reload();
            } else {
                ToastUtils.showToast(activity.getApplicationContext(),
                        "头像上传出错啦~");
            }
            activity.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideLoading();
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);

        activity.hideLoading();
        LogUtils.log(strMsg);
    }
}
