/*
 * Steps the scale linearly around a fixed focus point, reposting itself each run until duration ms
 * have passed.
 */
package com.dorredex.bag.view.custom;

class ZoomAnimation
        implements Runnable
     {

        @Override
		public void run()
         {
            long l = System.currentTimeMillis();
            float f = Math.min(duration, l - startTime);
            // scaleDelta is added once per elapsed millisecond; start 1, delta 0.01 and duration
            // 200 end at 1 + 0.01 × 200 = 3.
            float f1 = startScale + scaleDelta * f;
            view.zoomToPoint(f1, focusX, focusY);
            // The elapsed time was clamped to duration, so the final run uses exactly duration and
            // does not post again.
            if (f < duration)
             {
				view.post(this);
             }
         }

        final float duration;
        final long startTime;
        final float startScale;
        final float scaleDelta;
        final ZoomableImageView view;
        final float focusX;
        final float focusY;

        ZoomAnimation(ZoomableImageView view, float f, long l, float f1, float f2, 
                float f3, float f4)
         {
            this.view = view;
            duration = f;
            startTime = l;
            startScale = f1;
            scaleDelta = f2;
            focusX = f3;
            focusY = f4;
         }
     }
