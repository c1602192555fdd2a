/*
 * Builds HTML that wraps the title, plus a trailing space, in a font tag of the given color.
 */
package br.com.lanlelin.utils;

public class ActionBarUtils {

	public static String getHtmlTitle(String color, String title) {
		return "<font color='" + color + "'>" + title + " </font>";
	}

}
