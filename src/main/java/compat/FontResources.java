package compat;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import common.DefaultJokes;

/**
 * Loads font resources through ResourcesCompat.
 */
public final class FontResources {
    // One TypedValue per thread for getFont, which needs one to read the resource into.
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    // The font with resource id; throws Resources.NotFoundException when there is none.
    public static Typeface getFont(Context context, int id) {
        TypedValue value = typedValueCache.get();
        if (value == null) typedValueCache.set(value = new TypedValue());
        return loadFont(context, id, value, Typeface.NORMAL, null, false, false);
    }

    /**
     * With cachedOnly, the font only when it is already loaded, and null otherwise. Else the font
     * is loaded, or, from a downloadable family, fetched while null is returned; callback, when
     * there is one, gets the result. ResourcesCompat loads layout fonts and others alike, so
     * fromLayout changes nothing.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
                                    final DefaultJokes callback, boolean fromLayout, boolean cachedOnly) {
        if (cachedOnly) return ResourcesCompat.getCachedFont(context, id);
        return ResourcesCompat.getFont(context, id, value, style, callback == null ? null
                : new ResourcesCompat.FontCallback() {
                    @Override
                    public void onFontRetrieved(Typeface typeface) {
                        callback.onTypefaceRetrieved(typeface);
                    }

                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        callback.onFontRetrievalFailed(reason);
                    }
                });
    }
}
