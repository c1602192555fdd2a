/*
 * Holds one verse: its text, its position (book id, chapter number and verse number), its book
 * name and initials, and per-verse user state. That state is a mark flag and color, a selection
 * flag, an annotation and a favorite flag. The listeners use book id, chapter and verse number
 * together as the key when they save mark and annotation changes to the repository. It implements
 * Serializable, and every field is a primitive or a String. The String overloads of setMarked and
 * setFavorited turn text values into booleans.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import java.io.Serializable;

public class BibleVerse implements Serializable {

    private int id;
    private String verse;
    private int verseNumber;
    private int chapterNumber;
    private int bookId;
    private String bookName;
    private String bookInitials;
    private boolean marked;
    /**
     * The listeners set this to 0 when a mark is removed.
     */
    private int markColor;
    /**
     * Toggled by the list selection. RemoveMarkClickListener sets it back to false when it unmarks
     * a verse.
     */
    private boolean selected;
    private String annotation;
    private boolean favorited;

    public String getAnnotation() {
        return annotation;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public int getId() {
        return id;
    }

    public int getMarkColor() {
        return markColor;
    }

    public String getVerse() {
        return verse;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookInitials(String bookInitials) {
        this.bookInitials = bookInitials;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    /**
     * Only the exact lowercase text "true" gives true. Null becomes false, and so do "TRUE", "1"
     * or any other text.
     */
    public void setFavorited(String favorited) {
        if(favorited == null) {
            favorited = "false";
        }
        this.favorited = favorited.equals("true");
    }

    public String getBookInitials() {
        return bookInitials;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Parses text the same way as setFavorited: null or anything other than exactly "true" clears
     * the flag. The boolean overload above sets the flag directly.
     */
    public void setMarked(String marked) {
        if(marked == null) {
            marked = "false";
        }
        this.marked = marked.equals("true");
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }
}
