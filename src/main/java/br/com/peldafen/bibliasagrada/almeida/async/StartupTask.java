/*
 * Performs app start-up work off the UI thread. It first constructs an AppInitializer for the
 * activity, then calls StartupService.prepare followed by start. The initializer and the service
 * calls sit in separate try blocks, so a failing initializer does not stop the service calls. The
 * task keeps the base class's default priorities.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.peldafen.bibliasagrada.almeida.service.StartupService;

import initializer.AppInitializer;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

/**
 * Asynchronous task for execution of the startup procedures at app init
 *
 */
public class StartupTask extends AdvancedAsyncTask {

	private final Activity activity;

	private ProgressDialog progressDialog;

	/**
	 * constructor
	 *
	 * @param activity Activity
	 */
	public StartupTask(Activity activity) {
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
            new AppInitializer(activity);
        } catch (Exception e) {
        }

        try {
            // prepare and start share one try block, so an exception in prepare means start is
            // never reached.
            StartupService.prepare(activity);
            StartupService.start(activity);
        } catch (Exception e) {
        }

        // A new non-null object is returned even when both stages threw.
        return new Object();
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
