/*
 * Adapts the platform InputContentInfo to InputContentInfoProvider by forwarding each call to the
 * one wrapped instance, so callers can use it through the interface.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoProvider {
    public final InputContentInfo info;

    public InputContentInfoWrapper(Object contentInfo) {
        // An argument that is not an InputContentInfo fails here with ClassCastException.
        this.info = (InputContentInfo) contentInfo;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Object getInfo() {
        return this.info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final void requestPermission() {
        // Grants temporary read access to the content URI; CallbackDispatcher calls this before
        // handing the URI on.
        this.info.requestPermission();
    }
}
