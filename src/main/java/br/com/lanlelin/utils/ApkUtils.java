/*
 * Queries the package manager about apps: the running app's version, whether a package is
 * installed, and launching that package or handing its name to GooglePlayUtils.showAppStore when
 * it is absent. The static methods need no instance; an instance only holds a Volley request queue
 * built from the activity and a DialogUtils.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApkUtils {

	private RequestQueue queue;
	private DialogUtils dialogUtil;

	private ApkUtils() {
	}

	public ApkUtils(Activity activity, DialogUtils dialogUtil) {
		this.queue = Volley.newRequestQueue(activity);
		this.dialogUtil = dialogUtil;
	}

	public static ApkVersion getVersion(Activity activity) {
		// If the package lookup fails, these defaults survive, so the result has version code 0
		// and a null version name.
		int versionCode = 0;
		String versionName = null;

		try {
			versionCode = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ApkVersion version = new ApkVersion();
		version.setVersionCode(versionCode);
		version.setVersionName(versionName);

		return version;
	}

	public static boolean isAppInstalled(Activity activity,
			String stringPackage) {
		boolean isAppInstalled = false;

		// An empty name returns false without a lookup; a null name throws NullPointerException
		// here.
		if (!stringPackage.isEmpty()) {
			PackageManager pacoteGerenciadorEstoque = activity
					.getPackageManager();

			try {
				pacoteGerenciadorEstoque.getPackageInfo(stringPackage,
						PackageManager.GET_ACTIVITIES);
				// Reached only when getPackageInfo finds the package; a NameNotFoundException
				// leaves the result false.
				isAppInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return isAppInstalled;
	}

	/**
	 * Starts the package's launch activity; an empty name, or a package with no launch activity,
	 * does nothing.
	 */
	public static void lauchInstalledApp(Activity activity, String stringPackage) {
		if (!stringPackage.isEmpty()) {
			PackageManager pacoteGerenciadorEstoque = activity
					.getPackageManager();
			Intent intent = pacoteGerenciadorEstoque
					.getLaunchIntentForPackage(stringPackage);
			if (intent != null) {
				activity.startActivity(intent);
			}
		}
	}

	public static void lauchOrRequestInstall(Activity activity,
			String stringPackage) {
		// When the package is installed but has no launch activity, this branch does nothing and
		// the store is not opened.
		if (ApkUtils.isAppInstalled(activity, stringPackage)) {
			ApkUtils.lauchInstalledApp(activity, stringPackage);
		} else {
			GooglePlayUtils.showAppStore(activity, stringPackage);
		}
	}
}
