/*
 * Downloads a zip from the given URL into the mp3 folder under the app data directory. It sets the
 * ZIP_PASSWORD when the archive is encrypted, extracts the archive into that same folder and
 * deletes it. doInBackground records the outcome in the success flag and errorCode. onPostExecute,
 * on the UI thread, then closes the dialog, reports failure, and shows a specific message for a
 * nonzero errorCode. Finally it refreshes the dashboard or opens DailyBreadActivity. These two
 * fields carry the result between the background and UI phases, so both are reset at the start of
 * each run.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.ActivityUtils;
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

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 *
 * Asynchronous task that downloads a zip archive and extracts it into the app's mp3 folder
 *
 */
public class AudioDownloadTask extends AdvancedAsyncTask {

    /**
     * Codes stored in errorCode. Zero means no error, and onPostExecute maps each nonzero value to
     * its own string resource.
     */
    private static final int ERROR_NO_DISK_SPACE_AVAILABLE = 1;
    private static final int ERROR_WRONG_PASSWORD = 2;
    private static final int ERROR_EXTRACT_FILE = 3;
    /**
     * Number of bytes copied per read from the network stream into the archive file.
     */
    private static final int BUFFER_SIZE = 2048;
    private static final String APP_FILE_WWW = "mp3";
    // placeholder for the archive password
    private static final byte[] ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER".getBytes();

    private AlertDialog dialog;
    private int errorCode = 0;
    private Context context;
    /**
     * Public result flag. It is true only when the archive was downloaded, opened and extracted
     * with errorCode still zero.
     */
    public boolean success = false;
    private String fileName;
    private String url;
    private SharedPreferencesUtils preferences;

    /**
     * Creates the preferences wrapper from the stored context on first use and reuses it
     * afterwards.
     */
    private SharedPreferencesUtils getPreferences() {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(context);
        }
        return preferences;
    }

    /**
     * This Activity variant uses MEDIUM thread priority, while the Context variant below uses
     * HIGH. Both use HIGH queue priority.
     */
    public AudioDownloadTask(Activity activity, String url, AlertDialog dialog, String fileName) {
        super(QueuePriority.HIGH, ThreadPriority.MEDIUM);
        this.context = activity;
        this.fileName = fileName;
        this.url = url;
        this.dialog = dialog;
    }

    public AudioDownloadTask(Context context, String url, AlertDialog dialog, String fileName) {
        super(QueuePriority.HIGH, ThreadPriority.HIGH);
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.dialog = dialog;
    }
    
    
    
    /**
     * Reads the TRANSLATION_LOCALE_CODE preference, falling back to "pt" when it is unset.
     */
    public String getTranslationLocale() {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /**
     * Reads the TRANSLATION_IS_PROCESSING_DOWNLOAD preference, defaulting to false when absent.
     */
    public boolean isProcessingDownload() {
        return getPreferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }
    
    

    /**
     * Streams the URL into dataDir/mp3/fileName, then opens that file as a zip and extracts it
     * into dataDir/mp3. Example: with dataDir /data/data/app and fileName a.zip, the archive lands
     * at /data/data/app/mp3/a.zip and its entries in /data/data/app/mp3. It returns that folder
     * once the extraction step is reached, or null if the connection or file creation fails first.
     */
    private String downloadFile(String fileUrl) {
        InputStream is = null;
        String unzipPath = null;
        success = false;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            is = urlConnection.getInputStream();

            String targetFileName = context.getApplicationInfo().dataDir + "/" + APP_FILE_WWW + "/" + fileName;
            String folder = context.getApplicationInfo().dataDir + "/" + APP_FILE_WWW;
            //Create folder
            File folderFile = new File(folder);
            // mkdir creates only the last path segment. That is enough here, because an installed
            // app's dataDir already exists.
            if(!folderFile.exists()){
                folderFile.mkdir();
            }

            File targetFile = new File(targetFileName);
            FileOutputStream outputStream = new FileOutputStream(targetFile.toString());
            // write o arquivo em disco
            try {
                // Any exception in this copy block, whether from reading or writing, is recorded
                // as ERROR_NO_DISK_SPACE_AVAILABLE.
                int read;
                byte[] bytes = new byte[BUFFER_SIZE];
                // read returns -1 at the end of the stream. Only the bytes actually read are
                // written, so a short final chunk is copied exactly.
                while ((read = is.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, read);
                }
                outputStream.close();
                is.close();
            } catch (Exception e) {
                // não conseguiu gravar todo o arquivo em disco devido ao espaço disponível
				errorCode = ERROR_NO_DISK_SPACE_AVAILABLE;
                // Each stream is closed in its own try, so a failing close on one still lets the
                // other close.
                try { outputStream.close(); } catch (IOException ignore) {}
                try { is.close(); } catch (IOException ignore) {}
            }

            try {
                targetFile = new File(targetFileName);
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(targetFile);
                    // The password is set only for encrypted archives. A ZipException while
                    // opening the archive or setting the password is recorded as
                    // ERROR_WRONG_PASSWORD.
                    if(zipFile.isEncrypted())
                        zipFile.setPassword(new String(ZIP_PASSWORD, "UTF-8"));
                } catch (ZipException e) {
                    errorCode = ERROR_WRONG_PASSWORD;
                }

                unzipPath = context.getApplicationInfo().dataDir + "/" + APP_FILE_WWW;
                try {
                    // Extraction writes into the folder that holds the archive, so the entries
                    // land next to it. A ZipException here is recorded as ERROR_EXTRACT_FILE.
                    zipFile.extractAll(unzipPath);
                }catch (ZipException e) {
                    errorCode = ERROR_EXTRACT_FILE;
                }

                // The downloaded archive is deleted whether or not extraction succeeded, leaving
                // only the extracted entries.
                if (targetFile.exists() && targetFile.isFile()) {
                    targetFile.delete();
                }
                // success sums up every earlier step. Any recorded error code leaves it false,
                // even though no exception escaped.
                success = errorCode == 0;
            } catch (IOException e2) {
                // Decoding the password bytes as UTF-8 can throw UnsupportedEncodingException,
                // which is an IOException and ends up here.
                success = false;
            }
        } catch (IOException e) {
            // Covers a malformed URL, a failed connection and a target file that cannot be
            // created. errorCode stays zero in these cases, so only the generic failure dialog
            // appears.
            success = false;
		}
        return unzipPath;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sjava.advancedasynctask.AdvancedAsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        // errorCode is reset at the start of each background run. The return value is always null,
        // because results travel through success and errorCode.
        errorCode = 0;
        downloadFile(url);
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sjava.advancedasynctask.AdvancedAsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared on the UI thread before background work starts. downloadFile clears it again.
        success = false;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sjava.advancedasynctask.AdvancedAsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        String errorMessage = null;

        try {
            // The progress dialog is dismissed before any alert is shown. Exceptions from
            // dismissing it are ignored.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
        	
        }
        // A failed run shows the generic unavailable message. When errorCode is also set, a
        // second, more specific dialog follows.
        if (!success)
	        try {
	        	AlertDialogUtil.showSimpleDialog(context, context.getString(R.string.warning), context
	    	    		.getString(R.string.translation_not_available));
	        } catch (Exception e) {
	        }
        
        // Codes map one to one: 1 to disk space, 2 to wrong password, 3 to unzip failure.
        // errorCode is cleared once reported.
        if (errorCode > 0) {
            if (errorCode == ERROR_NO_DISK_SPACE_AVAILABLE)
                errorMessage = context
                        .getString(R.string.exception_no_disk_space_available);
            if (errorCode == ERROR_WRONG_PASSWORD)
                errorMessage = context.getString(R.string.exception_wrong_password);
            if (errorCode == ERROR_EXTRACT_FILE)
                errorMessage = context.getString(R.string.exception_unzip_file);

            try {
            AlertDialogUtil.showSimpleDialog(context, context.getString(R.string.attention),
                    errorMessage);
            } catch (Exception e) {
            }

            errorCode = 0;
        }
        

        // When context is a DashboardActivity, its content is refreshed. Any other context fails
        // the cast, and the catch starts DailyBreadActivity instead.
        try {
        	((DashboardActivity)context).refreshContent();
        } catch(Exception e){
        	ActivityUtils.callStartActivityFromOutsideOfAnActivity(context, DailyBreadActivity.class);
        }
    }




}
