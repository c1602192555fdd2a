package br.com.peldafen.bibliasagrada.almeida.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;

@RunWith(RobolectricTestRunner.class)
public class BibleRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstUseInstallsTheBundledTranslationsAndTheBooks() {
        BibleRepository repository = new BibleRepository(app);
        assertTrue(new File(app.getApplicationInfo().dataDir, "mp3/pt_alm.mp3").isFile());
        assertTrue(new File(app.getApplicationInfo().dataDir, "mp3/en_kjv.mp3").isFile());

        List<BibleVerse> books = repository.searchForBibleBooks();
        assertEquals(66, books.size());
        assertEquals("Gênesis", books.get(0).getBookName());
        assertEquals("Ap", books.get(65).getBookInitials());

        List<BibleVerse> john3 = repository.searchBibleVerses(43, 3);
        assertEquals(36, john3.size());
        assertTrue(john3.get(15).getVerse().contains("For God so loved the world"));
    }
}
