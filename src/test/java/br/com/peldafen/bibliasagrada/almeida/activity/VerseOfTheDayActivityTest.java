package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.lanlelin.utils.DateUtils;
import br.com.peldafen.bibliasagrada.almeida.R;

@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayActivityTest {

    @Test
    public void showsTheDaysVerseAndOffersItsReminder() {
        VerseOfTheDayActivity activity = Robolectric.setupActivity(VerseOfTheDayActivity.class);
        int[] reference = VerseOfTheDayActivity.VERSES[(DateUtils.getDayOfYear() - 1) % VerseOfTheDayActivity.VERSES.length];
        assertTrue(((TextView) activity.findViewById(R.id.verseOfTheDayReference)).getText().toString()
                .endsWith(" " + reference[1] + ":" + reference[2]));
        assertTrue(((TextView) activity.findViewById(R.id.verseOfTheDayText)).getText().length() > 20);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SetupVerseOfTheDayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
