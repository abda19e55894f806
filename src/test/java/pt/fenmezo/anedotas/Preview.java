package pt.fenmezo.anedotas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (surefire runs only *Test): starts the app from Abertura in a desktop window, turns
 * clicks into touches, typed keys into the focused field and Escape into back; an activity the
 * app starts takes the window and gives it back when it finishes, each going through its
 * lifecycle as on a device. -Dpreview.seconds=N keeps it
 * open (600 by default); -Dpreview.png=FILE also saves the last picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Preview {
    @Test
    public void show() throws Exception {
        System.setProperty("java.awt.headless", "false"); // RobolectricTestRunner sets it to true
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(Robolectric.buildActivity(Abertura.class).setup());
        next(stack);
        // a click is {x, y}; a typed key is {character}, Escape {-1}
        LinkedBlockingQueue<int[]> clicks = new LinkedBlockingQueue<>();
        JLabel label = new JLabel();
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                clicks.add(new int[]{e.getX(), e.getY()});
            }
        });
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (e.getID() == KeyEvent.KEY_TYPED) clicks.add(new int[]{e.getKeyChar() == KeyEvent.VK_ESCAPE ? -1 : e.getKeyChar()});
            return false;
        });
        JFrame frame = new JFrame("Anedotas (Robolectric)");
        BufferedImage first = render(stack.peek().get());
        SwingUtilities.invokeAndWait(() -> {
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(label);
            label.setIcon(new ImageIcon(first));
            frame.pack();
            frame.setVisible(true);
            frame.toFront();
            frame.requestFocus();
        });
        long end = System.currentTimeMillis() + Integer.getInteger("preview.seconds", 600) * 1000L;
        BufferedImage image = first;
        while (System.currentTimeMillis() < end && frame.isDisplayable() && !stack.isEmpty()) {
            int[] c = clicks.poll(200, TimeUnit.MILLISECONDS);
            Activity activity = stack.peek().get();
            List<View> windows = windows(activity);
            View top = windows.get(windows.size() - 1);
            if (c != null && c.length == 2) {
                float[] at = place(windows.get(0), top);
                long t = SystemClock.uptimeMillis();
                top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0] - at[0], c[1] - at[1], 0));
                top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0] - at[0], c[1] - at[1], 0));
            } else if (c != null && c[0] == -1) {
                long t = SystemClock.uptimeMillis();
                if (windows.size() > 1) {
                    top.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
                    top.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
                } else ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
            }
            else if (c != null && top.findFocus() instanceof EditText) {
                EditText field = (EditText) top.findFocus();
                if (c[0] == KeyEvent.VK_BACK_SPACE) {
                    if (field.getSelectionStart() > 0) field.getText().delete(field.getSelectionStart() - 1, field.getSelectionStart());
                } else field.getText().insert(field.getSelectionStart(), String.valueOf((char) c[0]));
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            next(stack);
            if (stack.isEmpty()) break;
            BufferedImage shown = image = render(stack.peek().get());
            SwingUtilities.invokeLater(() -> label.setIcon(new ImageIcon(shown)));
        }
        SwingUtilities.invokeAndWait(frame::dispose);
        if (System.getProperty("preview.png") != null) ImageIO.write(image, "png", new File(System.getProperty("preview.png")));
    }

    // Takes off the stack the activities that finished (paused, stopped, destroyed), then sets up
    // over the top one the activity that it started (the one below is paused, then stopped), or
    // else brings back the one below (restarted, resumed). A controller keeps the activity that a
    // recreation puts in its place. An intent for another app (a chooser, a link) is passed over.
    static void next(Deque<ActivityController<? extends Activity>> stack) throws ClassNotFoundException {
        Intent intent = shadowOf(stack.peek().get()).getNextStartedActivity();
        boolean finished = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            finished = true;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (below != null && !finished) below.pause();
            stack.push(Robolectric.buildActivity(type, intent).setup());
            if (below != null && !finished) below.stop();
        } else if (below != null && finished) below.restart().resume();
    }

    // The activity's window, then the windows opened over it (dialogs, menus), bottom to top; those
    // of another activity (one below that a recreation shows again) are left out.
    static List<View> windows(Activity activity) throws ReflectiveOperationException {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        View decor = activity.getWindow().getDecorView();
        IBinder token = activity.getWindow().getAttributes().token;
        all.removeIf(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).token != token
                && ((WindowManager.LayoutParams) window.getLayoutParams()).token != decor.getWindowToken());
        return all.contains(decor) ? all.subList(all.indexOf(decor), all.size()) : List.of(decor);
    }

    // Where window stands on the screen, from its gravity and offsets.
    static float[] place(View screen, View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int horizontal = Gravity.getAbsoluteGravity(params.gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float free = screen.getWidth() - window.getWidth(), freeHeight = screen.getHeight() - window.getHeight();
        return new float[]{horizontal == Gravity.CENTER_HORIZONTAL ? free / 2 + params.x : horizontal == Gravity.RIGHT ? free - params.x : params.x,
                vertical == Gravity.CENTER_VERTICAL ? freeHeight / 2 + params.y : vertical == Gravity.BOTTOM ? freeHeight - params.y : params.y};
    }

    // The activity and the windows over it, a dialog on a dimmed background.
    static BufferedImage render(Activity activity) throws Exception {
        List<View> windows = windows(activity);
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            float[] at = place(decor, window);
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }
}
