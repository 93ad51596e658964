/*
 * Pans the image over duration ms along an ease-out cubic curve, reposting itself each run until
 * the elapsed time reaches duration.
 */
package com.dorredex.bag.view.custom;

class ScrollAnimation
        implements Runnable
     {

        @Override
        public void run()
         {
            long l = System.currentTimeMillis();
            // Elapsed time is clamped so the last run uses exactly duration and stops reposting.
            float f = Math.min(duration, l - startTime);
            float f1 = view.easeOutCubic(f, 0.0F, targetX, duration);
            float f2 = view.easeOutCubic(f, 0.0F, targetY, duration);
            // Moves only by the change since the previous run, since lastX and lastY start at 0;
            // eased offsets of 30 then 50 move the image by 30 and then 20.
            view.translateBy(f1 - lastX, f2 - lastY);
            view.centerImage(true, true, false);
            lastX = f1;
            lastY = f2;
            if (f < duration)
             {
				view.post(this);
             }
         }

        final float duration;
        final long startTime;
        final float targetX;
        final float targetY;
        float lastX;
        float lastY;
        final ZoomableImageView view;

        ScrollAnimation(ZoomableImageView view, float f, long l, float f1, float f2)
         {
            this.view = view;
            duration = f;
            startTime = l;
            targetX = f1;
            targetY = f2;
            lastX = 0.0F;
            lastY = 0.0F;
         }
     }
