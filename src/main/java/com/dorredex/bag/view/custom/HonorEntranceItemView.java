/*
 * A LinearLayout that inflates honor_entrance_ll as an icon above a label. It fills both from
 * styleable attributes: index 0 is the icon resource (defaulting to honor_bag_icon), index 1 is
 * the text and index 3 is the pixel text size (defaulting to 16). It overrides startAnimation so
 * that animations move only the icon.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.jallevan.bag.StyleableRes;

/**
 * 荣誉入口控件
 */
public class HonorEntranceItemView extends LinearLayout {

    private ImageView icon;
    private TextView text;

    public HonorEntranceItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet, 0);
    }

    public HonorEntranceItemView(Context context, AttributeSet attributeSet, int defStyle) {
        // Only the context is passed to the parent constructor here; the attributes and defStyle
        // are read only inside initView.
        super(context);
        initView(context, attributeSet, defStyle);
    }

    private void initView(Context context, AttributeSet attributeSet, int defStyle) {
        // The whole setup shares one try block, so an exception at any step skips every step after
        // it, including recycle.
        try {
            LayoutInflater.from(context).inflate(R.layout.honor_entrance_ll, this, true);
            icon = (ImageView) this.findViewById(R.id.honor_entrance_icon);
            text = (TextView) this.findViewById(R.id.honor_entrance_text);
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.HonorEntranceView, defStyle, 0);
            int iconRes = typedArray.getResourceId(0, R.drawable.honor_bag_icon);
            icon.setImageResource(iconRes);
            String txt =  typedArray.getString(1);
            // Concatenating with "" turns a missing string attribute (null) into the visible text
            // "null".
            text.setText("" + txt);
            Float size = typedArray.getDimension(3, 16f);
            // getDimension has already converted the value to pixels, so it is applied as
            // COMPLEX_UNIT_PX to avoid scaling it again.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.floatValue());
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startAnimation(Animation animation) {
        // Does not call super, so the animation runs on the icon only while this layout and its
        // text stay in place.
        icon.startAnimation(animation);
    }
}
