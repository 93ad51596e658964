/*
 * Handles the JSON reply for SignActivity, which arrives as a string in msg.obj. It shows a toast
 * and finishes the activity. A result of 1, 2 or 3 counts as success and adds the points gained
 * when addValue is positive, while a parse failure shows the failure toast. Only a weak reference
 * is held, so a pending message does not keep a closed activity alive.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class SignResultHandler extends Handler {
    WeakReference<SignActivity> activityRef;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on the UI thread for the toasts.
     */
    public SignResultHandler(SignActivity context) {
        super();
        activityRef = new WeakReference<>(context);
    }

    /**
     * Example: addValue 5 shows the success text with 5 points added; 0, a negative value or a
     * missing key shows plain success, and the activity finishes in every case.
     */
    private void handleResult(SignActivity activity, JSONObject jsonObject) {
        try {
            int addValue = jsonObject.getInt("addValue");
            if (addValue > 0) {
                Toast.makeText(activity, "修改成功,积分增加" + addValue + "分", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SignActivity activity = activityRef.get();
        // If the activity has already been collected, the message is dropped without any toast.
        if (activity != null) {
            try {
                String json = (String) msg.obj;
                JSONObject jsonObject = new JSONObject(json);
                //处理回复结果
                int result = jsonObject.getInt("result");
                // A result outside 1 to 3 shows nothing and leaves the activity open.
                switch (result) {
                    case 1:
                        handleResult(activity, jsonObject);
                        break;
                    case 2:
                    case 3:
                        handleResult(activity, jsonObject);
                        break;
                }
            } catch (Exception e) {
                // Reached when obj is not a String, the JSON is malformed or result is missing; a
                // failure toast is shown and the activity finishes.
                e.printStackTrace();
                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }

    }
}
