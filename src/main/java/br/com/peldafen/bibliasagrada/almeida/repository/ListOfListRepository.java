/*
 * Reads topic categories and their Bible verses from SQLite for display. Each public read opens
 * the helper's writable database, attaches a topic database under the alias temas and a verse
 * database under the alias versiculo, runs its queries, and closes cursor and connection in
 * finally, so every call does its own open and attach. getAllTitles lists categories,
 * getTopicVerseByCategory lists a category's verse references without text, and
 * updateTopicVerseText fills in book names and verse text for those references. Database errors
 * end in an empty or partial list, with a dialog shown only for corruption.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.comparator.CategoryComparator;
import br.com.peldafen.bibliasagrada.almeida.model.Category;
import br.com.peldafen.bibliasagrada.almeida.model.TopicVerse;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListOfListRepository extends BibleRepositoryHelper {
	
	/**
	 * File name under the app's dataDir/mp3 folder that is attached as temas on every read.
	 */
	private String dbFilename;
	
	/**
	 * Created on first use by getSpUtil, so read it through that method rather than directly.
	 */
	private SharedPreferencesUtils pref;
	
	private Activity activity;
	
	public ListOfListRepository(Activity activity, String dbFilename) {
		// Schema version 2 and a null cursor factory go to the helper; the alias names used in
		// queries come from the attach step, not from here.
		super(activity, BibleRepositoryHelper.zipedFileName , null, 2);
		
		this.dbFilename = dbFilename;
		
		this.activity = activity;
	}
	
	/**
	 * Splices path and alias into an ATTACH statement by text replacement, so neither value may
	 * contain a quote.
	 */
	private void attachDatabase(SQLiteDatabase db, String dbAlias, String dbFilePath) {
		if (dbFilePath != null) {
			try {
				File dbFile = new File(dbFilePath);
				// A null path, a missing or non-regular file, or an empty alias attaches nothing
				// and raises nothing; the later query on that alias then fails with
				// SQLiteException and the list readers return an empty list.
				if(dbFile.exists() && dbFile.isFile() && dbAlias != null && !"".equals(dbAlias)) {
					db.execSQL("attach database '?path' as ?dbAlias".replace("?path", dbFilePath).replace("?dbAlias", dbAlias));
				}
			} catch (SQLiteDatabaseCorruptException e) {
				String attentionText = ResourcesUtils.getStringFromResourceName(activity, R.string.attention, getLocaleCode());
				String exceptionText = ResourcesUtils.getStringFromResourceName(activity, R.string.exception_database_error, getLocaleCode());
				try {
					AlertDialogUtil.showSimpleDialog(activity, attentionText, exceptionText);
				} catch (Exception ee) {
				}
				// The connection stays open on every failure. A later query on the alias then
				// fails with SQLiteException, which the list readers catch.
			} catch (SQLiteException e) {
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns null when no context is given or the data directory lookup throws, and the caller
	 * then skips the verse attach.
	 */
	private String getDefaultDbVerseFilePath(Context activity) {
		if (activity != null) {
			try {
				return activity.getApplicationInfo().dataDir + "/mp3//en_kjv.mp3";
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	private SharedPreferencesUtils getSpUtil() {
		if (pref == null) {
			pref = new SharedPreferencesUtils(activity);
		}
		return pref;
	}

	/**
	 * Attaches temas first, then versiculo, whose path comes from the
	 * TRANSLATION_DB_VERSE_FILE_PATH preference and falls back to the default path under the data
	 * directory.
	 */
	private void setAttachTemasDatabase(SQLiteDatabase db, String fileName) {
		try {
			String alias = "temas";
			String dbFilePath = activity.getApplicationInfo().dataDir
					+ "/mp3/"
					+ fileName;
			attachDatabase(db, alias, dbFilePath);
			String versiculoDbFilePath = getSpUtil().getString(
					"TRANSLATION_DB_VERSE_FILE_PATH",
					getDefaultDbVerseFilePath(activity));
			if (versiculoDbFilePath != null) {
				attachDatabase(db, "versiculo", versiculoDbFilePath);
			}
		} catch (Exception e) {
			// Closing here makes the caller's next rawQuery throw IllegalStateException, which
			// getAllTitles and getTopicVerseByCategory turn into an empty list.
			if (db != null) {
				try {
					db.close();
				} catch (Exception ee) {
				}
			}
		}
	}
	
	/**
	 * Returns every category from temas.tema, with descriptions translated and then sorted by
	 * CategoryComparator.
	 */
	public List<Category> getAllTitles(){
		Cursor c = null;
		List<Category> categories = new ArrayList<Category>();
	    
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			setAttachTemasDatabase(db, dbFilename);
			String selectQuery = "select id, descricao from temas.tema;";
			c = db.rawQuery(selectQuery, null);
		    
			// looping through all rows and adding to list
			if (c.moveToNext()) {
				do {
					int id     = c.getInt(c.getColumnIndex("id"));
					String tmpDescricao    = c.getString(c.getColumnIndex("descricao"));
					// The stored description is a resource name, looked up in the device's current
					// language from LocaleUtils rather than the preference-based getLocaleCode.
					String descricao = ResourcesUtils.getStringFromResourceName(activity, tmpDescricao, LocaleUtils.getCurrentLanguageCode(activity));
					categories.add(new Category(id, descricao));
				} while (c.moveToNext());
		    
			}
			Comparator<Category> c1 = new CategoryComparator();
			Collections.sort(categories, c1);
			
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionText = ResourcesUtils.getStringFromResourceName(activity, R.string.attention, getLocaleCode());
			String exceptionText = ResourcesUtils.getStringFromResourceName(activity, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(activity, attentionText, exceptionText);
			} catch (Exception ee) {
			}
			// Returns a new empty list instead of the rows read so far, so a failure never yields
			// a partial category list.
			return new ArrayList<Category>();
		} catch (IllegalStateException e) {
			return new ArrayList<Category>();
		} catch (SQLiteException e) {
			return new ArrayList<Category>();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {}
			}
			
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {}
			}
		}
		// return list
		return categories;
	}

	public String getDatabaseNameWithVerseTable() {
		return "versiculo" + "." + "versiculo";
	}
	
	@Override
	public String getLocaleCode() {
		// Falls back to "pt" when no translation locale has been saved; used for dialog texts and
		// book names.
		return getSpUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
	}
	
	/**
	 * Returns the verse references of one category with a null text; pass them to
	 * updateTopicVerseText to get text.
	 */
	public List<TopicVerse> getTopicVerseByCategory(int categoryId){
		Cursor c = null;
		List<TopicVerse> topicVerses = new ArrayList<TopicVerse>();
	    
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			setAttachTemasDatabase(db, dbFilename);
			String selectQuery = "select vt.id, vt.id_tema, vt.id_livro, vt.capitulo, vt.numero from temas.versiculo_tema vt where vt.id_tema = ?1;";
			// The id is spliced in as a decimal literal, for example 7 gives "vt.id_tema = 7".
			selectQuery = selectQuery.replace("?1", Integer.toString(categoryId));
			c = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("id"));
				int idTema = c.getInt(c.getColumnIndex("id_tema"));
				int idLivro = c.getInt(c.getColumnIndex("id_livro"));
				int capitulo = c.getInt(c.getColumnIndex("capitulo"));
				String numero = c.getString(c.getColumnIndex("numero"));
				TopicVerse topicVerse = new TopicVerse(id, idTema, idLivro, capitulo, numero, null);
				topicVerses.add(topicVerse);
			} 
		    
			
		} catch (SQLiteDatabaseCorruptException e) {
			String attentionText = ResourcesUtils.getStringFromResourceName(activity, R.string.attention, getLocaleCode());
			String exceptionText = ResourcesUtils.getStringFromResourceName(activity, R.string.exception_database_error, getLocaleCode());
			try {
				AlertDialogUtil.showSimpleDialog(activity, attentionText, exceptionText);
			} catch (Exception ee) {
			}
			return new ArrayList<TopicVerse>();
		} catch (IllegalStateException e) {
			return new ArrayList<TopicVerse>();
		} catch (SQLiteException e) {
			return new ArrayList<TopicVerse>();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {}
			}
			
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {}
			}
		}
		// return list
		return topicVerses;
	}
	
	/**
	 * Fills text and book into each reference and returns a new list holding only those that got
	 * non-empty text; a null input gives an empty list.
	 */
	public List<TopicVerse> updateTopicVerseText(List<TopicVerse> topicVerses) {
		List<TopicVerse> newTopicVerses = new ArrayList<TopicVerse>();
		if (topicVerses != null) {
			Cursor c = null;
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				setAttachTemasDatabase(db, dbFilename);
				
				// A stored 0 means no theme color was chosen, so the resource color is used.
				int themeColor = getSpUtil().getInt("THEME_COLOR", 0);
				if (themeColor == 0) {
					themeColor = activity.getResources().getColor(R.color.theme);
				}
				float factor = 0.8F;
			    // The mask drops the alpha byte so the format yields six hex digits, for example
			    // 0x3366CC gives "#3366CC".
			    int mScrollingFontColor = 0xFFFFFF & ColorUtils.manipulateColor(themeColor, factor);
			    String mScrollingFontColorHexString = String.format("#%06X", mScrollingFontColor);
				for (TopicVerse topicVerse : topicVerses) {
					if (topicVerse != null) {
						String selectQuery = null;
						// Picks one of three queries from the verse number string: a single
						// number, a range with a dash, or null or empty for the whole chapter.
						if (topicVerse.getStrNumber() != null && !"".equals(topicVerse.getStrNumber()) && !topicVerse.getStrNumber().contains("-")) {
							selectQuery = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.id_livro=?id_livro and v.capitulo = ?capitulo and l.id = v.id_livro and v.numero = ?1;";
							selectQuery = selectQuery.replace("?table", getDatabaseNameWithVerseTable());
							selectQuery = selectQuery.replace("?id_livro", Integer.toString(topicVerse.getIdBook()));
							selectQuery = selectQuery.replace("?capitulo", Integer.toString(topicVerse.getChapter()));
							selectQuery = selectQuery.replace("?1", topicVerse.getStrNumber().trim());
						} else if (topicVerse.getStrNumber() != null && topicVerse.getStrNumber().contains("-")) {
							selectQuery = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.numero between ?between and v.id_livro=?id_livro and l.id = v.id_livro and v.capitulo = ?capitulo;";
							// A range such as "3-5" becomes "3 and 5", giving "between 3 and 5",
							// which includes both ends.
							String between = topicVerse.getStrNumber().replace("-", " and ");
							selectQuery = selectQuery.replace("?table", getDatabaseNameWithVerseTable());
							selectQuery = selectQuery.replace("?between", between);
							selectQuery = selectQuery.replace("?id_livro", Integer.toString(topicVerse.getIdBook()));
							selectQuery = selectQuery.replace("?capitulo", Integer.toString(topicVerse.getChapter()));
						} else if (topicVerse.getStrNumber() == null || "".equals(topicVerse.getStrNumber())) {
							// No verse number selects every verse of the chapter.
							selectQuery = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.id_livro=?id_livro and l.id = v.id_livro and v.capitulo = ?capitulo;";
							selectQuery = selectQuery.replace("?table", getDatabaseNameWithVerseTable());
							selectQuery = selectQuery.replace("?id_livro", Integer.toString(topicVerse.getIdBook()));
							selectQuery = selectQuery.replace("?capitulo", Integer.toString(topicVerse.getChapter()));
						}
						
						try {
							c = db.rawQuery(selectQuery, null);
						} catch (SQLiteException e) {
							// A malformed verse number (e.g. "3,5") skips only that verse.
							continue;
						}
						StringBuilder text = new StringBuilder();
						String book = null;
						String texto;
						// The row count decides formatting: a single row gives plain text, several
						// rows each get a bold colored number prefix and a paragraph break, for
						// example "<b><font color=\"#3366CC\">3. </font></b>text<p/>".
						int totalVerses = c.getCount();
						while (c.moveToNext()) {
							int numero = c.getInt(c.getColumnIndex("numero"));
							texto = c.getString(c.getColumnIndex("texto"));
							String tmpBook = c.getString(c.getColumnIndex("titulo"));
							// The book name is taken from the last row read and translated with
							// getLocaleCode.
							book = ResourcesUtils.getStringFromResourceName(activity, tmpBook, getLocaleCode());
							if (texto != null && !texto.trim().equals("")) {
								if (totalVerses > 1) {
									text.append("<b><font color=\"");
									text.append(mScrollingFontColorHexString);
									text.append("\">");
									text.append(numero);
									text.append(". </font></b>");
								}
								text.append(texto);
								if (totalVerses > 1) {
									text.append("<p/>");
								}
							}
						}
						c.close();
						texto = text.toString();
						topicVerse.setText(texto);
						topicVerse.setBook(book);
						// The verse object was already updated above, so a caller holding the
						// input list sees the new fields even for verses left out of the result.
						if (topicVerse.getText() != null && !topicVerse.getText().equals("")) {
							newTopicVerses.add(topicVerse);
						}
					}
				}		    
			} catch (SQLiteDatabaseCorruptException e) {
				// Corruption ends the loop, and the method still returns the verses completed
				// before the failure.
				String attentionText = ResourcesUtils.getStringFromResourceName(activity, R.string.attention, getLocaleCode());
				String exceptionText = ResourcesUtils.getStringFromResourceName(activity, R.string.exception_database_error, getLocaleCode());
				try {
					AlertDialogUtil.showSimpleDialog(activity, attentionText, exceptionText);
				} catch (Exception ee) {
				}
			} catch (SQLiteException e) {
			} finally {
				if (c != null) {
					try {
						c.close();
					} catch (Exception e) {}
				}
				
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {}
				}
			}
		}
		// After an SQLiteException from the outer block, this also returns only the verses
		// completed so far.
		return newTopicVerses;
	}
	
}
