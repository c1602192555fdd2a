/*
 * Downloads an archive from a URL into an "mp3" folder under the app's data directory, opens it
 * with zip4j (setting a fixed password when it is encrypted), extracts it there and deletes the
 * downloaded file. Translation settings live in shared preferences: the getters read the current
 * keys and the BACKUP_ keys, and a failed download copies the backup values over the current ones.
 * doInBackground resets errorCode and runs the download. onPostExecute, on the UI thread,
 * dismisses the dialog, then restarts MainActivity on success or shows a warning, plus a specific
 * message for errorCode 1 to 3.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class DownloadTranslationTask extends AsyncTask{
	
	private SharedPreferencesUtils sharedPreferencesUtil;
	
	private ProgressDialog progressDialog;
	private Context ctx;
	private String url;
	private String localeCode;
	/**
	 * Written by the background download and read in onPostExecute to choose between restarting
	 * MainActivity and warning the user.
	 */
	public boolean success = false;
	/**
	 * 1 means the copy to disk failed, 2 opening the archive failed, 3 extraction failed; a later
	 * step overwrites an earlier code, and any nonzero value makes the download fail.
	 */
	private int errorCode = 0;
	
	public DownloadTranslationTask(Activity ctx,String url,ProgressDialog progressDialog,String localeCode){
		this.ctx = ctx;
		this.localeCode = localeCode;
		this.url = url;
		this.progressDialog = progressDialog;
	}
	
	private String downloadTranslation(String url){
		// Backup values are read before anything changes so the catch block can restore the
		// current keys from them.
		String backupLocaleCode = getBackupLocaleCode();
		String backupTranlationInitials = getBackupTranslationInitials();
		String backupDbVerseFilePath = getBackupDbVerseFilePath();
		String backupDbDictionaryPath = getBackupDbDictionaryPath();
		String location = null;
		this.success = false;
		try {
			URL endereco = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) endereco.openConnection();
			InputStream in = connection.getInputStream();
			FileOutputStream os;
			
			final String verseJpgFileName = getJpgVerseFileName();
			// For example, locale "PT" and initials "ARC" give dataDir + "/mp3/pt_arc.jpg"; the
			// archive is saved under this name and later extracted into the same folder.
			final String zipFilePath = ctx.getApplicationInfo().dataDir 
					+ "/mp3/" + verseJpgFileName;
			
			File mp3File = new File(ctx.getApplicationInfo().dataDir 
					+ "/mp3");
			
			// mkdir creates only the last level, which relies on dataDir already existing.
			if(!mp3File.exists()){
				mp3File.mkdir();
			}
			
			os = new FileOutputStream(zipFilePath);
			byte[] buffer = new byte[2048];
			int count = 0;
			try{
				while ((count = in.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				os.close();
				in.close();
			}catch(Exception e){
				// A failed copy does not stop processing; the code is only acted on at the
				// errorCode check after extraction.
				this.errorCode = 1;
			}
			
			File encryptedZipFile = new File(zipFilePath);
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(encryptedZipFile);
				if (zipFile.isEncrypted()) {
					byte[] bt = "ZIP_PASSWORD_PLACEHOLDER".getBytes();
					zipFile.setPassword(new String(bt));
				}
			} catch (ZipException e) {
				this.errorCode = 2;
			}
			final String mp3Path = ctx.getApplicationInfo().dataDir 
					+ "/mp3";
			location = mp3Path;
			try{
				zipFile.extractAll(mp3Path);
			}catch(ZipException e){
				this.errorCode = 3;
			}
			// The archive is deleted whether or not extraction worked, before the error check
			// below.
			if(encryptedZipFile.exists() && encryptedZipFile.isFile()){
				encryptedZipFile.delete();
			}
			// Turns a recorded step error into an IOException so the same catch block restores the
			// backup settings.
			if(this.errorCode > 0){
				throw new IOException("The translation could not be unpacked");
			}
			this.success = true;
			// The current keys are rewritten from their own getters, so an absent locale code is
			// stored as the "pt" fallback from getLocaleCode.
			getSPUtil().putString("TRANSLATION_LOCALE_CODE", getLocaleCode());	
			getSPUtil().putString("TRANSLATION_INITIALS", getTranslationInitials());
			getSPUtil().putString("TRANSLATION_DB_VERSE_FILE_PATH", getDbVerseFilePath());
			getSPUtil().putString("TRANSLATION_DB_DICTIONARY_PATH", getDbDictionaryPath());
			getSPUtil().putBoolean("TRANSLATION_ONLY_OT", isOnlyOT());
			getSPUtil().putBoolean("TRANSLATION_ONLY_NT", isOnlyNT());
			setProcessingDownload(false);
		} catch (IOException e1) {
			this.success = false;
			setProcessingDownload(false);
			// The restore runs only when all four backup strings are non-null; otherwise the
			// current keys stay as they were.
			if(backupLocaleCode!=null && backupTranlationInitials!=null && backupDbVerseFilePath!=null && backupDbDictionaryPath!=null){
				getSPUtil().putString("TRANSLATION_LOCALE_CODE", backupLocaleCode);	
				getSPUtil().putString("TRANSLATION_INITIALS", backupTranlationInitials);
				getSPUtil().putString("TRANSLATION_DB_VERSE_FILE_PATH", backupDbVerseFilePath);
				getSPUtil().putString("TRANSLATION_DB_DICTIONARY_PATH", backupDbDictionaryPath);
				getSPUtil().putBoolean("TRANSLATION_ONLY_OT", isBackupOnlyOT());
				getSPUtil().putBoolean("TRANSLATION_ONLY_NT", isBackupOnlyNT());
			}
		}
		return location;
	}
	
	/**
	 * Creates the preferences helper on first use and reuses it for every later read and write.
	 */
	private SharedPreferencesUtils getSPUtil(){
		if(sharedPreferencesUtil == null){
			sharedPreferencesUtil = new SharedPreferencesUtils(ctx);
		}
		return sharedPreferencesUtil;
	}
	
	/**
	 * Create file name to the translation images based on locale code and translation initials. 
	 * @return Contains file name to the translation image.
	 */
	public String getJpgVerseFileName(){
		
		final String localeCode = getLocaleCode();
		final StringBuilder fileName = new StringBuilder();
		// With no locale code the prefix is skipped, giving for example "arc.jpg".
		if(localeCode != null){
			fileName.append(localeCode.toLowerCase());
			fileName.append("_");
		}
		// Requires TRANSLATION_INITIALS to be set, since its null default would be lowercased
		// here.
		fileName.append(getTranslationInitials().toLowerCase());
		fileName.append(".jpg");
		
		return fileName.toString();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Cleared so a code left from an earlier run on this instance does not decide the
		// messages; the result of the download is not passed on.
		this.errorCode = 0;
		downloadTranslation(url);
		return null;
	}
	
	public String getTranslationInitials(){
		return getSPUtil().getString("TRANSLATION_INITIALS", null);
	}
	
	public void setProcessingDownload(boolean isInProgress){
		getSPUtil().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", isInProgress);
	}
	
	public String getLocaleCode(){
		return getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");	
	}
	
	public String getDbVerseFilePath(){
		return getSPUtil().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
	}
	
	public String getDbDictionaryPath(){
		return getSPUtil().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
	}
	
	public boolean isOnlyNT(){
		return getSPUtil().getBoolean("TRANSLATION_ONLY_NT", false);
	}
	
	public boolean isOnlyOT(){
		return getSPUtil().getBoolean("TRANSLATION_ONLY_OT", false);
	}
	
	public String getBackupLocaleCode(){
		// With no backup locale, the current locale code (itself falling back to "pt") is
		// returned.
		return getSPUtil().getString("BACKUP_TRANSLATION_LOCALE_CODE", getLocaleCode());	
	}
	
	public String getBackupDbVerseFilePath(){
		return getSPUtil().getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
	}
	
	public String getBackupDbDictionaryPath(){
		return getSPUtil().getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
	}
	
	public boolean isBackupOnlyNT(){
		return getSPUtil().getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
	}
	
	public boolean isBackupOnlyOT(){
		return getSPUtil().getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
	}
	public String getBackupTranslationInitials(){
		return getSPUtil().getString("BACKUP_TRANSLATION_INITIALS", null);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// The processing flag is cleared here again, on the UI thread, whatever the outcome.
		setProcessingDownload(false);
		try{
			// Exceptions from dismissing the dialog are swallowed so that navigation or the
			// warning still happens.
			if(this.progressDialog != null && this.progressDialog.isShowing()){
				this.progressDialog.dismiss();
			}
		}catch(Exception e){
			
		}
		if(success){
			setProcessingDownload(false);
			Intent intent = new Intent(ctx, MainActivity.class);
			// NEW_TASK with CLEAR_TASK discards the existing back stack, so MainActivity starts
			// fresh and reads the newly stored translation settings.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			ctx.startActivity(intent);
			
		}else{
			try{
				AlertDialogUtil.showSimpleDialog(ctx, ctx.getString(R.string.warning), ctx.getString(R.string.translation_not_available));
			}catch(Exception e){}
		}
		
		// Shown after the general warning; for example errorCode 3 adds the unzip error message.
		// The code is then reset to 0.
		if(errorCode>0){
			String msgErrorFile = null;
			if(errorCode==1){
				msgErrorFile = ctx.getString(R.string.exception_no_disk_space_available);
			}
			if(errorCode==2){
				msgErrorFile = ctx.getString(R.string.exception_wrong_password);
			}
			if(errorCode==3){
				msgErrorFile = ctx.getString(R.string.exception_unzip_file);
			}
			try{
				AlertDialogUtil.showSimpleDialog(ctx, ctx.getString(R.string.attention), msgErrorFile);
			}catch(Exception e){}
			errorCode = 0;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset so a reused flag from an earlier run cannot report success.
		this.success = false;
	}
}
