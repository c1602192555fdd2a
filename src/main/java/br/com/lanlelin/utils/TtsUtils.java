/*
 * Turns text into an audio file with the platform text-to-speech engine and opens a share chooser
 * for it. shareTtsAudio rejects texts of 4000 characters or more with a toast. Otherwise it
 * replaces the previous engine, and once the new one initialises it sets language and rate, clears
 * the cache file and synthesizes into it. The progress listener then shares the file when
 * synthesis finishes, or shows a toast on failure.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * tt is static so the init callback can reach the engine; each call shuts it down and replaces it.
 */
public class TtsUtils
{
    private static TextToSpeech tt;

    public static void shareTtsAudio(final Activity activity, final Locale locale, final String text, final float speechRate)
    {
        if (text.length() < 4000) {
            ToastUtils.showLong(activity, activity.getString(R.string.generating_audio_for_sharing));

            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    // We can read but we can´t write
                }
            }

            // The previous engine is shut down before the static field is overwritten, releasing
            // its service connection; any synthesis still running on it stops.
            if (tt != null) {
                tt.shutdown();
            }
            tt = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Any status other than ERROR counts as ready. On ERROR nothing happens and no
                    // toast is shown.
                    boolean error = status == TextToSpeech.ERROR;

                    if (!error) {
                        int result = tt.setLanguage(locale);

                        tt.setSpeechRate(speechRate);
                        File downloadPath = activity.getCacheDir();
                        // Writes to downloads/shared.mp3 in the app cache and deletes any earlier
                        // file, so each share starts fresh. File collapses the doubled separator
                        // in these paths.
                        File downloadsDir = new File(downloadPath + File.separator + "/downloads");
                        if (!downloadsDir.exists()) {
                            downloadsDir.mkdir();
                        }
                        final File audioFile = new File(downloadPath + File.separator + "/downloads/shared.mp3");
                        if (audioFile.exists()) {
                            audioFile.delete();
                        }

                        tt.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            public void onStart(String utteranceId)
                            {
                            }

                            // Called on a background thread once the file is complete. From
                            // Lollipop on, the URI comes from the same ".provider" FileProvider
                            // authority that ShareUtils uses.
                            public void onDone(String utteranceId) {
                                Uri uri;
                                boolean isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

                                uri = (isLollipopOrAbove)
                                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", audioFile)
                                    : Uri.fromFile(audioFile);

                                final boolean fileExists = audioFile.exists();

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("audio/wav");
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_audio_file)));

                                return;
                            }

                            public void onError(String utteranceId) {
                                // A toast needs a Looper, so it is shown from the main thread.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showShort(activity, activity.getString(R.string.not_possible_to_share_audio));
                                    }
                                });
                                return;
                            }
                        });

                        // The File-based synthesizeToFile overload exists from Lollipop. Older
                        // releases pass the utterance id through the parameter map under the
                        // engine's utterance-id key, so the progress listener still fires.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tt.synthesizeToFile(text, null, audioFile, "utteranceId");
                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("utteranceId", "utteranceId");
                            tt.synthesizeToFile(text, map, audioFile.getPath());
                        }
                    }
                }
            });
        } else {
            ToastUtils.showShort(activity, activity.getString(R.string.maximum_limit_of_4k_characters_reached));
        }
    }
}
