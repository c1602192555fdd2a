/*
 * Turns text into speech saved in the cache and offers the file through the system share chooser.
 * shareAudio enforces a length limit, shows a progress message and replaces the static engine.
 * Once the engine reports that it is ready, the init listener sets the language and rate, clears
 * cache/downloads/shared.mp3, registers a progress listener and starts synthesis. When synthesis
 * finishes, onDone wraps the file in a content URI and opens an ACTION_SEND chooser. The error
 * callbacks show a message on the UI thread instead. Every run writes the same file name.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechSharer {

    /**
     * Static so the init listener can refer to the engine, since a local could not be read inside
     * its own initializer. Each call shuts down and replaces the previous engine.
     */
    private static TextToSpeech tts;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void shareAudio(Activity activity, Locale locale, String textToShare, float speechRate) {
        // Text of 3999 characters is accepted, while 4000 or more only gets the limit message.
        if (textToShare.length() < 4000) {
            FlashBarHelper.showTopLongFlashbar(activity, activity.getString(R.string.generating_audio_for_sharing));

            String extStorageState = Environment.getExternalStorageState();
            boolean readOnly;
            if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
                readOnly = false;
            }
            else {
                readOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
            }

            if (tts != null) {
                // Releases the earlier engine before the static field points at the new one.
                tts.shutdown();
            }
            tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onInit(int status) {

                    // Only ERROR is rejected, so every other init status continues into synthesis.
                    if (status != TextToSpeech.ERROR) {

                        tts.setLanguage(locale);
                        tts.setSpeechRate(speechRate);

                        String fileName = "shared.mp3";
                        // The path joins the cache dir, a separator and "/downloads"; the doubled
                        // slash still names the same directory.
                        File tempFile = new File(activity.getCacheDir() + File.separator + "/downloads");
                        if (!tempFile.exists()) {
                            tempFile.mkdir();
                        }

                        final File audioFile = new File(activity.getCacheDir() + File.separator + "/downloads/" + fileName);
                        if (audioFile.exists()) {
                            // Removes the file from a previous share so the new synthesis writes
                            // it fresh.
                            audioFile.delete();
                        }

                        // Registered before synthesizeToFile so that onDone and onError fire for
                        // this utterance.
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                            }

                            @Override
                            public void onDone(String utteranceId) {

                                Uri audioUri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // The authority is the package name plus ".provider". It has
                                    // to match a FileProvider declared for the app whose paths
                                    // include this cache folder, or getUriForFile throws.
                                    audioUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", audioFile);
                                } else {
                                    audioUri = Uri.fromFile(audioFile);
                                }

                                boolean fileExist = audioFile.exists();

                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("audio/wav");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, audioUri);

                                try {
                                    // If building the store link fails, only the text extra is
                                    // left off and sharing still goes ahead.
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_now) + "\n" + GooglePlayUtils.getGooglePlayUrl(activity.getPackageName()));
                                } catch (Exception ignored) {
                                }

                                // Unlike the error paths, this is not posted through
                                // runOnUiThread. It runs on whatever thread delivers onDone.
                                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_audio_file)));
                            }

                            @Override
                            public void onError(String utteranceId) {
                                // Posted to the UI thread because the Flashbar adds views to the
                                // activity.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlashBarHelper.showTopFlashbar(activity, activity.getString(R.string.not_possible_to_share_audio));
                                    }
                                });
                            }

                            @Override
                            public void onError(String utteranceId, int errorCode) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlashBarHelper.showTopFlashbar(activity, activity.getString(R.string.not_possible_to_share_audio));
                                    }
                                });
                            }
                        });

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The params bundle is null. The last argument is the utterance id
                            // that the progress listener receives.
                            tts.synthesizeToFile(textToShare, null, audioFile, "utteranceId");
                        } else {
                            // The pre-Lollipop overload takes the utterance id inside a params map
                            // and the target as a path string.
                            HashMap<String, String> myHashRender = new HashMap();
                            String wakeUpText = textToShare;

                            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");

                            tts.synthesizeToFile(wakeUpText, myHashRender, audioFile.getPath());
                        }

                    }
                }
            });
        } else {
            FlashBarHelper.showTopFlashbar(activity, activity.getString(R.string.maximum_limit_of_4k_characters_reached));
        }
    }
}
