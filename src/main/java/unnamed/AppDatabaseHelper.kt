/*
 * Creates and upgrades the app's SQLite database through the platform's SQLiteOpenHelper. onCreate
 * builds every table from SQL held in DbSchema. onUpgrade replays, for the device's old schema
 * version, each later step in order. Each step is a helper that runs one or more statements, each
 * in its own try block, so a failing statement is logged through AppLogger under TAG and the rest
 * still run. onCreate and onUpgrade share these helpers, so a new table or column needs its script
 * in onCreate and a call in every onUpgrade branch it applies to.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Database Helper for the App.
 *
 * In case of schema updates, this class must be modified to execute all the necessary scripts to update the BD on the user's device.
 * This class must also compile ALL the scripts needed to generate all the tables in the database.
 *
 */
@SuppressLint("SdCardPath", "InlinedApi")
class AppDatabaseHelper(contexto: Context) : SQLiteOpenHelper(
    contexto,
    DbSchema.dbName,
    null,
    DbSchema.dbVersion) {

    /**
     * Holds the handle passed to onCreate and is assigned nowhere else. It stays null when the
     * database already existed and only an upgrade or a plain open ran, and close then skips it.
     */
    var database: SQLiteDatabase? = null

    companion object {
        /**
         * JvmField exposes TAG as a plain static field to Java callers; it holds the simple class
         * name and is the log tag for every failure logged here.
         */
        @JvmField
        val TAG = AppDatabaseHelper::class.java.simpleName
    }

    /**
     * Runs the five crypto scripts in a fixed order, each on its own, so one that fails is logged
     * and the rest are still attempted. Called at the end of onCreate and from onUpgrade for old
     * versions 3 through 11.
     */
    fun createCryptoTables(db: SQLiteDatabase) {
        val logger = AppLogger
        try {
            db.execSQL(DbSchema.createCryptomonedasSql)
        } catch (e: Exception) {
            logger.logError(TAG, " newTables11 sqlCreateComponenteCrypto", e)
        }

        try {
            db.execSQL(DbSchema.createCryptoHistoricoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " newTables11 sqlCreateHistoricoCrypto", e)
        }

        try {
            db.execSQL(DbSchema.createCryptocarteraSql)
        } catch (e: Exception) {
            logger.logError(TAG, " newTables11 sqlCreateCarteraCrypto", e)
        }

        try {
            db.execSQL(DbSchema.createCryptoDineroSql)
        } catch (e: Exception) {
            logger.logError(TAG, " newTables11 sqlCreateDineroCrypto", e)
        }

        try {
            db.execSQL(DbSchema.createFavoritosCryptoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " newTables11 sqlCreateFavoritosCrypto", e)
        }
    }

    /**
     * Last step of onCreate and of every onUpgrade branch, so each handled path ends by running
     * the promociones script.
     */
    fun createPromocionesTable(db: SQLiteDatabase) {
        val logger = AppLogger
        try {
            db.execSQL(DbSchema.createPromocionesSql)
        } catch (e: Exception) {
            logger.logError(TAG, " newTables12 sqlCreatePromociones", e)
        }
    }

    /**
     * Añadir campos de precio oficial y divisa en Componentes
     */
    fun addDivisaColumns(db: SQLiteDatabase) {
        val logger = AppLogger
        var sql: String
        try {
            // In SQLite, ALTER TABLE ADD COLUMN fails when the column already exists. The catch
            // logs that and lets the second column still be attempted, so a repeated run leaves
            // the table as it was.
            sql = "ALTER TABLE " + DbSchema.tableComponentes + " ADD COLUMN precioDivisaOficial DOUBLE"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update10 BD_COMPONENTES ADD COLUMN precioDivisaOficial DOUBLE", e)
        }

        try {
            sql = "ALTER TABLE " + DbSchema.tableComponentes + " ADD COLUMN divisa TEXT"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update10 BD_COMPONENTES ADD COLUMN divisa TEXT", e)
        }
    }

    /**
     * Campo urlGrafico en Componentes
     */
    fun addUrlGraficoColumn(db: SQLiteDatabase) {
        val logger = AppLogger
        var sql: String
        try {
            // Called from old versions 3 to 12; any failure is only logged.
            sql = "ALTER TABLE " + DbSchema.tableComponentes + " ADD COLUMN urlGrafico TEXT"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update12 BD_COMPONENTES ADD COLUMN urlGrafico TEXT", e)
        }
    }

    /**
     * Campos de Max y Min en Componentes
     */
    fun addMinMaxColumns(db: SQLiteDatabase) {
        val logger = AppLogger
        var sql: String
        try {
            // Only the onUpgrade branch for old version 3 calls this helper. Each column has its
            // own try, so a failure on minValue does not stop maxValue.
            sql = "ALTER TABLE " + DbSchema.tableComponentes + " ADD COLUMN minValue DOUBLE"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update3 BD_COMPONENTES ADD COLUMN minValue DOUBLE", e)
        }

        try {
            sql = "ALTER TABLE " + DbSchema.tableComponentes + " ADD COLUMN maxValue DOUBLE"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update3 BD_COMPONENTES ADD COLUMN maxValue DOUBLE", e)
        }
    }

    /**
     * Añadir campos cantidadSL, desactivoSL y desactivoSP a la tabla de Stop loss
     */
    fun addStopLossColumns(db: SQLiteDatabase) {
        val logger = AppLogger
        var sql: String
        try {
            // Three separate statements, each with its own catch, so a column that cannot be added
            // does not block the others. Called from old versions 3 and 4.
            sql = "ALTER TABLE " + DbSchema.tableStopLoss + " ADD COLUMN cantidadSL NUMBER"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update4 BD_STOP_LOSS ADD COLUMN cantidadSL NUMBER", e)
        }

        try {
            sql = "ALTER TABLE " + DbSchema.tableStopLoss + " ADD COLUMN desactivoSL NUMBER"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update4 BD_STOP_LOSS ADD COLUMN desactivoSL NUMBER", e)
        }

        try {
            sql = "ALTER TABLE " + DbSchema.tableStopLoss + " ADD COLUMN desactivoSP NUMBER"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update4 BD_STOP_LOSS ADD COLUMN desactivoSP NUMBER", e)
        }
    }

    /**
     * Crear tabla de dinero y añadir campo old en histórico
     */
    fun addDineroColumns(db: SQLiteDatabase) {
        val logger = AppLogger
        var sql: String
        try {
            // onCreate runs the same dinero script, so fresh installs and upgrades from versions 3
            // to 5 build this table from one DbSchema string.
            sql = DbSchema.createDineroSql
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update5 sqlCreateDinero", e)
        }

        try {
            // Separate try, so a failure of the create above does not skip adding old to the
            // historico table.
            sql = "ALTER TABLE " + DbSchema.tableHistorico + " ADD COLUMN old NUMBER"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update5 BDHistorico ADD COLUMN old NUMBER", e)
        }
    }

    /**
     * Crear tabla del foro
     */
    fun createForoTable(db: SQLiteDatabase) {
        val logger = AppLogger
        try {
            // Same script as onCreate. In the branches for old versions 3 to 6 it runs right
            // before addForoColumns, so those ALTERs target a table just created.
            db.execSQL(DbSchema.createForoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " update6 sqlForo", e)
        }
    }

    /**
     * Añadir campos de sección y leído a BD_FORO.
     */
    fun addForoColumns(db: SQLiteDatabase) {
        val logger = AppLogger
        var sql: String
        try {
            // The branch for old version 7 runs this without calling createForoTable first; every
            // earlier branch creates the table just before.
            sql = "ALTER TABLE " + DbSchema.tableForo + " ADD COLUMN seccion NUMBER"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update7 BD_FORO ADD COLUMN seccion NUMBER", e)
        }

        try {
            sql = "ALTER TABLE " + DbSchema.tableForo + " ADD COLUMN leido NUMBER"
            db.execSQL(sql)
        } catch (e: Exception) {
            logger.logError(TAG, " update7 BD_FORO ADD COLUMN leido NUMBER", e)
        }
    }

    /**
     * Crear tabla Amigos.
     */
    fun createAmigosTable(db: SQLiteDatabase) {
        val logger = AppLogger
        try {
            // Called from old versions 3 to 8, in each case right before createAmigosTableV2.
            db.execSQL(DbSchema.createAmigosSql)
        } catch (e: Exception) {
            logger.logError(TAG, " update8 sqlAmigos", e)
        }
    }

    fun createAmigosTableV2(db: SQLiteDatabase) {
        val logger = AppLogger
        try {
            // Runs the foro privado script. Called from old versions 3 to 9, always after
            // createAmigosTable in the branches that call both.
            db.execSQL(DbSchema.createForoPrivadoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " update8 sqlAmigos", e)
        }
    }

    /**
     * SQLiteOpenHelper calls this only when no database exists yet. It keeps the handle for close,
     * then runs each create script in its own try, so tables are built in this order and one
     * failing script does not stop the rest.
     */
    override fun onCreate(db: SQLiteDatabase) {
        database = db
        val logger = AppLogger
        try {
            db.execSQL(DbSchema.createDivisas2Sql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlDivisas", e)
        }

        try {
            db.execSQL(DbSchema.createFavoritosSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlCreateFavoritos", e)
        }

        try {
            db.execSQL(DbSchema.createComponentesSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlCreateComponentes", e)
        }

        try {
            db.execSQL(DbSchema.createStopLossSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlStopLoss", e)
        }

        try {
            db.execSQL(DbSchema.createDineroSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlCreateDinero", e)
        }

        try {
            db.execSQL(DbSchema.createHistoricoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlCreateHistorico", e)
        }

        try {
            db.execSQL(DbSchema.createMicarteraSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlCreateMiCartera", e)
        }

        try {
            db.execSQL(DbSchema.createAlertaAperturaSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlAlertaApertura", e)
        }

        try {
            db.execSQL(DbSchema.createEstadisticaDineroSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlEstadisticasDinero", e)
        }

        try {
            db.execSQL(DbSchema.createForoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlForo", e)
        }

        try {
            db.execSQL(DbSchema.createAmigosSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlAmigos", e)
        }

        try {
            db.execSQL(DbSchema.createForoPrivadoSql)
        } catch (e: Exception) {
            logger.logError(TAG, " onCreate sqlAmigos", e)
        }

        // Crypto and promociones tables come from the same helpers onUpgrade uses, so fresh and
        // upgraded installs run identical scripts for them.
        createCryptoTables(db)

        createPromocionesTable(db)
    }

    /**
     * Each branch lists, in order, the steps for that old version and all later ones, so every
     * branch has one helper fewer than the one above. For example, old version 11 runs
     * createCryptoTables, addUrlGraficoColumn and createPromocionesTable. newVersion is never
     * read, and an oldVersion outside 3 to 13 matches no branch, so no step runs. A new step must
     * be appended to every branch, plus a branch for the version just before it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Runs every schema step added after the old version
        when (oldVersion) {
            3 -> {
                addMinMaxColumns(db)
                addStopLossColumns(db)
                addDineroColumns(db)
                createForoTable(db)
                addForoColumns(db)
                createAmigosTable(db)
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            4 -> {
                addStopLossColumns(db)
                addDineroColumns(db)
                createForoTable(db)
                addForoColumns(db)
                createAmigosTable(db)
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            5 -> {
                addDineroColumns(db)
                createForoTable(db)
                addForoColumns(db)
                createAmigosTable(db)
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            6 -> {
                createForoTable(db)
                addForoColumns(db)
                createAmigosTable(db)
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            7 -> {
                addForoColumns(db)
                createAmigosTable(db)
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            8 -> {
                createAmigosTable(db)
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            9 -> {
                createAmigosTableV2(db)
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            10 -> {
                addDivisaColumns(db)
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            11 -> {
                createCryptoTables(db)
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            12 -> {
                addUrlGraficoColumn(db)
                createPromocionesTable(db)
            }
            13 -> {
                createPromocionesTable(db)
            }
        }
    }

    /**
     * Synchronized on this helper. It closes the handle kept from onCreate, if any, before the
     * superclass closes whatever database it opened.
     */
    @Synchronized
    override fun close() {
        if (database != null)
            database!!.close()

        super.close()
    }

}
