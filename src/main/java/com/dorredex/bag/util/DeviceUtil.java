/*
 * Reads the screen size, device model and maker, and platform version, and converts widths and
 * dimensions to pixels. Model and maker checks lowercase the Build strings before matching
 * substrings. matchStandardWidth snaps a width to one of four standard widths. The dialog and menu
 * widths are fixed fractions of the screen width.
 */
package com.dorredex.bag.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * <p>
 * Tools for device
 * </p>
 * 
 */
@SuppressLint("DefaultLocale")
public class DeviceUtil {

	public static int getScreenWidth(Context c) {
		return ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
	}
	
	public static int getScreenHeight(Context c) {
		return ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
	}

	public static String getModel() {
		return StringUtils2.trimOrEmpty(Build.MODEL);
	}

	public static String getManufacturer() {
		return StringUtils2.trimOrEmpty(Build.MANUFACTURER);
	}

	public static boolean isNexusS() {
		// Lowercasing makes the match case-insensitive, so any model containing "Nexus S" in any
		// letter case counts.
		final String deviceModel = getModel().toLowerCase();
		return deviceModel.indexOf("nexus s") != -1;

	}

	public static boolean isSamsung() { 
		return getManufacturer().toLowerCase().indexOf("samsung") != -1;
	}

	@SuppressLint("DefaultLocale")
	public static boolean isModelFamilyD() {
		return getModel().toLowerCase().indexOf("") != -1;
	}

	public static boolean isModelFamilyG() {
		return getModel().toLowerCase().indexOf("") != -1;
	}
	
	public static boolean isModelFamilyF() {
		return getModel().toLowerCase().indexOf("") != -1;
	}

	public static boolean isHoneycombMr1OrLater() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public static boolean isIceCreamSandwichOrLater() {
		return Build.VERSION.SDK_INT >= 14;
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= 16;
	}

	public static Integer matchStandardWidth(int w) {
		Integer result = null;
		// Snaps w to the nearest of 1080, 768, 720 and 540, and ties go to the larger width. For
		// example, 900 is 132 from 768 and 180 from 1080, so it gives 768; 600 gives 540; and 924,
		// equally far from 1080 and 768, gives 1080. Widths outside 540–1080 clamp to the nearer
		// end, so the result is never null.
		switch (w) {
		case 1080:
		case 768:
		case 720:
		case 540:
			result = w;
			break;
		default:
			if (w > 1080) {
				result = 1080;
			} else if (w < 540) {
				result = 540;
			} else if (Math.abs(w - 1080) <= Math.abs(w - 768)) {
				result = 1080;
			} else if (Math.abs(w - 1080) > Math.abs(w - 768) && Math.abs(w - 768) <= Math.abs(w - 720)) {
				result = 768;
			} else if (Math.abs(w - 768) <= Math.abs(w - 720)) {
				result = 768;
			} else if (Math.abs(w - 768) > Math.abs(w - 720) && Math.abs(w - 720) <= Math.abs(w - 540)) {
				result = 720;
			} else if (Math.abs(w - 720) <= Math.abs(w - 540)) {
				result = 720;
			} else if (Math.abs(w - 720) > Math.abs(w - 540)) {
				result = 540;
			}
		}
		return result;
	}

	/** 尺寸资源的像素值 */
	public static int getDimensionPixelSize(Context c, int dimenRes) {
		return c.getResources().getDimensionPixelSize(dimenRes);
	}

	/** 把unit单位(TypedValue.COMPLEX_UNIT_*)的value换算成像素 */
	public static float applyDimension(Context c, int unit, float value) {
		return TypedValue.applyDimension(unit, value, c.getResources().getDisplayMetrics());
	}

	public static int dpToPx(Resources res, int dp) {
		// The cast truncates: 3 dp at density 1.5 is 4.5 px and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/** 对话框宽度：屏幕宽度的六分之五 */
	public static int getDialogWidth(Activity activity) {
		// Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 5400 / 6
		// = 900.
		return getScreenWidth(activity) * 5 / 6;
	}

	/** 侧滑菜单宽度：屏幕宽度的五分之四 */
	public static int getMenuWidth(Activity activity) {
		// Same order of operations: a 1080-pixel screen gives 4320 / 5 = 864.
		return getScreenWidth(activity) * 4 / 5;
	}
}
