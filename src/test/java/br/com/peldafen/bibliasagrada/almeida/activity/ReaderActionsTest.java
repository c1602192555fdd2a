/*
 * Exercises the reader's verse actions (colour marks, notes, copy, favourites, and sharing as
 * text, image card or audio) through a MainActivity opened on John 3. It checks both the screen
 * and what BibleRepository stored. setUp clears FileProvider's cache and writes English and John
 * 3:16 into preferences, so openJohn3 needs no intent. Tapping a verse row toggles its selection
 * and shows the action menu; the copy and mark actions then hide it again. Reopening the activity
 * rebuilds rows from storage, and that is how the cases check that marks and notes were saved.
 * Each helper idles the main looper after its click.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.TtsUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;

@RunWith(RobolectricTestRunner.class)
public class ReaderActionsTest {

    private BibleRepository repository;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static map, which would still name an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is made accessible; get(null) works because it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Locale en with book 43, chapter 3 and verse 16 is the position that openJohn3 relies on
        // when it builds MainActivity without extras.
        prefs.putString("TRANSLATION_LOCALE_CODE", "en");
        prefs.putInt("BOOK_ID_INT", 43);
        prefs.putInt("CHAPTER_ID_INT", 3);
        prefs.putInt("VERSE_ID_INT", 16);
        // Built on the same application context, so it reads the marks, notes and favourites the
        // reader writes.
        repository = new BibleRepository(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openJohn3() {
        MainActivity reader = Robolectric.setupActivity(MainActivity.class);
        idle();
        return reader;
    }

    private static ListView verses(MainActivity reader) {
        return (ListView) reader.findViewById(R.id.verses);
    }

    private static void tapVerse(MainActivity reader, int position) {
        ListView list = verses(reader);
        // The row index is used as both position and id; tapping the same row again deselects it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void tap(MainActivity reader, int id) {
        reader.findViewById(id).performClick();
        idle();
    }

    private static BibleVerse verse(MainActivity reader, int position) {
        // Adapter items are BibleVerse objects, whose marked, colour and selected fields back the
        // assertions below.
        return (BibleVerse) verses(reader).getAdapter().getItem(position);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void selectedVersesMarkedShowOnReopeningThenUnmarked() {
        MainActivity reader = openJohn3();
        // Rows 15 and 16 are verses 16 and 17.
        tapVerse(reader, 15);
        tapVerse(reader, 16);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menu_actions).getVisibility());
        // While verses are selected, the action menu is shown and the filter bar is hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.filter).getVisibility());
        tap(reader, R.id.action_mark);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.color_palete).getVisibility());
        // Picking colour 4 saves a mark for both selected verses and closes the menu and palette,
        // bringing the footer back.
        tap(reader, R.id.color_4);
        assertEquals(View.GONE, reader.findViewById(R.id.menu_actions).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.color_palete).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.footer).getVisibility());
        assertEquals(2, repository.searchForMarks(0, 0, 0).size());

        // A fresh reader loads the marks from storage: both rows are marked with colour 4, and
        // neighbouring row 14 is not.
        reader = openJohn3();
        assertTrue(verse(reader, 15).isMarked());
        assertEquals(4, verse(reader, 16).getMarkColor());
        assertTrue(!verse(reader, 14).isMarked());

        tapVerse(reader, 15);
        tap(reader, R.id.action_mark);
        // getChildAt takes an on-screen index, so the first visible position is subtracted; if row
        // 15 is first visible, that gives child 0.
        View row = verses(reader).getChildAt(15 - verses(reader).getFirstVisiblePosition());
        reader.findViewById(R.id.remove_mark).performClick();
        // The row's marked text reads false right after the click, before idling; the stored marks
        // are checked only after idle().
        assertEquals("false", ((TextView) row.findViewById(R.id.marked)).getText().toString());
        idle();
        List<BibleVerse> marks = repository.searchForMarks(0, 0, 0);
        assertEquals(1, marks.size());
        // Only verse 17, row 16, keeps its mark; verse 16 is also unmarked on a fresh reader.
        assertEquals(17, marks.get(0).getVerseNumber());
        assertTrue(!verse(openJohn3(), 15).isMarked());
    }

    @Test
    public void noteSavedShownAndCopied() {
        MainActivity reader = openJohn3();
        tapVerse(reader, 15);
        tap(reader, R.id.action_note);
        // The note action opens an AlertDialog with an edit field; its positive button saves the
        // text and shows the annotation_saved toast.
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editor.findViewById(R.id.edit_textView)).setText("God's love");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(reader.getString(R.string.annotation_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("God's love", repository.searchForAnnotations(0, 0).get(0).getAnnotation());

        reader = openJohn3();
        View row = verses(reader).getAdapter().getView(15, null, verses(reader));
        // A row whose verse has a note shows btnSeeAnnotation; that button reopens the dialog with
        // the saved text, and its negative button copies the note to the clipboard.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnSeeAnnotation).getVisibility());
        row.findViewById(R.id.btnSeeAnnotation).performClick();
        editor = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("God's love", ((EditText) editor.findViewById(R.id.edit_textView)).getText().toString());
        editor.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("God's love", clipboard());
    }

    @Test
    public void favouriteAndCopyTheSelectedVerses() {
        MainActivity reader = openJohn3();
        tapVerse(reader, 15);
        tapVerse(reader, 16);
        tapVerse(reader, 16);
        // Row 16 was tapped twice, so it is deselected again; the selection ends as rows 15 and 1,
        // and the copy lists verse 2 before 16 under "John 3", joined by newlines, even though 15
        // was tapped first.
        tapVerse(reader, 1);
        tap(reader, R.id.action_copy);
        assertEquals("John 3\n2. The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher come from God: for no man can do these miracles that thou doest, except God be with him.\n"
                + "16. For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.", clipboard());
        assertEquals(View.GONE, reader.findViewById(R.id.menu_actions).getVisibility());
        // Copying clears the selection and hides the menu.
        assertTrue(!verse(reader, 15).isSelected());

        tapVerse(reader, 15);
        tap(reader, R.id.action_favorite);
        assertEquals(reader.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        // Only verse 16 was selected when the favourite action ran, so the query returns that
        // single verse.
        List<BibleVerse> favourites = repository.searchForFavorites(2, 0);
        assertEquals(1, favourites.size());
        assertEquals(16, favourites.get(0).getVerseNumber());
    }

    /**
     * Selects row 15, opens the share dialog (which must offer 3 choices), clicks the given choice
     * and returns the intent wrapped in the chooser; only choices 0 and 1 use it, because the
     * audio choice needs its speech callbacks driven by hand.
     */
    private static Intent shareAs(MainActivity reader, int row) {
        tapVerse(reader, 15);
        tap(reader, R.id.action_share);
        ListView choices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(row, null, choices), row, row);
        idle();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareAsTextImageCardAndAudio() throws Exception {
        MainActivity reader = openJohn3();
        // Registers one activity for text/plain ACTION_SEND, so the text share resolves a target
        // and sets the intent's package to it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "Send";
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(send, messenger);

        Intent text = shareAs(reader, 0);
        assertEquals("org.example.messenger", text.getPackage());
        // endsWith is used, so the text may carry a prefix before the "John 3" heading and verse.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("John 3\n16. For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life."));

        Intent image = shareAs(reader, 1);
        assertEquals("image/jpeg", image.getType());
        Uri card = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // The card image is shared through the FileProvider authority formed from the package name
        // plus ".provider"; shared.jpg must exceed 1000 bytes, showing that an image was written.
        assertEquals(reader.getPackageName() + ".provider", card.getAuthority());
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "shared.jpg").length() > 1000);

        tapVerse(reader, 15);
        tap(reader, R.id.action_share);
        ListView choices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init listener is invoked by hand with SUCCESS so the share goes on to synthesize the
        // verse text to a file.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(tts.getLastSynthesizeToFileText().startsWith("John 3\n16. For God"));
        // Signalling the utterance as done is what makes the reader start the chooser for the
        // audio file.
        tts.getUtteranceProgressListener().onDone("utteranceId");
        Intent audio = (Intent) shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/wav", audio.getType());
        // The wrapped send intent has type audio/wav and streams the file ending in
        // /downloads/shared.mp3.
        assertTrue(audio.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/downloads/shared.mp3"));
    }

    @Test
    public void aNewAudioShareShutsTheLastEngineDown() {
        MainActivity reader = openJohn3();
        TtsUtils.shareTtsAudio(reader, Locale.ENGLISH, "For God", 1f);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A second call to shareTtsAudio must shut down the engine created by the first.
        TtsUtils.shareTtsAudio(reader, Locale.ENGLISH, "so loved", 1f);
        assertTrue(shadowOf(first).isShutdown());
    }
}
