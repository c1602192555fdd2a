/*
 * Holds the DialogUtils passed at construction and an empty object list; no methods act on either.
 */
package br.com.lanlelin.utils;

import java.util.ArrayList;
import java.util.List;

public class AppCampaignUtils {

	private static final String TAG = "AppCampaignUtils";
	private DialogUtils dialogUtil = null;
	private List<Object> newAppList = new ArrayList<Object>();

	private AppCampaignUtils() {
	}

	public AppCampaignUtils(DialogUtils dialogUtil) {
		this.dialogUtil = dialogUtil;
	}
}
