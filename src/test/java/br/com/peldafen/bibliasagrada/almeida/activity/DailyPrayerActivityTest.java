/*
 * Robolectric tests of the daily prayer screen, which loads a devotional from a local
 * ContentServer, saves each voice file in its cache and plays the prayer one segment at a time
 * with a progress bar. One server and one set of proxy properties serve the whole class. Before
 * each test, every new MediaPlayer is recorded in players, every media source reports a one-second
 * length, animations are turned off and no ambient sound is set. startLoaded waits until the
 * control bar shows, which marks a loaded devotional. The helpers then tap the text, open rows of
 * the settings list or run the clock past a segment's end. Other tests cover the bundled fallback
 * when the server can't be reached, the offline dialog, recovery after a stream error and leaving
 * before the download ends.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import standin.ContentServer;

/**
 * The devotional host is reached through the stand-in as the JVM's HTTP proxy (http.proxyHost and
 * http.proxyPort). Every voice and ambient sound lasts one second.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyPrayerActivityTest {
    /**
     * The two served segments, in playing order; the content view is compared with these.
     */
    private static final String FIRST = "Lord, thank you for this new day. Guide my steps and my words.";
    private static final String SECOND = "Give me a quiet heart to hear you, and strength to love my neighbour. Amen.";
    private static ContentServer server;
    /**
     * Filled by the create listener set in setUp. As an instance field it starts empty for every
     * test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server picks its own port when it starts, so the proxy port is read from it rather
        // than fixed.
        server = ContentServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the proxy properties stops later test classes in the same JVM from sending
        // traffic to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) gives every source a 1000 ms length and no preparation delay, so a
        // segment ends after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Adds each player the screen creates, in creation order, so the last entry is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The stand-in holds day 1; with one day in the cycle every date is day 1.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putInt("DEVOCIONAL_MAX_DIAS", 1);
        // Animations off, as UI tests on devices run them: under the paused looper a running
        // animation keeps moving the clock, and the background's palette ticker would never let the
        // looper rest. No ambient loop unless a test picks one: Robolectric's looping player doubles
        // its events at each loop.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        RuntimeEnvironment.getApplication().getSharedPreferences("bg_prefs", 0).edit().putString("background_sound", "None").commit();
    }

    /**
     * Polls for up to 20 seconds, running the looper every 10 ms, until the control bar is
     * visible. A final run of the looper handles work posted when the bar appeared. It does not
     * assert, so a timeout shows up in the caller's next assertion.
     */
    private static DailyPrayerActivity startLoaded() throws InterruptedException {
        DailyPrayerActivity activity = Robolectric.setupActivity(DailyPrayerActivity.class);
        View controls = activity.findViewById(R.id.controlBar);
        long deadline = System.currentTimeMillis() + 20000;
        while (controls.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(DailyPrayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.contentText)).getText().toString();
    }

    /**
     * Sends only an ACTION_UP, 10 px down, at the given share of the view's width. The tests use
     * 0.9 for the right side, which steps forward, and 0.1 for the left side, which steps back.
     */
    private static void tap(View view, float fractionOfWidth) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * fractionOfWidth, 10, 0));
    }

    /**
     * 1100 ms is just past the one-second length set in setUp, so the current segment finishes.
     */
    private static void playToTheEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The control at the right of a row of the settings list. */
    private static View settingsControl(DailyPrayerActivity activity, int row, int child) {
        // Opens the settings list on every call, so the control returned belongs to the newest
        // dialog. row picks the row view and child picks a child inside it.
        activity.findViewById(R.id.settingsIcon).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        return ((ViewGroup) list.getListView().getAdapter().getView(row, null, list.getListView())).getChildAt(child);
    }

    /** Sets the bar of the latest seek-bar dialog and presses OK. */
    private static void setBarAndConfirm(int progress) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds one layout, and the seek bar is that layout's second
        // child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) layout.getChildAt(1)).setProgress(progress);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup openPalettes(DailyPrayerActivity activity) {
        // The second child of row 5 opens the palette picker.
        settingsControl(activity, 5, 1).performClick();
        return (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.palette_container);
    }

    private ShadowMediaPlayer lastPlayer() {
        // Throws if no player has been created yet.
        return shadowOf(players.get(players.size() - 1));
    }

    @Test
    public void dashboardIconOpensTheScreen() {
        assertEquals(DailyPrayerActivity.class.getName(), VerseOfTheDayActivityTest.tapDashboardIcon("Daily prayer").getComponent().getClassName());
    }

    @Test
    public void devotionalFromTheServerPlaysAndStepsThroughItsSegments() throws Exception {
        DailyPrayerActivity activity = startLoaded();
        assertEquals(FIRST, text(activity));
        // One bar child per segment, so two served segments give two children.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.segmentBar)).getChildCount());
        // The male voice was fetched into the cache and plays from there.
        File voice = new File(activity.getCacheDir(), "audio_cache/1-1-m.wav_M");
        assertTrue(voice.length() > 0);
        assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), lastPlayer().getDataSource());
        assertTrue(lastPlayer().isReallyPlaying());

        View touch = activity.findViewById(R.id.touchArea);
        // A tap on the right moves to the second segment, and a tap on the left returns to the
        // first.
        tap(touch, 0.9f);
        assertEquals(SECOND, text(activity));
        tap(touch, 0.1f);
        assertEquals(FIRST, text(activity));

        // When a segment ends, the replay button reads Next. At the end of the last segment it
        // reads Back to start, and its click opens the dashboard and finishes this screen.
        playToTheEnd();
        Button next = activity.findViewById(R.id.replay);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("Next ▶", next.getText().toString());
        next.performClick();
        assertEquals(SECOND, text(activity));

        playToTheEnd();
        assertEquals("Back to start", next.getText().toString());
        next.performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsChangeWhatTheySayAndAreKept() throws Exception {
        DailyPrayerActivity activity = startLoaded();
        // The third child of row 0 switches the voice, so the newest player plays the female file
        // from the cache.
        settingsControl(activity, 0, 2).performClick();
        assertEquals(DataSource.toDataSource(new File(activity.getCacheDir(), "audio_cache/1-1-f.wav_F").getAbsolutePath()), lastPlayer().getDataSource());
        settingsControl(activity, 2, 1).performClick();
        setBarAndConfirm(20);
        settingsControl(activity, 4, 1).performClick();
        // Bar value 4 reads back below as 5s, one more than the progress.
        setBarAndConfirm(4);
        settingsControl(activity, 7, 2).performClick();
        ((ViewGroup) openPalettes(activity).getChildAt(2)).getChildAt(0).performClick();
        assertEquals(50f, ((TextView) activity.findViewById(R.id.contentText)).getTextSize(), 0.01f);

        // A second activity reads the settings back, which shows they were saved and not only
        // applied.
        DailyPrayerActivity again = startLoaded();
        TextView content = again.findViewById(R.id.contentText);
        assertEquals(50f, content.getTextSize(), 0.01f);
        assertEquals(Color.BLACK, content.getCurrentTextColor());
        assertEquals("5s ▶", ((TextView) settingsControl(again, 4, 1)).getText().toString());
        // The first child of the palette container's seventh child carries an int array tag, and
        // its first value is checked here.
        int[] recent = (int[]) ((ViewGroup) openPalettes(again).getChildAt(6)).getChildAt(0).getTag();
        assertEquals(0xFFE94057, recent[0]);
    }

    @Test
    public void chosenSoundLoopsAndTheLoudOneDoublesTheVolume() throws Exception {
        DailyPrayerActivity activity = startLoaded();
        activity.findViewById(R.id.soundIcon).performClick();
        // List position 3 picks the rain sound, which must play on a loop.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 0);
        assertEquals(R.raw.rain, lastPlayer().getSourceResId());
        assertTrue(lastPlayer().isReallyPlaying());
        assertTrue(players.get(players.size() - 1).isLooping());

        activity.findViewById(R.id.soundIcon).performClick();
        // List position 5 picks piano1, and this test expects its left volume to be 1.8.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 5, 0);
        assertEquals(R.raw.piano1, lastPlayer().getSourceResId());
        assertEquals(1.8f, lastPlayer().getLeftVolume(), 0.001f);
    }

    @Test
    public void segmentBarFillsAgainAfterPauseAndResume() throws Exception {
        DailyPrayerActivity activity = startLoaded();
        // The fill is the second child of the first segment's container, and its width shows the
        // progress.
        View fill = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.segmentBar)).getChildAt(0)).getChildAt(1);
        View play = activity.findViewById(R.id.playButton);
        // 200 ms of playback gives the fill some width before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        play.performClick();
        // Width at the pause. After resuming and running 300 ms more, the fill must be wider,
        // which shows the progress carries on after resume.
        int paused = fill.getLayoutParams().width;
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(fill.getLayoutParams().width > paused);
    }

    @Test
    public void leavingBeforeTheDevotionalArrivesStartsNoPlayer() throws Exception {
        // The activity goes through its whole lifecycle before the devotional can arrive. Polling
        // for 6 seconds gives any late callback a chance to create a player.
        Robolectric.buildActivity(DailyPrayerActivity.class).setup().pause().stop().destroy();
        long deadline = System.currentTimeMillis() + 6000;
        while (players.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(players.isEmpty());
    }

    @Test
    public void afterAStreamErrorPlayLoadsTheSegmentAgain() throws Exception {
        DailyPrayerActivity activity = startLoaded();
        // The count before the error. Pressing play must then create exactly one new player, which
        // must be playing.
        int created = players.size();
        lastPlayer().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        activity.findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(created + 1, players.size());
        assertTrue(lastPlayer().isReallyPlaying());
    }

    @Test
    public void bundledDevotionalShowsWhenTheServerFails() throws Exception {
        int closed;
        // Binding port 0 and then closing the socket gives a local port with nothing listening, so
        // requests through the proxy are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            DailyPrayerActivity activity = startLoaded();
            // With the server out of reach, the bundled devotional of one segment is shown.
            assertEquals("Lord, be with me today. Amen.", text(activity));
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.segmentBar)).getChildCount());
        } finally {
            // Puts the server's port back so later tests in the class can reach it.
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        DailyPrayerActivity activity = Robolectric.setupActivity(DailyPrayerActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection. Connect and try again.", shadowOf(dialog).getMessage().toString());
        // Pressing OK on the offline dialog finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
