/*
 * Reads one daily-bread entry from a separate SQLite file by attaching that file to the helper's
 * writable database under the alias pao_diario and querying its table. The constructor passes the
 * zipped file name and VERSION to BibleRepositoryHelper and keeps the context and the name of the
 * file to attach. getDailyBreadItem opens the database, attaches the file, maps the matching row
 * into a Dictionary, and closes the cursor and database on every path. Database errors are
 * swallowed, and a corrupt-database error also shows an alert dialog.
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

import java.io.File;

public class DailyBreadRepository extends BibleRepositoryHelper{
	private Context context = null;
	private String dbFileName = null;
	
	private static final int VERSION = 2;
	
	public DailyBreadRepository(Context context, String zipedFileName,
			String dbFileName) {
		super(context, zipedFileName, null, VERSION);
		this.dbFileName = dbFileName;
		this.context = context;
	}
	
	
	
	// On success the database stays open for the caller; on failure it is closed.
	private void attachDatabase(SQLiteDatabase db, String alias, String path) {
		// A null path, a missing or non-regular file, or an empty alias skips the attach without
		// any error, so a later query on pao_diario fails with an SQLiteException.
		if(path != null) {
			try {	
				File file = new File(path);
				boolean isExists = file.exists();
				boolean isFile = file.isFile();
				
				if(isExists && isFile && (alias != null) && (!"".equals(alias)) ) {
					// The path and alias are spliced in as text by replace, not bound as
					// parameters.
					db.execSQL("attach database '?path' as ?dbAlias".replace("?path", path).replace("?dbAlias", alias));
				}
				
			} catch(SQLiteDatabaseCorruptException e) {
				String title = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode()); 
				String msg = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());								
				
				// The database is closed whether or not the dialog shows, and any errors from
				// close are ignored.
				try {
					AlertDialogUtil.showSimpleDialog(context, title, msg);					
				} catch (Exception e2) {
					try {
						db.close();
					} catch (Exception e3) {}
				}
				try {
					db.close();
				} catch (Exception e3) {}
			} catch(SQLiteException sqlite) {
				try {
					db.close();
				} catch (Exception e) {}
			} catch (Exception e) {
				try {
					db.close();
				} catch (Exception e2) {}
			}
		}
	}	
	
	private void setAttachDatabase(SQLiteDatabase db, String dbFileName) {				
		// For a dbFileName of "x.db", the attached path is the app's data directory followed by
		// /mp3/x.db.
		attachDatabase(db, "pao_diario", context.getApplicationInfo().dataDir + "/mp3/"+dbFileName);
	}
	
	public Dictionary getDailyBreadItem(int id) {
		Dictionary dailyBreadItem = null;
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			
			db = getWritableDatabase();
			
			setAttachDatabase(db, dbFileName);
			
			String select = "select pao_diario.id, pao_diario.fav, pao_diario.palavra, pao_diario.descricao from pao_diario.pao_diario pao_diario where pao_diario.id = ?id;";
			
			// The id is written into the SQL as text, so id 7 yields "where pao_diario.id = 7;".
			select = select.replace("?id", Integer.toString(id));
			
			cursor = db.rawQuery(select, null);
			
			// Each matching row overwrites the previous one, so the last row wins; with no row the
			// method returns null.
			while(cursor.moveToNext()) {
				
				dailyBreadItem = new Dictionary();
				dailyBreadItem.setId(Integer.toString(cursor.getInt(cursor.getColumnIndex("id"))));
				
				String fav = cursor.getString(cursor.getColumnIndex("fav"));
				// Only the exact text "true" marks a favorite; null or any other value gives
				// false.
				if (fav != null) {
					dailyBreadItem.setFavorite(fav.equals("true"));
				} else {
					dailyBreadItem.setFavorite(false);
				}
								
				dailyBreadItem.setTitle(cursor.getString(cursor.getColumnIndex("palavra")));
				dailyBreadItem.setDescription(cursor.getString(cursor.getColumnIndex("descricao")));
			}
			
			// The finally block still closes the cursor and database after this return.
			return dailyBreadItem;
			
		} catch(SQLiteDatabaseCorruptException e) {
			String title = ResourcesUtils.getStringFromResourceName(context, R.string.attention, getLocaleCode()); 
			String msg = ResourcesUtils.getStringFromResourceName(context, R.string.exception_database_error, getLocaleCode());								
			
			try {
				AlertDialogUtil.showSimpleDialog(context, title, msg);					
			} catch (Exception e2) {
			} 
		} catch(SQLiteException sqlite) {
		}  catch (IllegalStateException e) {
		} finally {
			if(cursor != null)
				try {
					cursor.close();
				} catch (Exception e2) {}
			
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {}
			}
		}
		
		// Reached only after a caught exception, giving an empty Dictionary rather than null.
		return new Dictionary();
	}

}
