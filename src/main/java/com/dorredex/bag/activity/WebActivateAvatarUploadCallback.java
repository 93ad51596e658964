/*
 * Reports the result of an avatar upload from WebActivateActivity. A JSON ret of 0 gives a success
 * toast and anything else an error toast; either way the response is stored in uploadResult and
 * the view is refreshed. Parse errors only log and hide the progress.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class WebActivateAvatarUploadCallback extends AjaxCallBack<String> {

    final WebActivateActivity activity;

    WebActivateAvatarUploadCallback(WebActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);

        try {
            JSONObject jsonObject = JSON.parseObject(t);
            final int ret = jsonObject.getIntValue("ret");

            if (ret == 0) {
                ToastUtils.showToast(activity.getApplicationContext(),
                        "头像上传成功啦~");
            } else {
                ToastUtils.showToast(activity.getApplicationContext(),
                        "头像上传出错啦~");
            }

            activity.hideProgressIfShown();
            activity.uploadResult = t;

            activity.refreshView();
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideProgressIfShown();
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);

        ToastUtils.showToast(activity.getApplicationContext(), "头像上传失败啦~");

        // On transport failure, a body with ret -1 is stored instead, so readers of uploadResult
        // such as WebActivateImagePostRunner still get JSON.
        activity.uploadResult = "{\"ret\":-1}";

        activity.refreshView();
        activity.hideProgressIfShown();
        LogUtils.log(strMsg);
    }
}
