/*
 * Plain holder pairing a display text with an int value, tied to a RightFragment.
 */
package com.dorredex.bag.activity;

class TextEntry {
    final RightFragment fragment;

    public String text;
    public int value;

    public TextEntry(RightFragment fragment, String text, int value) {
        this.fragment = fragment;
        this.text = text;
        this.value = value;
    }

}
