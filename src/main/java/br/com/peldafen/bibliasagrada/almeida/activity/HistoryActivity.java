/*
 * Loads the reading history from BibleRepository into a fresh HistoricItemAdapter in refresh,
 * which runs on every resume and after each deletion. Taps go to FavoritesOnClickListener. The
 * long press and the clear button both go through confirm, which runs the deletion only on Yes.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.HistoricItemAdapter;
import br.com.peldafen.bibliasagrada.almeida.listener.FavoritesOnClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.HistoricItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;

/**
 * The chapters I read, newest first. A tap opens the chapter again; a long press removes one
 * reading; the button clears the whole history.
 */
public class HistoryActivity extends AppCompatActivity {

    private BibleRepository bibleRepository;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        setTitle(R.string.history);
        bibleRepository = new BibleRepository(this);

        listView = findViewById(R.id.history_list);
        listView.setOnItemClickListener(new FavoritesOnClickListener(this));
        // The item is taken before the dialog opens, so the deletion uses its id even if the list
        // is refreshed while the dialog is up.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final HistoricItem item = (HistoricItem) parent.getItemAtPosition(position);
                confirm(R.string.wish_remove_from_history, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bibleRepository.deleteFromHistoric(item.getId());
                        refresh();
                    }
                });
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
        findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(R.string.wish_clear_history, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bibleRepository.deleteHistoric();
                        refresh();
                    }
                });
            }
        });
    }

    /**
     * Reloading here picks up chapters read on other screens since the list was last shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * No has a null listener, which only dismisses the dialog.
     */
    private void confirm(int message, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(this).setTitle(R.string.history).setMessage(message)
                .setPositiveButton(R.string.yes, onYes).setNegativeButton(R.string.no, null).show();
    }

    /**
     * A new adapter on each refresh; setAdapter resets the scroll position to the top.
     */
    private void refresh() {
        listView.setAdapter(new HistoricItemAdapter(this, R.layout.historic_item, R.id.verse_description,
                bibleRepository.searchHistoric()));
    }
}
