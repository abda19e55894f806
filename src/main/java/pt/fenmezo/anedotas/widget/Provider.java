/*
 * For each widget id in an update, reads that widget's stored category, gets the matching joke
 * ids, picks one at random, loads that joke and fills in its title and text. The same tap intent,
 * which opens Abertura, goes on every widget. One JokeDatabase serves the whole batch and is
 * closed after the loop.
 */
package pt.fenmezo.anedotas.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

import app.model.Anedota;
import app.storage.JokeDatabase;

import pt.fenmezo.anedotas.Abertura;
import pt.fenmezo.anedotas.R;

/**
 * The home-screen widget: each one shows a random joke of the category Widget stored under
 * "widget-<id>" ("Aleatórias", or none stored, for any joke); a tap opens the app.
 */
public class Provider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        JokeDatabase database = new JokeDatabase(context);
        // The same request code and intent are used for every widget, so they all share this one
        // immutable PendingIntent.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, Abertura.class),
                PendingIntent.FLAG_IMMUTABLE);
        for (int appWidgetId : appWidgetIds) {
            String category = sharedPreferences.getString("widget-" + appWidgetId, "Aleat\u00f3rias");
            // "Aleatórias" turns into a null category for getJokeIds, the same value as when no
            // category is stored.
            ArrayList<Integer> ids = database.getJokeIds(category.equals("Aleat\u00f3rias") ? null : category);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            // a category that is gone leaves the widget empty
            if (!ids.isEmpty()) {
                // nextInt(size) gives an index from 0 to size minus 1, e.g. 0 to 3 for four ids;
                // the chosen id goes to getJokes with a null category, and the first joke of the
                // result is shown.
                Anedota anedota = database.getJokes(null, ids.get(new Random().nextInt(ids.size()))).get(0);
                views.setTextViewText(R.id.titulo, anedota.title);
                views.setTextViewText(R.id.anedota, anedota.text);
            }
            views.setOnClickPendingIntent(R.id.widget, openApp);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Closed only once every widget in appWidgetIds has been updated.
        database.close();
    }
}
