/*
 * Collects constants shared across Bible navigation: testament codes, book counts, and the string
 * keys under which book, chapter and verse values are stored, each key ending in its value's type.
 */
package app.bible;

public class BibleKeys {
    public static String oldTestamentCode = "AT";
    public static String newTestamentCode = "NT";
    public static final int oldTestamentBooks = 39;
    public static final int newTestamentBooks = 27;
    public static final int mainBookGroupCount = 46;

    /**
     * These hold the same values as the three counts above, but each pair is separate, so editing
     * one leaves its copy unchanged.
     */
    public static final int oldTestamentBooksCopy = 39;
    public static final int newTestamentBooksCopy = 27;
    public static final int mainBookGroupCountCopy = 46;

    public static String bookIdKey = "BOOK_ID_INT";
    public static String chapterIdKey = "CHAPTER_ID_INT";
    public static String verseIdKey = "VERSE_ID_INT";

    public static String bookDescriptionKey = "BOOK_DESCRIPTION_STRING";

    public static String chapterDescriptionKey = "CHAPTER_DESCRIPTION_STRING";
    public static String verseDescriptionKey = "VERSE_DESCRIPTION_STRING";

    public static String totalBooksKey = "TOTAL_BOOKS_INT";
    public static String totalChaptersKey = "TOTAL_CHAPTERS_INT";
}
