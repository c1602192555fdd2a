package br.com.peldafen.bibliasagrada.almeida.comparator;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;

import java.text.Collator;
import java.util.Comparator;

public class BookNameComparator implements Comparator<BibleVerse> {

    /**
     * Collator to sort by book name
     */
    private Collator iCollator = Collator.getInstance();

    @Override
    public int compare(BibleVerse bibleVerseItem1, BibleVerse bibleVerseItem2) {
        // Primary strength: book names that differ only in case or accents compare as equal.
        this.iCollator.setStrength(Collator.PRIMARY);
        return this.iCollator.compare(bibleVerseItem1.getBookName(), bibleVerseItem2.getBookName());
    }
}
