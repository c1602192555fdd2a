/*
 * Runs the rotator's destroyAd call for the given activity on a background task with the highest
 * queue and thread priority. It returns null whatever happens.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdCompanyRotator;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class AdPreloadTask extends AdvancedAsyncTask {

	private Activity activity;

	private AdPreloadTask() {
	}

	public AdPreloadTask(Activity activity) {
		super(QueuePriority.HIGHEST, ThreadPriority.HIGHEST);
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see net.sjava.advancedasynctask.AdvancedAsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		try {
			// Each run builds its own rotator around the stored activity. An exception from
			// destroyAd is dropped, so the task ends normally and onPostExecute adds nothing
			// beyond the base class.
			new AdCompanyRotator(this.activity).destroyAd();
		} catch (Exception e) {
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see net.sjava.advancedasynctask.AdvancedAsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}


}
