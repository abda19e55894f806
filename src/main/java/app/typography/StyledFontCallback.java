/*
 * Takes the raw typeface from a font load, applies the appearance's text style to it, stores it on
 * the appearance, marks it loaded, and only then notifies the wrapped callback.
 */
package app.typography;

import android.graphics.Typeface;

import common.DefaultJokes;

public final class StyledFontCallback extends DefaultJokes {
    public final TextAppearance appearance;
    public final DefaultJokes callback;

    public StyledFontCallback(TextAppearance appearance, DefaultJokes callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // Marking it loaded even on failure makes later loadTypeface calls return the fallback
        // instead of retrying.
        this.appearance.fontLoaded = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        TextAppearance appearance = this.appearance;
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fontLoaded = true;
        Typeface styled = appearance.typeface;
        this.callback.onFontRetrieved(styled, false);
    }
}
