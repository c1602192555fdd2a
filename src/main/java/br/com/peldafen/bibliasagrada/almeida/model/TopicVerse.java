/*
 * Holds one verse reference under a topic, with its text and a verse number kept as a string that
 * may be a single number or a range. The constructor leaves the book name unset, so setBook has to
 * be called before the label is built. getBookChapterNumber joins the book, chapter and number
 * string into a display label. getNumber turns the number string into one int.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class TopicVerse {

    private int id;
    private int idTopic;
    private int idBook;
    private int chapter;
    /**
     * Not set by the constructor. getNumber computes it from strNumber on each call.
     */
    private int number;
    private String strNumber;
    private String text;
    private String book;

    public TopicVerse(int id, int idTopic, int idBook, int chapter, String strNumber, String text) {
        this.id = id;
        this.idTopic = idTopic;
        this.idBook = idBook;
        this.chapter = chapter;
        this.strNumber = strNumber;
        this.text = text;
    }

    public String getBook() {
        return book;
    }

    /**
     * Example: book "John", chapter 3 and strNumber "16" give "John 3:16". A null or empty
     * strNumber gives "John 3". If setBook was never called, the label starts with "null".
     */
    public String getBookChapterNumber() {
        StringBuilder sb = new StringBuilder();
        sb.append(getBook());
        sb.append(" ");
        sb.append(getChapter());
        if(getStrNumber() != null && !getStrNumber().equals("")) {
            sb.append(":");
            sb.append(getStrNumber());
        }
        return sb.toString();
    }

    public int getChapter() {
        return chapter;
    }

    public int getId() {
        return id;
    }

    public int getIdBook() {
        return idBook;
    }

    /**
     * Cases: a null or empty string gives 1, "7" gives 7 and " 12 " gives 12 after trimming. For a
     * range, the text before the dash is used. Any other text in the number makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getNumber() {
        if(strNumber == null || strNumber.equals("")) {
            number = 1;
        }
        if(strNumber != null && !strNumber.equals("") && !strNumber.contains("-")) {
            number =  Integer.parseInt(strNumber.trim());
        }
        // ranges like "3-5" use the first verse
        if(strNumber != null && !strNumber.equals("") && strNumber.contains("-")) {
            number = Integer.parseInt(strNumber.substring(0, strNumber.indexOf("-")).trim());
        }

        return number;
    }

    public String getStrNumber() {
        return strNumber;
    }

    public String getText() {
        return text;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public void setText(String text) {
        this.text = text;
    }
}
