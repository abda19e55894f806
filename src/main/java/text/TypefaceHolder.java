package text;

import android.graphics.Typeface;

/**
 * The caller's text object a loaded font goes to: applyTypeface is true when it took the typeface,
 * and refresh then redraws it.
 */
public interface TypefaceHolder {
    boolean applyTypeface(Typeface typeface);

    void refresh(boolean force);
}
