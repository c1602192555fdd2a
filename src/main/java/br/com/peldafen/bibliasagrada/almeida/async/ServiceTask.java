/*
 * Runs ContentService.update for the given activity on a background worker with the highest queue
 * and thread priority. The service is built with false as its second argument. The task returns a
 * new plain Object, and its post-execute step adds nothing to the base class.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.peldafen.bibliasagrada.almeida.service.ContentService;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

/**
 * Asynchronous task that runs the content service in the background
 *
 */
public class ServiceTask extends AdvancedAsyncTask {

    private final Activity activity;

    private ProgressDialog progressDialog;

    /**
     * constructor
     *
     * @param activity Activity
     */
    public ServiceTask(Activity activity) {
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
    	// update runs without a surrounding try block, so any exception it throws leaves
    	// doInBackground. A new service instance is created on every run.
    	new ContentService(activity, false).update();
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
