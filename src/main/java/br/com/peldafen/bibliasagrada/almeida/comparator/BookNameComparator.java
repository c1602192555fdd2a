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
        // Strength 0 is Collator.PRIMARY, so book names that differ only in case or accents
        // compare as equal.
        this.iCollator.setStrength(0);
        return this.iCollator.compare(bibleVerseItem1.getBookName(), bibleVerseItem2.getBookName());
    }
}
