/*
 * Runs BibleRepository.searchBibleBooksNames on a background thread while a progress dialog is
 * shown, then dismisses that dialog on the UI thread. The repository is created from the context
 * on first use and reused afterwards.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepository;

public class InitializeDatabaseTask extends AsyncTask{
	
	private ProgressDialog progressDialog;
	public boolean success = false;
	private Context ctx;
	private int errorCode = 0;
	private BibleRepository bibleRepository;
	
	public InitializeDatabaseTask(Activity ctx,ProgressDialog progressDialog){
		this.ctx = ctx;
		this.progressDialog = progressDialog;
	}
	
	private BibleRepository getBibleRepository(){
		if(bibleRepository == null){
			bibleRepository = new BibleRepository(ctx);
		}
		return bibleRepository;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		this.errorCode = 0;
		getBibleRepository().searchBibleBooksNames();
		// Set only if the search returns without throwing.
		success = true;
		return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		try{
			// Exceptions from dismissing the dialog are swallowed.
			if(this.progressDialog != null && this.progressDialog.isShowing()){
				this.progressDialog.dismiss();
			}
		}catch(Exception e){
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
