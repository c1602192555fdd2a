/*
 * Robolectric tests for the motivation screen. It shows an image fetched over https, shares that
 * image through a content URI, keeps category check boxes and an opening-message option in shared
 * preferences, and can be the screen the splash opens. A local ContentServer is started once for
 * the class, and the JVM's https proxy properties point at its TLS port so the image requests
 * reach it. Tests that need the image poll the main looper until the view holds a bitmap.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import standin.ContentServer;

/**
 * The image API is https: the JVM reaches the stand-in through its TLS proxy (https.proxyHost and
 * https.proxyPort) and trusts its certificate by the trust store that the pom gives the tests.
 * Conscrypt is left out, as its EC parameters break the JDK's own TLS that the stand-in uses.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MotivationActivityTest {
    /**
     * Shared by every test in the class; it is started in startServer and stopped in stopServer.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The proxy properties are set after the start, so the TLS port is known. They are
        // JVM-wide, which is why stopServer clears them before stopping the server.
        server = ContentServer.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getTlsPort()));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    private static MotivationActivity startWithImage() throws InterruptedException {
        return startWithImage(new Intent(RuntimeEnvironment.getApplication(), MotivationActivity.class));
    }

    /**
     * Builds the screen, then advances the main looper 100 ms at a time with a short real sleep
     * between steps. This lets the background download finish and post its result, until the view
     * holds a BitmapDrawable or 20 seconds of wall time pass. It returns either way, so callers
     * make their own assertions on the drawable.
     */
    private static MotivationActivity startWithImage(Intent intent) throws InterruptedException {
        MotivationActivity activity = Robolectric.buildActivity(MotivationActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imgMotivation);
        long deadline = System.currentTimeMillis() + 20000;
        while (!(image.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void dashboardIconOpensTheScreen() {
        // Only checks which class the dashboard tap targets; the screen itself is not started
        // here.
        assertEquals(MotivationActivity.class.getName(), VerseOfTheDayActivityTest.tapDashboardIcon("Motivation").getComponent().getClassName());
    }

    @Test
    public void randomImageFromTheApiIsShown() throws Exception {
        ImageView image = startWithImage().findViewById(R.id.imgMotivation);
        // The ints widen to doubles, so the trailing 4 acts as a tolerance on a 3:4
        // width-to-height check: for 240 x 320, both 3 x 320 and 4 x 240 give 960.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The stand-in's images are 240 x 320.
        assertEquals(3 * bitmap.getHeight(), 4 * bitmap.getWidth(), 4);
    }

    @Test
    public void imageIsSharedThroughTheFileProvider() throws Exception {
        // The image is loaded first so that there is a bitmap for the share button to write.
        MotivationActivity activity = startWithImage();
        activity.findViewById(R.id.vwShare).performClick();
        // The click starts a chooser whose EXTRA_INTENT carries the actual ACTION_SEND. That
        // intent holds the provider URI for images/share.png and a text with the package's store
        // link, and the file itself must be non-empty under the cache directory.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://br.com.peldafen.bibliasagrada.almeida.provider/images/share.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=br.com.peldafen.bibliasagrada.almeida"));
        assertTrue(new File(activity.getCacheDir(), "images/share.png").length() > 0);
    }

    @Test
    public void lastCheckedCategoryStaysChecked() {
        // ibShare opens the category popup, and clicking its five category rows (children 2 to 6)
        // tries to untick all of them. Friendship and Family end up stored false, while the last
        // one, Dedication, stays checked and stored true, and a toast asks for at least one
        // category.
        MotivationActivity activity = Robolectric.setupActivity(MotivationActivity.class);
        activity.findViewById(R.id.ibShare).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Title and separator come first, then the five categories.
        for (int i = 2; i < 7; i++) {
            popup.getChildAt(i).performClick();
        }
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity);
        assertFalse(prefs.getBoolean("Friendship", true));
        assertFalse(prefs.getBoolean("Family", true));
        assertTrue(((CheckBox) popup.getChildAt(6)).isChecked());
        assertTrue(prefs.getBoolean("Dedication", true));
        assertEquals("Choose at least one category.", ShadowToast.getTextOfLatestToast());

        // The site row opens the contact dialog, whose Update button opens the site.
        popup.getChildAt(8).performClick();
        // The Update button is reached by position: the dialog's custom frame holds one layout,
        // whose third child holds the button as its first child. Changing that layout changes
        // these indices.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(2)).getChildAt(0).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://imagens.example", site.getDataString());
    }

    /** Starts the app and returns the screen that it opens after the splash countdown. */
    private static Intent startTheApp() {
        // Advances the looper by 6 seconds of looper time so that the splash countdown ends. It
        // then returns whatever activity the splash started.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void openingMessageOptionIsKeptAndGreetsTheStart() throws Exception {
        // Ticking the box shows a dialog and stores the option. A second instance, which stays
        // alive so its box can be unticked later, reads the option back as checked.
        MotivationActivity activity = Robolectric.setupActivity(MotivationActivity.class);
        ((CheckBox) activity.findViewById(R.id.cbShowMessages)).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MotivationActivity again = Robolectric.setupActivity(MotivationActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.cbShowMessages)).isChecked());

        // Ticked, a start ends on the motivation image, and back there shows the dashboard.
        Intent opened = startTheApp();
        assertEquals(MotivationActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the splash's intent, as the app would start it, and waited on until the image
        // shows.
        MotivationActivity greeting = startWithImage(opened);
        assertTrue(((ImageView) greeting.findViewById(R.id.imgMotivation)).getDrawable() instanceof BitmapDrawable);
        greeting.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(greeting).getNextStartedActivity().getComponent().getClassName());

        // Unticked, a start ends on the dashboard.
        ((CheckBox) again.findViewById(R.id.cbShowMessages)).performClick();
        assertEquals(DashboardActivity.class.getName(), startTheApp().getComponent().getClassName());
    }
}
