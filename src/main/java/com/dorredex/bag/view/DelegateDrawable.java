/*
 * Placeholder that HtmlImageGetter hands to the TextView: draw forwards to whatever drawable
 * delegate holds, and draws nothing while it is null.
 */
package com.dorredex.bag.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DelegateDrawable extends BitmapDrawable {
	final HtmlImageGetter owner;
	protected Drawable delegate;
	public DelegateDrawable(HtmlImageGetter htmlImageGetter) {
		super();
		owner = htmlImageGetter;
	}



	@Override
	public void draw(Canvas canvas) {

		if (delegate != null)
			delegate.draw(canvas);

	}

}
