/*
 * Shows the reading plan whose id arrives in the intent and keeps the button and list in step with
 * ReadingPlanRepository. refresh is the only place that reads the plan's state. It labels the
 * button start or reset, reloads the chapters field, and checks each row from its chapter's read
 * flag. The button starts or resets the plan and then refreshes. A row tap writes that chapter's
 * new read state to the repository without refreshing.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Plan;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;

/**
 * One reading plan: start or reset it, and tick its chapters as read.
 */
public class ReadingPlanActivity extends AppCompatActivity {

    /**
     * Intent extra key; its value is a string holding the plan id.
     */
    public static final String READING_PLAN_ID = "READING_PLAN_ID";

    private ReadingPlanRepository repository;
    private int planId;
    private List<Plan> chapters;
    private Button startReset;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_plan);
        repository = new ReadingPlanRepository(this);
        // Integer.parseInt throws NumberFormatException if the extra is missing or is not a
        // number.
        planId = Integer.parseInt(getIntent().getStringExtra(READING_PLAN_ID));
        setTitle(ResourcesUtils.getStringFromResourceName(this,
                repository.getReadingPlanByPlanId(planId).getTitulo(), LocaleUtils.getCurrentLanguageCode(this)));
        startReset = (Button) findViewById(R.id.startResetPlan);
        list = (ListView) findViewById(R.id.readingPlanChapters);
        startReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repository.isReadingPlanAtivoByPlanId(planId)) {
                    repository.resetAllReadingPlanData(planId);
                } else {
                    repository.startReadingPlanByPlanId(planId);
                }
                refresh();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chapters directly, because refresh builds the rows from that
                // list in the same order.
                Plan chapter = chapters.get(position);
                // In multiple choice mode, ListView toggles the row's check before calling this
                // listener, so isItemChecked gives the state just chosen.
                repository.updateReadStatusFromDesiredReadingPlan(planId, chapter.getBookId(), chapter.getChapter(),
                        list.isItemChecked(position));
            }
        });
        refresh();
    }

    private void refresh() {
        // Read again on every refresh, so the label flips after each start or reset.
        startReset.setText(repository.isReadingPlanAtivoByPlanId(planId) ? R.string.reset_plan : R.string.start_plan);
        chapters = repository.getPlanByPlanId(planId);
        List<String> rows = new ArrayList<String>();
        for (Plan chapter : chapters) {
            rows.add(getString(R.string.reading_plan_day, chapter.day, chapter.getBookDescription(), chapter.getChapter()));
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // Runs after the new adapter is set, with index i matching row i, so the checks belong to
        // the fresh rows.
        for (int i = 0; i < chapters.size(); i++) {
            list.setItemChecked(i, chapters.get(i).isRead);
        }
    }
}
