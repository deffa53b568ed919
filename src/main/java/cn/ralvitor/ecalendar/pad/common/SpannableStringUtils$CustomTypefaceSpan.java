/*
 * Text span that applies one Typeface to both the drawing and measuring paints. It fakes bold or
 * italic when the paint's current style has one that the new typeface lacks.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
class SpannableStringUtils$CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    SpannableStringUtils$CustomTypefaceSpan(Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    private static void applyTypeface(Paint p, Typeface tf) {
        int oldStyle;
        Typeface old = p.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }
        // Style bits present in the old typeface but missing from tf. E.g. old BOLD_ITALIC (3) and
        // tf NORMAL (0) give 3, so both fake bold and a -0.25 skew are applied.
        int fake = (~tf.getStyle()) & oldStyle;
        if ((fake & 1) != 0) {
            p.setFakeBoldText(true);
        }
        if ((fake & 2) != 0) {
            p.setTextSkewX(-0.25f);
        }
        p.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }
}
