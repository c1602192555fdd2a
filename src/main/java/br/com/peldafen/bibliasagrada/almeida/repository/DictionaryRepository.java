/*
 * Reads and updates dictionary entries (id, favorite flag, word, description) in a table named by
 * the shared-preference key tableNameStringDictionary. Each query and update method opens the
 * helper's writable database, attaches the external database file chosen from the preferences,
 * runs its statement against that table and closes the cursor and database in finally. A
 * corrupt-database error shows an alert dialog; other SQLite errors are dropped, and the method
 * returns a fallback such as an empty Dictionary, an empty list or id 1. getCommandsFilePath and
 * executeCommands let a caller run a line-per-statement SQL file from dataDir/mp3 on the same
 * database.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DictionaryRepository extends BibleRepositoryHelper {

	/**
	 * Used for string resources, preferences, the app data directory and alert dialogs.
	 */
	private Context 						context 		= null;
	/**
	 * Created on first use by getSPUtil and reused after that.
	 */
	private SharedPreferencesUtils  		sharedPreferencesUtil;

	/**
	 * Construtor padrão.
	 */
	public DictionaryRepository(Context context, String name) {
		super(context, zipedFileName, null, 2);
		this.context = context;
	}

	/**
	 * Método para anexar um banco de dados ao banco principal.
	 * O banco continua aberto mesmo quando a anexação falha.
	 */
	private void attachDatabase(SQLiteDatabase db, String dbAlias, String dbPath) {
		// A null path returns at once, with nothing attached and no error.
		if (dbPath != null) {
			try {
				File dbFile = new File(dbPath);
				// Attaches only when the path is an existing regular file and the alias is
				// non-empty; otherwise it returns without attaching.
				if(dbFile.exists() && dbFile.isFile() && dbAlias != null && !"".equals(dbAlias)) {
					// Path and alias are placed into the SQL as text. For example, path
					// /d/mp3/x.mp3 and alias x give: attach database '/d/mp3/x.mp3' as x.
					db.execSQL(
							"attach database '?path' as ?dbAlias"
							.replace("?path", dbPath)
							.replace("?dbAlias", dbAlias)
								);
				}
				return;
			} catch (SQLiteDatabaseCorruptException dce) {
				//Alert.
				String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
				String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
				// A failure while showing the dialog is ignored so that it does not replace the
				// original error.
				try {
					AlertDialogUtil.showSimpleDialog(context, title, message);
				} catch (Exception e){ }
			} catch (SQLiteException e){
			} catch (Exception ex) {
			}
			// Reached only when the attach threw. db stays open, so the caller's next statement
			// fails on the missing table with SQLiteException.
		}
	}

	/**
	 * Método retorna um objeto para resgatar e escrever dados no arquivo de preferências.
	 */
	private SharedPreferencesUtils getSPUtil(){
		// The instance is built on the first call, so every later preference read in this object
		// goes through the same instance.
		if (this.sharedPreferencesUtil == null)
			this.sharedPreferencesUtil = new SharedPreferencesUtils(this.context);
		return this.sharedPreferencesUtil;
	}

	/**
	 * Método para realizar a anexação do banco de dados externo.
	 */
	private void setAttachDatabase(SQLiteDatabase db){
		try {
			// The default path is null. If it is still null when the locale branch below calls
			// indexOf, that call throws and the catch block closes db.
			String dbPath = getSPUtil().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
			String tableName = getSPUtil().getString("tableNameStringDictionary", "");
			String localeCode = getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");

			// Any table name containing "dicionario" uses the file path stored in preferences and
			// is always attached under the alias "dicionario".
			if (tableName.contains("dicionario")) {
				// Locales other than en, es and pt fall back to the English file. For example,
				// locale fr with path /a/dicionario_fr.mp3 finds idx 3, keeps "/a/" and becomes
				// /a/dicionario_en.mp3.
				if (!localeCode.equals("en") && !localeCode.equals("es") && !localeCode.equals("pt")){
					int idx = dbPath.indexOf("dicionario_" + localeCode);
					if (idx > -1) {
						dbPath = dbPath.substring(0, idx).concat("dicionario_en.mp3");
					}
				}
				tableName = "dicionario";
			} else {
				// Other tables come from dataDir/mp3/<table>.mp3 and are attached under the
				// table's own name. For example, table abc gives dataDir/mp3/abc.mp3 as abc.
				dbPath = context.getApplicationInfo().dataDir + "/mp3/"+ tableName +".mp3";
			}
			attachDatabase(db, tableName, dbPath);
		} catch (Exception ex) {
			// Any failure while choosing or attaching the file closes the database that was passed
			// in.
			try{
				if (db!=null)
					db.close();
				db = null;
			} catch (Exception exc){ }
		}
	}
	
	/**
	 * Método para resgatar um item da lista
	 */
	public Dictionary getListItem(int item) {
		// Returns null when no row has the id, and an empty Dictionary after an SQLite error.
		SQLiteDatabase sqLiteDatabase   = null;
		Cursor 		   cursor 			= null;
		Dictionary 	   dct = null;
		try{
			sqLiteDatabase   = this.getWritableDatabase();
			// The attach has to happen on each call, because the finally block closes the database
			// and the attachment goes with it.
			setAttachDatabase(sqLiteDatabase);
			String id = Integer.toString(item);
			String query;
			// The table name is placed into the text, while the id is bound as the ? parameter.
			query =  "select id, fav, palavra, descricao from ?1 where id = ?;".replace("?1", getSPUtil().getString("tableNameStringDictionary", ""));
			cursor = sqLiteDatabase.rawQuery(query ,new String[] {id});
			// If more than one row has the id, the last one read wins.
			while (cursor.moveToNext()) {
				dct = new Dictionary();
				dct.setId(Integer.toString(cursor.getInt(cursor.getColumnIndex("id"))));
				String favorite = cursor.getString(cursor.getColumnIndex("fav"));
				// fav holds the text "true" or "false"; a null value counts as not favorite.
				dct.setFavorite(favorite != null ? favorite.equals("true") : false);
				dct.setTitle(cursor.getString(cursor.getColumnIndex("palavra")));
				dct.setDescription(cursor.getString(cursor.getColumnIndex("descricao")));
			}
			return dct;
		} catch (SQLiteDatabaseCorruptException dce) {
			//Alert.
			String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
			String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(context, title, message);
			} catch (Exception e){ }
		} catch (SQLiteException e){
		} finally {
			if (cursor != null)
				try{cursor.close();} catch (Exception e){}
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
		return new Dictionary();
	}

	/**
	 * Método para resgatar todos os títulos da lista.
	 */
	public List<String> getAllTitles() {
		List<String> 	 listItem 			= null;
		SQLiteDatabase 	 sqLiteDatabase   	= null;
		Cursor 			 cursor 			= null;
		try{
			// Titles are returned in ascending id order.
			listItem = new ArrayList<>();
			sqLiteDatabase   = this.getWritableDatabase();
			String query;
			String dbAlias = getSPUtil().getString("tableNameStringDictionary", "");
			setAttachDatabase(sqLiteDatabase);
			query =  "select palavra from ?1 order by id asc;".replace("?1", dbAlias);
			cursor = sqLiteDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				String text = cursor.getString(cursor.getColumnIndex("palavra"));
				listItem.add(text);
			}
			return listItem;
		} catch (SQLiteDatabaseCorruptException dce) {
			//Alert.
			String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
			String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(context, title, message);
			} catch (Exception e){ }
		} catch (SQLiteException e){

		} finally {
			if (cursor != null)
				try{cursor.close();} catch (Exception e){}
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
		// Reached only after an SQLite error, so the caller gets the same empty list it would get
		// from an empty table.
		return new ArrayList<>();
	}

	/**
	 * Método para resgatar o primeiro registro do banco de dados.
	 */
	public int getFirstId(){
		SQLiteDatabase sqLiteDatabase   = null;
		Cursor 		   cursor 			= null;
		try{
			sqLiteDatabase   = this.getWritableDatabase();
			String query;
			String dbAlias = getSPUtil().getString("tableNameStringDictionary", "");
			setAttachDatabase(sqLiteDatabase);
			query =  "select Min(id) as id from ?1;".replace("?1", dbAlias);
			cursor = sqLiteDatabase.rawQuery(query, null);
			// The aggregate yields one row, so the value from the first row is returned at once.
			while (cursor.moveToNext()) {
				int min = cursor.getInt(cursor.getColumnIndex("id"));
				return min;
			}
		} catch (SQLiteDatabaseCorruptException dce) {
			//Alert.
			String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
			String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(context, title, message);
			} catch (Exception e){ }
		} catch (SQLiteException e){

		} finally {
			if (cursor != null)
				try{cursor.close();} catch (Exception e){}
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
		// 1 is returned only when the query threw an SQLite error.
		return 1;
	}

	/**
	 * Método para resgatar o último registro do banco de dados.
	 */
	public int getLastId(){
		SQLiteDatabase sqLiteDatabase   = null;
		Cursor 		   cursor 			= null;
		try{
			sqLiteDatabase = this.getWritableDatabase();
			String query;
			setAttachDatabase(sqLiteDatabase);
			query = "select Max(id) as id from ?1;".replace("?1", getSPUtil().getString("tableNameStringDictionary", ""));
			cursor = sqLiteDatabase.rawQuery(query ,null);
			while (cursor.moveToNext()) {
				int max = cursor.getInt(cursor.getColumnIndex("id"));
				return max;
			}
		} catch (SQLiteDatabaseCorruptException dce) {
			//Alert.
			String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
			String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(context, title, message);
			} catch (Exception e){ }
		} catch (SQLiteException e){
		} finally {
			if (cursor != null)
				try{cursor.close();} catch (Exception e){}
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
		// 1 is also the fallback here after an SQLite error, the same as in getFirstId.
		return 1;
	}

	/**
	 * Método para favoritar um registro no banco de dados.
	 */
	public void updateFavorite(int id, boolean isFavorite) {
		SQLiteDatabase sqLiteDatabase = null;
		try{
			sqLiteDatabase = this.getWritableDatabase();
			String query;
			String tableName = getSPUtil().getString("tableNameStringDictionary", "");
			setAttachDatabase(sqLiteDatabase);
			// The flag is stored as the text "true" or "false", which matches the text the read
			// methods compare against.
			query = "update ?1 set fav = ? where id = ?".replace("?1", tableName);

			// The id and the flag are bound as parameters; only the table name is placed into the
			// text.
			sqLiteDatabase.execSQL(query ,
					new String[] {
					Boolean.toString(isFavorite),
					Integer.toString(id)});
		} catch (SQLiteDatabaseCorruptException dce) {
			//Alert.
			String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
			String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(context, title, message);
			} catch (Exception e){ }
		} catch (SQLiteException ex) {
		} finally {
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
	}

	/**
	 * Método para resgatar todos os itens favoritados da lista
	 */
	public List<Dictionary> getAllFavorited() {
		List<Dictionary> listItem 		  = null;
		SQLiteDatabase  sqLiteDatabase = null;
		Cursor 		    cursor 		   = null;
		try{
			listItem = new ArrayList<>();
			sqLiteDatabase = this.getWritableDatabase();
			setAttachDatabase(sqLiteDatabase);
			String query;
			// Matches only the exact text 'true', as written by updateFavorite.
			query = "select id, fav, palavra, descricao from ?1 where fav = 'true';".replace("?1", getSPUtil().getString("tableNameStringDictionary", ""));
			cursor = sqLiteDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				Dictionary item = new Dictionary();
				item.setId(Integer.toString(cursor.getInt(cursor.getColumnIndex("id"))));
				item.setFavorite(cursor.getString(cursor.getColumnIndex("fav")).equals("true"));
				item.setTitle(cursor.getString(cursor.getColumnIndex("palavra")));
				item.setDescription(cursor.getString(cursor.getColumnIndex("descricao")));
				listItem.add(item);
			}
			return listItem;
		} catch (SQLiteDatabaseCorruptException dce) {
			//Alert.
			String title   = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode());
			String message = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(context, title, message);
			} catch (Exception e){ }
		} catch (SQLiteException e){
		} finally {
			if (cursor != null)
				try{cursor.close();} catch (Exception e){}
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
		return new ArrayList<>();
	}

	/**
	 * Path of the SQL commands file that came in the dictionary's archive (dataDir/mp3/<table>.sql),
	 * or null when there is none.
	 */
	public String getCommandsFilePath(String tableName) {
		// Same directory and base name as the .mp3 file that setAttachDatabase uses for
		// non-"dicionario" tables, but with a .sql extension.
		File commandsFile = new File(context.getApplicationInfo().dataDir + "/mp3/" + tableName + ".sql");
		// Returns null unless the path is an existing regular file.
		return commandsFile.isFile() ? commandsFile.getPath() : null;
	}

	/**
	 * Runs the SQL commands of a file, one statement per line, on the helper's database, where the
	 * dictionary queries find the table they name.
	 */
	public void executeCommands(String commandsFilePath) {
		SQLiteDatabase sqLiteDatabase = null;
		BufferedReader reader = null;
		try{
			sqLiteDatabase = this.getWritableDatabase();
			// Reads the file as UTF-8.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(commandsFilePath), "UTF-8"));
			String command;
			// Each non-blank line must be one complete statement; a statement spread over several
			// lines is sent in pieces and fails.
			while ((command = reader.readLine()) != null) {
				if (!command.trim().equals("")) {
					// No database is attached here, so the statements run on the main database.
					// The first failing line stops the loop, and the lines already run stay
					// applied.
					sqLiteDatabase.execSQL(command);
				}
			}
		} catch (IOException e) {
		} catch (SQLiteException e) {
		} finally {
			if (reader != null)
				try{reader.close();} catch (Exception e){}
			if (sqLiteDatabase != null)
				try{sqLiteDatabase.close();sqLiteDatabase=null;} catch (Exception e){}
		}
	}
	
}
