/*
 * Looks up assets: isAssetExists tests whether a named asset can be opened, getAssetManager picks
 * an AssetManager from a Context, and readAssetFile reads a whole asset as UTF-8 text through
 * getAssetManager.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

	public static boolean isAssetExists(Activity activity, String name) {		
		boolean exists = false;
		AssetManager am = null;
		InputStream fis = null;
		// Tries each source of an AssetManager in turn and stops at the first non-null one; a null
		// activity leaves it null, and the method returns false.
		if (activity != null && activity.getAssets() != null) {
			am = activity.getAssets();
		}
		if (am == null && activity != null) {
			if (activity.getResources() != null
					&& activity.getResources().getAssets() != null) {
				am = activity.getResources().getAssets();
			}
		}
		if (am == null && activity != null) {
			if (activity.getApplication() != null
					&& activity.getApplication().getAssets() != null) {
				am = activity.getApplication().getAssets();
			}
		}
		if (am == null && activity != null) {
			if (activity.getApplicationContext() != null
					&& activity.getApplicationContext().getAssets() != null) {
				am = activity.getApplicationContext().getAssets();
			}
		}
		if (am == null && activity != null) {
			if (activity.getApplicationContext() != null
					&& activity.getApplicationContext().getResources() != null
					&& activity.getApplicationContext().getResources()
							.getAssets() != null) {
				am = activity.getApplicationContext().getResources()
						.getAssets();
			}
		}
		if (am != null) {
			try {

				// Existence is proved by opening the asset; a missing name throws IOException,
				// which yields false.
				fis = am.open(name);

				if (fis != null)
					exists = true;
			} catch (java.io.IOException e) {
				exists = false;
				e.printStackTrace();
			} finally {
				// The probe stream is closed whenever it was opened, so the check keeps no asset
				// open.
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return exists;
	}

	public static AssetManager getAssetManager(final Context context) {
		AssetManager am = null;
		// Prefers the Resources' AssetManager and falls back to the Context's own; a null context
		// returns null.
		if (context != null && context.getResources() != null
				&& context.getResources().getAssets() != null) {
			am = context.getResources().getAssets();
		}
		if (am == null && context != null && context.getAssets() != null) {
			am = context.getAssets();
		}
		return am;
	}

	/**
	 * The named asset's text (UTF-8); "" when it cannot be read.
	 */
	public static String readAssetFile(Context context, String name) {
		// A null manager from getAssetManager raises NullPointerException here, which the
		// IOException handler does not turn into "".
		try (InputStream in = getAssetManager(context).open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

}
