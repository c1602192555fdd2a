/*
 * Downloads one file from a URL on a background thread into an "mp3" folder under the app's data
 * directory, then dismisses a progress dialog on the UI thread and reports failures. onPreExecute
 * clears success, doInBackground resets errorCode and runs downloadFile, which sets both fields,
 * and onPostExecute reads them to choose which alerts to show. A preferences helper is created
 * lazily and read for the translation locale and the download-in-progress flag.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioDownloadTask2 extends AdvancedAsyncTask {

	private Context context;
	private String fileName;
    private String url;
    private AlertDialog dialog;
    /**
     * Set to 1 by downloadFile when copying the stream fails; onPostExecute maps 1, 2 and 3 to
     * messages and then resets it to 0.
     */
    private int errorCode = 0;
    /**
     * Public so callers can read the outcome; onPreExecute sets it to false before the background
     * work starts.
     */
    public boolean success = false;
    
	private SharedPreferencesUtils preferences;
	
	public AudioDownloadTask2(Context context, String url, AlertDialog dialog, String filename) {
		super(QueuePriority.HIGH, ThreadPriority.HIGH);
		this.context = context;
		this.fileName = filename;
		this.url = url;
		// With a null dialog the field stays null, and onPostExecute checks for null before
		// dismissing.
		if(dialog != null)
			this.dialog = dialog;
	}

	public AudioDownloadTask2(Activity activity, String url, AlertDialog dialog, String filename) {
		super(QueuePriority.HIGH, ThreadPriority.HIGH);
		this.context = activity;
		this.fileName = filename;
		this.url = url;
		if(dialog != null)
			this.dialog = dialog;
	}
	
	/**
	 * Returns the mp3 folder path, not the file path, once the copy loop has run, or null when
	 * opening the URL or creating the output file throws IOException.
	 */
	private String downloadFile(String sUrl) 
	{
		this.success = false;
		String caminhoArquivo = null;
		try {

	        URL url = new URL(sUrl);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        
	        InputStream input = connection.getInputStream();
			final String dirPath = context.getApplicationInfo().dataDir  + "/mp3";
	        File arquivo = new File(dirPath + "/" + this.fileName);
	        // mkdir creates only the final mp3 level below dataDir.
	        if (!new File(dirPath).exists()) {
				new File(dirPath).mkdir();
			}
	        
	        FileOutputStream output = new FileOutputStream(arquivo);

	        // read returns -1 at end of stream, so a 5000-byte body is written in chunks of 2048,
	        // 2048 and 904.
	        byte data[] = new byte[2048];
	        int count;
	        try{
	        	while ((count = input.read(data)) != -1){
		            output.write(data, 0, count);
		        }
	        	output.close();
	        	input.close();
	        }catch(Exception e){
	        	// Each stream is closed in its own try so that a failing close on one still lets
	        	// the other close.
	        	errorCode = 1;
	        	try { output.close(); } catch (IOException ignore) {}
	        	try { input.close(); } catch (IOException ignore) {}
	        }

	        caminhoArquivo = context.getApplicationInfo().dataDir  + "/mp3";
			this.success = errorCode == 0;
	        
		} catch (IOException e) {
			this.success = false;
		}

        return caminhoArquivo;
    }
	/**
	 * Builds the preferences helper on first use and reuses it afterwards.
	 */
	private SharedPreferencesUtils getPreferences() {
		if (preferences == null)
			preferences = new SharedPreferencesUtils(context);
		return preferences;
	}

	public String getTranslationLocaleCode()
	{
		// Falls back to "pt" when no locale code has been stored.
		return getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt");
	}
	
	public boolean isTranslationDownloading()
	{
		
		return getPreferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Clears any previous code; the path returned by downloadFile is discarded because results
		// travel through the fields.
		this.errorCode = 0;
		this.downloadFile(this.url);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try
		{
			// Dismisses only a showing dialog; exceptions here, such as from a window that is
			// gone, are swallowed.
			if ((this.dialog != null && this.dialog.isShowing())) {
                this.dialog.dismiss();
            }
		}
		catch(Exception e){}
		// Any failure first shows the generic "translation not available" notice.
		if (!success)
			try {
				AlertDialogUtil.showSimpleDialog(context, context.getString(R.string.warning), context.getString(R.string.translation_not_available));
			}
			catch (Exception e) {
			}
		
		// A nonzero code then shows a second, specific alert; any code other than 1, 2 or 3 leaves
		// texterror null.
		if (this.errorCode > 0 && context != null){
				String texterror = null;
				if (this.errorCode == 1){
					texterror = context.getString(R.string.exception_no_disk_space_available);
				}
				if (this.errorCode == 2){
					texterror = context.getString(R.string.exception_wrong_password);
				}
				if (this.errorCode == 3){
					texterror = context.getString(R.string.exception_unzip_file);
				}
				try {
					AlertDialogUtil.showSimpleDialog(context, context.getString(R.string.attention), texterror);
				}
				catch (Exception e) {
				}
			
			// Reset so a later callback does not repeat the alert.
			this.errorCode = 0;
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.success = false;
	}
}
