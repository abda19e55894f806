package app.callbacks;

import android.os.Bundle;

import app.common.ContentInfoHolder;

/**
 * Takes content committed by the keyboard; true when it was handled.
 */
public interface ContentCommitListener {
    boolean commitContentInfo(ContentInfoHolder contentInfo, int flags, Bundle bundle);
}
