package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's main database: books (Livro), reading history (historico) and the user's marks,
 * favourites and notes (versiculo_compl). The repositories attach their other files (translation,
 * dictionary, topics...) to it. On first use it installs the bundled translations from the assets
 * into dataDir/mp3/, where the translation preferences point.
 */
public class BibleRepositoryHelper extends SQLiteOpenHelper {

	public static String zipedFileName = "biblia.db";

	/** The translations shipped with the app, under assets/mp3/, the topics (list of lists) and the reading plans. */
	private static final String[] BUNDLED_FILES = {"pt_alm.mp3", "en_kjv.mp3", "temas.mp3", "planos_estudos.mp3"};

	private static final String TOPICS_FILE = "temas.mp3";

	private static final int OLD_TESTAMENT_BOOKS = 39;
	private static final int TOTAL_BOOKS = 66;

	private Context helperContext;

	public BibleRepositoryHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// A damaged attached file (a translation, the plans, the topics...) reports corruption on
		// this connection too. The default handler would then close it and delete this database,
		// with the user's marks, favourites and notes; the repositories report corruption
		// themselves, so the handler leaves both alone.
		super(context, name, factory, version, new DatabaseErrorHandler() {
			@Override
			public void onCorruption(SQLiteDatabase dbObj) {
			}
		});
		this.helperContext = context;
		installBundledFiles(context);
	}

	public String getLocaleCode() {
		return new SharedPreferencesUtils(helperContext).getString("TRANSLATION_LOCALE_CODE", "pt");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Livro (id INTEGER PRIMARY KEY, sigla TEXT, titulo TEXT, testamento TEXT)");
		db.execSQL("create table historico (id INTEGER PRIMARY KEY AUTOINCREMENT, timelong INTEGER, id_livro INTEGER, id_capitulo INTEGER)");
		db.execSQL("create table versiculo_compl (id INTEGER PRIMARY KEY AUTOINCREMENT, id_livro INTEGER, capitulo INTEGER, numero INTEGER,"
				+ " marcado TEXT, cor_marcacao INTEGER, favorito TEXT, anotacao TEXT)");
		// titulo and sigla are string resource names, resolved in the translation's language.
		for (int id = 1; id <= TOTAL_BOOKS; id++) {
			db.execSQL("insert into Livro (id, sigla, titulo, testamento) values (?, ?, ?, ?)",
					new Object[] {id, "book" + id + "_initials", "book" + id + "_name",
							id <= OLD_TESTAMENT_BOOKS ? "AT" : "NT"});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Copies each bundled translation to dataDir/mp3/ unless a file of that name is already there.
	 */
	private static void installBundledFiles(Context context) {
		File dir = new File(context.getApplicationInfo().dataDir, "mp3");
		for (String name : BUNDLED_FILES) {
			File file = new File(dir, name);
			if (file.exists()) {
				continue;
			}
			dir.mkdirs();
			File part = new File(dir, name + ".part");
			try (InputStream in = context.getAssets().open("mp3/" + name);
					OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} catch (Exception e) {
				part.delete();
				continue;
			}
			part.renameTo(file);
			if (name.equals(TOPICS_FILE)) {
				new SharedPreferencesUtils(context).putString("LIST_OF_LIST_DB_FILE_NAME", TOPICS_FILE);
			}
		}
	}
}
