/*
 * Runs Robolectric checks of small app helpers on the application context, with no activity. The
 * helpers are text appearances and the font callbacks that carry a loaded typeface to a paint, a
 * recorder or a TypefaceHolder, shadow colours, animation values, keyboard content passed from an
 * input connection to a view's receiver, and main-thread detection. The Recorder below serves as
 * the font callback. It logs each result in order, so a test can compare the whole sequence of
 * calls at once.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import animation.ProgressInterpolator;
import animation.ValueUpdateListener;
import app.graphics.ShadowDrawer;
import app.input.CallbackDispatcher;
import app.input.ContentInputConnection;
import app.listeners.EditorInfoUtils;
import app.threading.AppThreads;
import app.typography.PaintFontCallback;
import app.typography.StyledFontCallback;
import app.typography.TextAppearance;
import app.typography.ValidatedFontCallback;
import common.DefaultJokes;
import text.TypefaceHolder;
import text.TypefaceHolderRef;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Context context = RuntimeEnvironment.getApplication();

    // Records what a font callback is told.
    static final class Recorder extends DefaultJokes {
        /**
         * Each success adds the typeface and then the cache flag, and each failure adds its
         * reason. So one success makes two entries, and the list's size counts the calls.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onFontRetrievalFailed(int reason) {
            calls.add(reason);
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
            calls.add(typeface);
            calls.add(fromMemoryCache);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy Paint keeps no fake bold
    public void textAppearanceReadsItsStyleAndAppliesItToPaint() {
        TextAppearance appearance = new TextAppearance(context,
                com.google.android.material.R.style.TextAppearance_MaterialComponents_Headline6);
        // The three fields are read from the Material Headline6 style's attributes when the
        // appearance is built.
        assertEquals(20f, appearance.textSize, 0.01f);
        assertEquals("sans-serif-medium", appearance.fontFamilyName);
        assertTrue(appearance.hasLetterSpacing);
        TextPaint paint = new TextPaint();
        Recorder recorder = new Recorder();
        // Size, letter spacing and a typeface are all on the paint before the call returns, as the
        // next three asserts show.
        appearance.applyToPaintAsync(context, paint, recorder);
        assertEquals(20f, paint.getTextSize(), 0.01f);
        assertEquals(0.0125f, paint.getLetterSpacing(), 0.0001f);
        assertNotNull(paint.getTypeface());
        // no font resource: the callback is told at once, from memory
        assertEquals(List.of(appearance.typeface, true), recorder.calls);

        // the bold the badge style asks for is faked on a typeface without it only
        TextAppearance bold = new TextAppearance(new ContextThemeWrapper(context, pt.fenmezo.anedotas.R.style.Tema),
                com.google.android.material.R.style.Base_TextAppearance_MaterialComponents_Badge);
        // The same paint is reused, so the second call must clear the fake-bold flag that the
        // first call set.
        bold.applyFontToPaint(context, paint, Typeface.DEFAULT);
        assertTrue(paint.isFakeBoldText());
        bold.applyFontToPaint(context, paint, Typeface.DEFAULT_BOLD);
        assertFalse(paint.isFakeBoldText());
    }

    @Test
    public void fontCallbacksForwardStyledResultsAndDropCancelledOnes() {
        TextAppearance appearance = new TextAppearance(context,
                com.google.android.material.R.style.TextAppearance_MaterialComponents_Headline6);
        Recorder recorder = new Recorder();
        // The forwarded typeface is the appearance's own field, not the SERIF passed in, and
        // fromMemoryCache is false. fontLoaded marks the appearance as done.
        new StyledFontCallback(appearance, recorder).onTypefaceRetrieved(Typeface.SERIF);
        assertTrue(appearance.fontLoaded);
        assertEquals(List.of(appearance.typeface, false), recorder.calls);

        TextPaint paint = new TextPaint();
        new PaintFontCallback(appearance, context, paint, recorder).onFontRetrieved(Typeface.MONOSPACE, true);
        assertEquals(Typeface.MONOSPACE, paint.getTypeface());
        // Two entries come from the styled callback and two more from this one, which shows that
        // PaintFontCallback passed its result on after setting the paint.
        assertEquals(4, recorder.calls.size());
        // failAsync posts the failure to the main looper, so nothing is recorded until the looper
        // is idled. The reason then lands at index 4.
        recorder.failAsync(-4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-4, recorder.calls.get(4));

        List<Typeface> applied = new ArrayList<>();
        TypefaceHolder holder = new TypefaceHolder() {
            @Override
            public boolean applyTypeface(Typeface typeface) {
                // List.add returns true here, so the holder reports every typeface as taken.
                return applied.add(typeface);
            }

            @Override
            public void refresh(boolean force) {
                applied.add(null);
            }
        };
        // SERIF is the fallback that the callback applies when retrieval fails.
        ValidatedFontCallback validated = new ValidatedFontCallback(new TypefaceHolderRef(holder), Typeface.SERIF);
        validated.onFontRetrievalFailed(1);
        // Once the callback is cancelled, a later result must not reach the holder, so MONOSPACE
        // never appears in applied.
        validated.cancelled = true;
        validated.onFontRetrieved(Typeface.MONOSPACE, false);
        // The list holds SERIF from the failure, then null from the refresh after it.
        // Arrays.asList is used because List.of rejects a null element.
        assertEquals(java.util.Arrays.asList(Typeface.SERIF, null), applied);
    }

    @Test
    public void drawingAndAnimationHelpersComputeTheirValues() {
        ShadowDrawer drawer = new ShadowDrawer();
        // The colours keep the base RGB and change only the alpha. Black with alpha 0x44 comes
        // first; after 0xFF336699 they are 0x44 strong, 0x14 medium and 0x00 clear, and the paint
        // takes the strong one.
        assertEquals(0x44000000, drawer.strongColor);
        drawer.setBaseColor(0xFF336699);
        assertEquals(0x14336699, drawer.mediumColor);
        assertEquals(0x00336699, drawer.clearColor);
        assertEquals(0x44336699, drawer.shadowPaint.getColor());

        // An input of 0.5 with offset 0 maps to 0.7, so the curve is ahead of linear progress at
        // the midpoint.
        assertEquals(0.7f, new ProgressInterpolator().map(0.5f, 0f), 0.0001f);

        float[] seen = new float[2];
        ValueAnimator animator = ValueAnimator.ofFloat(2f, 4f);
        // The listener gets the animated value and the fixed offset given at construction.
        animator.addUpdateListener(new ValueUpdateListener((value, offset) -> {
            seen[0] = value;
            seen[1] = offset;
        }, 0.25f));
        // Halfway from 2 to 4 the value is 3, because the default accelerate-decelerate
        // interpolator leaves fraction 0.5 at 0.5. The offset comes through unchanged as 0.25.
        animator.setCurrentFraction(0.5f);
        assertEquals(3f, seen[0], 0.0001f);
        assertEquals(0.25f, seen[1], 0.0001f);
    }

    @Test
    public void keyboardContentReachesTheViewsReceiver() {
        EditText view = new EditText(context);
        List<ContentInfoCompat> received = new ArrayList<>();
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        // The wrapper sits around the EditText's own input connection, and the dispatcher is given
        // the view that the content goes to.
        ContentInputConnection connection = new ContentInputConnection(view.onCreateInputConnection(new EditorInfo()),
                new CallbackDispatcher(0, view));
        Uri image = Uri.parse("content://pt.fenmezo.anedotas/imagem.png");
        assertTrue(connection.commitContent(new InputContentInfo(image,
                new ClipDescription("imagem", new String[]{"image/png"})), 0, null));
        // The payload's source marks it as coming from an input method, and its first clip item
        // carries the committed URI.
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, received.get(0).getSource());
        assertEquals(image, received.get(0).getClip().getItemAt(0).getUri());
        // flag 1 asks for read permission and hands the content info on in the extras
        assertTrue(connection.commitContent(new InputContentInfo(image,
                new ClipDescription("imagem", new String[]{"image/png"})), 1, null));
        assertTrue(received.get(1).getExtras().containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));

        // a view with no receiver declines, and the wrapped connection has the last word
        View plain = new View(context);
        assertFalse(new ContentInputConnection(new BaseInputConnection(plain, false), new CallbackDispatcher(0, plain))
                .commitContent(new InputContentInfo(image, new ClipDescription("imagem", new String[]{"image/png"})), 0, null));
        EditorInfo editorInfo = new EditorInfo();
        // contentMimeTypes is the EditorInfo field that keyboards read to learn which content
        // types the editor accepts.
        EditorInfoUtils.setContentMimeTypes(editorInfo, new String[]{"image/png"});
        assertEquals("image/png", editorInfo.contentMimeTypes[0]);
    }

    @Test
    public void mainThreadIsToldApart() throws InterruptedException {
        // Each call returns the same instance.
        assertSame(AppThreads.getInstance(), AppThreads.getInstance());
        assertTrue(AppThreads.getInstance().isMainThread());
        // The flag starts as true, so the final assert passes only if the other thread wrote
        // false.
        boolean[] onOther = {true};
        Thread other = new Thread(() -> onOther[0] = AppThreads.getInstance().isMainThread());
        other.start();
        // join makes the thread's write to the array visible before the test reads it.
        other.join();
        assertFalse(onOther[0]);
    }
}
