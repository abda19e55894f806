/*
 * Routes several listener callbacks through one object and casts its target to match each use.
 * commitContentInfo treats the target as the View that receives content committed from an input
 * method, onNavigationItemSelected treats it as a ViewPager, and onItemSelected picks its branch
 * by kind. Nothing checks these casts, so a target of the wrong type fails with ClassCastException
 * only when the callback runs. Each item branch starts an activity: the Anedotas screen with a
 * category or a position extra, or an ACTION_VIEW of a string resource URI.
 */
package app.input;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import app.common.ContentInfoHolder;

import animation.OnItemClickListener;

import androidx.annotation.NonNull;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarView;

import app.callbacks.ContentCommitListener;

import app.screens.FavoritesFragment;
import app.screens.ListFragment;

import pt.fenmezo.anedotas.Anedotas;
import pt.fenmezo.anedotas.Inicio;
import pt.fenmezo.anedotas.R;

public final class CallbackDispatcher implements NavigationBarView.OnItemSelectedListener, OnItemClickListener, ContentCommitListener {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true only when the view consumed all of the content; false makes
     * ContentInputConnection fall back to the wrapped connection.
     */
    public final boolean commitContentInfo(ContentInfoHolder contentInfo, int flags, Bundle bundle) {
        View view = (View) this.target;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Flag 1 asks for read permission on the content URI before it is handed on.
        if (sdkVersion >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoProvider) contentInfo.provider).requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            InputContentInfo input = (InputContentInfo) ((InputContentInfoProvider) contentInfo.provider).getInfo();
            // The caller's extras are copied rather than changed, so the put below leaves the
            // passed bundle untouched.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // Receivers can read the platform InputContentInfo back from the extras under this
            // key.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", input);
        }
        ClipData clipData = new ClipData(((InputContentInfoProvider) contentInfo.provider).getDescription(), new ClipData.Item(((InputContentInfoProvider) contentInfo.provider).getContentUri()));
        // The compat builder makes the platform content object on API 31 and up.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(((InputContentInfoProvider) contentInfo.provider).getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent hands back whatever the view did not consume, so null means
        // everything was taken.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    // Kind 2: the bottom navigation's listener; a tapped item selects the page of its order.
    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        ((ViewPager) this.target).setCurrentItem(item.getOrder());
        // Returning true lets the navigation bar show the tapped item as selected.
        return true;
    }

    @Override
    public final void onItemSelected(int item) {
        int i = this.kind;
        switch(i) {
            // item indexes the fragment's items list, and the picked category name goes to
            // Anedotas as the categoria extra.
            case 4: {
                ((ListFragment) this.target).startActivity(
                    new Intent(((ListFragment) this.target).requireActivity(), Anedotas.class)
                        .putExtra("categoria", (String)((ListFragment) this.target).items.get(item))
                );
                break;
            }

            // Kind 3 is the update button of Inicio's update dialog: it opens the store page.
            case 3: {
                Inicio inicio = (Inicio) this.target;
                inicio.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(inicio.getString(R.string.anedotas_play_store))));
                break;
            }

            // Every kind other than 3 and 4 expects a FavoritesFragment target and passes the
            // tapped position on as posicao.
            default: {
                ((FavoritesFragment) this.target).startActivity(
                    new Intent(((FavoritesFragment) this.target).requireActivity(), Anedotas.class)
                        .putExtra("posicao", item)
                );
            }
        }
    }
}
