/*
 * Builds a table, indexed by transition effect ordinal, that holds a fixed case number from 1 to
 * 12 for each listed effect; any other effect keeps 0.
 */
package com.dorredex.bag.view.viewpagerindicator;

/**
 * Maps each transition effect to its case index.
 */
class TransitionEffectSwitchMap {
	/**
	 * Sized to the enum's value count at run time, so every ordinal is a valid index.
	 */
	static final int[] SWITCH_MAP = new int[JazzyViewPager.TransitionEffect.values().length];

	static {
		// Each assignment has its own try, so an effect constant missing from the enum at run time
		// (NoSuchFieldError) leaves only its own slot unset while the later ones are still filled.
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.Stack.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.ZoomOut.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.Standard.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.Tablet.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.CubeIn.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.CubeOut.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.FlipVertical.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.FlipHorizontal.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.ZoomIn.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.RotateUp.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.RotateDown.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP[JazzyViewPager.TransitionEffect.Accordion.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
	}
}
