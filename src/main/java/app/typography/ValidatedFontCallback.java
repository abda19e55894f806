/*
 * Delivers a font load result to the holder's TypefaceHolder unless cancelled. A loaded font is
 * applied, while a failure applies the typeface given at construction, and the holder is refreshed
 * only when applyTypeface returns true.
 */
package app.typography;

import android.graphics.Typeface;

import text.TypefaceHolderRef;

import common.DefaultJokes;

import text.TypefaceHolder;

public final class ValidatedFontCallback extends DefaultJokes {
    public final TypefaceHolderRef holder;
    public final Typeface typeface;
    /**
     * Once true, both callbacks ignore their results.
     */
    public boolean cancelled;

    public ValidatedFontCallback(TypefaceHolderRef holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    // Loading failed: apply the fallback typeface instead.
    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            TypefaceHolder ref = this.holder.get();
            if (ref.applyTypeface(this.typeface)) {
                ref.refresh(false);
            }

        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        if (!this.cancelled) {
            TypefaceHolder ref = this.holder.get();
            if (ref.applyTypeface(typeface)) {
                ref.refresh(false);
            }

        }
    }
}
