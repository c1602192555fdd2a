/*
 * Reports true only when the resource configuration says portrait; landscape and undefined give
 * false.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtils {
	public static boolean isPortrait(Context ctx) {
		if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		}
		return false;
	}
}
