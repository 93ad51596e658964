/*
 * Package-private class with no members or behavior.
 */
package com.dorredex.bag.im.activity;

class EmptyMarker {
}
