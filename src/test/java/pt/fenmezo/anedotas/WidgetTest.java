package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

import pt.fenmezo.anedotas.widget.Provider;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chosenCategoryIsStoredReturnedAndShown() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(Provider.class, R.layout.widget);
        Widget widget = Robolectric.buildActivity(Widget.class, new Intent(context, Widget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        RecyclerView list = widget.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertEquals("M\u00e9dicos", PreferenceManager.getDefaultSharedPreferences(context).getString("widget-" + id, null));
        assertEquals(Activity.RESULT_OK, shadowOf(widget).getResultCode());
        assertEquals(id, shadowOf(widget).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(widget.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);
        String title = ((TextView) view.findViewById(R.id.titulo)).getText().toString();
        assertTrue(title, Arrays.asList("A consulta", "Os \u00f3culos", "A mem\u00f3ria").contains(title));
    }
}
