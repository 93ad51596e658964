package com.dorredex.bag.view.custom;

import android.graphics.Bitmap;

/**
 * Carries a bitmap to set on a ZoomableImageView when run, so the call can be posted to run later.
 */
class SetBitmapRunnable
        implements Runnable
     {

        @Override
		public void run()
         {
            view.setImageBitmap(bitmap);
         }

        final ZoomableImageView view;
        final Bitmap bitmap;

        SetBitmapRunnable(ZoomableImageView view, Bitmap bitmap1)
         {
            this.view = view;
            bitmap = bitmap1;
         }
     }
