package com.dorredex.bag.view.custom;

/**
 * Mutable float rectangle linked to a SmoothImageView; it is cloneable so that TransitionState can
 * copy the start and end states.
 */
class ViewRectState
        implements Cloneable  {
    float left;
    float height;
    final SmoothImageView view;
    float top;
    float width;

    ViewRectState(SmoothImageView view)
     {
        this.view = view;
     }

    public Object clone()
        throws CloneNotSupportedException
     {
        // Object.clone copies the four floats and shares the same view reference.
        return super.clone();
     }

    public String toString()
     {
        return (("[left:" + left + " top:" + top) + " width:" + width) + " height:" + height + "]";
     }
}
