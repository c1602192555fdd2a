/*
 * Stores and reads a Bible app's SQLite data: book titles, verse text, per-verse marks, favorites
 * and annotations, and a reading history. Most methods get a writable handle from the parent
 * helper, run one statement and close the handle in a finally block, so no connection is kept
 * between calls. Verse text is in a separate translation database file whose path comes from
 * shared preferences. Methods that read verses attach that file under the alias versiculo and
 * query versiculo.versiculo, while book, per-verse and history tables are read on the main handle.
 * The update methods first ensure a versiculo_compl row exists through existVersiculoCompl and
 * insertToVersiculoCompl, then update it. Stored titles and abbreviations are resource names,
 * resolved for the locale code kept in preferences.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.model.HistoricItem;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides what the parent helper holds, its only state is the context and a preferences wrapper
 * made on first use; each query builds its own handle and cursor.
 */
public class BibleRepository extends BibleRepositoryHelper {

	/**
	 * Created on first use by getSPUtil; read it through that method so it is never null when
	 * used.
	 */
	private SharedPreferencesUtils sharedPreferencesUtil;
	/**
	 * Used for preference access, locale resource lookups and the corruption dialog; if a dialog
	 * cannot be shown from it, the error is swallowed where the dialog is raised.
	 */
	private Context ctx;

	/**
	 * Passes the helper's database name constant and schema version 2 to the parent constructor,
	 * then keeps the context for later lookups.
	 */
	public BibleRepository(Context context) {
		super(context, BibleRepositoryHelper.zipedFileName, null, 2);
		this.ctx = context;
	}

	/**
	 * Attaches the SQLite file at filePath under dbAlias. Nothing is attached when the path is
	 * null, missing or not a regular file, or when the alias is empty. Later queries on the alias
	 * then fail into the caller's SQLiteException handler. A failed attach leaves the given
	 * database open, so those queries fail the same way.
	 */
	private void attachDatabase(SQLiteDatabase database, String dbAlias,
			String filePath) {

		// A null path skips everything, so no attach is made and later verse queries on the alias
		// fail and return their defaults.
		if (filePath != null) {

			// The corruption catch must come before the SQLiteException catch because it is a
			// subclass; in the reverse order Java would reject the unreachable clause.
			try {
				File file = new File(filePath);
				boolean exists = file.exists();
				boolean isFile = file.isFile();
				
				// Both checks matter: a directory also exists, and attaching a path that is not
				// there would make SQLite create a new empty database file at it.
				if(exists && isFile) {
					if (dbAlias != null && !"".equals(dbAlias)) {
						// The placeholders are swapped in as text, the path inside single quotes;
						// alias versiculo and path /d/v.db give attach database '/d/v.db' as
						// versiculo.
						String query = "attach database '?path' as ?dbAlias"
								.replace("?path", filePath).replace("?dbAlias",
										dbAlias);
						database.execSQL(query);
					}
				}
			} catch (SQLiteDatabaseCorruptException  e) {
				// Only corruption is shown to the user, with title and message looked up for the
				// current translation locale.
				String attentionTitle = ResourcesUtils
						.getStringFromResourceName(ctx, R.string.attention,
								getLocaleCode());
				
				String databaseErrorMessage = ResourcesUtils
						.getStringFromResourceName(ctx, R.string.exception_database_error,
								getLocaleCode());

				// A failure to show the dialog is ignored, so attaching never throws back to the
				// verse query that called it.
				try {
					AlertDialogUtil.showSimpleDialog(ctx,
							attentionTitle,
							databaseErrorMessage);
				} catch (Exception excAlertDialog) {
				}
			} catch (SQLiteException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Get the default verse database file path
	 */
	private String getDefaultDbVerseFilePath(Context context) {
		// Gives the fallback used when preferences hold no verse file path.
		try{
		if(context != null){
			String dataDir = context.getApplicationInfo().dataDir;
			String dirPath = dataDir + "/mp3/";
			// Joins dataDir, "/mp3/", "/" and the file name, so a dataDir of /data/x yields
			// /data/x/mp3//en_kjv.mp3.
			return dirPath + "/" +"en_kjv.mp3";
		}}catch(Exception e){}
		
		// null when the context is null or reading its application info throws.
		return null;
	}
	
	/**
	 * Lazily builds the preferences wrapper on the saved context and reuses it on later calls.
	 */
	private SharedPreferencesUtils getSPUtil() {
		if (sharedPreferencesUtil == null)
			sharedPreferencesUtil = new SharedPreferencesUtils(ctx);

		return sharedPreferencesUtil;
	}

	/**
	 * Add a record to historic
	 */
	private void insertToHistoric(int id_livro, int id_capitulo) {
		SQLiteDatabase db = null;
		try {
			// Runs on the main handle; the history table is not in the attached translation file.
			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder(
					"insert into historico (");
			query.append("timeLong, id_livro, id_capitulo");
			query.append(") values (");
			// The time goes in as a bare number, while the book and chapter ids are written as
			// quoted literals.
			query.append("?1, '?2', '?3');");

			String executingQuery = query.toString();
			// Example: book 43, chapter 3 at time 1000 gives values (1000, '43', '3').
			executingQuery = executingQuery.replace("?1",
					Long.toString(System.currentTimeMillis()))
					.replace("?2", Integer.toString(id_livro))
					.replace("?3", Integer.toString(id_capitulo));

			db.execSQL(executingQuery);

		} catch (SQLiteDatabaseCorruptException e) {
			// On corruption the handle is closed before deleteHistoric opens its own, and then the
			// whole history table is cleared.
			if (db != null) {
				try {
					db.close();
				} catch (Exception excDbClose) {
				}
			}
			deleteHistoric();
		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Delete the specified history by id
	 */
	public void deleteFromHistoric(int id) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder();
			// Deletes by the historico id, which searchHistoric exposes as historicId on each
			// HistoricItem.
			query.append("delete from historico where id  = ?1");

			String executingQuery = query.toString();
			// Example: id 12 gives delete from historico where id  = 12.
			executingQuery = executingQuery.replace("?1",
					Integer.toString(id));

			db.execSQL(executingQuery);
			
		} catch (SQLiteDatabaseCorruptException e) {
			// Corruption clears the entire history, not just the one row.
			if (db != null) {
				try {
					db.close();
				} catch (Exception excDbClose) {
				}
			}
			deleteHistoric();
		} catch (SQLiteException e) {
			// Any other SQLite failure also clears the whole history, so a failed single delete
			// leaves the table empty.
			if (db != null) {
				try {
					db.close();
				} catch (Exception excDbClose) {
				}
			}
			deleteHistoric();
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Delete history from db
	 */
	public void deleteHistoric() {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder();
			// Removes every history row while keeping the table itself.
			query.append("delete from historico;");

			String executingQuery = query.toString();

			db.execSQL(executingQuery);
		} catch (SQLiteDatabaseCorruptException e) {
			// Unlike the other history methods, a corrupt table here only raises the dialog, since
			// there is no further cleanup step to fall back on.
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Tells the update methods whether a versiculo_compl row already exists for this verse, so
	 * they insert one before updating; it queries the main handle without attaching the
	 * translation file.
	 */
	public boolean existVersiculoCompl(int bookId, int chapterId, int verseId) {
		boolean result = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			// Example: book 1, chapter 2, verse 3 gives where id_livro = 1 and capitulo = 2 and
			// numero = 3.
			String query = "SELECT id from versiculo_compl where id_livro = ?1 and capitulo = ?2 and numero = ?3"
					.replace("?1", Integer.toString(bookId))
					.replace("?2", Integer.toString(chapterId))
					.replace("?3", Integer.toString(verseId));

			cursor = db.rawQuery(query, null);

			// When several rows match, the last one read decides, and a row whose id is 0 or below
			// counts as absent.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				result = id > 0;
			}
		} catch (SQLiteDatabaseCorruptException e) {
			// After a corruption dialog the method still returns false, so callers will try an
			// insert next.
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {

			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}

			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}
	
	/**
	 * Qualifies the verse table with the alias that attachDatabase uses; the two must stay in step
	 * or every verse query fails with a missing table and returns its default.
	 */
	public String getDatabaseNameWithVerseTable() {
		return "versiculo" + "." + "versiculo";
	}

	/**
	 * Get the last chapter of the given book
	 */
	public int getLastChapterFromBook(int id_book) {
		// 1 is returned when the path is null or the query fails.
		int result = 1;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			
			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			// Returning inside try still runs finally, so the handle opened above is closed.
			if (databaseFilePath_Verse == null)
				return result;

			attachDatabase(db, "versiculo", databaseFilePath_Verse);

			
			// MAX without GROUP BY yields exactly one row, so the loop below assigns result once.
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT MAX(capitulo) as Last_Chapter from ?verseTable where id_livro = " + id_book);

			String query = queryBuilder.toString().replace("?verseTable", getDatabaseNameWithVerseTable());
			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				// Example: a book whose verses run to chapter 50 returns 50.
				result = cursor.getInt(cursor.getColumnIndex("Last_Chapter"));
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} catch (Exception e) {
		} finally {
			// Cursor is closed before the handle that produced it.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	@Override
	public String getLocaleCode() {
		// Locale code used for every resource-name lookup here, falling back to pt when
		// preferences hold none.
		return getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
	}

	public int getVerseIdByBookChapterAndVerseNumber(int id_livro, int capitulo, int numero) {
		// 0 doubles as the not-found value, so callers cannot tell a missing verse from a failed
		// query.
		int result = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			// Returns 0 here, the same value as for query failures and a missing verse.
			if (databaseFilePath_Verse == null)
				return result;

			// The verse id is read from the attached file, so it depends on which translation file
			// the preference points to.
			attachDatabase(db, "versiculo", databaseFilePath_Verse);

			
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT versiculo.id FROM ?verseTable versiculo where versiculo.id_livro =?1 and versiculo.capitulo = ?2 and versiculo.numero = ?3");

				// Example: book 1, chapter 2, verse 3 yields where versiculo.id_livro =1 and
				// versiculo.capitulo = 2 and versiculo.numero = 3.
				String query = queryBuilder.toString().replace("?verseTable", getDatabaseNameWithVerseTable().trim())
						.replace("?1", Integer.toString(id_livro).trim())
						.replace("?2", Integer.toString(capitulo).trim())
						.replace("?3", Integer.toString(numero).trim());

				cursor = db.rawQuery(query, null);

			// 0 when the verse is not found; 0 also stays for query failures
			while (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("id"));
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * Insert a new row on complementary verses table
	 */
	public void insertToVersiculoCompl(int id_livro, int id_capitulo,
			int id_versiculo) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder(
					"insert into versiculo_compl (");
			query.append("id_livro, capitulo, numero, marcado, favorito, anotacao");
			query.append(") values (");
			// A new row starts with the text 'false' in both flags, the form the searches compare
			// to 'true', and a null annotation.
			query.append("?1,?2,?3, 'false', 'false', null);");

			String executingQuery = query.toString();
			executingQuery = executingQuery
					.replace("?1", Integer.toString(id_livro))
					.replace("?2", Integer.toString(id_capitulo))
					.replace("?3", Integer.toString(id_versiculo));

			// No existence check happens here; the update methods call existVersiculoCompl first
			// so a verse gets one row.
			db.execSQL(executingQuery);

		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the translated title of each book row in the order the cursor returns them, reading
	 * the main handle only.
	 */
	public String[] searchBibleBooksNames() {
		// An empty array, not null, is returned when the query fails before the result is sized.
		String[] result = new String[0];
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			StringBuilder queryBuilder = new StringBuilder(
					"SELECT titulo from Livro;");

			String query = queryBuilder.toString();
			cursor = db.rawQuery(query, null);

			// Sized to the row count before reading, so each row fills one slot; if an error stops
			// the loop early the remaining slots stay null.
			result = new String[cursor.getCount()];
			int x = 0;

			while (cursor.moveToNext()) {
				

				String column = cursor.getString(cursor
						.getColumnIndex("titulo"));

				// The stored title is a resource name, resolved to display text for the current
				// locale.
				String value = ResourcesUtils.getStringFromResourceName(ctx,
						column, getLocaleCode());

				result[x] = value;
				x++;
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	public List<BibleVerse> searchBibleVerses(int idBook, int idChapter) {

		// An empty list, not null, comes back for a null path, no rows or a failed query.
		List<BibleVerse> list = new ArrayList<BibleVerse>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();


			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return list;

			attachDatabase(db, "versiculo", databaseFilePath_Verse);
			
			
			// Inner join to livro keeps only verses of an existing book, while the left join to
			// versiculo_compl keeps verses without marks, leaving their mark, favorite and note
			// columns null.
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT v.id, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro from " +
							"?verseTable v inner join livro  as l on l.id = v.id_livro and  " +
							"v.id_livro = ?1 and v.Capitulo = ?2 left join versiculo_compl as vc on " +
							"v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and " + 
							"v.numero = vc.numero");

			// Example: book 19, chapter 23 gives v.id_livro = 19 and v.Capitulo = 23 in the join
			// condition.
			String query = queryBuilder.toString()
					.replace("?verseTable", getDatabaseNameWithVerseTable())
					.replace("?1", Integer.toString(idBook))
					.replace("?2", Integer.toString(idChapter));

			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				BibleVerse item = new BibleVerse();
				
				int id = cursor.getInt(cursor.getColumnIndex("id"));				

				String marked = cursor.getString(cursor
						.getColumnIndex("marcado"));				
				
				int markColor = cursor.getInt(cursor.getColumnIndex("cor_marcacao"));
				
				String favorited = cursor.getString(cursor
						.getColumnIndex("favorito"));
				
				String annotation = cursor.getString(cursor
						.getColumnIndex("anotacao"));
				
				String bookName_column = cursor.getString(cursor
						.getColumnIndex("titulo"));			
				
				int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
				
				int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
					
				item.setMarked(marked);
				item.setMarkColor(markColor);
				item.setBookName(ResourcesUtils.getStringFromResourceName(ctx,
						bookName_column, getLocaleCode()));
				// Chapter comes from the argument, because the query does not select capitulo.
				item.setChapterNumber(idChapter);
				item.setFavorited(favorited);
				item.setAnnotation(annotation);
				item.setId(id);
				item.setVerseNumber(verseNumber);
				item.setBookId(bookId);
				
				String verse_column = cursor.getString(cursor.getColumnIndex("texto"));
				// The number is prefixed to the text, so verse 16 with text abc becomes 16. abc.
				String verse = verseNumber + ". " + verse_column;
				item.setVerse(verse);
				
				
				list.add(item);
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());

			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return list;
	}

		/**
	 * Search from data base the book name from id
	 */
	public String searchBookNameById(int id) {
		// Returns the stored title untranslated, and an empty string when no row matches or the
		// query fails.
		String result = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			// Runs on the main handle, since the livro table is not in the attached file.
			String query = "SELECT titulo from Livro where id = " + id;

			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("titulo"));
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * Search for verses containing all the given words
	 */
	public List<BibleVerse> searchFor(String[] words, int testament, int bookId) {
		// An empty list is returned for a null path, no matches or a failed query.
		List<BibleVerse> result = new ArrayList<BibleVerse>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();


			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return result;

			attachDatabase(db, "versiculo", databaseFilePath_Verse);
			
			
			// The where clause is built in pieces: word tests first, then the join and the
			// testament filter.
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT V.id_livro, L.titulo, V.id, V.capitulo, V.numero, V.texto FROM ?verseTable V, Livro L where ");

			// the words are bound as arguments so quotes in them don't break the query
			String[] wordArgs = new String[words.length];
			// Each word adds its own LIKE test ending in AND, so a verse must contain every word,
			// and the testament clause supplies the term after the last AND.
			for (int i = 0; i < words.length; i++) {
				queryBuilder.append(" V.texto like ?");
				queryBuilder.append(" AND ");
				// The percent signs match anywhere in the text; words {luz, vida} give args
				// {%luz%, %vida%}.
				wordArgs[i] = "%" + words[i] + "%";
			}

			// 0 keeps all books, 1 rows with testamento 'AT', 2 rows with 'NT', and 3 only bookId;
			// case 3 adds no ORDER BY.
			switch (testament) {
			case 0:
				queryBuilder
						.append(" L.id = V.id_livro ORDER BY V.id, V.capitulo, V.numero;");
				break;
			case 1:
				queryBuilder
						.append(" L.id = V.id_livro AND L.testamento = 'AT' ORDER BY V.id, V.capitulo, V.numero;");
				break;
			case 2:
				queryBuilder
						.append(" L.id = V.id_livro AND L.testamento = 'NT' ORDER BY V.id, V.capitulo, V.numero;");
				break;
			case 3:
				queryBuilder.append(" L.id = V.id_livro AND V.id_livro = ");
				queryBuilder.append(bookId);
				queryBuilder.append(";");
				break;
			}

			String query = queryBuilder.toString()
					.replace("?verseTable", getDatabaseNameWithVerseTable());

			// wordArgs supplies one value for each ? in the order they were appended.
			cursor = db.rawQuery(query, wordArgs);

			while (cursor.moveToNext()) {
				BibleVerse item = new BibleVerse();
				int id_book = cursor.getInt(cursor.getColumnIndex("id_livro"));
				String bookname = cursor.getString(cursor
						.getColumnIndex("titulo"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int chapterId = cursor.getInt(cursor.getColumnIndex("capitulo"));
				int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
				// Text is kept without the verse number prefix that searchBibleVerses adds.
				String verse = cursor.getString(cursor.getColumnIndex("texto"));
				
				// Title resource name resolved for the current locale, as in the other searches.
				String bookname_string = ResourcesUtils.getStringFromResourceName(ctx,
						bookname, getLocaleCode());

				item.setBookName(bookname_string);
				item.setId(id);
				item.setBookId(id_book);
				item.setChapterNumber(chapterId);
				item.setVerseNumber(verseNumber);
				item.setVerse(verse);

				result.add(item);
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * Search for verses with annotations
	 */
	public List<BibleVerse> searchForAnnotations(int testament, int bookId) {
		// An empty list is returned for a null path, no annotated verses or a failed query.
		List<BibleVerse> result = new ArrayList<BibleVerse>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			
			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return result;

			attachDatabase(db, "versiculo", databaseFilePath_Verse);
			
			
			// Plain inner joins, so only verses that already have a versiculo_compl row can
			// appear.
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT v.id, vc.marcado, vc.anotacao, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro, v.capitulo from ?verseTable v, livro l, versiculo_compl vc where " +
					"l.id = v.id_livro ");

			// 1 and 2 filter by testamento, 3 by bookId, and any other value leaves all books in.
			switch (testament) {
			case 1:
				queryBuilder
						.append(" and l.testamento = 'AT' ");
				break;
			case 2:
				queryBuilder
						.append(" and l.testamento = 'NT' ");
				break;
			case 3:
				queryBuilder.append(" and v.id_livro = " + bookId);
				break;
			default:
				break;
			}

			// The != '' test also drops NULL notes, since comparing NULL yields no true result;
			// updateAnnotation stores an empty string for a null note, which removes it from this
			// list.
			queryBuilder.append(" and v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero and vc.anotacao != '' ORDER BY V.id, V.capitulo, V.numero;");
			String query = queryBuilder.toString()
					.replace("?verseTable", getDatabaseNameWithVerseTable());

			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				BibleVerse item = new BibleVerse();				
				int id_book = cursor.getInt(cursor.getColumnIndex("id_livro"));
				String bookname = cursor.getString(cursor
						.getColumnIndex("titulo"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int chapterId = cursor.getInt(cursor.getColumnIndex("capitulo"));
				int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
				String verse = cursor.getString(cursor.getColumnIndex("texto"));
				// The note is read by name, so only one anotacao value reaches the item.
				String annotation = cursor.getString(cursor.getColumnIndex("anotacao"));
				
				String bookname_string = ResourcesUtils.getStringFromResourceName(ctx,
						bookname, getLocaleCode());

				item.setBookName(bookname_string);
				item.setId(id);
				item.setBookId(id_book);
				item.setChapterNumber(chapterId);
				item.setVerseNumber(verseNumber);
				item.setVerse(verse);
				item.setAnnotation(annotation);

				result.add(item);
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	public List<BibleVerse> searchForBibleBooks() {
		// An empty list is returned when the query fails; the translation file is not attached
		// since only livro is read.
		List<BibleVerse> list = new ArrayList<BibleVerse>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			// Preferences decide which books are listed, so a change of these flags changes the
			// result with no call change.
			SharedPreferencesUtils spUtils = getSPUtil();
			boolean onlyOT = spUtils
					.getBoolean("TRANSLATION_ONLY_OT", false);
			boolean onlyNT = spUtils
					.getBoolean("TRANSLATION_ONLY_NT", false);

			String query = null;

			// OT is tested first, so when both flags are true only the 'AT' books are listed.
			if (onlyOT) {
				query = "SELECT l.id, l.sigla, l.titulo from Livro l where testamento = 'AT';";
			} else if (onlyNT) {
				query = "SELECT l.id, l.sigla, l.titulo from Livro l where testamento = 'NT';";
			} else {
				query = "SELECT l.id, l.sigla, l.titulo from Livro l;";
			}

			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				BibleVerse item = new BibleVerse();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				
				item.setBookId(id);

				String bookname_column = cursor.getString(cursor
						.getColumnIndex("titulo"));
				String bookname = ResourcesUtils.getStringFromResourceName(ctx,
						bookname_column, getLocaleCode());

				item.setBookName(bookname);
				
				// The abbreviation is also a resource name and is resolved the same way as the
				// title.
				String initials_column = cursor.getString(cursor
						.getColumnIndex("sigla"));
				String initials = ResourcesUtils.getStringFromResourceName(ctx,
						initials_column, getLocaleCode());
				
				item.setBookInitials(initials);

				list.add(item);
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return list;
	}

	/**
	 * Search for specific verse from data base
	 */
	public BibleVerse searchForBibleVerseByBookChapterVerse(int idBook,
			int chapterId, int verseNumber) {
		// The result is an empty BibleVerse, never null, when no row matches, the path is null or
		// the query fails.
		BibleVerse item = new BibleVerse();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			

			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return new BibleVerse();
			
			attachDatabase(db, "versiculo", databaseFilePath_Verse);
			
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT v.id, v.capitulo, l.titulo, v.numero, v.texto, v.id_livro from ?verseTable v, livro l where l.id = v.id_livro and v.id_livro = ?1 and v.capitulo = ?2 and v.numero = ?3;");

			// Example: book 1, chapter 1, verse 1 gives v.id_livro = 1 and v.capitulo = 1 and
			// v.numero = 1.
			String query = queryBuilder.toString().replace("?verseTable", getDatabaseNameWithVerseTable().trim())
					.replace("?1", Integer.toString(idBook).trim())
					.replace("?2", Integer.toString(chapterId).trim())
					.replace("?3", Integer.toString(verseNumber).trim());

			cursor = db.rawQuery(query, null);

			

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// A fresh object per row, so with several matches the last row is returned.
					item = new BibleVerse();
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int chapterId_ = cursor.getInt(cursor.getColumnIndex("capitulo"));
					String bookname_column = cursor.getString(cursor
							.getColumnIndex("titulo"));

					int numero = cursor.getInt(cursor.getColumnIndex("numero"));
					
					int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
					
					// TRANSLATE
					String bookname = ResourcesUtils.getStringFromResourceName(ctx,
							bookname_column, getLocaleCode());
					
					item.setBookName(bookname);
					item.setChapterNumber(chapterId_);
					item.setId(id);
					item.setVerseNumber(numero);
					item.setBookId(bookId);

					String verse = cursor.getString(cursor
							.getColumnIndex("texto"));

					// Text is stored without the verse number prefix.
					item.setVerse(verse);
				}
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return item;
	}

	public List<BibleVerse> searchForFavorites(int testament, int bookId) {
		// An empty list is returned for a null path, no favorites or a failed query.
		List<BibleVerse> result = new ArrayList<BibleVerse>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return result;

			attachDatabase(db, "versiculo", databaseFilePath_Verse);
			
			
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT v.id, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro, v.capitulo from ?verseTable v, livro l, versiculo_compl vc where " +
					"l.id = v.id_livro ");

			// 1 and 2 filter by testamento, 3 by bookId, other values keep all books.
			switch (testament) {
			case 1:
				queryBuilder
						.append(" and l.testamento = 'AT' ");
				break;
			case 2:
				queryBuilder
						.append(" and l.testamento = 'NT' ");
				break;
			case 3:
				queryBuilder.append(" and v.id_livro = " + bookId);
				break;
			default:
				break;
			}

			// Favorites are rows whose favorito text is 'true', as written by updateFavorite.
			queryBuilder.append(" and v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero and vc.favorito = 'true' ORDER BY V.id, V.capitulo, V.numero;");
			String query = queryBuilder.toString()
					.replace("?verseTable", getDatabaseNameWithVerseTable());

			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				BibleVerse item = new BibleVerse();
				int id_book = cursor.getInt(cursor.getColumnIndex("id_livro"));
				String bookname = cursor.getString(cursor
						.getColumnIndex("titulo"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int chapterId = cursor.getInt(cursor.getColumnIndex("capitulo"));
				int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
				String verse = cursor.getString(cursor.getColumnIndex("texto"));
				
				String bookname_string = ResourcesUtils.getStringFromResourceName(ctx,
						bookname, getLocaleCode());

				item.setBookName(bookname_string);
				item.setId(id);
				item.setBookId(id_book);
				item.setChapterNumber(chapterId);
				item.setVerseNumber(verseNumber);
				item.setVerse(verse);

				result.add(item);
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * Search for marked verses
	 */
	public List<BibleVerse> searchForMarks(int markType, int testament, int bookId) {
		// An empty list is returned for a null path, no marked verses or a failed query.
		List<BibleVerse> result = new ArrayList<BibleVerse>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return result;

			attachDatabase(db, "versiculo", databaseFilePath_Verse);
			
			
			StringBuilder queryBuilder = new StringBuilder(
					"SELECT v.id, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro, v.capitulo from ?verseTable v, livro l, versiculo_compl vc where " +
					"l.id = v.id_livro ");

			// markType 0 or 1 lists every marked verse whatever its colour; larger values keep
			// only rows whose cor_marcacao equals it as quoted text.
			if(markType > 1){
				queryBuilder.append(" and vc.cor_marcacao = '?1'");
			}
			
			switch (testament) {
			case 1:
				queryBuilder
						.append(" and l.testamento = 'AT' ");
				break;
			case 2:
				queryBuilder
						.append(" and l.testamento = 'NT' ");
				break;
			case 3:
				queryBuilder.append(" and v.id_livro = " + bookId);
				
				break;
			default:
				break;
			}

			// Only rows whose marcado text is 'true' count, so a verse unmarked by updateMark
			// stops showing though its row remains.
			queryBuilder.append(" and v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero and vc.marcado = 'true' ORDER BY V.id, V.capitulo, V.numero;");
			
			// Example: markType 3 makes the filter vc.cor_marcacao = '3'; when the filter was not
			// added the ?1 replace finds nothing to change.
			String query = queryBuilder.toString()
					.replace("?verseTable", getDatabaseNameWithVerseTable())
					.replace("?1", Integer.toString(markType));

			cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				BibleVerse item = new BibleVerse();
				int id_book = cursor.getInt(cursor.getColumnIndex("id_livro"));
				String bookname = cursor.getString(cursor
						.getColumnIndex("titulo"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int chapterId = cursor.getInt(cursor.getColumnIndex("capitulo"));
				int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
				String verse = cursor.getString(cursor.getColumnIndex("texto"));
				
				// The colour read back is the value updateMark stored, so callers can group
				// results by it.
				int cor_marcacao = cursor.getInt(cursor.getColumnIndex("cor_marcacao"));
				String marcado = cursor.getString(cursor.getColumnIndex("marcado"));
				
				String bookname_string = ResourcesUtils.getStringFromResourceName(ctx,
						bookname, getLocaleCode());

				item.setBookName(bookname_string);
				item.setId(id);
				item.setBookId(id_book);
				item.setChapterNumber(chapterId);
				item.setVerseNumber(verseNumber);
				item.setVerse(verse);
				item.setMarkColor(cor_marcacao);
				item.setMarked(marcado);

				result.add(item);
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	public List<HistoricItem> searchHistoric() {
		// An empty list is returned for a null path, an empty history or a failed query.
		List<HistoricItem> list = new ArrayList<HistoricItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			
			StringBuilder queryBuilder = new StringBuilder();

			//PRE -> ATTACH TRANSLATION DATABASE
			String databaseFilePath_Verse = getSPUtil()
					.getString("TRANSLATION_DB_VERSE_FILE_PATH",
							getDefaultDbVerseFilePath(ctx));
			
			if (databaseFilePath_Verse == null)
				return list;
			
			attachDatabase(db, "versiculo", databaseFilePath_Verse);

			
			// Joins each history row to verse 1 of its chapter, so each entry carries that verse's
			// text; a chapter with no verse 1 in the attached file drops out of the list.
			queryBuilder
					.append("SELECT h.id as historicId, h.timelong, v.capitulo, l.titulo, v.numero, v.texto, v.id_livro from " +
"?verseTable v, livro  l, historico h where l.id = h.id_livro and v.id_livro = l.id and " +
"v.capitulo = h.id_capitulo and v.id_livro = h.id_livro and v.numero = 1 order by timelong desc");

			String execQuery = queryBuilder.toString().replace(
					"?verseTable", getDatabaseNameWithVerseTable());
			cursor = db.rawQuery(execQuery, null);

			// The count check avoids the loop when no history matches.
			if(cursor.getCount() > 0){
				while (cursor.moveToNext()) {
					HistoricItem item = new HistoricItem();

					int historicId = cursor.getInt(cursor.getColumnIndex("historicId"));
					// timelong holds milliseconds from System.currentTimeMillis, as written by
					// insertToHistoric.
					long timeLong = cursor.getLong(cursor.getColumnIndex("timelong"));

					// PREPARE THE SEARCH DATE
					String date = DateUtils.getLocalizedDateTimeFromTimeLong(timeLong);
					
					int chapterId = cursor.getInt(cursor.getColumnIndex("capitulo"));
					String bookname_column = cursor
							.getString(cursor.getColumnIndex("titulo"));
					//TRANSLATE
					String bookname = ResourcesUtils.getStringFromResourceName(ctx,
							bookname_column, getLocaleCode());
					int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
					int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
					String verse = cursor.getString(cursor.getColumnIndex("texto"));

					item.setId(historicId);
					item.setTimelong(timeLong);
					item.setDate(date);
					item.setBookName(bookname);
					item.setChapterNumber(chapterId);
					item.setVerseNumber(verseNumber);
					item.setBookId(bookId);
					item.setVerse(verse);

					list.add(item);
				}
			}
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}
		} catch (SQLiteException e) {
		} catch (IllegalStateException e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return list;
	}

	/**
	 * Update registry or insert it
	 */
	public void updateAnnotation(int id_livro, int id_capitulo,
			int id_versiculo, String annotation) {

		SQLiteDatabase db = null;
		try {
			// The row must exist before the update, since an update that matches no row changes
			// nothing; both helper calls open and close their own handles before this one is
			// taken.
			if (!existVersiculoCompl(id_livro, id_capitulo, id_versiculo))
				insertToVersiculoCompl(id_livro, id_capitulo, id_versiculo);

			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder();
			query.append("update ");
			query.append("versiculo_compl");
			query.append(" set ");
			query.append("anotacao = ?");
			query.append(" where ");
			query.append("id_livro = ?1 and ");
			query.append("capitulo = ?2 and ");
			query.append("numero = ?3");

			String executingQuery = query.toString();

			// the annotation is bound as an argument so quotes in the text are stored as typed
			String annotationValue;
			// A null note becomes an empty string, which searchForAnnotations then treats as no
			// note.
			if (annotation == null)
				annotationValue = "";
			else
				annotationValue = annotation;

			// The numbered markers are replaced with literals first, so the one ? left is the bind
			// slot the annotation fills.
			executingQuery = executingQuery
					.replace("?1", Integer.toString(id_livro))
					.replace("?2", Integer.toString(id_capitulo))
					.replace("?3", Integer.toString(id_versiculo));

			

			// The single-element array fills that one remaining ? in the statement.
			db.execSQL(executingQuery, new Object[] { annotationValue });

		} catch (SQLiteDatabaseCorruptException e) {

			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}

		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Update registry or insert it
	 */
	public void updateFavorite(int id_livro, int id_capitulo,
			int id_versiculo, boolean status) {
		// These calls sit outside the try; each catches SQLite errors itself.
		if (!existVersiculoCompl(id_livro, id_capitulo, id_versiculo))
			insertToVersiculoCompl(id_livro, id_capitulo, id_versiculo);
		
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder();
			query.append("update ");
			query.append("versiculo_compl");
			query.append(" set ");
			// status becomes the quoted text 'true' or 'false', the form searchForFavorites
			// compares against.
			query.append("favorito = '?status'");
			query.append(" where ");
			query.append("id_livro = ?1 and ");
			query.append("capitulo = ?2 and ");
			query.append("numero = ?3");

			String executingQuery = query.toString();
			// Example: book 2, chapter 5, verse 7 with status true gives set favorito = 'true'
			// where id_livro = 2 and capitulo = 5 and numero = 7.
			executingQuery = executingQuery
					.replace("?status", Boolean.toString(status))
					.replace("?1", Integer.toString(id_livro))
					.replace("?2", Integer.toString(id_capitulo))
					.replace("?3", Integer.toString(id_versiculo));

			db.execSQL(executingQuery);

		} catch (SQLiteDatabaseCorruptException e) {

			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}

		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Check if there is something from history to insert and if necessary,
	 * clear database before save
	 */
	public void updateHistoric(int id_livro, int id_capitulo) {
		try {

			// check overflow
			List<HistoricItem> list = searchHistoric();

			// With more than max entries, the loop deletes indexes from max - 2 to the end; 2005
			// entries give deletes at 1998 through 2004, seven rows, leaving 1998 before the new
			// insert.
			int max = 2000;
			// list is ordered newest first
			if (list.size() > max) {
				for (int x = max - 2; x < list.size(); x++) {
					// Each delete opens its own handle, and a failing one clears the whole table
					// through deleteFromHistoric.
					deleteFromHistoric(list.get(x).getId());
				}
			}

			// The new entry is added after trimming, so it is never one of the rows removed.
			insertToHistoric(id_livro, id_capitulo);

		} catch (Exception e) {
			// Any exception from the steps above wipes the history rather than leaving it half
			// trimmed.
			deleteHistoric();
		}
	}

	/**
	 * Update registry or insert it
	 */
	public void updateMark(int id_livro, int id_capitulo,
			int id_versiculo, boolean status, int markType) {
		SQLiteDatabase db = null;
		try {
			// As in updateAnnotation, the row is ensured first so the update below has a row to
			// change.
			if (!existVersiculoCompl(id_livro, id_capitulo, id_versiculo))
				insertToVersiculoCompl(id_livro, id_capitulo, id_versiculo);

			db = this.getWritableDatabase();
			StringBuilder query = new StringBuilder();
			query.append("update ");
			query.append("versiculo_compl");
			query.append(" set ");
			// Both values are written as quoted text: status as 'true' or 'false', markType as its
			// decimal digits, matching what searchForMarks compares.
			query.append("marcado = '?status', ");
			query.append("cor_marcacao = '?corMarcacao'");
			query.append(" where ");
			query.append("id_livro = ?1 and ");
			query.append("capitulo = ?2 and ");
			query.append("numero = ?3;");

			String executingQuery = query.toString();
			// Example: status false, markType 2 gives set marcado = 'false', cor_marcacao = '2',
			// which hides the verse from searchForMarks while keeping its row.
			executingQuery = executingQuery
					.replace("?status", Boolean.toString(status))
					.replace("?corMarcacao", Integer.toString(markType))
					.replace("?1", Integer.toString(id_livro))
					.replace("?2", Integer.toString(id_capitulo))
					.replace("?3", Integer.toString(id_versiculo));

			db.execSQL(executingQuery);

		} catch (SQLiteDatabaseCorruptException e) {

			String attentionTitle = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.attention,
							getLocaleCode());
			
			String databaseErrorMessage = ResourcesUtils
					.getStringFromResourceName(ctx, R.string.exception_database_error,
							getLocaleCode());
			
			try {
				AlertDialogUtil.showSimpleDialog(ctx,
						attentionTitle,
						databaseErrorMessage);
			} catch (Exception excAlertDialog) {
			}

		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
