/*
 * Holds string key constants whose text matches their own field names; the fields are public
 * static but not final, so any code can reassign them at runtime.
 */
package br.com.peldafen.bibliasagrada.almeida.constants;

public class BibleConstants {

    public static String BOOK_ID_INT                = "BOOK_ID_INT";
    public static String CHAPTER_ID_INT             = "CHAPTER_ID_INT";
    public static String VERSE_ID_INT               = "VERSE_ID_INT";

    public static String CHAPTER_DESCRIPTION_STRING  = "CHAPTER_DESCRIPTION_STRING";
    public static String BOOK_DESCRIPTION_STRING     = "BOOK_DESCRIPTION_STRING";
    public static String VERSE_DESCRIPTION_STRING    = "VERSE_DESCRIPTION_STRING";

    public static String TOTAL_BOOKS_INT            = "TOTAL_BOOKS_INT";
    public static String TOTAL_CHAPTERS_INT         = "TOTAL_CHAPTERS_INT";
}
