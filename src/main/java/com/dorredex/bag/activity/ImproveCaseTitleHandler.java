/*
 * Reacts to a title check result for the improve-case screen. Code 1 parses the JSON string under
 * "result" in the bundle: a data value of 1 shows a fixed toast, and any other value only writes a
 * debug line. Any other code returns at once.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class ImproveCaseTitleHandler extends Handler {
    private WeakReference activityRef;

    public ImproveCaseTitleHandler(ImproveCaseActivity improvecaseactivity) {
        activityRef = new WeakReference(improvecaseactivity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                try {
                    Bundle bundle = message.getData();
                    // A missing bundle or result string ends the message quietly, and a parse
                    // error is printed.
                    if (bundle != null) {
                        String s = bundle.getString("result");
                        if (s != null) {
                            JSONObject jsonobject = JSON.parseObject(s);
                            jsonobject.getIntValue("ret");
                            // getIntValue gives 0 when data is absent, and 0 takes the log branch.
                            int j = jsonobject.getIntValue("data");
                            if (j == 1) {
                                ToastUtils.showToast((Context) activityRef.get(), "~\u4EB2\uFF0C\u60A8\u7684\u77E5\u8BC6\u70B9\u6807\u9898\u88AB\u5360\u7528\u4E86\u54E6~");
                            } else {
                                LogUtils.debug("\u6807\u9898\u6CA1\u6709\u88AB\u5360\u7528");
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            default:
                return;
        }
    }
}
