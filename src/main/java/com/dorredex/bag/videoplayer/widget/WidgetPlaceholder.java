/*
 * Declares an empty package-private class with no members.
 */
package com.dorredex.bag.videoplayer.widget;

class WidgetPlaceholder {
}
