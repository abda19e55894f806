package app.input;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Reads content committed by the keyboard.
 */
public interface InputContentInfoProvider {
    ClipDescription getDescription();

    Object getInfo();

    Uri getContentUri();

    Uri getLinkUri();

    void requestPermission();
}
