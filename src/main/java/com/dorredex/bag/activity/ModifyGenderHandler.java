/*
 * Handles the server's reply to a gender change for ModifyGender on the main thread. Message 1
 * carries the raw JSON in msg.obj. A result of 1 or 2 counts as success: it toasts "修改成功" and
 * returns the chosen gender to the caller with result code 1. Any other result, or a parse
 * failure, toasts "修改失败".
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class ModifyGenderHandler extends Handler {
    WeakReference<ModifyGender> activityRef;
    
    public ModifyGenderHandler(ModifyGender activity) {
        activityRef = new WeakReference<ModifyGender>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ModifyGender context = activityRef.get();
        if (msg.what == 1) {
            if (context != null) {
                try {
                    String json = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(json);
                    int result = jsonObject.getInt("result");
                    if (result == 1 || result == 2) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The gender comes from the activity, not from the reply, so the caller
                        // gets the value the user picked.
                        intent.putExtra("result", context.gender);
                        context.setResult(1, intent);
                        context.finish();
                    } else {
                        // Both outcomes finish the activity, but only success sets a result, so on
                        // failure the caller sees Android's default canceled result.
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                        context.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                    context.finish();
                }
            }
        }
    }
    
}
