/*
 * A list item that inflates icon_item_custom_ll and holds a round icon, a name, secondary and
 * third text, an arrow and a check box. initView reads styleable indices 0–8 for the texts, the
 * visibility flags and the icon resource, then puts an IconItemCheckListener on the check box. The
 * public setters change each part later. setOnCheckBoxStateChangeListener stores the callback in a
 * package-visible field that classes in the same package can read.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.jallevan.bag.StyleableRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.CheckBox;

/**
 * 自定义用于列表展示的item样式，带有一个icon，一个标题，一个描述性文字。
 */
public class IconItemCustom extends LinearLayout {

    private ImageView arrowIcon;
    private CircleImageView labelIcon;
    private TextView nameText;
    private TextView secondaryText;
    private TextView thirdText;
    /**
     * Package-private so that classes in this package, such as the check listener, can reach the
     * check box directly.
     */
    CheckBox checkBox;
    ToggleCallback m_checkStateListener;

    /**
     * This constructor inflates the layout with default attribute values.
     */
    public IconItemCustom(Context context) {
        super(context);
        initView(context, null);
    }

    public IconItemCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.icon_item_custom_ll, this, true);
        labelIcon = (CircleImageView) this.findViewById(R.id.item_label_icon);
        nameText = (TextView) this.findViewById(R.id.item_label_name);
        secondaryText = (TextView) this.findViewById(R.id.item_label_secondary);
        thirdText = (TextView) this.findViewById(R.id.item_label_third_tv);
        arrowIcon = (ImageView) this.findViewById(R.id.item_label_arrow);
        checkBox = (CheckBox) this.findViewById(R.id.item_label_check);
        // Styleable indices: 0–2 are the name, secondary and third text; 3–7 control whether the
        // arrow, check box, secondary text, third text and icon are shown; 8 is the icon resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.IconItemCustom, 0, 0);
        try {
            String name = typedArray.getString(0);
            String secondary = typedArray.getString(1);
            String third = typedArray.getString(2);
            // The text setters ignore null, so an attribute left out of XML keeps whatever text
            // the inflated layout already has.
            setName(name);
            setSecondaryText(secondary);
            setThirdText(third);
            int defaultIcon = R.drawable.awesome_people_choose_icon_48;
            int iconRes = typedArray.getResourceId(8, defaultIcon);
            labelIcon.setImageResource(iconRes);
            // Visibility defaults when the attribute is absent: the arrow, check box and third
            // text are hidden, while the secondary text and icon are shown.
            boolean showArrow = typedArray.getBoolean(3, false);
            setArrowShow(showArrow);
            boolean checkShow = typedArray.getBoolean(4, false);
            setCheckShow(checkShow);
            boolean isSecondaryShow = typedArray.getBoolean(5, true);
            setSecondaryShow(isSecondaryShow);
            boolean thirdTvShow = typedArray.getBoolean(6, false);
            setThirdShow(thirdTvShow);
            boolean iconShow = typedArray.getBoolean(7, true);
            setIconShow(iconShow);
            // The listener receives this item and is set after the visibility and text setup.
            checkBox.setOnCheckedChangeListener(new IconItemCheckListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Recycled in finally so the TypedArray is released even if one of the setters
                // above throws; its own failure is only logged.
                typedArray.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setArrowShow(boolean show) {
        if (show) {
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden part takes up no space in the row.
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public void setCheckShow(boolean show) {
        if (show) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setIconShow(boolean show) {
        if (show) {
            labelIcon.setVisibility(View.VISIBLE);
        } else {
            labelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 按地址加载图标
     */
    public void setIconUrl(String icon) {
        if(icon != null) {
            // Loads the image through the Universal Image Loader singleton, which has to be
            // initialized before this is called. A null address leaves the current icon in place.
            ImageLoader.getInstance().displayImage(icon, labelIcon);
        }
    }

    public void setName(String name) {
        if (name != null) {
            nameText.setText(name);
        }
    }

    public void setOnCheckBoxStateChangeListener(ToggleCallback callback) {
        // Only stores the callback; nothing here calls it.
        m_checkStateListener = callback;
    }

    public void setSecondaryShow(boolean show) {
        if (show) {
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            secondaryText.setVisibility(View.GONE);
        }
    }

    public void setSecondaryText(String secondary) {
        if (secondary != null) {
            secondaryText.setText(secondary);
        }
    }

    /**
     * 是否显示第三个文字部分
     */
    public void setThirdShow(boolean show) {
        if (show) {
            thirdText.setVisibility(View.VISIBLE);
        } else {
            thirdText.setVisibility(View.GONE);
        }
    }

    public void setThirdText(String thirdString) {
        if (thirdString != null) {
            thirdText.setText(thirdString);
        }
    }

}
