/*
 * Plays a day's devotional as a run of text segments, each with male and female narration, over an
 * animated gradient background and an optional looping ambient sound. onCreate checks
 * connectivity, restores preferences and starts a loader thread. That thread fetches the day's
 * JSON (or reads a bundled asset), parses it into segments, prefetches audio, then calls
 * onDataLoaded on the UI thread. showSegment and playAudio create a MediaPlayer whose preparation
 * starts playback and three main-thread tickers for the seek bar, auto-scroll and the segment
 * strip. Settings dialogs change voice, speed, font, volume, gradient timing, palette, text color
 * and screen-on state.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.peldafen.bibliasagrada.almeida.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared between the UI thread, one plain loader thread and a single-thread executor:
 * segments is written by the loader and read by the UI afterwards, audioCache is written by the
 * executor and read by the UI, and every view, player and ticker is touched only on the main
 * thread.
 */
public class DailyPrayerActivity extends BaseAppCompatActivity {
    // Segmentos
    private ArrayList<PrayerSegment> segments = new ArrayList<>();
    /**
     * Index into segments of the segment on screen; showSegment, goNext and goPrevious keep it
     * between 0 and size-1 when there are segments.
     */
    private int currentIndex = 0;
    /**
     * One fill view per segment in the top strip, in the same order as segments; buildSegmentBars
     * rebuilds it, and the width of each fill is the visible progress of that segment.
     */
    private ArrayList<View> segmentViews = new ArrayList<>();
    private LinearLayout segmentBar;
    /**
     * Made visible together with the segment strip by showControls once the data is loaded.
     */
    private LinearLayout controlBar;
    // Áudio
    private MediaPlayer mediaPlayer;
    /**
     * Looping ambient player, separate from the narration player; playBackgroundSound stops and
     * releases any old one before creating a new one, so at most one plays.
     */
    private MediaPlayer backgroundPlayer;
    /**
     * Set by startPlayback and cleared by pausePlayback, completion, releaseMediaPlayers and the
     * error listener; the three tickers stop reposting themselves as soon as it is false.
     */
    private boolean isPlaying = false;
    /**
     * Picks each segment's male URL when true and the female URL when false; it is changed only by
     * the settings switch and is not saved in preferences.
     */
    private boolean maleVoice = true;
    /**
     * Playback rate applied to the narration in onPrepared and onSpeedSelected; loadPreferences
     * replaces this initial value with the stored one, defaulting to 0.75.
     */
    private float voiceSpeed = 1.0f;
    /**
     * Parallel to speedValues: the label at index i names the rate at the same index, which is how
     * speedLabelFor and the single-choice dialog map between them.
     */
    private static final String[] speedLabels = {
            "0.5x", "0.75x", "1.0x (Normal)", "1.25x", "1.5x", "2.0x"
    };
    private static final float[] speedValues = {
            0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f
    };

    // UI
    private TextView contentText, timeText, durationText;
    private ScrollView scrollView;
    private SeekBar progressBar;
    private ImageButton playButton;
    private ImageView  settingsIcon, soundIcon;
    private View backgroundView;
    private View touchArea;
    // Handlers
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The repeating task last posted by schedulePaletteTicks, kept so it can be removed before a
     * new chain starts or when playback pauses.
     */
    private Runnable paletteTicker;
    /**
     * True makes each palette tick switch to a new random palette; false re-runs a brightening
     * pulse on the fixed currentPalette.
     */
    private boolean colorRotating = true;
    /**
     * Each ticker has its own main-looper handler, so pausing or completion can remove one
     * runnable without disturbing the others.
     */
    private Handler positionHandler = new Handler(Looper.getMainLooper());
    private Handler scrollHandler = new Handler(Looper.getMainLooper());
    private Handler progressHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps keys of the form "<last URL path segment>_M" or "_F" to local file paths; wrapped as
     * synchronized because the executor thread writes it while the UI thread reads it.
     */
    private Map<String, String> audioCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * The infinite reversing animator from startColorAnimation; palette changes cancel it before
     * starting a new one so two pulses do not fight over the background.
     */
    private ValueAnimator gradientAnimator;
    private ObjectAnimator fadeAnimator;
    private RelativeLayout bannerLayout;
    /**
     * Set by showSegment from the current segment and read by playCurrentSegment when choosing
     * which voice to load.
     */
    private String currentMaleUrl, currentFemaleUrl, currentTitle;
    /**
     * A single worker thread, so downloads and cache clearing run one at a time in submission
     * order; a clear queued after pending downloads runs after them.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Button replayButton;
    /**
     * Length of the day cycle used by computeDayIndex; onCreate overwrites it from the stored
     * setting before the loader thread starts.
     */
    private int maxDays = 647;
    // Paletas gradientes
    private static final int[][] palettes = {
            {0xFFE94057, 0xFFF27121},
            {0xFFFF9966, 0xFFFF5E62},
            {0xFFFF8C00, 0xFFFF0080},

            {0xFFFC5C7D, 0xFF6A82FB},
            {0xFFFDC830, 0xFFF37335},
            {0xFFEE9CA7, 0xFFFFDDE1},
            {0xFF7F00FF, 0xFFE100FF},
            {0xFF8E2DE2, 0xFF4A00E0},
            {0xFFFF6B9D, 0xFFC06C84},
            {0xFFBD83CE, 0xFF845EC2},
            {0xFF36D1DC, 0xFF5B86E5},
            {0xFF4A90E2, 0xFF50E3C2},
            {0xFF0CEBEB, 0xFF20E3B2},
            {0xFF00B09B, 0xFF96C93D},
            {0xFF11998E, 0xFF38EF7D}
    } ;
    /**
     * The settings list dialog; each sub-dialog opener dismisses it first so only one dialog is on
     * screen.
     */
    private AlertDialog dialog = null;
    /**
     * Despite its name, this gates the palette ticker and whether a picked palette pulses; the
     * text scroll ticker in startPlayback runs either way.
     */
    private boolean autoScroll = true;
    /**
     * Interval between palette ticks and length of the pulse animations; the duration dialog
     * limits it to whole seconds from 1 to 20.
     */
    private long gradientDurationMs = 10000L;
    /**
     * Top then bottom color of the background currently shown; replaced by random ticks, palette
     * picks and the random option.
     */
    private int currentPalette[] = new int[]{
            0xFF4A90E2,
            0xFF50E3C2};
    /**
     * Index of the last random pick; -1 before any pick, so the first pick may be any palette.
     */
    private int lastPaletteIndex = -1;
    private Random random = new Random();
    private int textColor = Color.WHITE; // Alterna entre branco e preto
    /**
     * Raw resource names indexed in step with soundNames: the sound named soundNames[i] plays
     * soundFiles[i], and both arrays hold ten entries with index 0 meaning no sound.
     */
    private final String[] soundFiles = {
            "", // índice 0: nenhum
            "water",
            "sea",
            "rain",
            "birds",
            "piano1",
            "piano2",
            "piano3",
            "piano4",
            "wind" // adicione mais conforme necessário
    };
    /**
     * Display names for the sound picker; entries are matched by string equality against
     * backgroundSound and the keys passed to playBackgroundSound.
     */
    private String[] soundNames; // Preenchido no onCreate

    /**
     * Holds the display name of the chosen ambient sound, not its file name; playBackgroundSound
     * turns it into a file through its position in soundNames.
     */
    private String backgroundSound = "";
    /**
     * Range 0 to 1 as set by the volume dialog; the sound whose name equals R.string.sound_loud
     * plays at twice this value.
     */
    private float backgroundVolume = 0.3f; // 30% por padrão
    /**
     * Text size in sp for the devotional text; the font dialog offers 30 to 60.
     */
    private float fontSize = 40f;
    private boolean keepScreenOn = true;
    /**
     * Recently picked fixed palettes, oldest first, mirroring the "custom_palettes" preference;
     * saveCustomPalette keeps at most five.
     */
    private final ArrayList<int[]> recentPalettes = new ArrayList<>();

    /**
     * Rebuilds recentPalettes from the stored JSON array of [top, bottom] pairs; pairs with fewer
     * than two numbers are skipped, and a parse error keeps the pairs read before it.
     */
    private void loadCustomPalettes() {
        recentPalettes.clear();
        SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
        String text = prefs.getString("custom_palettes", null);
        // No stored history leaves the list empty, which the palette dialog shows as its
        // no-history text.
        if (text == null) return;
        try {
            JSONArray arr = new JSONArray(text);
            for (int i = 0; i < arr.length(); i++) {
                JSONArray pair = arr.getJSONArray(i);
                if (pair.length() >= 2) {
                    recentPalettes.add(new int[]{pair.getInt(0), pair.getInt(1)});
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
    /**
     * Records a picked palette as the latest of the recent ones, keeping the last five.
     */
    private void saveCustomPalette(int[] palette) {
        // Copies the stored list without any pair equal to the new palette, so re-picking moves it
        // to the end instead of duplicating it. Example: [A,B,C,D,E] and picking B gives
        // [A,C,D,E,B]; picking a new F gives six entries, trimmed to [B,C,D,E,F].
        JSONArray arr = new JSONArray();
        for (int[] pal : recentPalettes) {
            if (pal[0] != palette[0] || pal[1] != palette[1]) {
                arr.put(new JSONArray().put(pal[0]).put(pal[1]));
            }
        }
        arr.put(new JSONArray().put(palette[0]).put(palette[1]));
        // Removes from the front, which holds the oldest entries.
        while (arr.length() > 5) {
            arr.remove(0);
        }
        getSharedPreferences("bg_prefs", MODE_PRIVATE).edit().putString("custom_palettes", arr.toString()).apply();
        // Reloads so the in-memory list matches exactly what was written.
        loadCustomPalettes();
    }
    /**
     * Queues a background download of one voice's audio; url and voice are reduced to the same key
     * cachedAudioPath builds, so later playback finds the file.
     */
    private void prefetchAudio(final String url, final boolean isMale) {
        if (url == null || url.isEmpty()) return;

        // lastIndexOf returns -1 when there is no slash, so substring(0) keeps the whole string; a
        // URL ending ".../audio/3.mp3" for the male voice gives key "3.mp3_M".
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        final String key = fileName + (isMale ? "_M" : "_F");

        // A key already mapped is not downloaded again; a second request queued before the first
        // finishes finds the file on disk in downloadAudio instead.
        if (audioCache.containsKey(key)) return;

        // The download runs on the executor, so this returns at once to the loader or UI thread
        // that called it.
        executor.execute(() -> downloadAudio(key, url));
    }
    // Baixa o áudio para o cache local (ou reaproveita o arquivo já existente)
    private void downloadAudio(String key, String url) {
        try {
            File cacheDir = new File(getCacheDir(), "audio_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The cache file is named by the key, so both voices of the same file name are stored
            // side by side.
            File file = new File(cacheDir, key);
            // A file left by an earlier download in this cache directory is reused without a
            // network request.
            if (file.exists()) {
                audioCache.put(key, file.getAbsolutePath());
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A 10 s connect and 15 s read timeout bound how long the single worker thread can be
            // held by one download.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.connect();
            // Only a 200 response is cached; any other code leaves the key unmapped, and
            // playCurrentSegment then streams the URL directly.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Written under another name and renamed when whole, so a download that breaks
                // off leaves no file that is later taken for the complete audio.
                File part = new File(cacheDir, key + ".part");
                try (InputStream input = connection.getInputStream();
                     FileOutputStream output = new FileOutputStream(part)) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                }
                // Renamed after try-with-resources has closed both streams, so the complete file
                // is what appears under the key's name.
                part.renameTo(file);
                audioCache.put(key, file.getAbsolutePath());
            }
            // Any exception skips the map entry, so a later prefetch of the same key tries again.
            connection.disconnect();
        } catch (Exception e) {
            // silencioso
        }
    }
    /**
     * Chooses a language directory from the device language or the app's UI locale, checking
     * Portuguese, then English, then Spanish, and defaulting to English. Example: device "es" with
     * UI "pt" picks "pt/json/" because the Portuguese test comes first. The file name is the day
     * index from computeDayIndex; a null body or an exception falls back to the bundled asset.
     */
    private void fetchRemoteDevotional() {
        try {
            int index = computeDayIndex();
            String uiLang = getUserLocale();
            String deviceLang = Locale.getDefault().getLanguage();
            String baseDir;
            if ("pt".equalsIgnoreCase(deviceLang) || "pt".equalsIgnoreCase(uiLang)) {
                baseDir = "pt/json/";
            } else if ("en".equalsIgnoreCase(deviceLang) || "en".equalsIgnoreCase(uiLang)) {
                baseDir = "en/json/";
            } else if ("es".equalsIgnoreCase(deviceLang) || "es".equalsIgnoreCase(uiLang)) {
                baseDir = "es/json/";
            } else {
                baseDir = "en/json/";
            }
            String url = "http://devotional.example/cloud/companies/sample-apps/devocional/"
                    + baseDir + index + ".json";
            // fetchUrlText returns null for a non-200 status or any I/O error, which routes to the
            // bundled devotional below.
            String json = fetchUrlText(url);
            if (json != null) {
                // Parse errors are handled inside parseDevotional and shown as text, so a response
                // that arrives but fails to parse does not reach the bundled fallback.
                parseDevotional(json);
                return;
            }
        } catch (Exception ignored) {}
        loadBundledDevotional();
    }
    // GET simples; retorna null em caso de erro ou resposta diferente de 200
    private String fetchUrlText(String urlString) {
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            stream = connection.getInputStream();
            // The whole body is buffered in memory before decoding, so multi-byte UTF-8 characters
            // are never split across reads.
            byte[] data = readAllBytes(stream);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {}
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * Returns a day number from 1 to maxDays, counting whole local days since a fixed start date
     * and wrapping around.
     */
    private int computeDayIndex() {
        Calendar start = Calendar.getInstance();
        start.set(2025, Calendar.NOVEMBER, 26, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Both calendars are truncated to local midnight. A daylight-saving change between them
        // leaves the difference an hour off whole days, so it is rounded to the nearest day.
        long dias = Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
        // Subtracting one and clamping to zero makes the start day, the day after it and any
        // earlier date all map to 1.
        int diffDays = (int) dias - 1;
        if (diffDays < 0) diffDays = 0;

        // With maxDays 647: one day after the start gives 0 % 647 + 1 = 1, 647 days after gives
        // 646 + 1 = 647, and 648 days after gives 647 % 647 + 1 = 1 again.
        return (diffDays % maxDays) + 1;
    }
    /**
     * Reads every display setting from "bg_prefs" with its default; this runs after onCreate reads
     * background_sound from getSpUtil, so the bg_prefs value written by onSoundSelected is the one
     * that takes effect.
     */
    private void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
        textColor       = prefs.getInt("text_color", Color.WHITE);
        keepScreenOn = prefs.getBoolean("keep_screen_on", true);
        gradientDurationMs = prefs.getLong("gradient_anim_duration_ms", 10000L);
        voiceSpeed = prefs.getFloat("voice_speed", 0.75f);
        fontSize = prefs.getFloat("font_size", 40f);
        backgroundSound = prefs.getString("background_sound", getString(R.string.sound_almeida));
        backgroundVolume = prefs.getFloat("background_volume", 0.9f);
    }
    /**
     * Fallback when the remote devotional cannot be fetched: parses the bundled "audiodata.json"
     * asset and shows any read error in the content text on the UI thread.
     */
    private void loadBundledDevotional() {
        try {
            InputStream is = getAssets().open("audiodata.json");
            byte[] buffer = readAllBytes(is);
            is.close();

            String json = new String(buffer, "UTF-8");
            parseDevotional(json);
        } catch (final Exception e) {
            runOnUiThread(() -> showLoadError(e));
        }
    }
    /**
     * Builds a clickable swatch drawn as the palette's top-to-bottom gradient with a thin border;
     * the palette array is also stored as the view's tag.
     */
    private View createPaletteSwatch(final int[] palette, int cornerRadius) {
        View swatch = new View(this);
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{palette[0], palette[1]}
        );
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(dpToPx(1), 0x22000000);
        swatch.setBackground(drawable);
        swatch.setTag(palette);
        swatch.setClickable(true);
        swatch.setFocusable(true);
        return swatch;
    }
    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dpToPx(6), dpToPx(2), dpToPx(6), dpToPx(2));
        return row;
    }
    /**
     * Solid rounded rectangle used for the track and fill of each segment in the progress strip.
     */
    private GradientDrawable createRoundedDrawable(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }
    /**
     * Runs on the loader thread and accepts two shapes: an object with a "segments" array of
     * objects, or one object holding the fields directly. Every segment needs "text",
     * "male_audio_url" and "female_audio_url"; a missing key throws and shows the parse error,
     * with earlier segments already added.
     */
    private void parseDevotional(String json) {
        try {
            // Cleared first so a second parse replaces the segments instead of appending to them.
            segments.clear();
            JSONObject root = new JSONObject(json);
            if (root.has("segments")) {
                JSONArray segArray = root.getJSONArray("segments");
                for (int i = 0; i < segArray.length(); i++) {
                    JSONObject seg = segArray.getJSONObject(i);
                    segments.add(new PrayerSegment(
                            seg.getString("text"),
                            seg.getString("male_audio_url"),
                            seg.getString("female_audio_url")
                    ));
                }
            } else {
                // Formato com um único segmento
                segments.add(new PrayerSegment(
                        root.getString("text"),
                        root.getString("male_audio_url"),
                        root.getString("female_audio_url")
                ));
            }
            // An empty "segments" array shows the error text and builds no strip.
            if (segments.isEmpty()) {
                runOnUiThread(() -> showEmptyError());
                return;
            }
            // Atualiza UI na main thread
            runOnUiThread(() -> rebuildSegments());
        } catch (final Exception e) {
            runOnUiThread(() -> showParseError(e));
        }
    }

    private void showEmptyError() {
        contentText.setText("Erro: Nenhum segmento carregado");
    }
    private void showParseError(Exception e) {
        contentText.setText("Erro ao carregar texto: " + e.getMessage());
    }
    private void rebuildSegments() {
        buildSegmentBars();
    }
    private void showLoadError(Exception e) {
        contentText.setText("Erro ao carregar texto: " + e.getMessage());
    }

    /**
     * Converts dp to pixels with the screen density and rounds; at density 2.0, 6 dp becomes 12
     * px, and at 1.5, 5 dp becomes 7.5, rounded to 8.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Does nothing unless a narration player exists and is playing; otherwise it pauses narration
     * and ambient sound, stops all three tickers, and cancels the palette ticker and the pulse
     * animator.
     */
    private void pausePlayback() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
            playButton.setImageResource(android.R.drawable.ic_media_play);
            positionHandler.removeCallbacks(positionTicker);
            scrollHandler.removeCallbacks(scrollTicker);
            progressHandler.removeCallbacks(progressTicker);
            if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
                backgroundPlayer.pause();
            }
            cancelScheduledTicks();
        }
    }
    /**
     * Formats milliseconds as minutes and zero-padded seconds, dropping hours because minutes are
     * taken modulo 60; 125000 ms gives "2:05".
     */
    private String formatTime(int ms) {
        int sec = (ms / 1000) % 60;
        int min = (ms / 60000) % 60;
        return String.format(Locale.getDefault(), "%d:%02d", min, sec);
    }
    /**
     * Called once the asynchronous prepare finishes; the seek bar's maximum becomes the duration
     * in ms, so its progress values are playback positions.
     */
    private void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        progressBar.setMax(duration);
        durationText.setText(formatTime(duration));
        try {
            // setPlaybackParams can throw on some devices or states; the error is ignored and
            // playback continues at normal speed.
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(voiceSpeed));
        } catch (Exception ignored) {}
        startPlayback();
    }
    private void saveVoiceSpeed(float speed) {
        SharedPreferences.Editor editor =
                getSharedPreferences("bg_prefs", MODE_PRIVATE).edit();
        editor.putFloat("voice_speed", speed);
        editor.apply();
    }
    /**
     * Looks up the local file for a URL and voice using the same key as prefetchAudio, returning
     * null for a blank URL or when no download has finished yet.
     */
    private String cachedAudioPath(String url, boolean isMale) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }

        String fileName = url;
        int slash = fileName.lastIndexOf('/');
        if (slash >= 0) {
            fileName = fileName.substring(slash + 1);
        }

        String key = fileName + (isMale ? "_M" : "_F");
        return audioCache.get(key);
    }
    /**
     * Takes a display name from soundNames, finds its position, and plays the raw resource named
     * at the same position in soundFiles. For example, the name at position 5,
     * R.string.sound_loud, plays soundFiles[5] at double volume, so 0.4 becomes 0.8.
     */
    private void playBackgroundSound(String soundKey) {
        // 1. Para e libera qualquer som anterior
        if (backgroundPlayer != null) {
            backgroundPlayer.stop();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }

        // 2. Se for "nenhum" ou desligado, não toca nada
        if (getString(R.string.sound_none).equals(soundKey)) {
            return;
        }

        try {
            // 3. Descobre o índice do som escolhido
            int soundIndex = -1;
            for (int i = 0; i < soundNames.length; i++) {
                if (soundNames[i].equals(soundKey)) {
                    soundIndex = i;
                    break;
                }
            }
            // -1 means the name was not found, and 0 is the no-sound entry; both leave no ambient
            // player.
            if (soundIndex <= 0 || soundIndex >= soundFiles.length) {
                return; // Nenhum ou inválido
            }

            // 4. Pega o nome do arquivo correspondente
            String fileName = soundFiles[soundIndex];

            // 5. Resolve o ID do recurso em runtime
            int resId = getResources().getIdentifier(fileName, "raw", getPackageName());
            if (resId == 0) {
                return; // Arquivo não encontrado
            }

            // 6. Cria e toca o MediaPlayer
            backgroundPlayer = MediaPlayer.create(this, resId);
            if (backgroundPlayer != null) {
                backgroundPlayer.setLooping(true);
                float volume = getString(R.string.sound_loud).equals(soundKey) ? backgroundVolume * 2 : backgroundVolume;
                backgroundPlayer.setVolume(volume, volume);
                backgroundPlayer.start();
            }
        } catch (Exception e) {
            // Silencioso: não trava o app
        }
    }
    /**
     * Position of backgroundSound in soundNames for the picker's checked item; -1 shows no item
     * checked.
     */
    private int indexOfBackgroundSound() {
        if (soundNames == null) {
            return -1;
        }
        for (int i = 0; i < soundNames.length; i++) {
            if (soundNames[i].equals(backgroundSound)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Queues downloads of both voices for one segment; an out-of-range index is ignored, so
     * callers need not check the end of the list.
     */
    private void prefetchSegment(int index) {
        if (index < 0 || index >= segments.size()) {
            return;
        }

        PrayerSegment seg = segments.get(index);
        prefetchAudio(seg.maleAudioUrl, true);
        prefetchAudio(seg.femaleAudioUrl, false);
    }
    /**
     * Rerolls while the pick equals the previous one, so two consecutive random palettes differ
     * whenever there is more than one. The returned array is the shared entry in palettes itself.
     */
    private int[] pickRandomPalette() {
        int idx;
        do {
            idx = random.nextInt(palettes.length);
        } while (idx == lastPaletteIndex && palettes.length > 1);
        lastPaletteIndex = idx;
        return palettes[idx];
    }
    /**
     * Reads the stream to its end in 4 KB chunks and leaves closing it to the caller.
     */
    private byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        int nRead;
        while ((nRead = inputStream.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }
        return buffer.toByteArray();
    }
    /**
     * Releases the current player before advancing so the old narration stops, and prefetches the
     * segment after the new one; on the last segment it closes the screen instead.
     */
    private void goNext() {
        fadeOutReplay();
        if (currentIndex < segments.size() - 1) {
            releaseMediaPlayers();
            currentIndex++;
            if (currentIndex + 1 < segments.size()) {
                prefetchSegment(currentIndex + 1);
            }
            showSegment(currentIndex);
        } else {
            finish();
        }
    }
    /**
     * Width 0 with weight 1 gives each swatch in a row an equal share of the row's width, with 5
     * dp margins.
     */
    private LinearLayout.LayoutParams createSwatchLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dpToPx(56), 1f);
        params.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        return params;
    }
    /**
     * At the first segment this reloads segment 0, restarting its audio from the beginning.
     */
    private void goPrevious() {
        fadeOutReplay();
        if (currentIndex > 0) {
            releaseMediaPlayers();
            currentIndex--;
            showSegment(currentIndex);
        } else {
            releaseMediaPlayers();
            showSegment(0);
        }
    }
    /**
     * Saves the choice and applies it to the content view at once.
     */
    private void saveKeepScreenOn(boolean on) {
        keepScreenOn = on;
        SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
        prefs.edit().putBoolean("keep_screen_on", on).apply();
        applyKeepScreenOn();
    }
    /**
     * Fades the visible replay button out over 200 ms; hideReplay then removes it and gives taps
     * back to the touch area.
     */
    private void fadeOutReplay() {
        if (replayButton != null && replayButton.getVisibility() == View.VISIBLE) {
            replayButton.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(() -> hideReplay())
                    .start();
        }
    }
    /**
     * settingsIcon opens the settings list and soundIcon opens the sound picker.
     */
    private void bindListeners() {
        playButton.setOnClickListener(this::onPlayClicked);
        settingsIcon.setOnClickListener(this::onSettingsClicked);
        soundIcon.setOnClickListener(this::onSoundClicked);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // Only user drags seek, so positionTicker's own setProgress calls do not feed back
                // into seekTo; the text scrolls to match the dragged position.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    scrollToPosition(progress);
                }
            }
            public void onStartTrackingTouch(SeekBar sb) {}
            public void onStopTrackingTouch(SeekBar sb) {}
        });
        // The replay button advances to the next segment, or goes to the dashboard from the last
        // one.
        replayButton.setOnClickListener(this::onNextClicked);
    }
    /**
     * Sets the flag on the content root, which keeps the screen on while that view is shown.
     */
    private void applyKeepScreenOn() {
        View root = findViewById(android.R.id.content);
        if (root != null) {
            root.setKeepScreenOn(keepScreenOn);
        }
    }
    /**
     * Lists nine settings, each row drawn with its own control. The adapter's position indexes the
     * options array, so the switch cases below depend on this exact order. The list gets a null
     * click listener, so tapping a row itself does nothing and only the controls act.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_more_options));

        String[] options = {
                getString(R.string.menu_continuous_playback),
                getString(R.string.label_voice_speed),
                getString(R.string.menu_font_size),
                getString(R.string.label_background_volume),
                getString(R.string.menu_gradient_duration),
                getString(R.string.menu_bg_palette),
                getString(R.string.menu_auto_scroll),
                getString(R.string.menu_bg_text),
                getString(R.string.menu_keep_screen_on)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1,
                options) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LinearLayout container = new LinearLayout(DailyPrayerActivity.this);
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
                container.setGravity(android.view.Gravity.CENTER_VERTICAL);
                container.setClickable(false);

                // === TÍTULO ===
                TextView title = new TextView(DailyPrayerActivity.this);
                title.setText(options[position]);
                title.setTextSize(16);
                title.setTextColor(Color.BLACK);
                title.setTypeface(null, Typeface.BOLD);
                title.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                container.addView(title);

                // === CONTROLE À DIREITA ===
                switch (position) {

                    // The switch is checked for the female voice, the inverse of maleVoice.
                    case 0: { // Voz masculina/feminina → CONFIRMA IMEDIATO
                        TextView status = new TextView(DailyPrayerActivity.this);
                        status.setText(maleVoice ? getString(R.string.voice_male) : getString(R.string.voice_female));
                        status.setTextSize(14);
                        status.setTextColor(0xFF666666);
                        status.setPadding(0, 0, dpToPx(8), 0);
                        container.addView(status);

                        Switch sw = new Switch(DailyPrayerActivity.this);
                        sw.setChecked(!maleVoice);
                        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            boolean newMaleVoice = !isChecked;
                            // Acts only on a real change, then reloads the narration with the
                            // other voice at the same position.
                            if (maleVoice != newMaleVoice) {
                                maleVoice = newMaleVoice;
                                restartPlayback();
                                status.setText(maleVoice ? getString(R.string.voice_male) : getString(R.string.voice_female));
                            }
                        });
                        container.addView(sw);
                        break;
                    }

                    case 1: { // Velocidade de Voz → ABRE MINI DIÁLOGO
                        TextView arrow = new TextView(DailyPrayerActivity.this);
                        arrow.setText(speedLabelFor(voiceSpeed) + " ▶");
                        arrow.setTextSize(14);
                        arrow.setTextColor(0xFF666666);
                        arrow.setClickable(true);
                        arrow.setOnClickListener(v -> {
                            // The settings list is dismissed first so the sub-dialog is the only
                            // one shown.
                            if (dialog != null) dialog.dismiss();
                            showSpeedDialog();
                        });
                        container.addView(arrow);
                        break;
                    }

                    case 2: { // Tamanho da Letra → ABRE MINI DIÁLOGO
                        TextView arrow = new TextView(DailyPrayerActivity.this);
                        // The font size is shown truncated to whole sp.
                        arrow.setText((int) fontSize + "sp ▶");
                        arrow.setTextSize(14);
                        arrow.setTextColor(0xFF666666);
                        arrow.setClickable(true);
                        arrow.setOnClickListener(v -> {
                            if (dialog != null) dialog.dismiss();
                            showFontSizeDialog();
                        });
                        container.addView(arrow);
                        break;
                    }

                    case 3: { // Volume da Trilha → ABRE MINI DIÁLOGO
                        TextView arrow = new TextView(DailyPrayerActivity.this);
                        // Volume from 0 to 1 is shown as a whole percent, truncated.
                        arrow.setText((int)(backgroundVolume * 100) + "% ▶");
                        arrow.setTextSize(14);
                        arrow.setTextColor(0xFF666666);
                        arrow.setClickable(true);
                        arrow.setOnClickListener(v -> {
                            if (dialog != null) dialog.dismiss();
                            showVolumeDialog();
                        });
                        container.addView(arrow);
                        break;
                    }

                    case 4: { // Duração do Gradiente → ABRE MINI DIÁLOGO
                        TextView arrow = new TextView(DailyPrayerActivity.this);
                        // Integer division shows whole seconds; 10000 ms shows "10s".
                        arrow.setText((gradientDurationMs / 1000L) + "s ▶");
                        arrow.setTextSize(14);
                        arrow.setTextColor(0xFF666666);
                        arrow.setClickable(true);
                        arrow.setOnClickListener(v -> {
                            if (dialog != null) dialog.dismiss(); // fecha o principal
                            showDurationDialog(); // abre o mini diálogo com prévia
                        });
                        container.addView(arrow);
                        break;
                    }

                    // The swatch shows the current background palette and opens the palette
                    // picker.
                    case 5: { // Paleta → ABRE DIÁLOGO (amostra no lugar do ▶)
                        GradientDrawable circle = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                currentPalette
                        );
                        circle.setCornerRadius(dpToPx(4));
                        circle.setStroke(dpToPx(1), Color.GRAY);

                        View circleView = new View(DailyPrayerActivity.this);
                        circleView.setBackground(circle);
                        circleView.setLayoutParams(new LinearLayout.LayoutParams(
                                dpToPx(32), dpToPx(32)));
                        circleView.setClickable(true);
                        circleView.setOnClickListener(v -> {
                            if (dialog != null) dialog.dismiss();
                            showPaletteDialog();
                        });
                        container.addView(circleView);
                        break;
                    }

                    case 6: { // Rolagem automática → CONFIRMA IMEDIATO
                        TextView status = new TextView(DailyPrayerActivity.this);
                        status.setText(autoScroll ? getString(R.string.yes) : getString(R.string.no));
                        status.setTextSize(14);
                        status.setTextColor(0xFF666666);
                        status.setPadding(0, 0, dpToPx(8), 0);
                        container.addView(status);

                        Switch sw = new Switch(DailyPrayerActivity.this);
                        sw.setChecked(autoScroll);
                        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            autoScroll = isChecked;
                            status.setText(isChecked ? getString(R.string.yes) : getString(R.string.no));
                            // Turning the option on starts the palette ticker chain at once, and
                            // turning it off stops it along with the pulse animator.
                            if (isChecked) {
                                schedulePaletteTicks();
                            } else {
                                cancelScheduledTicks();
                            }
                        });
                        container.addView(sw);
                        break;
                    }
                    case 7: { // Cor do Texto → CONFIRMA IMEDIATO
                        TextView status = new TextView(DailyPrayerActivity.this);
                        status.setText(textColor == Color.WHITE ? getString(R.string.label_text_white) : getString(R.string.label_text_black));
                        status.setTextSize(14);
                        status.setTextColor(0xFF666666);
                        status.setPadding(0, 0, dpToPx(8), 0);
                        container.addView(status);

                        Switch sw = new Switch(DailyPrayerActivity.this);
                        sw.setChecked(textColor == Color.WHITE);
                        // This flips the color instead of reading isChecked, so it relies on the switch
                        // starting in step with textColor.
                        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            toggleTextColor();
                            status.setText(textColor == Color.WHITE ? getString(R.string.label_text_white) : getString(R.string.label_text_black));
                        });
                        container.addView(sw);
                        break;
                    }

                    // Saving also applies the flag to the screen immediately through
                    // applyKeepScreenOn.
                    case 8: { // Manter Tela Ligada → CONFIRMA IMEDIATO
                        TextView status = new TextView(DailyPrayerActivity.this);
                        status.setText(keepScreenOn ? getString(R.string.yes) : getString(R.string.no));
                        status.setTextSize(14);
                        status.setTextColor(0xFF666666);
                        status.setPadding(0, 0, dpToPx(8), 0);
                        container.addView(status);

                        Switch sw = new Switch(DailyPrayerActivity.this);
                        sw.setChecked(keepScreenOn);
                        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            saveKeepScreenOn(isChecked);
                            status.setText(isChecked ? getString(R.string.yes) : getString(R.string.no));
                        });
                        container.addView(sw);
                        break;
                    }
                }

                return container;
            }

        };

        builder.setAdapter(adapter, null);
        // Kept in the field so the sub-dialog openers can dismiss it.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Dragging changes the live ambient volume without touching backgroundVolume; OK commits and
     * saves the slider value, and Cancel restores the player to the saved value. The seek bar runs
     * 0 to 100, one step per percent.
     */
    private void showVolumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.menu_background_volume));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int p = dpToPx(24);
        layout.setPadding(p, dpToPx(16), p, dpToPx(16));

        final TextView percentText = new TextView(this);
        percentText.setText(getString(R.string.label_percentage, (int)(backgroundVolume * 100)));
        percentText.setTextSize(16);
        percentText.setTextColor(0xFF333333);
        percentText.setGravity(android.view.Gravity.CENTER);
        layout.addView(percentText);

        final SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(100);
        seekBar.setProgress((int)(backgroundVolume * 100));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(16);
        layout.addView(seekBar, params);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                float volume = progress / 100f;
                percentText.setText(getString(R.string.label_percentage, progress));

                if (backgroundPlayer != null) {
                    // The loud sound is doubled here too, matching playBackgroundSound.
                    if (getString(R.string.sound_loud).equals(backgroundSound)) {
                        backgroundPlayer.setVolume(volume * 2, volume * 2);
                    } else {
                        backgroundPlayer.setVolume(volume, volume);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        builder.setView(layout);
        builder.setPositiveButton(getString(R.string.btn_ok), (d, w) -> {
            // Progress 0–100 becomes a 0–1 fraction; 45 is stored as 0.45.
            backgroundVolume = seekBar.getProgress() / 100f;
            SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
            prefs.edit().putFloat("background_volume", backgroundVolume).apply();
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), (d, w) -> {
            if (backgroundPlayer != null) {
                if (getString(R.string.sound_loud).equals(backgroundSound)) {
                    backgroundPlayer.setVolume(backgroundVolume * 2, backgroundVolume * 2);
                } else {
                    backgroundPlayer.setVolume(backgroundVolume, backgroundVolume);
                }
            }
        });

        builder.show();
    }
    /**
     * Compares with a 0.001 tolerance because the stored speed is a float; an unlisted speed shows
     * the normal-speed label.
     */
    private String speedLabelFor(float speed) {
        for (int i = 0; i < speedValues.length; i++) {
            if (Math.abs(speedValues[i] - speed) < 0.001f) {
                return speedLabels[i];
            }
        }
        return "1.0x (Normal)";
    }
    /**
     * The seek bar's 0–30 range maps to 30–60 sp, so a stored 40 sp starts at progress 10. The
     * sample text resizes while dragging, but only OK changes the devotional text and saves the
     * size.
     */
    private void showFontSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.menu_font_size));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(24);
        layout.setPadding(pad, dpToPx(16), pad, dpToPx(16));

        final TextView label = new TextView(this);
        label.setText(getString(R.string.font_size_msg, (int)fontSize));
        label.setTextSize(16);
        label.setTextColor(0xFF333333);
        label.setGravity(android.view.Gravity.CENTER);
        layout.addView(label);

        final SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(30);
        seekBar.setProgress((int)(fontSize - 30));
        LinearLayout.LayoutParams sbParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sbParams.topMargin = dpToPx(16);
        layout.addView(seekBar, sbParams);

        // Texto de exemplo
        final TextView sample = new TextView(this);
        sample.setText(getString(R.string.font_sample_text));
        sample.setTextSize(fontSize);
        sample.setTextColor(Color.BLACK);
        sample.setPadding(dpToPx(8), dpToPx(16), dpToPx(8), dpToPx(8));
        layout.addView(sample);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                float newSize = 30 + progress;
                label.setText(getString(R.string.font_size_msg, (int)newSize));
                sample.setTextSize(newSize);  // Atualiza exemplo na hora
            }
            @Override
            public void onStartTrackingTouch(SeekBar sb) {}
            @Override
            public void onStopTrackingTouch(SeekBar sb) {}
        });

        builder.setView(layout);
        builder.setPositiveButton(getString(R.string.btn_ok), (d, w) -> {
            // OK applies and saves the new size; Cancel leaves fontSize and the text untouched.
            fontSize = 30 + seekBar.getProgress();
            contentText.setTextSize(fontSize);
            SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
            prefs.edit().putFloat("font_size", fontSize).apply();
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), null);

        builder.show();
    }
    /**
     * Runs on the executor so the deletion waits for downloads already queued.
     */
    private void clearAudioCache() {
        executor.execute(() -> clearAudioCacheFiles());
    }
    /**
     * Deletes every file directly in audio_cache, including half-written ".part" files, then
     * empties the map so no key points at a deleted file.
     */
    private void clearAudioCacheFiles() {
        try {
            File cacheDir = new File(getCacheDir(), "audio_cache");
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
            audioCache.clear();
        } catch (Exception e) {
            // silencioso
        }
    }
    /**
     * Disables the touch area so taps reach the button, raises it above sibling views, and fades
     * it in from alpha 0 to 1 over 300 ms.
     */
    private void showReplay() {
        if (replayButton != null) {
            touchArea.setClickable(false);
            touchArea.setFocusable(false);

            replayButton.setVisibility(View.VISIBLE);
            replayButton.setAlpha(0f);
            replayButton.setClickable(true);
            replayButton.setFocusable(true);
            replayButton.bringToFront();

            replayButton.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        }
    }
    /**
     * Undoes showReplay: removes the button from layout and lets the touch area take taps again.
     */
    private void hideReplay() {
        replayButton.setVisibility(View.GONE);
        touchArea.setClickable(true);
        touchArea.setFocusable(true);
    }
    /**
     * Not cancelable, so the exit button, which closes this screen, is the only way out.
     */
    private void showNoInternetDialog() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_no_internet_message))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(getString(R.string.btn_exit), (dialog, which) -> {
                    finish();
                })
                .setCancelable(false)
                .show();
    }
    private void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }
    /**
     * Fades the banner to transparent over 500 ms, with hideBanner removing it from layout at the
     * end, and makes the strip, icons and control bar visible. The banner is set visible again in
     * the meantime, so it stays on screen while its alpha drops.
     */
    private void showControls() {
        if (bannerLayout != null) {
            bannerLayout.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction(() -> hideBanner())
                    .start();
        }
        if (segmentBar != null) {
            segmentBar.setVisibility(View.VISIBLE);
        }
        if (settingsIcon != null) {
            settingsIcon.setContentDescription(getString(R.string.menu_settings));
            settingsIcon.setVisibility(View.VISIBLE);
        }
        if (soundIcon != null) {
            soundIcon.setContentDescription(getString(R.string.menu_background_sound));
            soundIcon.setVisibility(View.VISIBLE);
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        if (segmentBar != null) {
            segmentBar.setVisibility(View.VISIBLE);
        }
        if (controlBar != null) {
            controlBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds one equal-width slot per segment, each a track with a fill view on top whose width
     * starts at 0. Only the fills go into segmentViews, since their widths are what later code
     * changes.
     */
    private void buildSegmentBars() {
        segmentBar.removeAllViews();
        segmentViews.clear();

        int total = segments.size();
        for (int i = 0; i < total; i++) {
            // Container (fundo apagado)
            FrameLayout container = new FrameLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
            );
            lp.setMargins(dpToPx(2), 0, dpToPx(2), 0); // 2dp nas laterais
            container.setLayoutParams(lp);

            // Fundo cinza (apagado)
            View bg = new View(this);
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            bg.setLayoutParams(bgParams);
            bg.setBackground(createRoundedDrawable(0x4DFFFFFF, dpToPx(2))); // 30% branco

            // Parte ativa (que cresce)
            View fill = new View(this);
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            fill.setLayoutParams(fillParams);
            fill.setBackground(createRoundedDrawable(0xFFFFFFFF, dpToPx(2))); // branco sólido

            container.addView(bg);
            container.addView(fill);
            segmentBar.addView(container);
            segmentViews.add(fill); // guardamos só a parte ativa
        }
    }
    // Runnable para animar progresso do segmento atual
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isPlaying) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();

                if (duration > 0) {
                    float progress = (float) currentPosition / duration;
                    updateSegmentProgress(currentIndex, progress);
                }

                progressHandler.postDelayed(this, 50); // 20x por segundo
            }
        }
    };
    /**
     * The fill width is the slot's measured width times progress; before layout the width is 0 and
     * the fill stays empty. Progress 1.0 gives the full slot width in pixels.
     */
    private void updateSegmentProgress(int index, float progress) {
        if (index < 0 || index >= segmentViews.size()) return;

        View activeView = segmentViews.get(index);
        if (activeView == null) return;

        View container = (View) activeView.getParent();
        if (container == null) return;

        int containerWidth = container.getWidth();
        int newWidth = (int) (containerWidth * progress);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activeView.getLayoutParams();
        if (params != null) {
            params.width = newWidth;
            activeView.setLayoutParams(params);
        }
    }
    /**
     * Any color other than white becomes white and white becomes black; the result is applied and
     * saved.
     */
    private void toggleTextColor() {
        textColor = (textColor == Color.WHITE) ? Color.BLACK : Color.WHITE;
        contentText.setTextColor(textColor);
        SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
        prefs.edit().putInt("text_color", textColor).apply();
    }
    /**
     * Records whether narration was playing and where, then loads the segment again with the
     * current voice. onPrepared starts the new player either way. Only the seek back to the old
     * position depends on wasPlaying, and it is posted 500 ms later so the asynchronous prepare
     * has time to finish.
     */
    private void restartPlayback() {
        boolean wasPlaying = isPlaying;
        int currentPos = 0;
        if (mediaPlayer != null) {
            currentPos = mediaPlayer.getCurrentPosition();
            pausePlayback();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Recarrega o áudio com a voz atual
        playCurrentSegment();

        // Restaura posição após pequeno delay
        if (wasPlaying && mediaPlayer != null) {
            final int finalPos = currentPos;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                seekAudio(finalPos);
            }, 500);
        }
    }
    // Runnable para atualizar UI de tempo e SeekBar
    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isPlaying) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                progressBar.setProgress(currentPosition);
                timeText.setText(formatTime(currentPosition));
                positionHandler.postDelayed(this, 100);
            }
        }
    };

    // Runnable para sincronizar scroll com áudio
    private final Runnable scrollTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isPlaying) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                scrollToPosition(currentPosition);
                scrollHandler.postDelayed(this, 16);
            }
        }
    };
    /**
     * Starts narration, posts all three tickers and resumes the ambient sound if it is paused; the
     * palette chain is restarted only when that option is on.
     */
    private void startPlayback() {
        if (mediaPlayer == null) return;
        mediaPlayer.start();
        isPlaying = true;
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        positionHandler.post(positionTicker);
        scrollHandler.post(scrollTicker);
        progressHandler.post(progressTicker);
        if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) {
            backgroundPlayer.start();
        }
        if (autoScroll) {
            schedulePaletteTicks();
        }
    }
    /**
     * The maleVoice flag picks the voice: true plays the male URL and false the female one. A
     * cached file is used only if it still exists on disk, since clearAudioCache can delete it.
     */
    private void playCurrentSegment() {
        // The old player is released here and replaced by playAudio; when the URL is blank the
        // field keeps the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        String audioUrl = maleVoice ? currentMaleUrl : currentFemaleUrl;
        if (audioUrl == null || audioUrl.trim().isEmpty()) {
            Toast.makeText(this, "Áudio não disponível para este segmento", Toast.LENGTH_SHORT).show();
            return;
        }

        // Verifica cache
        String localPath = cachedAudioPath(audioUrl, maleVoice);
        if (localPath != null && new File(localPath).exists()) {
            playAudio(localPath);
        } else {
            playAudio(audioUrl);
        }
    }
    /**
     * Pauses before releasing only when playing, then stops the three tickers; the palette ticker
     * and the ambient sound keep running across segment changes.
     */
    private void releaseMediaPlayers() {
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.pause();
                isPlaying = false;
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        progressHandler.removeCallbacks(progressTicker);
        positionHandler.removeCallbacks(positionTicker);
        scrollHandler.removeCallbacks(scrollTicker);
    }

    /**
     * which indexes soundNames; the display name is saved and the new sound starts before the
     * picker closes.
     */
    private void onSoundSelected(DialogInterface dialog, int which) {
        backgroundSound = soundNames[which];
        SharedPreferences prefs = getSharedPreferences("bg_prefs", MODE_PRIVATE);
        prefs.edit().putString("background_sound", backgroundSound).apply();
        playBackgroundSound(backgroundSound);
        dialog.dismiss();
    }
    /**
     * Replaces any earlier chain so only one palette ticker runs. The first tick comes after
     * gradientDurationMs and then every gradientDurationMs. In random mode each tick starts a
     * fixed 10 s cross-fade to a new palette, whatever the interval.
     */
    private void schedulePaletteTicks() {
        if (!autoScroll) return;
        if (paletteTicker != null) mainHandler.removeCallbacks(paletteTicker);

        paletteTicker = new Runnable() {
            @Override
            public void run() {
                if (colorRotating) {
                    // MODO RANDOM
                    int[] next = pickRandomPalette();
                    animatePalette(currentPalette, next);
                    // Stored after the animation starts, so the next tick cross-fades from this
                    // palette.
                    currentPalette = next;
                } else {
                    // MODO ESCOLHIDO → loop infinito na paleta fixa
                    animateGradient(currentPalette);
                }
                mainHandler.postDelayed(this, gradientDurationMs);
            }
        };

        mainHandler.postDelayed(paletteTicker, gradientDurationMs);
    }
    /**
     * Stops the ticker chain and the pulse animator; the one-shot animators from animatePalette
     * and animateGradient are not held in fields and run to their end.
     */
    private void cancelScheduledTicks() {
        if (paletteTicker != null) {
            mainHandler.removeCallbacks(paletteTicker);
        }
        if (gradientAnimator != null && gradientAnimator.isRunning()) {
            gradientAnimator.cancel();
        }
    }
    /**
     * Copies the four colors into locals so the animation is unaffected if either array later
     * changes; each frame builds a new gradient on the background view.
     */
    private void animatePalette(final int[] fromPalette, final int[] toPalette) {
        int top1 = fromPalette[0];
        int bot1 = fromPalette[1];
        int top2 = toPalette[0];
        int bot2 = toPalette[1];

        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(10000); // padrão fixo
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> updateGradientFrameBetween(
                evaluator, new int[]{top1, bot1}, new int[]{top2, bot2}, a));
        animator.start();
    }
    /**
     * Animates once from the palette toward a copy with each RGB channel raised by 30 over
     * gradientDurationMs; the next tick starts again from the base colors.
     */
    private void animateGradient(int[] palette) {
        int top1 = palette[0];
        int bot1 = palette[1];
        int top2 = brightenColor(top1, 30);
        int bot2 = brightenColor(bot1, 30);

        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(gradientDurationMs); // usa o tempo escolhido
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> updateGradientFrame(evaluator, top1, top2, bot1, bot2, a));
        animator.start();
    }
    /**
     * Maps the audio fraction linearly onto the text's scroll range: 3000 px of text in a 1000 px
     * view gives 2000 px, and 30 s into 120 s gives 0.25, so 500 px. Text that fits needs no
     * scroll and is left alone.
     */
    private void scrollToPosition(int currentPosition) {
        if (mediaPlayer == null) return;

        int duration = mediaPlayer.getDuration();
        if (duration <= 0) return;

        float progress = (float) currentPosition / duration;
        int totalScroll = contentText.getHeight() - scrollView.getHeight();

        if (totalScroll > 0) {
            int targetScrollY = (int) (progress * totalScroll);
            scrollView.scrollTo(0, targetScrollY);
        }
    }
    /**
     * Parameters come in the order top start, top end, bottom start, bottom end, which is how
     * animateGradient passes them.
     */
    private void updateGradientFrame(ArgbEvaluator evaluator, int top1, int top2, int bot1, int bot2, ValueAnimator a) {
        float fraction = a.getAnimatedFraction();
        int newTop = (int) evaluator.evaluate(fraction, top1, top2);
        int newBot = (int) evaluator.evaluate(fraction, bot1, bot2);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{newTop, newBot});
        backgroundView.setBackground(gradient);
    }
    /**
     * Same computation as updateGradientFrame; the easing comes from the animator's interpolator,
     * not from this method.
     */
    private void updateGradientFrameLinear(ArgbEvaluator evaluator, int top1, int top2, int bot1, int bot2, ValueAnimator a) {
        float fraction = a.getAnimatedFraction();
        int newTop = (int) evaluator.evaluate(fraction, top1, top2);
        int newBot = (int) evaluator.evaluate(fraction, bot1, bot2);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{newTop, newBot});
        backgroundView.setBackground(gradient);
    }
    /**
     * Interpolates each of the two stops separately between the from and to palettes and redraws
     * the background with them.
     */
    private void updateGradientFrameBetween(ArgbEvaluator evaluator, int[] from, int[] to, ValueAnimator a) {
        float fraction = a.getAnimatedFraction();
        int newTop = (int) evaluator.evaluate(fraction, from[0], to[0]);
        int newBot = (int) evaluator.evaluate(fraction, from[1], to[1]);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{newTop, newBot});
        backgroundView.setBackground(gradient);
    }

    /**
     * Adds amount to each RGB channel, clamped to 0–255, and returns an opaque color; a channel of
     * 250 plus 20 becomes 255.
     */
    private int brightenColor(int color, int amount) {
        int r = Math.max(0, Math.min(255, Color.red(color) + amount));
        int g = Math.max(0, Math.min(255, Color.green(color) + amount));
        int b = Math.max(0, Math.min(255, Color.blue(color) + amount));
        return Color.rgb(r, g, b);
    }
    private void onPlayClicked(View v) {
        togglePlayback();
    }
    /**
     * With no player, because loading never happened, the chosen voice had no URL or an error
     * released it, a tap loads the current segment; otherwise it pauses or resumes.
     */
    private void togglePlayback() {
        if (mediaPlayer == null) {
            playCurrentSegment();
            return;
        }
        if (isPlaying) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }
    private void onSettingsClicked(View v) {
        showSettingsDialog();
    }

    private void onSoundClicked(View v) {
        showSoundPicker();
    }

    /**
     * From the last segment this opens the dashboard and closes this screen instead of advancing.
     */
    private void onNextClicked(View v) {
        if(currentIndex <  segments.size() - 1) {
            fadeOutReplay(); // faz desaparecer o replay se estiver fixo
            goNext();
        } else {
            Intent i = new Intent(this, DashboardActivity.class);
            startActivity(i);
            finish();
        }
    }
    /**
     * Splits the width into thirds: on a 900 px area, a tap released at x below 300 goes back,
     * above 600 goes forward, and the middle does nothing. Returning true for every event,
     * including ACTION_DOWN, is what makes the view receive the later ACTION_UP.
     */
    private boolean onTouchArea(View v, MotionEvent event) {
        if (replayButton != null && replayButton.getVisibility() == View.VISIBLE) {
            return false; // não consumiu, deixa o clique passar para o botão
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float w = v.getWidth();
            if (x < w / 3f) {
                goPrevious();
            } else if (x > 2f * w / 3f) {
                goNext();
            }
        }
        return true;
    }
    /**
     * Seeks and then starts playback; errors such as seeking an unprepared player are ignored.
     */
    private void seekAudio(int position) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
                startPlayback();
            }
        } catch (Exception e) {
            // silencioso
        }
    }
    /**
     * The checked item comes from indexOfSpeed, which returns index 2, the normal speed, for
     * unlisted values.
     */
    private void showSpeedDialog() {
        int currentIdx = indexOfSpeed(voiceSpeed);
        currentIdx = Math.max(0, Math.min(speedValues.length - 1, currentIdx));

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.title_voice_speed));
        b.setSingleChoiceItems(speedLabels, currentIdx, this::onSpeedSelected);
        b.setNegativeButton(getString(R.string.btn_cancel), null);
        b.show();
    }
    /**
     * The seek bar's 0–19 range maps to 1–20 s, so a stored 10000 ms starts at progress 9. A
     * preview animates between two fixed palettes back and forth, taking the chosen number of
     * seconds each way, and restarts whenever the user drags. It is cancelled on OK, Cancel and
     * dismissal.
     */
    private void showDurationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_gradient_duration));

        // Layout principal
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(24);
        layout.setPadding(pad, dpToPx(16), pad, dpToPx(16));

        // Texto com a duração atual
        final TextView label = new TextView(this);
        label.setText(getString(R.string.gradient_duration_msg, (int)(gradientDurationMs / 1000)));
        label.setTextSize(16);
        label.setTextColor(0xFF333333);
        label.setGravity(android.view.Gravity.CENTER);
        layout.addView(label);

        // SeekBar (1 a 20 → 1s a 20s)
        final SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(19);
        seekBar.setProgress((int)((gradientDurationMs / 1000) - 1));
        LinearLayout.LayoutParams sbParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sbParams.topMargin = dpToPx(16);
        layout.addView(seekBar, sbParams);

        // Prévia do gradiente — maior e com margem
        final View preview = new View(this);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(120));
        previewParams.topMargin = dpToPx(24);
        preview.setLayoutParams(previewParams);
        GradientDrawable initialGradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF4A90E2, 0xFF50E3C2}
        );
        initialGradient.setCornerRadius(dpToPx(12));
        preview.setBackground(initialGradient);
        layout.addView(preview);

        // Função de preview com vai-e-vem suave
        final ValueAnimator[] previewAnimator = {null};
        final Runnable previewRunnable = new Runnable() {
            @Override
            public void run() {
                if (previewAnimator[0] != null && previewAnimator[0].isRunning()) {
                    previewAnimator[0].cancel();
                }
                int seconds = (seekBar.getProgress() + 1);
                long duration = seconds * 1000L;

                int[] from = {0xFF4A90E2, 0xFF50E3C2};
                int[] to   = {0xFFE94057, 0xFFF27121};

                ArgbEvaluator evaluator = new ArgbEvaluator();
                previewAnimator[0] = ValueAnimator.ofFloat(0f, 1f);
                previewAnimator[0].setDuration(duration);
                previewAnimator[0].setRepeatCount(ValueAnimator.INFINITE);
                previewAnimator[0].setRepeatMode(ValueAnimator.REVERSE); // VAI E VEM SUAVE
                previewAnimator[0].setInterpolator(new AccelerateDecelerateInterpolator());
                previewAnimator[0].addUpdateListener(a -> {
                    float fraction = a.getAnimatedFraction();
                    int topColor = (int) evaluator.evaluate(fraction, from[0], to[0]);
                    int bottomColor = (int) evaluator.evaluate(fraction, from[1], to[1]);
                    GradientDrawable gradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{topColor, bottomColor}
                    );
                    gradient.setCornerRadius(dpToPx(12));
                    preview.setBackground(gradient);
                });
                previewAnimator[0].start();
            }
        };

        // Inicia preview
        previewRunnable.run();

        // Atualiza ao arrastar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                int seconds = progress + 1;
                label.setText(getString(R.string.gradient_duration_seconds_msg, Integer.toString(seconds)));
                if (fromUser) previewRunnable.run();
            }
            @Override public void onStartTrackingTouch(SeekBar sb) {}
            @Override public void onStopTrackingTouch(SeekBar sb) {}
        });

        builder.setView(layout);

        // OK → Aplica e para
        builder.setPositiveButton(getString(R.string.btn_ok), (d, w) -> {
            if (previewAnimator[0] != null && previewAnimator[0].isRunning()) {
                previewAnimator[0].cancel();
            }
            // Progress 4 becomes 5000 ms; the chain is rescheduled so the new interval applies
            // from the next tick.
            gradientDurationMs = (seekBar.getProgress() + 1) * 1000L;
            getSharedPreferences("bg_prefs", MODE_PRIVATE).edit().putLong("gradient_anim_duration_ms", gradientDurationMs).apply();

            if (autoScroll) {
                cancelScheduledTicks();
                schedulePaletteTicks();
            }
        });

        // CANCELAR → Para preview
        builder.setNegativeButton(getString(R.string.btn_cancel), (d, w) -> {
            if (previewAnimator[0] != null && previewAnimator[0].isRunning()) {
                previewAnimator[0].cancel();
            }
        });

        // DISMISS → Garante que para
        builder.setOnDismissListener(d -> {
            if (previewAnimator[0] != null && previewAnimator[0].isRunning()) {
                previewAnimator[0].cancel();
            }
        });

        builder.show();
    }
    /**
     * Builds a picker with a random row, the fifteen presets and up to five recent palettes. Each
     * click handler reads the dialog from dialogView's tag when clicked, which is set after the
     * dialog is created. Presets are saved to history; picks from the history row are not saved
     * again.
     */
    private void showPaletteDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_palette_picker, null);
        LinearLayout container = dialogView.findViewById(R.id.palette_container);
        container.removeAllViews();

        // ===== LINHA 0: RANDOM (mais largo) =====
        LinearLayout row0 = createRow();
        View rangeSwatch = new View(this);
        LinearLayout.LayoutParams rangeLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(70) // mais alto para caber texto
        );
        rangeLp.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));

// Gradiente colorido + borda
        GradientDrawable rangeDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF9400D3}
        );
        rangeDrawable.setCornerRadius(dpToPx(8));
        rangeDrawable.setStroke(dpToPx(2), 0xFF000000);
        rangeSwatch.setBackground(rangeDrawable);
        rangeSwatch.setLayoutParams(rangeLp);

// Texto "Random"
        TextView randomText = new TextView(this);
        randomText.setText(getString(R.string.btn_color));
        randomText.setTextColor(0xFFFFFFFF);
        randomText.setTextSize(16);
        randomText.setTypeface(null, Typeface.BOLD);
        randomText.setGravity(android.view.Gravity.CENTER);
        randomText.setShadowLayer(4, 0, 0, 0xFF000000); // leve sombra para contraste
        randomText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

// Container para sobrepor texto e gradiente
        FrameLayout rangeContainer = new FrameLayout(this);
        rangeContainer.addView(rangeSwatch);
        rangeContainer.addView(randomText);
        rangeContainer.setLayoutParams(rangeLp);

        // Returns to random rotation: a fresh random palette becomes current and the ticker chain
        // restarts from it.
        rangeContainer.setOnClickListener(v -> {
            colorRotating = true;
            currentPalette = pickRandomPalette();
            if (gradientAnimator != null) gradientAnimator.cancel();
            schedulePaletteTicks();
            AlertDialog d = (AlertDialog) dialogView.getTag();
            if (d != null) d.dismiss();
        });

        row0.addView(rangeContainer);
        container.addView(row0);

        // ===== LINHA DIVISÓRIA =====
        View divider = new View(this);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(1)
        ));
        divider.setBackgroundColor(0x44FFFFFF);
        LinearLayout.LayoutParams dlp = (LinearLayout.LayoutParams) divider.getLayoutParams();
        dlp.setMargins(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
        container.addView(divider);

        // ===== LINHAS 1-3: 15 PREDEFINIDAS =====
        for (int row = 0; row < 3; row++) {
            LinearLayout rowLayout = createRow();
            for (int col = 0; col < 5; col++) {
                int idx = row * 5 + col;
                int[] palette = palettes[idx];
                View swatch = createPaletteSwatch(palette, dpToPx(6));
                LinearLayout.LayoutParams lp = createSwatchLayoutParams();
                rowLayout.addView(swatch, lp);

                // A preset switches to fixed mode, is recorded as the latest recent palette, and
                // is applied at once, pulsing when the animation option is on and drawn still
                // otherwise.
                swatch.setOnClickListener(v -> {
                    colorRotating = false;
                    currentPalette = palette;
                    saveCustomPalette(palette);
                    if (gradientAnimator != null) gradientAnimator.cancel();
                    applyPalette(palette, autoScroll);
                    AlertDialog d = (AlertDialog) dialogView.getTag();
                    if (d != null) d.dismiss();
                });
            }
            container.addView(rowLayout);
        }

        // ===== TEXTO INFORMATIVO =====
        TextView rangeInfo = new TextView(this);
        rangeInfo.setText(getString(R.string.msg_long_it_range));
        rangeInfo.setTextColor(0xFF444444);
        rangeInfo.setTextSize(14);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ilp.setMargins(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(2));
        container.addView(rangeInfo, ilp);

        // ===== LINHA 4: 5 RECENTES =====
        ArrayList<int[]> list = new ArrayList<>(recentPalettes);
        Collections.reverse(list);
        if (list.size() > 5) list = new ArrayList<>(list.subList(0, 5));
        LinearLayout row4 = createRow();

        if (list.isEmpty()) {
            TextView emptyRecent = new TextView(this);
            emptyRecent.setText(getString(R.string.no_history));
            emptyRecent.setTextColor(0xFF777777);
            emptyRecent.setTextSize(13);
            row4.addView(emptyRecent);
        } else {
            for (int[] pal : list) {
                View sw = createPaletteSwatch(pal, dpToPx(6));
                LinearLayout.LayoutParams lp = createSwatchLayoutParams();
                row4.addView(sw, lp);

                // Picking from history applies the palette without saving it, so the history order
                // stays as it was.
                sw.setOnClickListener(v -> {
                    colorRotating = false;
                    currentPalette = pal;
                    if (gradientAnimator != null) gradientAnimator.cancel();
                    applyPalette(pal, autoScroll);
                    AlertDialog d = (AlertDialog) dialogView.getTag();
                    if (d != null) d.dismiss();
                });
            }
        }
        container.addView(row4);

        // ===== DIÁLOGO =====
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_bg_palette))
                .setView(dialogView)
                .create();

        // The tag is set before show, so no click can reach a handler before the reference exists.
        dialogView.setTag(dialog);
        dialog.show();
    }
    /**
     * Cancels any running pulse, then either starts an endless pulse on the palette or draws it
     * still.
     */
    private void applyPalette(int[] palette, boolean startRotation) {
        if (gradientAnimator != null) {
            gradientAnimator.cancel();
        }

        if (startRotation) {
            startColorAnimation(palette);
        } else {
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    palette
            );
            backgroundView.setBackground(gradient);
        }
    }
    /**
     * Finds the speedValues index within a 0.001 tolerance, returning 2, the 1.0x entry, when none
     * matches.
     */
    private int indexOfSpeed(float value) {
        for (int i = 0; i < speedValues.length; i++) {
            if (Math.abs(speedValues[i] - value) < 0.001f) {
                return i;
            }
        }
        return 2;
    }
    /**
     * which indexes speedValues; the new rate is saved and, when a player exists, applied to it at
     * once.
     */
    private void onSpeedSelected(DialogInterface dialog, int which) {
        float newSpeed = speedValues[which];
        voiceSpeed = newSpeed;
        saveVoiceSpeed(newSpeed);

        // Aplica imediatamente na voz
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(voiceSpeed));
            } catch (Exception ignored) {}
        }

        dialog.dismiss();
    }
    /**
     * Stops the tickers and fills the finished segment's slot completely; before the last segment
     * the next button appears, and after it the button is relabelled with the restart text.
     */
    private void onAudioCompleted(MediaPlayer mp) {
        isPlaying = false;
        playButton.setContentDescription(getString(R.string.toggle_play));
        playButton.setImageResource(android.R.drawable.ic_media_play);
        positionHandler.removeCallbacks(positionTicker);
        scrollHandler.removeCallbacks(scrollTicker);
        progressHandler.removeCallbacks(progressTicker);

        updateSegmentProgress(currentIndex, 1.0f);

        if (currentIndex < segments.size() - 1) {
            showReplay();
        } else {
            showEndButton();
        }
    }
    /**
     * Pulses endlessly between the palette and a copy brightened by 20 per channel, taking
     * gradientDurationMs each way and kept in gradientAnimator so it can be cancelled.
     */
    private void startColorAnimation(int[] pal) {
        int top1 = pal[0];
        int bot1 = pal[1];
        int top2 = brightenColor(top1, 20);
        int bot2 = brightenColor(bot1, 20);

        ArgbEvaluator evaluator = new ArgbEvaluator();
        gradientAnimator = ValueAnimator.ofFloat(0f, 1f);
        gradientAnimator.setDuration(gradientDurationMs);
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gradientAnimator.setRepeatMode(ValueAnimator.REVERSE);
        gradientAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        gradientAnimator.addUpdateListener(a ->
                updateGradientFrameLinear(evaluator, top1, top2, bot1, bot2, a));
        gradientAnimator.start();
    }
    /**
     * Like showReplay, but the button is relabelled with the restart text before fading in.
     */
    private void showEndButton() {
        if (replayButton != null) {
            touchArea.setClickable(false);
            touchArea.setFocusable(false);

            replayButton.setText(getString(R.string.restart_all));
            replayButton.setVisibility(View.VISIBLE);
            replayButton.setAlpha(0f);
            replayButton.setClickable(true);
            replayButton.setFocusable(true);
            replayButton.bringToFront();

            replayButton.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        }
    }
    /**
     * Called from onPause; the ambient sound is paused here as well because pausePlayback pauses
     * it only when narration is playing.
     */
    private void pauseAudio(){
        if (isPlaying) {
            pausePlayback();
        }
        // Pausa música de fundo
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();
        }
    }
    /**
     * Restarts narration only for a player with a position or duration above 0, and restarts a
     * paused ambient sound, ignoring errors from it.
     */
    private void resumeAudio(){
        if (mediaPlayer != null && !isPlaying && (mediaPlayer.getCurrentPosition() > 0 || mediaPlayer.getDuration() > 0)) {
            startPlayback();
        }
        // Retoma música de fundo
        if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) {
            try {
                backgroundPlayer.start();
            } catch (Exception e) {
                // silencioso
            }
        }
    }
    /**
     * Stops and releases both players, clears the audio cache and removes every pending callback
     * from all four handlers; used before leaving with the back action.
     */
    private void releaseAll(){
        // Parar e liberar música principal
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Parar e liberar música de fundo
        if (backgroundPlayer != null) {
            backgroundPlayer.stop();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }

        clearAudioCache();
        positionHandler.removeCallbacksAndMessages(null);
        scrollHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Opens a single-choice list of soundNames with the current sound checked; choosing an item
     * applies it at once through onSoundSelected.
     */
    private void showSoundPicker() {
        int selected = indexOfBackgroundSound();
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.menu_background_sound));
        b.setSingleChoiceItems(soundNames, selected, this::onSoundSelected);
        b.setNegativeButton(getString(R.string.btn_cancel), null);
        b.show();
    }
    /**
     * Listeners are attached after prepareAsync. An error releases the player and shows the play
     * button, whose tap loads the segment again; returning true suppresses the completion callback
     * for that error. An IOException from setDataSource leaves an unprepared player in the field.
     */
    private void playAudio(String url) {
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(this, "Áudio não disponível para este segmento", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // url is either a cached local path or the remote URL, depending on what
            // playCurrentSegment found.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // Cleared first: pause is not allowed in the error state.
                isPlaying = false;
                releaseMediaPlayers();
                playButton.setImageResource(android.R.drawable.ic_media_play);
                return true;
            });
            mediaPlayer.setOnCompletionListener(this::onAudioCompleted);
        } catch (IOException ignored) {}
    }
    /**
     * All taps on the full-screen touch area go to onTouchArea.
     */
    private void bindTouchListener() {
        touchArea.setOnTouchListener(this::onTouchArea);
    }
    /**
     * Runs on the UI thread once loading ends. It binds the controls, starts the palette ticker,
     * applies text color and screen-on, starts the ambient sound, shows the first segment and
     * reveals the controls.
     */
    private void onDataLoaded() {
        bindListeners();
        bindTouchListener();
        // Inicia dança de cores
        schedulePaletteTicks();
        contentText.setTextColor(textColor);
        applyKeepScreenOn();
        playBackgroundSound(backgroundSound);
        if (!segments.isEmpty()) {
            showSegment(0);
        }
        showControls();
    }
    /**
     * Shows a segment's text from the top and records its URLs. When both URLs are blank it stops
     * after a toast, leaving the strip and the audio unchanged. Otherwise, slots before the index
     * are filled, the rest emptied, and the audio is loaded.
     */
    private void showSegment(int index) {
        if (index < 0 || index >= segments.size()) {
            return;
        }
        currentIndex = index;
        PrayerSegment segment = segments.get(index);
        if (segment == null) {
            return;
        }

        contentText.setText(segment.text);
        scrollView.scrollTo(0, 0);
        currentTitle = segment.text;
        currentMaleUrl = segment.maleAudioUrl;
        currentFemaleUrl = segment.femaleAudioUrl;

        if ((currentMaleUrl == null || currentMaleUrl.trim().isEmpty()) &&
                (currentFemaleUrl == null || currentFemaleUrl.trim().isEmpty())) {
            Toast.makeText(this, "Áudio não disponível para este devocional", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < index; i++) {
            View seg = segmentViews.get(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) seg.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            seg.setLayoutParams(p);
        }
        for (int i = index; i < segmentViews.size(); i++) {
            View seg = segmentViews.get(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) seg.getLayoutParams();
            p.width = 0;
            seg.setLayoutParams(p);
        }
        playCurrentSegment();
    }

    // Classe interna para segmentos
    public static class PrayerSegment {
        String text, maleAudioUrl, femaleAudioUrl;
        PrayerSegment(String text, String maleAudioUrl, String femaleAudioUrl) {
            this.text = text; this.maleAudioUrl = maleAudioUrl; this.femaleAudioUrl = femaleAudioUrl;
        }
    }

    /**
     * Looks up every view by id from activity_daily_prayer and labels the replay button as the
     * next action.
     */
    private void bindViews() {
        replayButton = findViewById(R.id.replay);
        if (replayButton != null) {
            replayButton.setText(getString(R.string.menu_next) + " ▶");
        }
        contentText = findViewById(R.id.contentText);
        scrollView = findViewById(R.id.scrollView);
        timeText = findViewById(R.id.timeText);
        durationText = findViewById(R.id.durationText);
        progressBar = findViewById(R.id.progressBar);
        playButton = findViewById(R.id.playButton);
        settingsIcon = findViewById(R.id.settingsIcon);
        soundIcon = findViewById(R.id.soundIcon);
        backgroundView = findViewById(R.id.backgroundView);
        segmentBar = findViewById(R.id.segmentBar);
        controlBar = findViewById(R.id.controlBar);
        touchArea = findViewById(R.id.touchArea);
        bannerLayout = findViewById(R.id.bannerLayout);
    }
    /**
     * Runs on a background thread started in onCreate. The first two segments are prefetched
     * before the UI is built. The fixed 2 s sleep keeps the banner from showCreate's
     * showBackgroundBanner on screen before onDataLoaded fades it. A screen destroyed meanwhile
     * skips onDataLoaded, so no player starts after onDestroy.
     */
    private void loadInBackground() {
        fetchRemoteDevotional();

        // Pré-carrega os primeiros áudios
        if (!segments.isEmpty()) {
            prefetchSegment(0);
            if (segments.size() > 1) {
                prefetchSegment(1);
            }
        }
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                onDataLoaded();
            }
        });

    }

    /**
     * Shows the banner fully opaque on a fixed gradient while loading; showControls fades it out
     * afterwards.
     */
    private void showBackgroundBanner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setAlpha(1f);
            GradientDrawable bannerGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFF4A90E2, 0xFF50E3C2}
            );
            bannerLayout.setBackground(bannerGradient);
        }
    }
    // Considera online se houver rede ativa via Wi-Fi, dados móveis ou Ethernet
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        // A network with one of these transports counts as online even if it cannot reach the
        // server.
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_prayer);

        if (!isOnline()) {
            showNoInternetDialog();
            return;
        }
        backgroundSound = getSpUtil().getString("background_sound", getString(R.string.sound_almeida));
        // The day-cycle length comes from stored settings, defaulting to 647.
        maxDays =  getSpUtil().getInt("DEVOCIONAL_MAX_DIAS", 647);
        soundNames = new String[]{
                getString(R.string.sound_none),
                getString(R.string.sound_ocean),
                getString(R.string.sound_rain),
                getString(R.string.sound_beach),
                getString(R.string.sound_waterfall),
                getString(R.string.sound_loud),
                getString(R.string.sound_almeida),
                getString(R.string.sound_soft),
                getString(R.string.sound_quiet),
                getString(R.string.sound_rain_storm)
        };

        bindViews();
        loadPreferences();
        loadCustomPalettes();
        contentText.setTextSize(fontSize);
        if (currentPalette == null || currentPalette.length < 2) {
            currentPalette = pickRandomPalette();
        }
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                currentPalette
        );
        backgroundView.setBackground(background);
        showBackgroundBanner();
        // A plain thread rather than the executor, so the fetch and its 2 s pause never block the
        // queued downloads.
        new Thread(this::loadInBackground).start();
    }

    /**
     * The players are set to null after release. A second pass after onMyBackPressed's
     * releaseAll therefore skips them, and removing callbacks twice is harmless.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Parar e liberar música principal
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Parar e liberar música de fundo
        if (backgroundPlayer != null) {
            backgroundPlayer.stop();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }

        // Audio files are deleted whenever the screen is destroyed, so downloads last only for one
        // visit.
        clearAudioCache();
        positionHandler.removeCallbacksAndMessages(null);
        scrollHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAudio();
    }

    @Override
    public void onMyBackPressed() {
        releaseAll();
        Intent i = new Intent(this, DashboardActivity.class);
        startActivity(i);
        finish();
    }
}
