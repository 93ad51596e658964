/*
 * Shows short or long toasts and holds two small helpers for phone numbers and the app version.
 * showToastRes, showToast and showLongToast reuse one static Toast, so a new message replaces the
 * visible text instead of queuing another. showStyledToast and its wrappers make a new toast with
 * a custom background on each call.
 */
package com.dorredex.bag.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.jallevan.bag.R;

public class ToastUtils {
    
    /**
     * Created by whichever of the three reusing methods runs first; its duration and Context come
     * from that first call, and later calls change only the text.
     */
    private static Toast sToast;

    public static void  showToastRes(Context context, int resId) {
        if(sToast == null) {
        	sToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
        	sToast.setText(resId);
        }
        sToast.show();
    }
    
    public static void showStyledToast(Context context,int duration, String messageString){
    	 Toast toast = Toast.makeText(context, messageString, duration);
    	 View view =toast.getView();
    	 // getView can return null, in which case the toast keeps its default look.
    	 if (view != null) {
    		 view.setBackgroundResource(R.drawable.toast_frame);
		}
    	 toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        if(sToast == null) {
        	sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
        	sToast.setText(text);
        }
        sToast.show();
    }
    
    public static void showToastMessage(Context context, String text) {
		showStyledToast(context, Toast.LENGTH_SHORT, text);
	}
    public static void showLongToast(Context context, CharSequence text) {
        if(sToast == null) {
        	sToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
        	sToast.setText(text);
        }
        sToast.show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        showStyledToast(context, duration, String.valueOf(text));
    }

    /**
     * 去掉按3-4-4格式输入时夹在号码中的空格和横线
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Removes every whitespace character and hyphen, e.g. "123 4567-8901" becomes
        // "12345678901"; null stays null.
        return phoneNumber == null ? null : phoneNumber.replaceAll("[\\s-]", "");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string means the version name could not be read.
            return "";
        }
    }
}
