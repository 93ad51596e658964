/*
 * Runs on the activity's handler once page info has arrived: it shows the bottom bar, marks the
 * favourite icon when favoriteState is 1, and shows the video when sign is 1.
 */
package com.dorredex.bag.activity;

import android.view.View;

class KpShowRunnable  implements Runnable{
	
	final KpJsBridge owner;
	final int sign;
	
	KpShowRunnable(KpJsBridge jsBridge,int sign){
		this.owner = jsBridge;
		this.sign = sign;
	}

	@Override
	public void run() {
		// 显示
		owner.activity.bottomLayout.setVisibility(View.VISIBLE);
		if(owner.activity.favoriteState == 1){
			owner.activity.markFavoriteIcon();
		}
		if (sign == 1) {
			owner.activity.showVideo();
		}
	}
}
