/*
 * Reads and updates Bible reading plans kept in a separate SQLite file, which is attached to the
 * helper's database under the alias planos_estudos. Methods that touch the database open a
 * writable connection and attach that file from the app data directory. They then run one
 * statement, built by splicing values into placeholder markers of a SQL string, and close the
 * cursor and connection in finally. Plan metadata sits in plano_leitura, whose nome_tabela column
 * names a per-plan table of book and chapter rows with a text 'true'/'false' read flag, so work on
 * those rows starts by looking that name up. A corrupt-database error shows a localized alert,
 * while other SQLite errors are swallowed and the method returns its default value.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Plan;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingPlan;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Connections come from the inherited getWritableDatabase, and every method here that opens one
 * also closes it in its own finally block, so no connection or attachment is shared between calls.
 */
public class ReadingPlanRepository extends BibleRepositoryHelper {

    /**
     * Must match the literal planos_estudos. prefix written into the qualified queries below;
     * renaming only the alias would make those queries fail with a swallowed SQLiteException.
     */
    private final String READING_PLAN_ALIAS = "planos_estudos";
    /**
     * Created on first use by getSPUtil, so it stays null until a locale code is first needed.
     */
    private SharedPreferencesUtils sharedPreferencesUtil;
    /**
     * Used to find the app data directory, to resolve localized strings and as the owner of error
     * dialogs.
     */
    private Context ctx;

    public ReadingPlanRepository(Context ctx) {
        // The database name passed up is the static zipedFileName from the parent class.
        super(ctx, zipedFileName, null, 2);
        this.ctx = ctx;
    }

    // The connection stays open for the following queries; after a failed attach they fail on the
    // missing planos_estudos tables.
    private void attachDatabase(SQLiteDatabase db, String dbAlias, String dbPath) {
        // A null path skips the attach silently, leaving the connection with the main database
        // only.
        if (dbPath != null) {
            File dbFile;
            try {
                dbFile = new File(dbPath);
                // Attaching is tried only for an existing regular file and a non-empty alias, so a
                // missing plan file causes no exception here and shows up later as failing
                // queries.
                if (dbFile.exists() && dbFile.isFile() && dbAlias != null && !"".equals(dbAlias)) {
                    // The path is spliced between single quotes and the alias is spliced bare, so
                    // the path must not contain a quote character.
                    db.execSQL("attach database '?path' as ?dbAlias".replace("?path", dbPath).replace("?dbAlias", dbAlias));
                }
            } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
                // Both dialog texts are looked up in the locale chosen by getLocaleCode, which has
                // a default, so a missing preference still yields strings.
                String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
                String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
                // A failure while showing the dialog is ignored so the caller carries on.
                try {
                    AlertDialogUtil.showSimpleDialog(ctx, attention, error);
                } catch (Exception ex) {

                }
            } catch (SQLiteException sqLiteException) {

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Returns the rows of nomeTabela that belong to the plan. The table name is unqualified, so
     * SQLite looks in the main and temp databases before the attached one.
     */
    private List<Plan> getPlanesByPlaneIdAndTableName(int idPlano, String nomeTabela) {
        String query;

        List<Plan> planesList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getWritableDatabase();
            // The attach has to happen before the query, because the table named by nomeTabela
            // only exists inside the attached file.
            setAttachPlanosEstudosDatabase(db);

            query = "SELECT id, id_livro, livro, capitulo, lido, dia, id_plano from ?1 where id_plano = ?2";
            // For example idPlano 5 and a table named t give "... from t where id_plano = 5"; the
            // table name is used exactly as stored, with no quoting.
            query = query.replace("?1", nomeTabela).replace("?2", Integer.toString(idPlano));
            cursor = db.rawQuery(query, null);
            // With no matching rows, or when an exception is caught, the method returns the empty
            // list created above, never null.
            if (cursor.getCount() > 0) {
                StringBuilder builder = new StringBuilder();
                while (cursor.moveToNext()) {
                    // A single builder is reused, and clearing it first keeps the previous row's
                    // resource name from being appended to.
                    builder.setLength(0);
                    Plan plan = new Plan();
                    plan.id = cursor.getInt(cursor.getColumnIndex("id"));
                    plan.bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    builder.append("book");
                    builder.append(plan.bookId);
                    builder.append("_name");
                    // The book name comes from string resources rather than the livro column:
                    // bookId 40 gives the resource name book40_name, resolved in the current
                    // locale code.
                    plan.BookDescription = ResourcesUtils.getStringFromResourceName(ctx, builder.toString(), getLocaleCode());
                    plan.chapter = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    // The flag is stored as text, so only the exact value "true" counts as read;
                    // "false", NULL or any other text reads as false.
                    plan.isRead = "true".equals(cursor.getString(cursor.getColumnIndex("lido")));
                    plan.day = cursor.getInt(cursor.getColumnIndex("dia"));
                    plan.planId = cursor.getInt(cursor.getColumnIndex("id_plano"));
                    planesList.add(plan);
                }
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            // The cursor is closed before the connection it came from, and each close has its own
            // try so a failure in one does not skip the other.
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee) {

            }
            try {
                if (db != null)
                    db.close();
            } catch (Exception eee) {

            }
        }
        // Exceptions other than SQLiteException are not caught in this method and propagate to the
        // caller after the finally block runs.
        return planesList;
    }

    private SharedPreferencesUtils getSPUtil() {
        // Lazy creation; nothing here synchronizes access, so concurrent first calls may each
        // build an instance.
        if (this.sharedPreferencesUtil == null) {
            this.sharedPreferencesUtil = new SharedPreferencesUtils(this.ctx);
        }
        return this.sharedPreferencesUtil;
    }

    /**
     * Marks the plan active, stamps the start time, and clears the custom duration and last-read
     * position; it does not touch the per-chapter read flags.
     */
    private void initializeReadingPlan(int idPlano) {
        String query;

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            query = "update planos_estudos.plano_leitura set ativo = 'true', data_inicio = ?1, duracao_dias_customizado = null, ultimo_livro_lido = null , ultimo_capitulo_lido = null where id = ?2;";
            // The start date is stored as milliseconds since the epoch, and the same units are
            // read back with getLong into dataInicio.
            query = query.replace("?1", Long.toString(System.currentTimeMillis())).replace("?2", Integer.toString(idPlano));
            db.execSQL(query);
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Leaves the plan row inactive with no start date, custom duration or last-read position;
     * resetAllReadingPlanData pairs it with clearing the chapter flags.
     */
    private void resetReadingPlan(int idPlano) {
        String query;

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            query = "update planos_estudos.plano_leitura set ativo = 'false', data_inicio = null, duracao_dias_customizado = null, ultimo_livro_lido = null , ultimo_capitulo_lido = null where id = ?1;";
            query = query.replace("?1", Integer.toString(idPlano));
            db.execSQL(query);
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Builds the fixed location of the plan file under the app data directory; getAllReadingPlans
     * builds the same path inline, so the two must stay in step.
     */
    private void setAttachPlanosEstudosDatabase(SQLiteDatabase db) {
        String pathname = ctx.getApplicationInfo().dataDir + "/mp3/" + "planos_estudos.mp3";
        attachDatabase(db, READING_PLAN_ALIAS, pathname);
    }

    public List<ReadingPlan> getAllReadingPlans() {
        String query;

        List<ReadingPlan> readingPlansList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getWritableDatabase();
            // With a null context nothing is attached or queried, and an empty list is returned
            // after the connection is closed.
            if (ctx != null) {
                String pathName = ctx.getApplicationInfo().dataDir + "/mp3/" + "planos_estudos.mp3";
                attachDatabase(db, READING_PLAN_ALIAS, pathName);

                // Unlike getReadingPlanByPlanId, this query also reads imagem_fundo, so
                // backgroundImage is filled only on plans loaded through this method.
                query = "SELECT id, titulo, subtitulo, duracao_dias, duracao_dias_customizado, total_capitulos, capitulos_por_dia, data_inicio, ultimo_livro_lido, ultimo_capitulo_lido, nome_tabela, ativo, imagem_fundo from planos_estudos.plano_leitura";
                cursor = db.rawQuery(query, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ReadingPlan readingPlan = new ReadingPlan();
                        readingPlan.id = cursor.getInt(cursor.getColumnIndex("id"));
                        readingPlan.titulo = cursor.getString(cursor.getColumnIndex("titulo"));
                        readingPlan.subtitulo = cursor.getString(cursor.getColumnIndex("subtitulo"));
                        readingPlan.duracaoDias = cursor.getInt(cursor.getColumnIndex("duracao_dias"));
                        // initializeReadingPlan and resetReadingPlan write NULL into this column
                        // and into the two last-read columns, so these fields are read from NULL
                        // after either call.
                        readingPlan.duracaoDiasCustomizado = cursor.getInt(cursor.getColumnIndex("duracao_dias_customizado"));
                        readingPlan.totalCapitulos = cursor.getInt(cursor.getColumnIndex("total_capitulos"));
                        readingPlan.capitulosDia = cursor.getInt(cursor.getColumnIndex("capitulos_por_dia"));
                        readingPlan.dataInicio = cursor.getLong(cursor.getColumnIndex("data_inicio"));
                        readingPlan.ultimoLivroLido = cursor.getInt(cursor.getColumnIndex("ultimo_livro_lido"));
                        readingPlan.ultimoCapituloLido = cursor.getInt(cursor.getColumnIndex("ultimo_capitulo_lido"));
                        readingPlan.nomeTabela = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                        // ativo is stored as text; only "true" marks a plan as active.
                        readingPlan.isAtivo = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                        readingPlan.backgroundImage = cursor.getString(cursor.getColumnIndex("imagem_fundo"));
                        readingPlansList.add(readingPlan);
                    }
                }
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee) {

            }
            try {
                if (db != null)
                    db.close();
            } catch (Exception eee) {

            }
        }
        return readingPlansList;
    }

    /**
     * Obtém o código que representa o lingua configurado para exibição de strings do sistema...
     *
     * @return code A sigla de lingua para exibição.
     */
    @Override
    public String getLocaleCode() {
        // The preference key TRANSLATION_LOCALE_CODE selects the language for resource lookups,
        // falling back to "pt" when it is unset; getPlanesByPlaneIdAndTableName calls this once
        // per row.
        return getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    public List<Plan> getPlanByPlanId(int idPlano) {
        // The name lookup opens and closes its own connection before the row query opens another.
        String nomeTabela = this.getTableNameFromReadingPlan(idPlano);
        // Only a NULL stored name takes the empty-list branch; getTableNameFromReadingPlan returns
        // "" rather than null when no plan row matches.
        return nomeTabela != null ? getPlanesByPlaneIdAndTableName(idPlano, nomeTabela) : new ArrayList<Plan>();
    }

    public ReadingPlan getReadingPlanByPlanId(int idPlano) {
        String query;

        // Created up front, so an unknown id or a caught error yields a ReadingPlan with default
        // field values instead of null.
        ReadingPlan readingPlan = new ReadingPlan();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            query = "SELECT id, titulo, subtitulo, duracao_dias, duracao_dias_customizado, total_capitulos, capitulos_por_dia, data_inicio, ultimo_livro_lido, ultimo_capitulo_lido, nome_tabela, ativo from planos_estudos.plano_leitura where id = ?1";
            query = query.replace("?1", Integer.toString(idPlano));
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                // The loop copies every matching row onto the same object, so if several rows
                // shared the id the last one read would win.
                while (cursor.moveToNext()) {
                    readingPlan.id = cursor.getInt(cursor.getColumnIndex("id"));
                    readingPlan.titulo = cursor.getString(cursor.getColumnIndex("titulo"));
                    readingPlan.subtitulo = cursor.getString(cursor.getColumnIndex("subtitulo"));
                    readingPlan.duracaoDias = cursor.getInt(cursor.getColumnIndex("duracao_dias"));
                    readingPlan.duracaoDiasCustomizado = cursor.getInt(cursor.getColumnIndex("duracao_dias_customizado"));
                    readingPlan.totalCapitulos = cursor.getInt(cursor.getColumnIndex("total_capitulos"));
                    readingPlan.capitulosDia = cursor.getInt(cursor.getColumnIndex("capitulos_por_dia"));
                    readingPlan.dataInicio = cursor.getLong(cursor.getColumnIndex("data_inicio"));
                    readingPlan.ultimoLivroLido = cursor.getInt(cursor.getColumnIndex("ultimo_livro_lido"));
                    readingPlan.ultimoCapituloLido = cursor.getInt(cursor.getColumnIndex("ultimo_capitulo_lido"));
                    readingPlan.nomeTabela = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                    readingPlan.isAtivo = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                }
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee) {

            }
            try {
                if (db != null)
                    db.close();
            } catch (Exception eee) {

            }
        }
        return readingPlan;
    }

    public boolean getReadingStatus(int idPlano, int idLivro, int Capitulo) {
        String query;
        // This lookup runs on its own connection before this method opens its own; an empty name
        // still reaches the query below.
        String nomeTabela = getTableNameFromReadingPlan(idPlano);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean lido = false;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            // The filter uses only book and chapter, not id_plano, and the table name is qualified
            // with the attached alias.
            query = "SELECT es.lido from planos_estudos.?tableName es where es.id_livro=?1 and es.capitulo = ?2";
            query = query.replace("?tableName", nomeTabela).replace("?1", Integer.toString(idLivro)).replace("?2", Integer.toString(Capitulo));
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Stays false when no row matches; with several matches, the flag of the last
                    // row read is returned.
                    lido = "true".equals(cursor.getString(cursor.getColumnIndex("lido")));
                }
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee) {

            }
            try {
                if (db != null)
                    db.close();
            } catch (Exception eee) {

            }
        }
        return lido;
    }

    public String getTableNameFromReadingPlan(int idPlano) {
        String query;
        // Remains "" when the plan id has no row or the query throws, and becomes null only if the
        // stored nome_tabela is NULL.
        String nomeTabela = "";

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            query = "SELECT pl.nome_tabela from planos_estudos.plano_leitura pl where pl.id = ?1";
            query = query.replace("?1", Integer.toString(idPlano));
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    nomeTabela = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                }
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee) {

            }
            try {
                if (db != null)
                    db.close();
            } catch (Exception eee) {

            }
        }
        return nomeTabela;
    }

    public boolean isReadingPlanAtivoByPlanId(int idPlano) {
        String query;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean ativo = false;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            // For a missing plan or a swallowed error the method reports false, the same as an
            // inactive plan.
            query = "SELECT ativo from planos_estudos.plano_leitura where id = ?1";
            query = query.replace("?1", Integer.toString(idPlano));
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ativo = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                }
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee) {

            }
            try {
                if (db != null)
                    db.close();
            } catch (Exception eee) {

            }
        }
        return ativo;
    }

    public void resetAllReadingPlanData(int idPlano) {
        try {
            String nomeTabela = getTableNameFromReadingPlan(idPlano);
            // Guards only against a NULL stored name; an empty name goes on to the update calls.
            if (nomeTabela != null) {
                // The plan row is reset first and then every chapter flag is set to 'false'; each
                // step uses its own connection with no shared transaction, so a failure in the
                // second leaves the first in place.
                resetReadingPlan(idPlano);
                updateReadStatusForReadingPlan(nomeTabela, false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Starting a plan also restarts its progress: the chapter flags are all cleared after the plan
     * row is activated.
     */
    public void startReadingPlanByPlanId(int idPlano) {
        try {
            String nomeTabela = getTableNameFromReadingPlan(idPlano);
            if (nomeTabela != null) {
                initializeReadingPlan(idPlano);
                updateReadStatusForReadingPlan(nomeTabela, false);
            }
        } catch (Exception ex) {

        }
    }

    public void updateBeginDateFromReadingPlanByPlanId(int idPlano) {
        String query;

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            query = "update planos_estudos.plano_leitura set data_inicio = ?1 where id = ?2;";
            // Changes only the start date, keeping the active flag, the custom duration and the
            // last-read position.
            query = query.replace("?1", Long.toString(System.currentTimeMillis())).replace("?2", Integer.toString(idPlano));
            db.execSQL(query);
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ee) {

            }
        }
    }

    public void updateReadStatusForReadingPlan(String tableName, boolean lido) {
        String query;

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            setAttachPlanosEstudosDatabase(db);

            // A null table name skips the update, but the connection is still opened, attached and
            // closed.
            if (tableName != null) {
                // There is no WHERE clause, so every row in the table gets the flag; the name is
                // unqualified, so it is resolved in the main and temp databases before the
                // attached one.
                query = "update ?tableName set lido = '?1';";
                // The boolean becomes the quoted text 'true' or 'false', the same form that the
                // read methods compare against.
                query = query.replace("?tableName", tableName).replace("?1", Boolean.toString(lido));
                db.execSQL(query);
            }
        } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
            String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
            String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
            try {
                AlertDialogUtil.showSimpleDialog(ctx, attention, error);
            } catch (Exception ex) {

            }
        } catch (SQLiteException sqLiteException) {

        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ee) {

            }
        }
    }

    public void updateReadStatusFromDesiredReadingPlan(int idPlano, int idLivro, int idCapitulo, boolean readStatus) {
        String query;
        // The name lookup runs before this method's own connection is opened, and an empty name
        // still reaches the statement.
        String nomeTabela = getTableNameFromReadingPlan(idPlano);
        if (nomeTabela != null) {
            SQLiteDatabase db = null;

            try {
                db = this.getWritableDatabase();
                setAttachPlanosEstudosDatabase(db);

                // Matches rows by book and chapter only, and the name is qualified with the
                // attached alias.
                query = "update planos_estudos.?tableName set lido = '?1' where id_livro = ?2 and capitulo = ?3";
                // For example idLivro 1, idCapitulo 3 and true give "update planos_estudos.<table>
                // set lido = 'true' where id_livro = 1 and capitulo = 3".
                query = query.replace("?tableName", nomeTabela).replace("?1", Boolean.toString(readStatus)).replace("?2", Integer.toString(idLivro)).replace("?3", Integer.toString(idCapitulo));
                db.execSQL(query);
            } catch (SQLiteDatabaseCorruptException databaseCorruptException) {
                String attention = ResourcesUtils.getStringFromResourceName(ctx, R.string.attention, getLocaleCode());
                String error = ResourcesUtils.getStringFromResourceName(ctx, R.string.exception_database_error, getLocaleCode());
                try {
                    AlertDialogUtil.showSimpleDialog(ctx, attention, error);
                } catch (Exception ex) {

                }
            } catch (SQLiteException sqLiteException) {

            } finally {
                try {
                    if (db != null)
                        db.close();
                } catch (Exception ee) {

                }
            }
        }
    }
}
