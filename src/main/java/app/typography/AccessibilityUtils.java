/*
 * Static helper that tells accessibility services to visit a node after the given view.
 */
package app.typography;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityUtils {
    public static void applyTraversalAfter(View v, AccessibilityNodeInfo info) {
        info.setTraversalAfter(v);
    }
}
