package common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * A font callback: onTypefaceRetrieved takes the result of a font load, onFontRetrieved a
 * typeface ready to use (fromMemoryCache when it needed no load), and onFontRetrievalFailed the
 * reason a load failed.
 */
public abstract class DefaultJokes {
    public abstract void onFontRetrievalFailed(int reason);

    public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
    }

    // A loaded typeface is ready to use as it is.
    public void onTypefaceRetrieved(Typeface typeface) {
        onFontRetrieved(typeface, false);
    }

    // Reports the failure on the main thread, after the current call returns.
    public final void failAsync(final int reason) {
        new Handler(Looper.getMainLooper()).post(() -> onFontRetrievalFailed(reason));
    }

    /**
     * The colour at index: a colour resource (a state list included) when one is named, the
     * attribute's own value otherwise; null when the attribute is not set.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) return value;
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * The typeface with the configuration's font weight adjustment (API 31 and up) added to its
     * weight, or null when there is none to add.
     */
    public static Typeface adjustForConfiguration(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && typeface != null && configuration.fontWeightAdjustment != 0
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) {
            int weight = Math.min(Math.max(typeface.getWeight() + configuration.fontWeightAdjustment, 1), 1000);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}
