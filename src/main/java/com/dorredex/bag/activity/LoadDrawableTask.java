/*
 * Background job that loads a drawable for a URL through BagImageLoader, passing a drawable
 * resource id. It posts the result to the activity's uiHandler as message 0 with arg1 4 and the
 * drawable as obj; exceptions and errors are printed, not posted.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jallevan.bag.R;
import com.dorredex.bag.util.BagImageLoader;

class LoadDrawableTask implements Runnable {
	private final AwesomePersonalCenterActivity activity;
	private final Context context;
	private final String imageUrl;

	LoadDrawableTask(AwesomePersonalCenterActivity activity, Context context, String imageUrl) {
		this.activity = activity;
		this.context = context;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		Drawable d;
		try {
			d = BagImageLoader.getInstance(context).getDrawable(imageUrl, R.drawable.material_pic_2);
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(0, 4, 0, d));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
