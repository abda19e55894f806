/*
 * Click listener given to snackbar actions: tapping the action only runs this method, and its sole
 * work is reading a static int chosen by type.
 */
package app.listeners;

import android.view.View;

import pt.fenmezo.anedotas.Anedotas;
import pt.fenmezo.anedotas.SugerirAnedota;

import app.screens.JokeListFragment;

public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Chooses which class's static value is read: 0 to 3 read from Anedotas, 4 and 5 from
     * SugerirAnedota, and any other value from JokeListFragment.
     */
    public final int type;

    public NoOpClickListener(int typ) {
        this.type = typ;
    }

    // Only reads static state; the click has no other effect.
    @Override
    public final void onClick(View v) {
        int ignored;
        switch(this.type) {
            case 0:
                ignored = Anedotas.DEFAULT_INT;
                break;
            case 1:
                ignored = Anedotas.DEFAULT_INT;
                break;
            case 2:
                ignored = Anedotas.DEFAULT_INT;
                break;
            case 3:
                ignored = Anedotas.DEFAULT_INT;
                break;
            case 4:
                ignored = SugerirAnedota.DEFAULT_INT;
                break;
            case 5:
                ignored = SugerirAnedota.DEFAULT_INT;
                break;
            default:
                ignored = JokeListFragment.DEFAULT_POSITION;
        }

    }
}
