/*
 * Repeats the six count constants of BibleKeys with identical values; the two classes are
 * independent, so a change in one does not reach the other.
 */
package app.bible;

public class BookCounts {
    public static final int oldTestamentBooks = 39;
    public static final int newTestamentBooks = 27;
    public static final int mainBookGroupCount = 46;
    public static final int oldTestamentBooksCopy = 39;
    public static final int newTestamentBooksCopy = 27;
    public static final int mainBookGroupCountCopy = 46;
}
