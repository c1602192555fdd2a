/*
 * Reads the table name and the current id from preferences, applies the display options stored
 * with the dictionary, and wires previous, next and favourite buttons that all go through
 * showEntry. showEntry is the one place that loads an entry, updates currentId and writes it back
 * to preferences, so reopening the screen resumes at the last entry shown.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.repository.DictionaryRepository;

/**
 * One dictionary entry, the one whose id is saved as currentIdIntDictionary: its title and text,
 * previous/next and add to (or remove from) favourites, each as the dictionary's settings allow.
 */
public class DictionaryDetailActivity extends AppCompatActivity {

    private SharedPreferencesUtils sharedPreferencesUtil;
    private DictionaryRepository repository;
    /**
     * Never null after showEntry, which substitutes an empty Dictionary for an unknown id, so the
     * favourite click can always read isFavorite.
     */
    private Dictionary entry;
    /**
     * Mirrors currentIdIntDictionary; the arrow buttons step from it by one.
     */
    private int currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_detail);
        sharedPreferencesUtil = new SharedPreferencesUtils(this);
        repository = new DictionaryRepository(this, sharedPreferencesUtil.getString("tableNameStringDictionary", ""));
        // Defaults to id 1 when none was stored.
        currentId = sharedPreferencesUtil.getInt("currentIdIntDictionary", 1);

        // A replacement title wins over the app name; with neither, the layout title stays.
        if (sharedPreferencesUtil.getBoolean("replaceTitlebooleanDictionary", false)) {
            setTitle(sharedPreferencesUtil.getString("newTitleStringDictionary", ""));
        } else if (sharedPreferencesUtil.getString("appNameStringDictionary", null) != null) {
            setTitle(sharedPreferencesUtil.getString("appNameStringDictionary", null));
        }
        if (sharedPreferencesUtil.getBoolean("centerHorizontalbooleanDictionary", false)) {
            ((TextView) findViewById(R.id.dictionaryDetailText)).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        findViewById(R.id.dictionaryDetailTitle).setVisibility(
                sharedPreferencesUtil.getBoolean("showTitleInDetailbooleanDictionary", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dictionaryDetailFavorite).setVisibility(
                sharedPreferencesUtil.getBoolean("showAddToFavoritebooleanDictionary", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dictionaryDetailPagination).setVisibility(
                sharedPreferencesUtil.getBoolean("showPaginationbooleanDictionary", false) ? View.VISIBLE : View.GONE);
        // One flag hides both arrows; hidden buttons still get the listeners set below.
        int directionalButtons = sharedPreferencesUtil.getBoolean("hideDirectionalButtonsbooleanDictionary", false) ? View.GONE : View.VISIBLE;
        findViewById(R.id.dictionaryDetailPrevious).setVisibility(directionalButtons);
        findViewById(R.id.dictionaryDetailNext).setVisibility(directionalButtons);

        findViewById(R.id.dictionaryDetailPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps by one id; an id with no row shows an empty entry rather than being
                // skipped.
                showEntry(currentId - 1);
            }
        });
        findViewById(R.id.dictionaryDetailNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntry(currentId + 1);
            }
        });
        findViewById(R.id.dictionaryDetailFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored flag and then reloads, so the button label reflects what the
                // repository holds rather than a local flip.
                repository.updateFavorite(currentId, !entry.isFavorite());
                showEntry(currentId);
            }
        });
        showEntry(currentId);
    }

    private void showEntry(int id) {
        // Null when no row has this id.
        Dictionary found = repository.getListItem(id);
        if (found == null) {
            found = new Dictionary();
        }
        entry = found;
        currentId = id;
        // Saved on every show, including for ids with no row.
        sharedPreferencesUtil.putInt("currentIdIntDictionary", id);
        // Read again on each call, as is the first id below, so the bounds follow the table's
        // current contents.
        int lastId = repository.getLastId();
        ((TextView) findViewById(R.id.dictionaryDetailTitle)).setText(entry.getTitle());
        ((TextView) findViewById(R.id.dictionaryDetailText)).setText(entry.getDescription());
        ((TextView) findViewById(R.id.dictionaryDetailPagination)).setText(id + " / " + lastId);
        ((Button) findViewById(R.id.dictionaryDetailFavorite)).setText(
                entry.isFavorite() ? R.string.remove_from_favorites : R.string.add_to_favorites);
        // Previous is enabled only above the first id and Next only below the last; with ids 1 to
        // 500, showing 500 disables Next and reads "500 / 500".
        findViewById(R.id.dictionaryDetailPrevious).setEnabled(id > repository.getFirstId());
        findViewById(R.id.dictionaryDetailNext).setEnabled(id < lastId);
    }
}
