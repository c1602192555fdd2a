/*
 * Reads the topic id and description from preferences and opens the topics database named by
 * LIST_OF_LIST_DB_FILE_NAME, temas.mp3 by default. It fetches the topic's verse references, fills
 * in their text, and shows each row through an inline ArrayAdapter. The verses are loaded once, in
 * onCreate.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.constants.TopicConstants;
import br.com.peldafen.bibliasagrada.almeida.model.TopicVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.ListOfListRepository;

/**
 * The topic saved by ListOfListItemFragment: its verse references, each with its text from the
 * current translation.
 */
public class ListOfList2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_list2);
        SharedPreferencesUtils sharedPreferencesUtil = new SharedPreferencesUtils(this);
        // The title is empty when no topic description is stored.
        setTitle(sharedPreferencesUtil.getString(TopicConstants.topicDescriptionString, ""));

        ListOfListRepository repository = new ListOfListRepository(this,
                sharedPreferencesUtil.getString("LIST_OF_LIST_DB_FILE_NAME", "temas.mp3"));
        // Two passes: the references for the topic id (0 when none is stored), then their text
        // from the translation.
        List<TopicVerse> verses = repository.updateTopicVerseText(
                repository.getTopicVerseByCategory(sharedPreferencesUtil.getInt(TopicConstants.TopicIdInt, 0)));

        ((ListView) findViewById(R.id.topicVerses)).setAdapter(new ArrayAdapter<TopicVerse>(this, R.layout.topic_verse_row, verses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one; inflating with attachToRoot
                // false lets the ListView attach the new row itself.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.topic_verse_row, parent, false);
                TopicVerse verse = getItem(position);
                ((TextView) row.findViewById(R.id.topicVerseReference)).setText(verse.getBookChapterNumber());
                ((TextView) row.findViewById(R.id.topicVerseText)).setText(Html.fromHtml(verse.getText()));
                // The verse text is parsed by Html.fromHtml, so markup in it is rendered and
                // entities are decoded.
                return row;
            }
        });
    }
}
