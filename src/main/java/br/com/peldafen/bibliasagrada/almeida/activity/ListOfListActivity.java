/*
 * Inflates the container layout and adds ListOfListItemFragment to listOfListContainer on first
 * creation only.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.fragment.ListOfListItemFragment;

/**
 * Hosts the list of topics (ListOfListItemFragment).
 */
public class ListOfListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_list);
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding it again would put a second list on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.listOfListContainer, new ListOfListItemFragment())
                    .commit();
        }
    }
}
