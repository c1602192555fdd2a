/*
 * Shows one of four journeys at a time. onCreate wires each button to a journey number from 1 to 4
 * and then shows the journey saved under MISSION_SELECTED_ID, passing 1 as the default.
 * showMission handles both paths. It saves the number as the new choice, loads the stops from
 * MissionRepository and numbers them, then sets the title and list and scrolls to the index saved
 * under that journey's own preference key.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.MissionAdapter;
import br.com.peldafen.bibliasagrada.almeida.repository.MissionRepository;
import br.com.vallerio.models.SimplePlace;

/**
 * Paul's journeys: one button per journey (the choice is MISSION_SELECTED_ID) and the chosen
 * journey's stops in order, scrolled to the stop last opened.
 */
public class MissionActivity extends AppCompatActivity {

    /**
     * Holds the chosen journey and each journey's last list position; it is created in onCreate
     * before the first showMission call reads it.
     */
    private SharedPreferencesUtils pref;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missions);
        pref = new SharedPreferencesUtils(this);
        list = (ListView) findViewById(R.id.missionList);
        onClickShow(R.id.missionFirst, 1);
        onClickShow(R.id.missionSecond, 2);
        onClickShow(R.id.missionThird, 3);
        onClickShow(R.id.missionRome, 4);
        // Runs last because showMission needs both pref and list to be set.
        showMission(pref.getInt("MISSION_SELECTED_ID", 1));
    }

    /**
     * missionId is final so the anonymous listener can capture it, giving each button its own
     * fixed number.
     */
    private void onClickShow(int buttonId, final int missionId) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMission(missionId);
            }
        });
    }

    private void showMission(int missionId) {
        // Saved first, so the screen opens on this journey next time.
        pref.putInt("MISSION_SELECTED_ID", missionId);
        List<SimplePlace> places;
        String lastSelectedKey;
        int title;
        switch (missionId) {
            case 1:
                places = MissionRepository.getFirstMissionPlaces(this);
                lastSelectedKey = "LAST_SELECTED_MISSION_1_INDEX";
                title = R.string.mission_first;
                break;
            case 2:
                places = MissionRepository.getSeccondMissionPlaces(this);
                lastSelectedKey = "LAST_SELECTED_MISSION_2_INDEX";
                title = R.string.mission_second;
                break;
            case 3:
                places = MissionRepository.getThirdMissionPlaces(this);
                lastSelectedKey = "LAST_SELECTED_MISSION_3_INDEX";
                title = R.string.mission_third;
                break;
            // Catches 4 and also any other number, so an unexpected saved value still shows the
            // journey to Rome.
            default:
                places = MissionRepository.getMissionToRomePlaces(this);
                lastSelectedKey = "LAST_SELECTED_MISSION_ROME_INDEX";
                title = R.string.mission_rome;
                break;
        }
        // The stops are numbered in travel order.
        for (int i = 0; i < places.size(); i++) {
            // Ids start at 1: the first stop gets 1 and the fifth gets 5. This writes into the
            // objects of the list just loaded.
            places.get(i).id = i + 1;
        }
        ((TextView) findViewById(R.id.missionTitle)).setText(title);
        list.setAdapter(new MissionAdapter(this, R.layout.mission_row, R.id.title, places));
        // Uses position 0, the top, when this journey has no saved index.
        list.setSelection(pref.getInt(lastSelectedKey, 0));
    }
}
