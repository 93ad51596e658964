/*
 * A RelativeLayout that inflates anomaly_text_view and shows three separate TextViews: left,
 * center and right. The constructor reads ten styleable attributes in a fixed index order: text,
 * center padding, color and size. Each step runs in its own try block, so one bad attribute does
 * not stop the rest from being applied. After construction, the public setters change the three
 * labels one at a time.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.jallevan.bag.StyleableRes;

/**
 * 左、中、右三段文字的显示控件
 */
public class AnomalyTextView extends RelativeLayout {

    /**
     * 左边悬浮文字控件
     */
    private TextView leftTextView;
    /**
     * 中部居中文字控件
     */
    private TextView centerTextView;
    /**
     * 右边悬浮文字控件
     */
    private TextView rightTextView;

    /**
     * Horizontal padding in pixels for the center label. Its default of 5 is kept when styleable
     * index 3 is absent.
     */
    private int sidePadding = 5;

    /**
     * Every constructor inflates the layout. With this one no AttributeSet is given, so the
     * attribute defaults apply.
     */
    public AnomalyTextView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public AnomalyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public AnomalyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context, AttributeSet attr, int defStyle) {
        // The layout must be inflated and attached before the three findViewById calls, because
        // the labels only exist as children of this view after inflation.
        LayoutInflater.from(context).inflate(R.layout.anomaly_text_view, this, true);
        leftTextView = (TextView) this.findViewById(R.id.anomaly_left_tv);
        centerTextView = (TextView) this.findViewById(R.id.anomaly_center_tv);
        rightTextView = (TextView) this.findViewById(R.id.anomaly_right_tv);

        // Styleable indices used below: 0–2 are the texts, 3 is the center padding, 4–6 are the
        // colors and 7–9 are the sizes, always in left, center, right order. When attr is null,
        // every lookup falls back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableRes.AnomalyTextView, defStyle, 0);
        try {
            // Each apply call gets its own try/catch, so an exception from one attribute only
            // skips that attribute instead of aborting the whole initialization.
            applyText(leftTextView, typedArray, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            applyText(centerTextView, typedArray, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            applyText(rightTextView, typedArray, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            applyCenterPadding(typedArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 应用文字颜色
        try {
            // A color not set in XML falls back to Color.BLACK.
            applyTextColor(leftTextView, typedArray, 4, Color.BLACK);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            applyTextColor(centerTextView, typedArray, 5, Color.BLACK);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            applyTextColor(rightTextView, typedArray, 6, Color.BLACK);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 应用文字大小
        try {
            // Sizes are read with a 20 px fallback and applied as raw pixels, so a 14sp attribute
            // arrives already converted to pixels.
            applyTextSize(leftTextView, typedArray, 7);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            applyTextSize(centerTextView, typedArray, 8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            applyTextSize(rightTextView, typedArray, 9);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // The TypedArray is recycled only after all ten reads are done; reading from it after
            // this call is not allowed.
            typedArray.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void applyCenterPadding(TypedArray typedArray) {
        // getDimensionPixelSize converts the attribute to whole pixels. For example, 12dp at
        // density 2.0 gives 24. The padding is applied only to the left and right of the center
        // label.
        sidePadding = typedArray.getDimensionPixelSize(3, sidePadding);
        centerTextView.setPadding(sidePadding, 0, sidePadding, 0);
    }

    private void applyText(TextView textView, TypedArray typedArray, int index) {
        textView.setText(typedArray.getString(index));
    }

    private void applyTextColor(TextView textView, TypedArray typedArray, int index, int defaultValue) {
        textView.setTextColor(typedArray.getColor(index, defaultValue));
    }

    private void applyTextSize(TextView textView, TypedArray typedArray, int index) {
        // Uses COMPLEX_UNIT_PX because getDimension has already converted the value to pixels;
        // passing it as sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(index, 20));
    }

    /**
     * 设置中部居中文字的颜色
     */
    public void setCenterColor(int color) {
        centerTextView.setTextColor(color);
    }

    /**
     * 设置中部居中文字的字体大小
     */
    public void setCenterSize(float size) {
        // TextView.setTextSize(float) treats the value as scaled pixels, unlike the pixel units
        // used when the size comes from XML.
        centerTextView.setTextSize(size);
    }

    /**
     * 设置中部居中的文字，这里做了异常捕捉
     */
    public void setCenterText(String centerText) {
        try {
            centerTextView.setText(centerText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置左悬浮文字颜色
     */
    public void setLeftColor(int color) {
        leftTextView.setTextColor(color);
    }

    /**
     * 设置文字大小
     */
    public void setLeftSize(float size) {
        leftTextView.setTextSize(size);
    }

    /**
     * 设置左悬浮文字
     */
    public void setLeftText(String leftText) {
        try {
            leftTextView.setText(leftText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置右悬浮文字颜色
     */
    public void setRightColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * 设置文字大小
     */
    public void setRightSize(float size) {
        rightTextView.setTextSize(size);
    }

    /**
     * 设置右悬浮文字
     */
    public void setRightText(String rightText){
        try {
            rightTextView.setText(rightText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
