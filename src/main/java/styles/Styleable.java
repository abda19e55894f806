/*
 * Two constant attribute arrays: sixteen text appearance attributes, twelve of the platform
 * followed by four of the app, and letter spacing on its own.
 */
package styles;

import pt.fenmezo.anedotas.R;

/**
 * The attribute arrays TextAppearance reads, each attribute at the index it reads it from.
 */
public final class Styleable {
    /**
     * Inserting or reordering an entry moves the index of every later attribute; for example, the
     * platform fontFamily is at 10 and the app's fontFamily at 12.
     */
    public static final int[] TEXT_APPEARANCE = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps, R.attr.textLocale};
    public static final int[] LETTER_SPACING = {android.R.attr.letterSpacing};
}
