/*
 * Completes the widget configuration screen. The chosen item is saved in the default shared
 * preferences under one key per widget id. For a nonzero id, the host gets an OK result and the
 * widget provider is asked to redraw that widget.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import androidx.preference.PreferenceManager;

import pt.fenmezo.anedotas.Widget;
import pt.fenmezo.anedotas.widget.Provider;

import animation.OnItemClickListener;

public final class WidgetSelectionListener implements OnItemClickListener {
    public final Widget widget;
    public final ArrayList items;

    public WidgetSelectionListener(Widget widget, ArrayList items) {
        this.widget = widget;
        this.items = items;
    }

    @Override
    public final void onItemSelected(int i) {
        int defaultInt = Widget.DEFAULT_INT;
        Widget widget = this.widget;
        // The list must hold Strings; any other element type throws ClassCastException here.
        String selected = (String) this.items.get(i);
        Bundle extras = widget.getIntent().getExtras();
        // With no extras, nothing is saved and the screen stays open.
        if (extras != null) {
            // A missing id defaults to 0, which still saves under "widget-0" but then finishes
            // without a result or a broadcast.
            int appWidgetId = extras.getInt("appWidgetId", 0);
            String key = "widget-" + appWidgetId;
            PreferenceManager.getDefaultSharedPreferences(widget)
                    .edit().putString(key, selected).apply();
            if (appWidgetId == 0) {
                widget.finish();
                return;
            }

            Intent result = new Intent();
            result.putExtra("appWidgetId", appWidgetId);
            // -1 is Activity.RESULT_OK, and the result carries the configured widget's id back to
            // the host.
            widget.setResult(-1, result);
            Intent bcast = new Intent(widget, Provider.class);
            bcast.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            bcast.putExtra("appWidgetIds", new int[]{appWidgetId});
            widget.sendBroadcast(bcast);
            widget.finish();
        }

    }
}
