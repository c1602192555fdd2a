/*
 * Checks the splash screen's ad countdown. After one second of main-looper time the label shows
 * the seconds left in the device language, it becomes invisible when there is no active network,
 * and after six seconds the dashboard is started. labelAfterOneTick advances the looper clock and
 * reads the label.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import br.com.peldafen.bibliasagrada.almeida.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String labelAfterOneTick(SplashActivity splash) {
        // Moves the looper clock on by 1000 ms, running every delayed post that falls due in that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return ((TextView) splash.findViewById(R.id.loadingAds)).getText().toString();
    }

    @Test
    public void countdownLabelSpeaksTheDeviceLanguage() {
        // One second after setup, the label reads 3 seconds left in the default English resources.
        assertEquals("Loading ad in: 3 seconds", labelAfterOneTick(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    @Config(qualifiers = "pt")
    public void countdownLabelInPortuguese() {
        assertEquals("Carregando publicidade em: 3 segundos", labelAfterOneTick(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    @Config(qualifiers = "es")
    public void countdownLabelInSpanish() {
        assertEquals("Cargando publicidad en: 3 segundos", labelAfterOneTick(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void labelHiddenWhenOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the splash is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        labelAfterOneTick(splash);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.loadingAds).getVisibility());
    }

    @Test
    public void countdownEndsInTheDashboard() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 6000 ms is long enough for the countdown to finish and start DashboardActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
