/*
 * A RelativeLayout for a group of satellite buttons held in an array of LinearLayouts. It exposes
 * that array and lets callers set one click listener on all of them. Position constants 1–8, the
 * animation flags and the 300 ms duration are fields that callers and subclasses can refer to.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 卫星按钮布局。
 */
public class CustomSatelliteLayout extends RelativeLayout {
    private boolean isAnimating = false;  //是否当前在执行动画
    private boolean isOpen = false;      //卫星按钮是否开启，默认为关闭
    private int animDuration = 300; //动画时长
    private LinearLayout[] satelliteButtons;
    private Context context;
    private long lastClickTime = 0L;

    public static byte POSITION_1 = 1;
    public static byte POSITION_2 = 2;
    public static byte POSITION_3 = 3;
    public static byte POSITION_4 = 4;
    public static byte POSITION_5 = 5;
    public static byte POSITION_6 = 6;
    public static byte POSITION_7 = 7;
    public static byte POSITION_8 = 8;

    public CustomSatelliteLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomSatelliteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomSatelliteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * 获取所有卫星按钮
     */
    public LinearLayout[] getLinearLayouts() {
        // Returns the button array as it is, or null when the array has not been set.
        return satelliteButtons != null ? satelliteButtons : null;
    }


    /**
     * 为所有卫星按钮设置同一个点击监听
     */
    public void setButtonsOnClickListener(View.OnClickListener listener) {
        // Safe to call before the buttons exist: a null array, or a null slot in it, is skipped.
        if (satelliteButtons != null) {
            for (int i = 0; i < satelliteButtons.length; i++) {
                if (satelliteButtons[i] != null) {
                    satelliteButtons[i].setOnClickListener(listener);
                }
            }
        }
    }


}
