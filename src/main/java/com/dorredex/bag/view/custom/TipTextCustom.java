/*
 * A LinearLayout that inflates a main TextView and a tip TextView, styles both from XML attributes
 * and exposes setters for their text, color, size, background and visibility. Every constructor
 * goes through initViews, and the setters rely on the two views it finds. Most setters catch and
 * print exceptions instead of passing them on.
 */
package com.dorredex.bag.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.jallevan.bag.StyleableRes;

/**
*
    文本显示控制类  | 包括显示文字，背景控制，尺寸宽高控件
*/
public class TipTextCustom extends LinearLayout {


	  private TextView mainTextView;
	  private TextView tipTextView;

	  private int color = 0xFFFF0000;
	  private float size = 0;

	  public TipTextCustom(Context context) {
	    super(context);
	    initViews(null, 0);
	  }

	  public TipTextCustom(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initViews(attrs, 0);
	  }

	  public TipTextCustom(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initViews(attrs, defStyle);
	  }

  /** 创建视图
 * @param attrs
 * @param defStyle
 */
private void initViews(AttributeSet attrs, int defStyle){
		// Inflating with attachToRoot true adds the layout's children directly to this view, so
		// findViewById below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.custom_tip_layout, this, true);
	    mainTextView = (TextView) findViewById(R.id.tip_main_text);
	    tipTextView = (TextView) findViewById(R.id.tip_pop_text);
	    if (attrs != null) {
			try {
				// The numbered reads below are positions in the StyleableRes.TipPop array, not
				// resource ids. Reordering that array changes which value each read gets.
				final TypedArray custom = getContext().obtainStyledAttributes(
						attrs, StyleableRes.TipPop, 0, 0);
				if (custom != null) {
					try {
						String  mainText=custom.getString(0);
						if(mainText!=null){
							setMainText(mainText);
						}
						setMainTextColor(custom.getColor(
								1, getResources().getColor(R.color.white)));
						if (custom.hasValue(2)) {
							// The size is read as a pixel dimension and applied in PX units, so a
							// dp or sp value from XML is converted only once.
							setMainTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, custom.getDimensionPixelSize(2, 0));
						}

						String  tip=custom.getString(3);
						if(tip!=null){
							setTipText(tip);
						}
						// 修改背景颜色
						setTipTextDrawable(custom.getResourceId(6, R.drawable.tip_circle_drawable));

						setTipTextColor(custom.getColor(4, getResources().getColor(R.color.white)));
						if (custom.hasValue(5)) {
							setTipTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, custom.getDimensionPixelSize(5, 0));
						} else {
							// Without attribute 5, the tip size falls back to setTextSize(5),
							// which TextView treats as sp.
							setTipTextSize(5);
						}

						// The tip starts hidden (GONE) unless attribute 8 is true.
						boolean display=custom.getBoolean(8, false);
						setTipVisible(display);

					} catch (Exception e) {
						// A failure here skips the remaining attributes, and the values applied so
						// far stay in place.
						e.printStackTrace();
					} finally {
						try {
							// Recycling in finally releases the TypedArray even when a read
							// throws.
							custom.recycle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	* 设置主文字字体大小
	* @param unit
	* @param size
	 */
	public void setMainTextSizeUnit(int unit,int size){
		try {
			mainTextView.setTextSize(unit, size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	* 设置文字样式
	* @param typeface
	* @param style
	 */
	public void setMainTypeface(Typeface typeface,int style){
		try {
			mainTextView.setTypeface(typeface, style);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	* 设置提醒气泡字体大小
	* @param unit
	* @param size
	 */
	public void setTipTextSizeUnit(int unit,int size){
		// Unlike most setters, this one lets exceptions propagate.
		tipTextView.setTextSize(unit, size);
	}

	public CharSequence getText(){
		return mainTextView.getText();
	}


	  @Override
	  protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	  }

	  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setAllCaps(boolean allCaps){
		try {
			mainTextView.setAllCaps(allCaps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**  设置主文字
	 * @param mainText
	 */
	public void setMainText(String mainText){
		try {
			mainTextView.setText(mainText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a resolved ARGB color value, like the ones initViews gets from getColor.
	 */
	public void setMainTextColor(int textColorRes){
		try {
			mainTextView.setTextColor(textColorRes);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setMainTextSize(float size){
		try {
			mainTextView.setTextSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**  设置悬浮框文字
	 * @param tipStr
	 */
	public void setTipText(String tipStr){
		try {
			tipTextView.setText(tipStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTipTextColor(int textColorRes){
		try {
			tipTextView.setTextColor(textColorRes);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 设置悬浮框背景
	 * @param drawbleResId
	 */
	public void setTipTextDrawable(int drawbleResId){
		try {
			tipTextView.setBackgroundResource(drawbleResId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTipTextSize(float size){
		try {
			tipTextView.setTextSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setTipVisible(boolean tipTextVisibility){
		try {
			tipTextView.setVisibility(tipTextVisibility ?VISIBLE:  GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
