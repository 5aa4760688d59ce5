/*
 * Stand-in for Google Play Services' recognized text block (see README).
 */
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String text;

    TextBlock(String text) {
        this.text = text;
    }

    /** The block's text. */
    public String getValue() {
        return text;
    }
}
