/*
 * Lists every reading plan from ReadingPlanRepository. A tap opens ReadingPlanActivity for that
 * plan, passing the plan's id under READING_PLAN_ID.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Hashtable;
import java.util.List;

import br.com.lanlelin.utils.ActivityUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.SelectReadingPlanAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingPlan;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;

/**
 * The reading plans; a tap opens the plan's chapters.
 */
public class ReadingPlansActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_plans);
        // final so the click listener can capture it. The adapter shows this same list, so a row
        // position is also an index into it.
        final List<ReadingPlan> plans = new ReadingPlanRepository(this).getAllReadingPlans();
        ListView list = (ListView) findViewById(R.id.readingPlanList);
        list.setAdapter(new SelectReadingPlanAdapter(this, R.layout.select_reading_plan_row, R.id.readingPlanTitle, plans));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Hashtable<String, String> params = new Hashtable<String, String>();
                // Sent as a string because ReadingPlanActivity reads the extra with getStringExtra
                // and then parses it to an int.
                params.put(ReadingPlanActivity.READING_PLAN_ID, Integer.toString(plans.get(position).id));
                ActivityUtils.callActivityWithParams(ReadingPlansActivity.this, ReadingPlanActivity.class, params);
            }
        });
    }
}
