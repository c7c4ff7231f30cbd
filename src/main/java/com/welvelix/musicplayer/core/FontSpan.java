/*
 * Overrides the typeface a TypefaceSpan applies, for both drawing and measuring, and fakes bold or
 * italic when the paint's current style asks for a style the new typeface lacks.
 */
package com.welvelix.musicplayer.core;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontSpan extends TypefaceSpan{
    private final Typeface typeface;

    public FontSpan(String fontFamily, Typeface type) {
        super(fontFamily);
        this.typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint p, Typeface tf) {

        Typeface old = p.getTypeface();
        int total = old == null ? 0 : old.getStyle();
        // These are the style bits the old paint had but tf lacks; for example, an old BOLD_ITALIC
        // (3) over an ITALIC (2) tf gives 1, so only bold is faked, and a null old typeface fakes
        // nothing.
        int fake = total & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            p.setTextSkewX(-0.25f);
        }

        p.setTypeface(tf);
    }
}
