package com.dorredex.bag.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The image width the list requests send as adapterSize: the nearest of the server's four. */
public class DeviceUtilTest {

	@Test
	public void screenWidthIsMatchedToTheNearestStandardWidth() {
		int[][] cases = { { 600, 540 }, { 730, 720 }, { 760, 768 }, { 1000, 1080 }, { 720, 720 }, { 400, 540 },
				{ 1440, 1080 } };
		for (int[] c : cases) {
			assertEquals("width " + c[0], Integer.valueOf(c[1]), DeviceUtil.matchStandardWidth(c[0]));
		}
	}
}
