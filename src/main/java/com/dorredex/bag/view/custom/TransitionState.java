package com.dorredex.bag.view.custom;

/**
 * Holds the start, end and current rectangles and values of a SmoothImageView transition. toStart
 * and toEnd reset the current value and rectangle to the start or end ones.
 */
class TransitionState

{

    final SmoothImageView view;
    ViewRectState startRect;
    ViewRectState endRect;
    ViewRectState currentRect;
    float startValue;
    float endValue;
    float currentValue;

    TransitionState(SmoothImageView view)
    {
        this.view = view;
    }

    void toStart()
    {
        currentValue = startValue;
        try
        {
            // Cloning gives currentRect its own copy, so later changes to it leave startRect
            // untouched.
            currentRect = (ViewRectState) startRect.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            clonenotsupportedexception.printStackTrace();
        }
    }

    void toEnd()
    {
        currentValue = endValue;
        try
        {
            // As in toStart, the current rectangle is a copy, so changing it leaves endRect as it
            // is.
            currentRect = (ViewRectState) endRect.clone();
            return;
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            clonenotsupportedexception.printStackTrace();
        }
    }
}
