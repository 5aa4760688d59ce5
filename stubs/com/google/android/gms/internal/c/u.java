/*
 * Stand-in companion of v (see README): one recognized line, as v reads it from a parcel.
 */
package com.google.android.gms.internal.c;

public final class u {
    public final h[] templates;
    public final o output;
    public final o translation;
    public final o description;
    public final String language;
    public final float score;
    public final String sourceText;
    public final int sourceContainer;
    public final boolean contentChanged;
    public final int width;
    public final int height;

    public u(h[] templates, o output, o translation, o description, String language, float score,
             String sourceText, int sourceContainer, boolean contentChanged, int width, int height) {
        this.templates = templates;
        this.output = output;
        this.translation = translation;
        this.description = description;
        this.language = language;
        this.score = score;
        this.sourceText = sourceText;
        this.sourceContainer = sourceContainer;
        this.contentChanged = contentChanged;
        this.width = width;
        this.height = height;
    }
}
