// Stand-in for the afinal library (net.tsz.afinal), written for this project from its callers.
// The only caller creates one and keeps it; images are shown through Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {
	private static FinalBitmap instance;

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}
}
