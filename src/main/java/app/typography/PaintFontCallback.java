/*
 * Font callback that applies an asynchronously loaded typeface to one TextPaint through the text
 * appearance, then forwards the result to the wrapped callback; failures are forwarded unchanged.
 */
package app.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import common.DefaultJokes;

public final class PaintFontCallback extends DefaultJokes {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final DefaultJokes callback;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, DefaultJokes callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        TextPaint paint = this.paint;
        // The paint is updated before forwarding, so the wrapped callback already sees the paint
        // carrying the new font.
        this.appearance.applyFontToPaint(this.context, paint, typeface);
        this.callback.onFontRetrieved(typeface, fromMemoryCache);
    }
}
