/*
 * Launches whatever activity the manifest marks as the launcher, then follows each activity it
 * starts, in turn, until one starts no other, and reports that last one. The clock of the main
 * looper moves only once, before the first hop; later hops only run tasks that are already due.
 * The report is a flat list of the visible, non-empty text views, followed by a drawing of the
 * whole window.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Plays the host's part: starts the manifest's launcher activity under Robolectric, lets the
 * splash countdown run out, prints the screen then shown and saves it as target/screens/app.png.
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when the package has no launcher activity, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            // idle runs only tasks already due, so a start that a later activity posts with a
            // delay is not followed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // The window fills the screen set by the config qualifiers: 360 by 640 dp at xhdpi, twice
        // the mdpi density, gives a 720 by 1280 pixel bitmap.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/screens/app.png");
        // The path is relative to the directory the test runs from.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children, even visible ones.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        // The indent is passed on unchanged, so nested views print at the same depth as their
        // parents.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
