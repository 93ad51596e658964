/*
 * Decodes a drawable resource into a full-size Bitmap with BitmapFactory and the context's
 * resources, without scaling.
 */
package com.dorredex.bag.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
	public static Bitmap loadBitmapResource(Context con, int resId) {
		return BitmapFactory.decodeResource(con.getResources(), resId);
	}
	
	
}
