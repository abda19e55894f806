/*
 * Wraps an input method connection so that committed rich content goes first to the
 * CallbackDispatcher as a ContentInfoHolder, and reaches the wrapped connection only when the
 * dispatcher declines it. Below API 25, or when the input method passes null, the holder handed on
 * is null.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.common.ContentInfoHolder;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final CallbackDispatcher dispatcher;

    public ContentInputConnection(InputConnection ic, CallbackDispatcher callbackDispatcher) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap the wrapped
        // connection.
        super(ic, false);
        this.dispatcher = callbackDispatcher;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ContentInfoHolder contentInfo;
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            contentInfo = null;
        } else {
            contentInfo = new ContentInfoHolder(15, new InputContentInfoWrapper(inputContentInfo));
        }
        if (this.dispatcher.commitContentInfo(contentInfo, flags, opts)) {
            return true;
        } else {
            return super.commitContent(inputContentInfo, flags, opts);
        }
    }
}
