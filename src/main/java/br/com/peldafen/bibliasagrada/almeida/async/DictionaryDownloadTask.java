/*
 * Downloads an archive from downloadUrl into dataDir/mp3, extracts it there and removes it. On the
 * UI thread it then runs a commands file through DictionaryRepository, stores the Dictionary's
 * display options in shared preferences and opens DictionaryActivity. doInBackground drives
 * downloadDictionary, which records its outcome in the success flag and errorCode. onPostExecute
 * reads both fields to choose between the import path and the failure dialog. It then shows a
 * specific message for any nonzero code.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.DictionaryActivity;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.repository.DictionaryRepository;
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
 * Asynchronous task that downloads a dictionary archive and imports it
 * 
 */
public class DictionaryDownloadTask extends AdvancedAsyncTask {

	/**
	 * Nonzero codes written by the download steps and turned into string resources in
	 * onPostExecute. Zero means no error.
	 */
	private static final int ERROR_NO_DISK_SPACE_AVAILABLE = 1;
	private static final int ERROR_WRONG_PASSWORD = 2;
	private static final int ERROR_EXTRACT_FILE = 3;
	private static final int BUFFER_SIZE = 2048;
	/**
	 * Subfolder of the app data directory used both as the download target and as the extraction
	 * folder.
	 */
	private static final String APP_FILE_PATH = "mp3";
	// placeholder for the archive password
	private static final byte[] ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER".getBytes();

	private AlertDialog dialog;
	private int errorCode = 0;
	private Context context;
	/**
	 * Public result flag. It is true only after the archive was written, opened and extracted with
	 * errorCode still zero.
	 */
	public boolean success = false;
	private String fileName;
	private String downloadUrl;
	private SharedPreferencesUtils preferences;
	/**
	 * Descriptor supplied by the caller. Its table name selects the repository and commands file,
	 * and its options go to preferences on success. If it is null, a null table name is used and
	 * the settings step is skipped.
	 */
	private Dictionary dictionary;
	
	/**
	 * Lazily builds the preferences wrapper from the stored context on first use and reuses it
	 * afterwards.
	 */
	private SharedPreferencesUtils getPreferences()
	{
		if (preferences == null)
		{
			preferences = new SharedPreferencesUtils(context);
		}
		return preferences;
	}
	
	/**
	 * Name of the archive inside the download folder. downloadDictionary uses it to build the
	 * target path.
	 */
	public String getFileName()
	{
	    return this.fileName;
		
	}

	/**
	 * Both constructors use HIGH queue and thread priority. A null dialog leaves the field null,
	 * so onPostExecute skips dismissing it.
	 */
	public DictionaryDownloadTask(Activity activity, String downloadUrl, AlertDialog dialog, String fileName, Dictionary dictionary) {
		super(QueuePriority.HIGH, ThreadPriority.HIGH);
		this.context = activity;
		this.dictionary = dictionary;
		this.fileName = fileName;
		this.downloadUrl = downloadUrl;
		if (dialog != null)
		{
			this.dialog = dialog;
		}
		
	}
	public DictionaryDownloadTask(Context context, String downloadUrl, AlertDialog dialog, String fileName, Dictionary dictionary) {
		super(QueuePriority.HIGH, ThreadPriority.HIGH);
		this.context = context;
		this.dictionary = dictionary;
		this.fileName = fileName;
		this.downloadUrl = downloadUrl;
		if (dialog != null)
		{
			this.dialog = dialog;
		}
		
	}
	
	
	
	/**
	 * Returns the TRANSLATION_LOCALE_CODE preference, or "pt" when none is saved.
	 */
	public String getTranslationLocale() {
		return this.getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt");
	}

	/**
	 * Returns the TRANSLATION_IS_PROCESSING_DOWNLOAD preference, or false when it is absent.
	 */
	public boolean isProcessingDownload() {
	  return this.getPreferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
	}
	
	/**
	 * Downloads a file and save it in the application folder
	 * 
	 */
	private String downloadFile(String fileUrl) {
	    // Copies the stream to dataDir/mp3/fileName and returns that folder path. It does not open
	    // or extract the archive, so the file stays on disk.
	    InputStream is = null;
	    FileOutputStream outputStream;
	    String unzipPath = null;
	    File localFile;
	    this.success = false;
	    try {
		    URL url = new URL(fileUrl);
	        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		    is = urlConnection.getInputStream();

		    String targetFileName = this.context.getApplicationInfo().dataDir + "/" + APP_FILE_PATH + "/" + this.fileName;
		    String folder = this.context.getApplicationInfo().dataDir + "/" + APP_FILE_PATH;
		    //Create folder
		    File folderFile = new File(folder);
		    if(!folderFile.exists()){
		    	folderFile.mkdir();
		    }
		    //Create local file name
		    localFile = new File (targetFileName);
		    // If creating the output file throws FileNotFoundException, the outer catch sets
		    // success to false and null is returned.
		    outputStream = new FileOutputStream (localFile);
		    // write local file
		    int read = 0;
		    // Any exception during the copy or the closes is recorded as
		    // ERROR_NO_DISK_SPACE_AVAILABLE.
		    try {
				byte[] bytes = new byte[BUFFER_SIZE];
				while ((read = is.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
				outputStream.close();
				is.close();
			} catch (Exception e) {
				// not possible to write the complete file due the available space
				this.errorCode = ERROR_NO_DISK_SPACE_AVAILABLE;
			}
		    
		    localFile = new File(targetFileName);
		    unzipPath = this.context.getApplicationInfo().dataDir + "/" + APP_FILE_PATH;
		    // With no copy error the download counts as a success, and the folder path is
		    // returned.
		    this.success = this.errorCode == 0;
		} catch (IOException e) {
			this.success = false;
		}
	    return unzipPath;
	}


    /**
     * Performs the same download as downloadFile. It then opens the archive with zip4j, sets the
     * password when the archive is encrypted, extracts every entry into dataDir/mp3 and deletes
     * the archive. It returns the extraction folder, or null if the connection or file creation
     * failed. doInBackground ignores this value and relies on success and errorCode.
     */
    private String downloadDictionary(String fileUrl) {
        InputStream is = null;
        FileOutputStream outputStream;
        String unzipPath = null;
        File localFile;
        this.success = false;
        
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            is = urlConnection.getInputStream();

            // getFileName returns the same fileName field that downloadFile uses directly.
            String targetFileName = this.context.getApplicationInfo().dataDir 
            		+ "/" + APP_FILE_PATH + "/" + this.getFileName();
            String folder = this.context.getApplicationInfo().dataDir 
            		+ "/" + APP_FILE_PATH;
            //Create folder
            File folderFile = new File(folder);
            // Only the mp3 folder itself is created, since its parent dataDir already exists for
            // an installed app.
            if(!folderFile.exists()){
                folderFile.mkdir();
            }
            //Create local file name
            localFile = new File (targetFileName);
            outputStream = new FileOutputStream (localFile);
            // write local file
            int read = 0;
            // Copies in BUFFER_SIZE chunks until read returns -1. Any exception in the loop or the
            // closes is reported as a disk-space error.
            try {
                byte[] bytes = new byte[BUFFER_SIZE];
                while ((read = is.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, read);
                }
                outputStream.close();
                is.close();
            } catch (Exception e) {
                // not possible to write the complete file due the available space
                this.errorCode = ERROR_NO_DISK_SPACE_AVAILABLE;
            }
            
            //unzip file
            try {
                
                localFile = new File(targetFileName);           
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(localFile);
                    // Only encrypted archives get the password. A ZipException while opening or
                    // configuring the archive is recorded as ERROR_WRONG_PASSWORD.
                    if(zipFile.isEncrypted())
                        zipFile.setPassword(new String(ZIP_PASSWORD, "UTF-8"));
                } catch (ZipException e) 
                {
                    this.errorCode = ERROR_WRONG_PASSWORD;
                }
                
                unzipPath = this.context.getApplicationInfo().dataDir + "/" + APP_FILE_PATH;
                
                try {
                    // Extracts next to the archive. A ZipException here overwrites any earlier
                    // code with ERROR_EXTRACT_FILE.
                    zipFile.extractAll(unzipPath);
                }catch (ZipException e) 
                {
                    this.errorCode = ERROR_EXTRACT_FILE;
                }
                
                // The archive is removed whatever the extraction outcome, leaving only the
                // extracted files.
                if (localFile.exists() && localFile.isFile()) {
                    localFile.delete();
                }
                // Success needs every step to leave errorCode at zero. For example, a wrong
                // password sets it to 2 and makes this false.
                this.success = this.errorCode == 0;
            } catch (IOException e2) {
                // Catches the UnsupportedEncodingException that decoding the password bytes as
                // UTF-8 may throw.
                this.success = false;
            }
        } catch (IOException e) {
            // Malformed URLs, connection failures and a target file that cannot be created end
            // here with errorCode still zero.
            this.success = false;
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
	    // errorCode is reset for each run before downloading. The result is always null, and the
	    // outcome travels through fields.
	    this.errorCode = 0;
	    this.downloadDictionary(this.downloadUrl);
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
		// Cleared on the UI thread before the background step, which clears it again.
		this.success = false;
	}

	/* (non-Javadoc)
 * @see net.sjava.advancedasynctask.AdvancedAsyncTask#onPostExecute(java.lang.Object)
 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// On success, the repository is asked for a commands file path and executes it if one is
		// returned. Then the dialog is closed and the dictionary's settings are applied.
		if(this.success){
		    try{
		    	DictionaryRepository manager;
		    	// A null dictionary, a null table name and an empty table name all become null
		    	// here. The repository and the commands lookup therefore never receive an empty
		    	// string.
		    	manager = new DictionaryRepository(this.context,
		    			(this.dictionary != null && this.dictionary.getTableName() != null && !this.dictionary.getTableName().equals("") ? this.dictionary.getTableName() : null) );
		        String path = 
		        		manager.getCommandsFilePath( (this.dictionary != null && this.dictionary.getTableName() != null && !this.dictionary.getTableName().equals("") ? this.dictionary.getTableName() : null) );
		        // A null path means nothing is executed. Any repository exception is swallowed, so
		        // the dialog still closes and the settings are still applied.
		        if ( path != null)
		        {
		        	manager.executeCommands(path); // execute commands in commands file
		        } 
		    } catch(Exception e) {
		    }
			try{
				if(this.dialog != null && this.dialog.isShowing())
					this.dialog.dismiss();
			}catch(Exception e){
			}
			
			// applyDictionarySettings starts DictionaryActivity and may finish the current
			// activity, so it runs last, after the dialog is dismissed.
			if (this.dictionary != null)
			{
				this.applyDictionarySettings(this.dictionary);
			}
		}else{
			try{
				if(this.dialog != null && this.dialog.isShowing())
					this.dialog.dismiss();
			}catch(Exception e){
			}
			// On failure the generic unavailable message is shown. When errorCode is also set, a
			// second dialog with the specific reason follows.
			AlertDialogUtil.showSimpleDialog(this.context, this.context.getString(R.string.warning), this.context.getString(R.string.translation_not_available));
		}
		
		// Maps 1, 2 and 3 to the disk space, wrong password and unzip messages. The code is
		// cleared after it is reported.
		if(this.errorCode > 0){
		    String message = null;
		    if (this.errorCode == ERROR_NO_DISK_SPACE_AVAILABLE)
		    	message = this.context.getString(R.string.exception_no_disk_space_available);
		    if (this.errorCode == ERROR_WRONG_PASSWORD)
		        message = this.context.getString(R.string.exception_wrong_password);
		    if (this.errorCode == ERROR_EXTRACT_FILE)
		        message = this.context.getString(R.string.exception_unzip_file);
		    AlertDialogUtil.showSimpleDialog(this.context, this.context.getString(R.string.attention), message);
		    
		    this.errorCode = 0;
		}
	}


	/**
	 * Copies the dictionary's options into preferences. String values are written only when
	 * non-null, so an earlier stored value stays in place; booleans are always written. The icon
	 * id is stored as a decimal string inside its own try, so a failure there does not stop the
	 * rest. Finally it starts DictionaryActivity.
	 */
	public void applyDictionarySettings(Dictionary dictionary)
	{
		if (dictionary.getTableName() != null) { this.getPreferences().putString("tableNameStringDictionary",  dictionary.getTableName()); }
		if (dictionary.getAppName() != null) { this.getPreferences().putString("appNameStringDictionary",  dictionary.getAppName()); }
		try { this.getPreferences().putString("iconResourceIdStringDictionary",  Integer.toString(dictionary.getIconResourceId())); } catch (Exception ignore) {} 
		if (dictionary.getAppName() != null) { this.getPreferences().putString("dictAppName",  dictionary.getAppName()); }
		this.getPreferences().putBoolean("showTitleNumbersbooleanDictionary",  dictionary.isShowTitleNumbers());
        this.getPreferences().putBoolean("showAddToFavoritebooleanDictionary",  dictionary.isShowAddToFavorite());
        this.getPreferences().putBoolean("showTitleInDetailbooleanDictionary",  dictionary.isShowTitleInDetail());
        this.getPreferences().putBoolean("allowMultiLevelbooleanDictionary",  dictionary.isAllowMultiLevel());
        this.getPreferences().putBoolean("hideDirectionalButtonsbooleanDictionary",  dictionary.isHideDirectionalButtons());
        this.getPreferences().putBoolean("centerHorizontalbooleanDictionary",  dictionary.isCenterHorizontal()); 
        this.getPreferences().putBoolean("replaceTitlebooleanDictionary",  dictionary.isReplaceTitle());
        if (dictionary.getNewTitle() != null) { this.getPreferences().putString("newTitleStringDictionary",  dictionary.getNewTitle()); }
        this.getPreferences().putBoolean("showPaginationbooleanDictionary",  dictionary.isShowPagination());

        // The helper starts the activity from the stored context. The current context is then
        // finished only if it is an Activity; a plain Context is left alone.
        ActivityUtils.callStartActivityFromOutsideOfAnActivity(this.context, DictionaryActivity.class);
        if (this.context instanceof Activity) { ((Activity) this.context).finish(); }
	}

}
