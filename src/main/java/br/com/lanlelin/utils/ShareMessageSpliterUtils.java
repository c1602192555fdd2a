/*
 * Splits a message into lines of at most maxSize characters so it can be drawn as wrapped text.
 * breakString returns null for null input and the whole message when it fits. Otherwise it splits
 * on newlines and wraps each long line: at spaces through breakStringWithSpaces when the message
 * contains any space, or at fixed widths through breakStringWithNoSpaces.
 */
package br.com.lanlelin.utils;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageSpliterUtils
{
    public static String[] breakString(String message, int maxSize)
    {
        List<String> linesList = new ArrayList<String>();

        if (message == null) {
            return null;

        } else if (message.length() <= maxSize) {
            linesList.add(message);

        } else {
            // Decided once for the whole message, so a space-free line in a message that has
            // spaces still goes through breakStringWithSpaces, which then cuts it at plain maxSize
            // steps.
            boolean isMessageSplittedBySpaces = message.contains(" ");

            // splitting for break lines
            String[] messageSplittedByBreakLine = message.split("\n");
            for (int i = 0; i < messageSplittedByBreakLine.length; i++) {
                String line = messageSplittedByBreakLine[i];
                // Lines shorter than maxSize are kept as they are. A line of exactly maxSize is
                // passed to the wrappers, which return it as a single chunk.
                if (line.length() < maxSize) {
                    linesList.add(line);
                } else {
                    linesList.addAll(
                        (isMessageSplittedBySpaces)
                        ? breakStringWithSpaces(line, maxSize)
                        : breakStringWithNoSpaces(line, maxSize)
                    );
                }
            }
        }

        String[] lines = new String[linesList.size()];
        lines = linesList.toArray(lines);

        return lines;
    }

    /**
     * Cuts every maxSize characters and gives the remainder to the last chunk. For 10 characters
     * and maxSize 4 it yields chunks of 4, 4 and 2, with endIdx clamped to 10 on the final pass.
     */
    private static List<String> breakStringWithNoSpaces(String message, int maxSize)
    {
        List<String> linesList = new ArrayList<String>();
        int startIdx = 0;
        int endIdx = maxSize;
        int msgLength = message.length();

        while (startIdx < msgLength) {
            linesList.add(message.subSequence(startIdx, endIdx).toString());
            int diff = endIdx + maxSize;
            endIdx = (diff >= msgLength) ? (msgLength - endIdx) + endIdx : diff;
            startIdx += maxSize;
        }

        return linesList;
    }

    /**
     * Cuts each maxSize window back to just after its last space, so the space stays at the end of
     * its chunk. For "aaa bbb ccc" with maxSize 5, window "aaa b" becomes "aaa ", window "bbb c"
     * becomes "bbb ", and the remaining "ccc" is taken whole.
     */
    private static List<String> breakStringWithSpaces(String message, int maxSize)
    {
        List<String> linesList = new ArrayList<String>();
        int startIdx = 0;
        int endIdx = maxSize;
        int msgLength = message.length();

        while (endIdx <= msgLength) {
            boolean hasSpaceInLastPosition = false;

            String splitStr = message.subSequence(startIdx, endIdx).toString();

            // If the character right after the window is a space, the window already ends at a
            // word boundary and is kept whole; that space then begins the next chunk.
            if ((endIdx + 1) <= msgLength && message.charAt(endIdx) == ' ') {
                System.out.println(hasSpaceInLastPosition);
                startIdx = endIdx;

            } else {
                if (splitStr.contains(" ") && splitStr.length() == maxSize) {
                    int len = splitStr.length() - 1;

                    // move the cut back to the last space of the chunk
                    while (!hasSpaceInLastPosition) {
                        if (splitStr.charAt(len) == ' ') {
                            hasSpaceInLastPosition = true;
                        }
                        if (hasSpaceInLastPosition && message.length() > maxSize) {
                            endIdx = startIdx + len + 1;
                            splitStr = message.substring(startIdx, endIdx);
                        }
                        len--;
                    }
                }

                startIdx = endIdx;
            }

            linesList.add(splitStr);

            int diff = endIdx + maxSize;
            // Near the end, the next window is clamped to the line length. Once everything is
            // consumed, endIdx is set one past the length so the loop stops.
            endIdx = (diff >= msgLength)
                     ? ((msgLength - startIdx) != 0)
                       ? (msgLength - startIdx) + startIdx
                       : (msgLength - startIdx) + startIdx + 1
                     : diff;
        }
        System.out.println();

        return linesList;
    }
}
