/*
 * Starts the app as its launcher would under Robolectric and reports what the first screen shows.
 * start resolves the launcher activity from the package's launch intent, drives it through setup
 * and prints the visible texts that collectTexts gathers. It then lays the window out at 1080x1920
 * and saves it as a PNG. If drawing fails, the texts have already been printed and only the image
 * is skipped.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: how a user starts the app here (README, "Start"). Robolectric is the host: PaniniApp starts, then the
 * manifest's launcher activity; prints the screen's activity and visible texts, and writes target/start-screen.png.
 * Run it with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TestServer.await(() -> true, 2000);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName() + "\nTexts:" + texts);
        try {
            // The decor view gets an exact 1080x1920 size and its bounds before it is drawn into a
            // bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("PNG: " + out.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No PNG (this machine's native graphics did not load): " + e);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Skips an invisible or gone view together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with some text are listed, each on its own indented line, in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
