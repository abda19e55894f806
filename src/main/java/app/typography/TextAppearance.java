/*
 * Reads a text appearance style resource into fields and applies it to a TextPaint: size, color,
 * shadow, letter spacing and a typeface. The typeface comes from a font resource when one is set,
 * else from a family name, else from a generic family constant, and it always carries the style
 * bits. A font that is already available is loaded synchronously; otherwise a fallback is applied
 * at once, and an asynchronous load swaps in the real font later through the callbacks. The
 * fontLoaded flag, shared by these paths, stops repeated loading.
 */
package app.typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import common.DefaultJokes;

import compat.FontResources;

import styles.Styleable;

public final class TextAppearance {
    public Typeface typeface;
    public float textSize;
    public final String fontFamilyName;
    public ColorStateList textColor;
    /**
     * Style bits follow Typeface: 1 is bold and 2 is italic; applyFontToPaint fakes any bit the
     * chosen font lacks.
     */
    public final int textStyle;
    /**
     * Generic family used only when no font or name resolves: 1 sans serif, 2 serif, 3 monospace,
     * anything else the default; unset reads as 1.
     */
    public final int fontFamily;
    public final int fontResId;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    /**
     * Set once a typeface is resolved or a load has failed; loadTypeface then returns the cached
     * typeface without touching resources.
     */
    public boolean fontLoaded = false;

    public TextAppearance(Context context, int id) {
        TypedArray a = context.obtainStyledAttributes(id, Styleable.TEXT_APPEARANCE);
        this.textSize = a.getDimension(0, 0.0F);
        this.textColor = DefaultJokes.getColorStateList(context, a, 3);
        DefaultJokes.getColorStateList(context, a, 4);
        DefaultJokes.getColorStateList(context, a, 5);
        this.textStyle = a.getInt(2, 0);
        this.fontFamily = a.getInt(1, 1);
        // Use the alternate font attribute when the first one is not set.
        byte fontFamilyAttr = 12;
        if (!a.hasValue(fontFamilyAttr)) {
            fontFamilyAttr = 10;
        }

        // A nonzero resource id means a font resource; the same attribute may instead hold a plain
        // family name string.
        this.fontResId = a.getResourceId(fontFamilyAttr, 0);
        this.fontFamilyName = a.getString(fontFamilyAttr);
        a.getBoolean(14, false);
        this.shadowColor = DefaultJokes.getColorStateList(context, a, 6);
        this.shadowDx = a.getFloat(7, 0.0F);
        this.shadowDy = a.getFloat(8, 0.0F);
        this.shadowRadius = a.getFloat(9, 0.0F);
        a.recycle();
        // Paint letter spacing needs API 21, so older versions record none.
        if (Build.VERSION.SDK_INT >= 21) {
            a = context.obtainStyledAttributes(id, Styleable.LETTER_SPACING);
            this.hasLetterSpacing = a.hasValue(0);
            this.letterSpacing = a.getFloat(0, 0.0F);
            a.recycle();
        } else {
            this.hasLetterSpacing = false;
            this.letterSpacing = 0.0F;
        }

    }

    /**
     * Fills typeface only when nothing is set yet, first from the family name and then from the
     * generic family; a typeface that is already loaded is left alone.
     */
    public final void resolveTypeface() {
        if (this.typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
        }

        if (this.typeface == null) {
            switch(this.fontFamily) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
            }

            // Applies the style bits to the generic family; for example, family 2 with style 1
            // gives bold serif.
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }

    }

    /**
     * Loads the font resource synchronously. Errors are swallowed and the fallback from
     * resolveTypeface is used, and either way setting fontLoaded caches the result.
     */
    public final Typeface loadTypeface(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        } else {
            if (!context.isRestricted()) {
                try {
                    this.typeface = FontResources.getFont(context, this.fontResId);
                    if (this.typeface != null) {
                        this.typeface = Typeface.create(this.typeface, this.textStyle);
                    }
                } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
                } catch (Exception e) {
                    Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
                }
            }

            this.resolveTypeface();
            this.fontLoaded = true;
            return this.typeface;
        }
    }

    public final void loadFontAsync(final Context context, final DefaultJokes callback) {
        // An available font is loaded now and fontLoaded is set, so the callback fires
        // synchronously with fromMemoryCache true.
        if (this.isFontAvailable(context)) {
            this.loadTypeface(context);
        } else {
            this.resolveTypeface();
        }

        final int fontResId = this.fontResId;
        if (fontResId == 0) {
            this.fontLoaded = true;
        }

        if (this.fontLoaded) {
            callback.onFontRetrieved(this.typeface, true);
        } else {
            try {
                DefaultJokes fontCallback = new StyledFontCallback(this, callback);
                ThreadLocal typedValueCache = FontResources.typedValueCache;
                if (context.isRestricted()) {
                    // A restricted context gets its failure reported through failAsync with reason
                    // -4.
                    fontCallback.failAsync(-4);
                    return;
                }

                // When the load finishes, StyledFontCallback stores the styled typeface and sets
                // fontLoaded.
                FontResources.loadFont(context, fontResId, new TypedValue(), 0, fontCallback, false, false);
            } catch (Resources.NotFoundException e) {
                // Failure codes passed on are 1 for a missing resource and -3 for any other error;
                // fontLoaded stops later retries.
                this.fontLoaded = true;
                callback.onFontRetrievalFailed(1);
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
                this.fontLoaded = true;
                callback.onFontRetrievalFailed(-3);
            }

        }
    }

    /**
     * Probes the loader with a null callback and treats a non-null font as usable at once; a zero
     * id or a restricted context gives false.
     */
    public final boolean isFontAvailable(Context context) {
        int fontResId = this.fontResId;
        Typeface font;
        if (fontResId != 0) {
            ThreadLocal typedValueCache = FontResources.typedValueCache;
            if (!context.isRestricted()) {
                font = FontResources.loadFont(context, fontResId, new TypedValue(), 0, null, false, true);
            } else {
                font = null;
            }
        } else {
            font = null;
        }

        return font != null;
    }

    public final void applyToPaintAsync(Context context, TextPaint textPaint, DefaultJokes callback) {
        this.updatePaint(context, textPaint, callback);

        int defaultColor;
        ColorStateList textColor = this.textColor;
        if (textColor != null) {
            // The color is picked for the paint's current drawable state, falling back to the
            // list's default color.
            defaultColor = textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor());
        } else {
            defaultColor = -16777216;
        }

        textPaint.setColor(defaultColor);

        int shadowColorInt;
        ColorStateList shadowColor = this.shadowColor;
        if (shadowColor != null) {
            shadowColorInt = shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor());
        } else {
            shadowColorInt = 0;
        }

        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColorInt);
    }

    public final void updatePaint(Context context, TextPaint textPaint, DefaultJokes font) {
        if (this.isFontAvailable(context)) {
            // Available fonts go straight to the paint; otherwise the paint gets the fallback now,
            // and PaintFontCallback applies the real font when the async load completes.
            this.applyFontToPaint(context, textPaint, this.loadTypeface(context));
        } else {
            this.resolveTypeface();
            this.applyFontToPaint(context, textPaint, this.typeface);
            this.loadFontAsync(context, new PaintFontCallback(this, context, textPaint, font));
        }

    }

    public final void applyFontToPaint(Context context, TextPaint textPaint, Typeface font) {
        Typeface adjusted = DefaultJokes.adjustForConfiguration(context.getResources().getConfiguration(), font);
        if (adjusted != null) {
            font = adjusted;
        }

        textPaint.setTypeface(font);
        // Fake the requested styles the typeface itself lacks.
        int typefaceStyle = font.getStyle();
        // Example: style 3 (bold italic) on a typeface whose own style is 1 leaves fake style 2,
        // so only the -0.25 skew is added for italic.
        int fakeStyle = this.textStyle & ~typefaceStyle;
        textPaint.setFakeBoldText((fakeStyle & 1) != 0);
        textPaint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
        if (Build.VERSION.SDK_INT >= 21 && this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }

    }
}
