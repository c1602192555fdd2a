package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;

/**
 * The translations: a tab with those on the device and a tab with all of them, by language.
 */
public class SelectTranslationTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_book_chapter_verse);
        // The bundled translations come with the main database, on its first use.
        new BibleRepository(this);
        SelectBookChapterVerseTabActivity.ViewPagerAdapter adapter =
                new SelectBookChapterVerseTabActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ShowDownloadedTranslationsTabActivity(), getString(R.string.translations_downloaded));
        adapter.addFragment(new ShowAllTranslationsTabActivity(), getString(R.string.translations_all));
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(adapter);
    }
}
