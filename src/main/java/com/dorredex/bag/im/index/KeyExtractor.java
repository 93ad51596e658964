/*
 * Maps a user to the key that GroupedList groups it under.
 */
package com.dorredex.bag.im.index;

import com.dorredex.bag.bean.BaseUser;

public interface KeyExtractor<K, V> {
	K extractKey(BaseUser value);
}
