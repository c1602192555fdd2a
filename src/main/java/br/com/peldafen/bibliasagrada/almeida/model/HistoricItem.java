package br.com.peldafen.bibliasagrada.almeida.model;

/**
 * A history entry: the opening verse of a chapter that was read, with the time it was read.
 */
public class HistoricItem extends BibleVerse {

    private long timelong;
    private String date;

    public void setTimelong(long timelong) {
        this.timelong = timelong;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
