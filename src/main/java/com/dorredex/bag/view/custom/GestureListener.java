/*
 * Turns gestures reported by a GestureDetector into zoom and pan calls on a ZoomableImageView. A
 * double tap switches between the minimum scale and three times that. Fling and scroll act only on
 * single-pointer events while no pinch is in progress. A confirmed single tap goes to the view's
 * touchListener when one is set.
 */
package com.dorredex.bag.view.custom;

import android.view.MotionEvent;

class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener

{

    final ZoomableImageView view;

    GestureListener(ZoomableImageView view)
    {
        super();
        this.view = view;

    }

    /**
     * With a minimum scale of 1: at scale 1 it animates to 3 around the tap point with 200 as the
     * duration; above 1 it zooms back to 1 at the center.
     */
    public boolean onDoubleTap(MotionEvent motionevent)
    {
        if (view.getScale() > view.getMinScale())
        {
            view.zoomToCenter(view.getMinScale());
        }else{
            view.animateScale(view.getMinScale() * 3, motionevent.getX(), motionevent.getY(), 200F);
        }
        return true;
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag = false;
        if ((motionevent == null || motionevent.getPointerCount() <= 1) && (motionevent1 == null || motionevent1.getPointerCount() <= 1))
        {
            if (view.scaleDetector.isInProgress())
            {
                return false;
            }            
            try
            {
            	
                // The fling distance is half the finger's displacement between the two events, not
                // derived from velocity; velocity only gates it, so a fling needs more than 800
                // px/s on either axis.
                float f2 = (motionevent1.getX() - motionevent.getX()) / 2;
                float f3 = (motionevent1.getY()-motionevent.getY()) / 2;
                if (Math.abs(f) > 800.0F || Math.abs(f1) > 800.0F)
                {
                    view.startFling(f2, f3, 300);
                    view.invalidate();
                }
                
            }
            catch (NullPointerException nullpointerexception)
            {
            }
            flag = super.onFling(motionevent, motionevent1, f, f1);
        }
        return flag;
    }

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag = false;
        // Panning happens only when zoomed past the minimum, and any pending animation runnable is
        // removed first so it does not move the image during the drag; at minimum scale the event
        // is still consumed.
        if ((motionevent == null || motionevent.getPointerCount() <= 1) && (motionevent1 == null || motionevent1.getPointerCount() <= 1)  && (view.scaleDetector == null || !view.scaleDetector.isInProgress())){
        	if(view.getScale() > view.getMinScale()){
	        	view.removeCallbacks(view.currentRunnable);
	            view.translateBy(-f, -f1);
	            view.centerImage(true, true, false);
        	}
        	flag = true;
    	}
        return flag;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
    	// When a touchListener is set it is called and false is returned instead of the superclass
    	// result.
    	if(view.touchListener != null ){    	
    		view.touchListener.onAction();
    		return false;
    	}  
    	return super.onSingleTapConfirmed(motionevent);
    }
}
