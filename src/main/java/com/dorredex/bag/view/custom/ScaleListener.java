/*
 * Handles pinch steps by multiplying the current scale by the step's factor, clamping the result
 * and zooming around the pinch focus point.
 */
package com.dorredex.bag.view.custom;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener

{

    final ZoomableImageView view;

    ScaleListener(ZoomableImageView view)
    {
        super();
        this.view = view;
    }

    public boolean onScale(ScaleGestureDetector scalegesturedetector)
    {
        if (scalegesturedetector != null && scalegesturedetector.isInProgress())
        {
            try
            {
                float f = view.getScale() * scalegesturedetector.getScaleFactor();
                // The lower bound is 1.0, not getMinScale; e.g. scale 2 and factor 1.1 give 2.2,
                // which becomes 2 if computeMaxScale returns 2.
                float f1 = Math.min(view.computeMaxScale(), Math.max(f, 1.0F));
                view.zoomToPoint(f1, scalegesturedetector.getFocusX(), scalegesturedetector.getFocusY());
                view.invalidate();
                return true;                
            }
            catch (IllegalArgumentException illegalargumentexception){
                // An IllegalArgumentException is printed and the step is reported as unhandled.
                illegalargumentexception.printStackTrace();
               
            }
        }
        return false;
    }


}
