/*
 * Asks its ZoomableImageView to redraw; postInvalidate lets this run from any thread.
 */
package com.dorredex.bag.view.custom;

class InvalidateRunnable
        implements Runnable
     {

        @Override
        public void run()
         {
            view.postInvalidate();
         }

        final ZoomableImageView view;

        InvalidateRunnable(ZoomableImageView view)
         {
            this.view = view;
         }
     }
