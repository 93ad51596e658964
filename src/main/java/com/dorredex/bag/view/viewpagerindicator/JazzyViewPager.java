package com.dorredex.bag.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that animates the two pages in view while the user swipes, in the style chosen by
 * setTransitionEffect. The adapter registers each page it creates with setObjectForPosition so the
 * pager can find the page views of a position.
 */
public class JazzyViewPager extends ViewPager {

	/** 翻页效果 */
	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut,
		RotateUp, RotateDown, Accordion
	}

	/** Colour of the outline that OutlineContainer pages draw. */
	public static int outlineColor = Color.WHITE;

	private static final float SCALE_MAX = 0.5f;
	private static final float ZOOM_MAX = 0.5f;
	private static final float ROTATION_MAX = 15.0f;

	private TransitionEffect effect = TransitionEffect.Standard;
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
	private ScrollState state = ScrollState.IDLE;
	private int oldPage;

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/**
	 * 记录position位置的页面对象
	 */
	public void setObjectForPosition(Object obj, int position) {
		objects.put(Integer.valueOf(position), obj);
	}

	private View findViewFromObject(int position) {
		Object o = objects.get(Integer.valueOf(position));
		if (o == null) {
			return null;
		}
		PagerAdapter adapter = getAdapter();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter != null && adapter.isViewFromObject(child, o)) {
				return child;
			}
		}
		return null;
	}

	private static void reset(View view) {
		if (view != null) {
			view.setRotation(0);
			view.setRotationX(0);
			view.setRotationY(0);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
			view.setAlpha(1);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (state == ScrollState.IDLE && offset > 0) {
			oldPage = getCurrentItem();
			state = position == oldPage ? ScrollState.GOING_RIGHT : ScrollState.GOING_LEFT;
		}
		boolean goingRight = position == oldPage;
		if (state == ScrollState.GOING_RIGHT && !goingRight) {
			state = ScrollState.GOING_LEFT;
		} else if (state == ScrollState.GOING_LEFT && goingRight) {
			state = ScrollState.GOING_RIGHT;
		}

		float effectOffset = Math.abs(offset) < 0.0001f ? 0 : offset;
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (effectOffset == 0) {
			reset(left);
			reset(right);
		} else {
			animatePages(left, right, effectOffset, offsetPixels);
		}
		super.onPageScrolled(position, offset, offsetPixels);
		if (effectOffset == 0) {
			state = ScrollState.IDLE;
		}
	}

	private void animatePages(View left, View right, float offset, int offsetPixels) {
		int width = getWidth();
		int height = getHeight();
		switch (TransitionEffectSwitchMap.SWITCH_MAP[effect.ordinal()]) {
		case 1: // Stack: the next page grows out of the back while the current one slides away
			if (right != null) {
				float scale = (1 - SCALE_MAX) * offset + SCALE_MAX;
				right.setScaleX(scale);
				right.setScaleY(scale);
				right.setTranslationX(-getPageMargin() - offsetPixels);
			}
			break;
		case 2: // ZoomOut
		case 9: // ZoomIn
			boolean in = TransitionEffectSwitchMap.SWITCH_MAP[effect.ordinal()] == 9;
			if (left != null) {
				float scale = in ? 1 + ZOOM_MAX * offset : 1 - ZOOM_MAX * offset;
				left.setPivotX(width * 0.5f);
				left.setPivotY(height * 0.5f);
				left.setScaleX(scale);
				left.setScaleY(scale);
			}
			if (right != null) {
				float scale = in ? 1 + ZOOM_MAX * (1 - offset) : 1 - ZOOM_MAX * (1 - offset);
				right.setPivotX(width * 0.5f);
				right.setPivotY(height * 0.5f);
				right.setScaleX(scale);
				right.setScaleY(scale);
			}
			break;
		case 4: // Tablet
			if (left != null) {
				left.setPivotX(width * 0.5f);
				left.setPivotY(height * 0.5f);
				left.setRotationY(30.0f * offset);
			}
			if (right != null) {
				right.setPivotX(width * 0.5f);
				right.setPivotY(height * 0.5f);
				right.setRotationY(-30.0f * (1 - offset));
			}
			break;
		case 5: // CubeIn
		case 6: // CubeOut
			boolean cubeIn = TransitionEffectSwitchMap.SWITCH_MAP[effect.ordinal()] == 5;
			if (left != null) {
				left.setPivotX(cubeIn ? width : 0);
				left.setPivotY(height * 0.5f);
				left.setRotationY((cubeIn ? -90.0f : 90.0f) * offset);
			}
			if (right != null) {
				right.setPivotX(cubeIn ? 0 : width);
				right.setPivotY(height * 0.5f);
				right.setRotationY((cubeIn ? 90.0f : -90.0f) * (1 - offset));
			}
			break;
		case 7: // FlipVertical
		case 8: // FlipHorizontal
			boolean vertical = TransitionEffectSwitchMap.SWITCH_MAP[effect.ordinal()] == 7;
			if (left != null) {
				left.setTranslationX(offsetPixels);
				if (vertical) {
					left.setRotationX(180.0f * offset);
				} else {
					left.setRotationY(180.0f * offset);
				}
				left.setVisibility(offset > 0.5f ? View.INVISIBLE : View.VISIBLE);
			}
			if (right != null) {
				right.setTranslationX(-width - getPageMargin() + offsetPixels);
				if (vertical) {
					right.setRotationX(-180.0f * (1 - offset));
				} else {
					right.setRotationY(-180.0f * (1 - offset));
				}
				right.setVisibility(offset > 0.5f ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		case 10: // RotateUp
		case 11: // RotateDown
			boolean up = TransitionEffectSwitchMap.SWITCH_MAP[effect.ordinal()] == 10;
			if (left != null) {
				left.setPivotX(width * 0.5f);
				left.setPivotY(up ? 0 : height);
				left.setRotation((up ? 1 : -1) * ROTATION_MAX * offset);
			}
			if (right != null) {
				right.setPivotX(width * 0.5f);
				right.setPivotY(up ? 0 : height);
				right.setRotation((up ? 1 : -1) * ROTATION_MAX * (offset - 1));
			}
			break;
		case 12: // Accordion
			if (left != null) {
				left.setPivotX(width);
				left.setPivotY(0);
				left.setScaleX(1 - offset);
			}
			if (right != null) {
				right.setPivotX(0);
				right.setPivotY(0);
				right.setScaleX(offset);
			}
			break;
		default: // Standard: the pages slide as a plain ViewPager
			break;
		}
	}
}
