/*
 * Robolectric test of the verse-of-the-day screen, opened from the dashboard. tapDashboardIcon is
 * package-visible so other tests can reuse it. It clicks the dashboard icon with a given label and
 * checks that the manifest resolves the intent it starts. The test checks that the shown reference
 * matches today's entry in VERSES, that the verse text is filled in, and that the dialog's
 * negative button starts SetupVerseOfTheDayActivity.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.lanlelin.utils.DateUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;

@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayActivityTest {

    /** Taps the dashboard icon with the given label and returns the intent it starts, which the manifest must declare. */
    static Intent tapDashboardIcon(String label) {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        GridView grid = dashboard.findViewById(R.id.dashboard_grid);
        // Icons are matched by their visible label, not by id, so the label passed must equal the
        // string the dashboard shows.
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(((DashboardIcon) grid.getItemAtPosition(i)).getLabel())) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        // resolveActivity gives null for an intent no manifest entry matches; the label is used as
        // the failure message.
        assertNotNull(label, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        return started;
    }

    @Test
    public void showsTheDaysVerseAndOffersItsReminder() {
        Intent open = tapDashboardIcon(RuntimeEnvironment.getApplication().getString(R.string.verse_of_the_day));
        VerseOfTheDayActivity activity = Robolectric.buildActivity(VerseOfTheDayActivity.class, open).setup().get();
        // The entry is chosen by (day of year - 1) modulo the array length. Day 1 picks entry 0,
        // and once the days pass the array's end the choice wraps back to the start.
        int[] reference = VerseOfTheDayActivity.VERSES[(DateUtils.getDayOfYear() - 1) % VerseOfTheDayActivity.VERSES.length];
        // The reference text must end with a space and then the entry's second and third numbers
        // joined by a colon.
        assertTrue(((TextView) activity.findViewById(R.id.verseOfTheDayReference)).getText().toString()
                .endsWith(" " + reference[1] + ":" + reference[2]));
        assertTrue(((TextView) activity.findViewById(R.id.verseOfTheDayText)).getText().length() > 20);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SetupVerseOfTheDayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
