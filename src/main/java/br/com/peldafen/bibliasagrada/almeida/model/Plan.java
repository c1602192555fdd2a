/*
 * Plain holder with public fields for a day, a plan id, a book id, a book description, a chapter,
 * an id and a read flag. The three getters return fields that can also be read directly.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class Plan {
    public int day;
    public int planId;
    public int chapter;
    public String BookDescription;
    public int bookId;
    public int id;
    public boolean isRead;

    public String getBookDescription() {
        return BookDescription;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapter() { return  chapter; }
}
