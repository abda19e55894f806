package app.input;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import app.common.ContentInfoHolder;

import animation.OnItemClickListener;

import app.content.ContentBuilder;
import app.content.ContentInfoBuilder;
import app.content.PlatformContentInfoBuilder;
import app.content.ViewCompatUtil;

import app.events.SelectionListener;
import app.callbacks.ContentCommitListener;

import app.screens.FavoritesFragment;
import app.screens.ListFragment;

import pt.fenmezo.anedotas.Anedotas;

/**
 * One dispatcher serves several callback roles, and the type of target depends on the call:
 * commitContentInfo casts it to View, while onItemSelected casts it by kind.
 */
public final class CallbackDispatcher implements SelectionListener, OnItemClickListener, ContentCommitListener {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final boolean commitContentInfo(ContentInfoHolder contentInfo, int flags, Bundle bundle) {
        View view = (View) this.target;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Flag 1 asks for read permission on the content URI before it is handed on.
        if (sdkVersion >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoProvider) contentInfo.provider).requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                // Returning false makes the input connection fall back to its default
                // commitContent handling.
                return false;
            }
            InputContentInfo input = (InputContentInfo) ((InputContentInfoProvider) contentInfo.provider).getInfo();
            // The caller's bundle is copied, never changed, before the content info is added to
            // it.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", input);
        }
        ClipData clipData = new ClipData(((InputContentInfoProvider) contentInfo.provider).getDescription(), new ClipData.Item(((InputContentInfoProvider) contentInfo.provider).getContentUri()));
        ContentBuilder builder;
        // API 31 and up builds the platform content object; older releases use the compat builder.
        // Both get the same clip and source value 2.
        if (sdkVersion >= 31) {
            builder = new PlatformContentInfoBuilder(clipData, 2);
        } else {
            builder = new ContentInfoBuilder(clipData, 2);
        }
        builder.setLinkUri(((InputContentInfoProvider) contentInfo.provider).getLinkUri());
        builder.setExtras(bundle);
        // True only when the receive call returns null; any non-null return counts as not handled.
        return ViewCompatUtil.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public final void onItemSelected(int item) {
        int i = this.kind;
        switch(i) {
            // Kind 4 expects a ListFragment and opens the category name at the tapped position.
            case 4: {
                ((ListFragment) this.target).startActivity(
                    new Intent(((ListFragment) this.target).G(), Anedotas.class)
                        .putExtra("categoria", (String)((ListFragment) this.target).items.get(item))
                );
                break;
            }

            // Every other kind expects a FavoritesFragment and passes the tapped position itself
            // as "posicao". Any other target type throws ClassCastException.
            default: {
                ((FavoritesFragment) this.target).startActivity(
                    new Intent(((FavoritesFragment) this.target).G(), Anedotas.class)
                        .putExtra("posicao", item)
                );
            }
        }
    }
}
