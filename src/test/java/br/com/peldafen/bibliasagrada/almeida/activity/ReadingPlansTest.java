/*
 * Covers reading plans: the dashboard list of plans, a single plan's day-by-day chapter list with
 * start/reset and read marks, and ReadingPlanRepository working on the planos_estudos.mp3 database
 * in the app's data folder. openPlan starts ReadingPlanActivity with the plan id as a String
 * extra. Progress is stored, so a reopened plan shows what was marked. Two cases change the
 * database file directly: one adds a row belonging to another plan, and one replaces the file with
 * HTML text.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;

@RunWith(RobolectricTestRunner.class)
public class ReadingPlansTest {

    private static ReadingPlanActivity openPlan(int planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanActivity.class)
                .putExtra(ReadingPlanActivity.READING_PLAN_ID, Integer.toString(planId));
        return Robolectric.buildActivity(ReadingPlanActivity.class, intent).setup().get();
    }

    @Test
    public void dashboardListsThePlansAndOpensOne() {
        ReadingPlansActivity plans = Robolectric.buildActivity(ReadingPlansActivity.class,
                VerseOfTheDayActivityTest.tapDashboardIcon(RuntimeEnvironment.getApplication().getString(R.string.reading_plans))).setup().get();
        assertEquals("Reading plans", plans.getTitle().toString());
        ListView list = (ListView) plans.findViewById(R.id.readingPlanList);
        // There are two plans; row 1 is the Acts plan, and clicking position 1 opens plan id "2",
        // while plan 1 is the John plan.
        assertEquals(2, list.getCount());
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.readingPlanTitle);
        assertEquals("The Acts of the Apostles", title.getText().toString());

        list.performItemClick(null, 1, 1);
        Intent plan = shadowOf(plans).getNextStartedActivity();
        assertEquals(ReadingPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("2", plan.getStringExtra(ReadingPlanActivity.READING_PLAN_ID));
        // A non-null resolve shows that the target activity is declared in the manifest.
        assertNotNull(plans.getPackageManager().resolveActivity(plan, 0));
    }

    @Test
    public void startMarkReadAndReset() {
        ReadingPlanActivity plan = openPlan(1);
        Button startReset = (Button) plan.findViewById(R.id.startResetPlan);
        ListView chapters = (ListView) plan.findViewById(R.id.readingPlanChapters);
        assertEquals("The Gospel of John", plan.getTitle().toString());
        assertEquals(plan.getString(R.string.start_plan), startReset.getText().toString());
        // The John plan has 21 days; item 2 is day 3, so the list is zero-based.
        assertEquals(21, chapters.getCount());
        assertEquals("Day 3: João 3", chapters.getItemAtPosition(2));

        // Starting switches the button text to reset_plan; clicking item 2 then marks day 3 as
        // read.
        startReset.performClick();
        assertEquals(plan.getString(R.string.reset_plan), startReset.getText().toString());
        chapters.performItemClick(null, 2, 2);

        // Reopening reloads from storage: the plan is active, day 3 is checked and day 4 is not.
        plan = openPlan(1);
        chapters = (ListView) plan.findViewById(R.id.readingPlanChapters);
        assertTrue(new ReadingPlanRepository(plan).isReadingPlanAtivoByPlanId(1));
        assertTrue(chapters.isItemChecked(2));
        assertFalse(chapters.isItemChecked(3));

        // Reset clears the checks in this activity, makes the plan inactive and sets the status
        // queried with (1, 43, 3) back to false.
        plan.findViewById(R.id.startResetPlan).performClick();
        assertFalse(chapters.isItemChecked(2));
        assertFalse(new ReadingPlanRepository(plan).isReadingPlanAtivoByPlanId(1));
        assertFalse(new ReadingPlanRepository(plan).getReadingStatus(1, 43, 3));
    }

    @Test
    public void aPlanListsOnlyItsOwnChapters() {
        ReadingPlanRepository repository = new ReadingPlanRepository(RuntimeEnvironment.getApplication());
        // Flags 0 opens the plans file read-write; the added row sits in table plano_1 but carries
        // id_plano 2.
        SQLiteDatabase plans = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/mp3/planos_estudos.mp3", null, 0);
        plans.execSQL("insert into plano_1 (id_livro, livro, capitulo, lido, dia, id_plano) values (?, ?, ?, ?, ?, ?)",
                new Object[] {44, "book44_name", 1, "false", 1, 2});
        plans.close();
        // Plan 1 still has 21 days, so the foreign row is filtered out by id_plano and not only by
        // table.
        assertEquals(21, repository.getPlanByPlanId(1).size());
    }

    @Test
    public void aDamagedPlansFileListsNoPlans() throws Exception {
        ReadingPlanRepository repository = new ReadingPlanRepository(RuntimeEnvironment.getApplication());
        // Overwrites the plans database with HTML text; listing the plans then returns an empty
        // list instead of throwing.
        Files.write(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "mp3/planos_estudos.mp3").toPath(),
                "<html>Error</html>".getBytes());
        assertTrue(repository.getAllReadingPlans().isEmpty());
    }
}
