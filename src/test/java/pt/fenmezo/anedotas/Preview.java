package pt.fenmezo.anedotas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (surefire runs only *Test): starts the app from Abertura in a desktop window and turns
 * clicks into touches; an activity the app starts takes the window. -Dpreview.seconds=N keeps it
 * open (60 by default); -Dpreview.png=FILE also saves the last picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Preview {
    @Test
    public void show() throws Exception {
        System.setProperty("java.awt.headless", "false"); // RobolectricTestRunner sets it to true
        Activity activity = next(Robolectric.buildActivity(Abertura.class).setup().get());
        LinkedBlockingQueue<int[]> clicks = new LinkedBlockingQueue<>();
        JLabel label = new JLabel();
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                clicks.add(new int[]{e.getX(), e.getY()});
            }
        });
        JFrame frame = new JFrame("Anedotas (Robolectric)");
        BufferedImage first = render(activity);
        SwingUtilities.invokeAndWait(() -> {
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(label);
            label.setIcon(new ImageIcon(first));
            frame.pack();
            frame.setVisible(true);
        });
        long end = System.currentTimeMillis() + Integer.getInteger("preview.seconds", 60) * 1000L;
        BufferedImage image = first;
        while (System.currentTimeMillis() < end && frame.isDisplayable()) {
            int[] c = clicks.poll(200, TimeUnit.MILLISECONDS);
            View decor = activity.getWindow().getDecorView();
            if (c != null) {
                long t = SystemClock.uptimeMillis();
                decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
                decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            activity = next(activity);
            BufferedImage shown = image = render(activity);
            SwingUtilities.invokeLater(() -> label.setIcon(new ImageIcon(shown)));
        }
        SwingUtilities.invokeAndWait(frame::dispose);
        if (System.getProperty("preview.png") != null) ImageIO.write(image, "png", new File(System.getProperty("preview.png")));
    }

    // The activity that activity started, set up, or activity itself when it started none.
    static Activity next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return activity;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static BufferedImage render(Activity activity) throws java.io.IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }
}
