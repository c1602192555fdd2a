/*
 * Robolectric tests for the nearby-churches screen. A local ContentServer answers place searches
 * through the places.base.url system property, and the shadow location manager reports a fixed GPS
 * location with fine-location permission granted. The tests wait for the list adapter to appear,
 * then check the map markers and rows, the directions intent, the dialog shown when location is
 * off, and the back press. tearDown drains pending searches before the server stops.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import br.com.peldafen.bibliasagrada.almeida.R;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyChurchesActivityTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private ContentServer server;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // Set for each test and cleared in tearDown, so the screen's searches go to this server's
        // base URL.
        System.setProperty("places.base.url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The device's GPS is at Praça da Sé, São Paulo.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates reappear as saddr in the route test's expected URL.
        here.setLatitude(-23.5503);
        here.setLongitude(-46.6339);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
    }

    /**
     * Each resume searches on AsyncTask's serial executor, which outlives the test; the searches
     * end here, before the stand-in and its setting go, so none reaches the places host later.
     */
    @After
    public void tearDown() throws InterruptedException {
        // Draining the looper first lets any posted resume start its search. A countdown queued on
        // the serial executor runs only after every task queued there earlier, so the await
        // returns once those searches are done, or fails after 30 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch searched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(searched::countDown);
        assertTrue(searched.await(30, TimeUnit.SECONDS));
        System.clearProperty("places.base.url");
        server.stop();
    }

    /**
     * Idles the main looper and sleeps 10 ms at a time until the condition holds or 10 seconds
     * pass. It never fails on a timeout itself, leaving that to the caller's assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the screen from its dashboard icon and waits for the churches to show. */
    private ActivityController<NearbyChurchesActivity> openFromDashboard() throws InterruptedException {
        Intent intent = VerseOfTheDayActivityTest.tapDashboardIcon("Nearby churches");
        ActivityController<NearbyChurchesActivity> controller = Robolectric.buildActivity(NearbyChurchesActivity.class, intent).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.listViewMap);
        // The test treats a non-null adapter as the sign that the first search has finished.
        waitFor(() -> list.getAdapter() != null);
        return controller;
    }

    private static List<String> names(NearbyChurchesActivity screen) {
        List<String> names = new ArrayList<String>();
        // Reads the titles of the markers on the activity's googleMap field, in the order the map
        // returns them.
        for (Marker marker : screen.googleMap.getMarkers()) {
            names.add(marker.getTitle());
        }
        return names;
    }

    @Test
    public void churchesWithinTheRadiusShowAsMarkersAndRows() throws Exception {
        // The server's three churches are expected as markers in this order, and list row 1 is the
        // second of them.
        ActivityController<NearbyChurchesActivity> controller = openFromDashboard();
        NearbyChurchesActivity screen = controller.get();
        List<String> expected = Arrays.asList("Catedral da Sé", "Mosteiro de São Bento", "Igreja de São Francisco de Assis");
        assertEquals(expected, names(screen));
        ListView list = (ListView) screen.findViewById(R.id.listViewMap);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Mosteiro de São Bento", ((TextView) row.findViewById(R.id.churchName)).getText().toString());

        // Coming back to the screen searches again, and the churches still show once.
        final ListAdapter first = list.getAdapter();
        // Pausing and resuming runs a new search. Waiting for a different adapter object shows
        // that the search finished. The same names and a markers field of size 3 then show that
        // the old markers were not kept beside the new ones.
        controller.pause().resume();
        waitFor(() -> list.getAdapter() != first);
        assertEquals(expected, names(screen));
        assertEquals(3, screen.markers.size());
    }

    @Test
    public void routeButtonOpensDirectionsFromHereToTheChurch() throws Exception {
        NearbyChurchesActivity screen = openFromDashboard().get();
        ListView list = (ListView) screen.findViewById(R.id.listViewMap);
        // Row 1's route button builds a directions URL with the device location as saddr and the
        // church's coordinates as daddr, each written as "lat, lng".
        list.getAdapter().getView(1, null, list).findViewById(R.id.routes).performClick();
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?f=d&saddr=-23.5503, -46.6339&daddr=-23.5441, -46.6343&hl=pt", route.getDataString());
    }

    @Test
    public void locationOffShowsTheGpsDialog() {
        // With location turned off on the shadow manager, simply starting the screen must show the
        // enable-GPS alert.
        shadowOf(locationManager).setLocationEnabled(false);
        Robolectric.setupActivity(NearbyChurchesActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your GPS seems to be disabled, do you want to enable it?", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void backGoesToTheDashboard() {
        NearbyChurchesActivity screen = Robolectric.setupActivity(NearbyChurchesActivity.class);
        // Back is expected to start the dashboard activity explicitly, which is read from the
        // screen's started intents.
        screen.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
