/*
 * Creates two widgets in turn, and for each one runs the Widget configuration activity and taps a
 * category in its list. It then checks that the choice is stored under "widget-" plus the widget
 * id and that the activity returns RESULT_OK with that id. It also checks that the widget then
 * shows a title from that category's list.
 */
package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import pt.fenmezo.anedotas.widget.Provider;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachWidgetShowsAJokeOfItsChosenCategory() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        String[] categories = {"Escola", "M\u00e9dicos"};
        List<List<String>> titles = List.of(List.of("Geografia", "A aula de matem\u00e1tica", "O trabalho de casa"),
                List.of("A consulta", "Os \u00f3culos", "A mem\u00f3ria"));
        // Row 0 of the list is "Aleatórias". The first widget taps row 2 ("Escola") and the second
        // taps row 3 ("Médicos"), matching categories[i] and titles.get(i).
        for (int i = 0; i < 2; i++) {
            int id = widgets.createWidget(Provider.class, R.layout.widget);
            Widget widget = Robolectric.buildActivity(Widget.class, new Intent(context, Widget.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            RecyclerView list = widget.findViewById(R.id.recyclerView);
            // Idling lets the RecyclerView bind its rows before view holders are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Aleat\u00f3rias", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
            list.findViewHolderForAdapterPosition(2 + i).itemView.performClick();

            assertEquals(categories[i], PreferenceManager.getDefaultSharedPreferences(context).getString("widget-" + id, null));
            assertEquals(Activity.RESULT_OK, shadowOf(widget).getResultCode());
            assertEquals(id, shadowOf(widget).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            assertTrue(widget.isFinishing());
            // Lets the widget update the choice triggers run before the widget's view is read.
            shadowOf(Looper.getMainLooper()).idle();
            String title = ((TextView) widgets.getViewFor(id).findViewById(R.id.titulo)).getText().toString();
            // The shown title is the failure message, and any of the three titles of the category
            // passes.
            assertTrue(title, titles.get(i).contains(title));
        }
    }
}
