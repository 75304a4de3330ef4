/*
 * Reads money, favourites and trade history from the app's SQLite database. Companion functions
 * take an open database and run the queries. Instance methods first obtain the database through
 * getDatabase, which calls Aplicacion.initDatabase when Aplicacion.database is null, and return
 * 0.0, null or an empty list when no database is available. A caught SQLiteDatabaseLockedException
 * is logged and triggers Aplicacion.restartApp, after which the method still returns what it had
 * gathered. The history loaders list distinct ids first, then for each id read the component and
 * its 100 newest history rows.
 */
package com.jalvefen.bolsaVirtual.model.repositories.bdd

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.model.Componente
import com.jalvefen.bolsaVirtual.model.ComponenteCrypto
import com.jalvefen.bolsaVirtual.model.Historico
import com.jalvefen.bolsaVirtual.model.HistoricoCrypto
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import unnamed.ComponenteQuery
import unnamed.DbSchema
import unnamed.CryptoQueries
import unnamed.Logger

/**
 * Instances hold no state, and every instance method calls getDatabase again on each call.
 */
open class ConsultasBDBase {

    companion object {
        private val tag = ConsultasBDBase::class.java.simpleName

        fun getTag() = tag // Constante desde el objeto.

        /*
         * Métodos comunes BDD.
         */
        fun getDatabase(metodo: String, tipoAcceso: TipoAcceso): SQLiteDatabase? {
            // TipoAcceso has only READ, so this when is exhaustive without an else.
            // Aplicacion.database is read again after initDatabase, so the result is null if that
            // call left it null.
            return when (tipoAcceso) {
                TipoAcceso.READ -> {
                    if (Aplicacion.database == null) {
                        Logger.debug(tag, "$metodo Aplicacion.dbR era null")
                        Aplicacion.initDatabase()
                    }
                    Aplicacion.database
                }
            }
        }

        /**
         * Returns sinInvertir from the row with the latest fecha, or 0.0 when the table is empty
         * or reading fails. Errors while reading the cursor, locks included, go to the inner
         * RuntimeException handler and are only logged. The outer lock handler covers rawQuery and
         * closing the cursor, and restarts the app.
         */
        fun queryDineroSinInvertir(db: SQLiteDatabase): Double {
            var dineroSinInvertir = 0.0
            try {
                db.rawQuery("SELECT sinInvertir FROM ${DbSchema.tableDinero} ORDER BY fecha DESC LIMIT 1", null).use { cursor ->
                    try {
                        if (cursor.moveToFirst()) {
                            dineroSinInvertir = cursor.getDouble(0)

                            Logger.debug(getTag(), " BBDD - getDineroSinInvertir $dineroSinInvertir")
                        }
                    } catch (e: RuntimeException) {
                        Logger.error(getTag(), " getDineroSinInvertir() RuntimeException", e)
                    }
                }
            } catch (e: SQLiteDatabaseLockedException) {
                Logger.error(
                    getTag(),
                    "getDineroSinInvertir ",
                    e
                )
                Aplicacion.restartApp()
            }
            return dineroSinInvertir
        }

        /**
         * Same lookup as queryDineroSinInvertir, run on the crypto money table. It has the same
         * 0.0 default and the same split between the logging inner handler and the restarting
         * outer one.
         */
        fun queryDineroSinInvertirCrypto(db: SQLiteDatabase): Double {
            var dineroSinInvertir = 0.0
            try {
                db.rawQuery("SELECT sinInvertir FROM ${DbSchema.tableCryptoDinero} ORDER BY fecha DESC LIMIT 1", null).use { cursor ->
                    try {
                        if (cursor.moveToFirst()) {
                            dineroSinInvertir = cursor.getDouble(0)

                            Logger.debug(
                                getTag(),
                                " BBDD - getDineroSinInvertirCrypto $dineroSinInvertir"
                            )
                        }
                    } catch (e: RuntimeException) {
                        Logger.error(getTag(), " getDineroSinInvertirCrypto() RuntimeException", e)
                    }
                }
            } catch (e: SQLiteDatabaseLockedException) {
                Logger.error(getTag(), "getDineroSinInvertirCrypto ", e)
                Aplicacion.restartApp()
            }
            return dineroSinInvertir
        }

        /**
         * Builds one Componente per idComponente and idBolsa in the history table, each carrying
         * its 100 newest rows in that bolsa. Components that readComponente cannot find, or that
         * have no rows, are left out.
         */
        fun loadHistoricComponents(db: SQLiteDatabase): List<Any> {
            val listaComponentes: MutableList<Any> = ArrayList()
            Logger.debug(getTag(), "dameComponentes ")
            // Bucle para rellenar la lista de ids de y hacer una consulta para cada uno.
            val hashIds: List<Pair<String, Int>> = loadComponentIndices(db)
            if (hashIds.isNotEmpty()) {
                for ((id, idBolsa) in hashIds) {
                    // One pass per idComponente and idBolsa pair, so a component held in several
                    // bolsas is read once for each of them.
                    run {
                        val listaHistoricos: MutableList<Historico> = ArrayList()

                        // Each pair goes through a new instance and readComponente, which fetches
                        // the database again through getDatabase instead of using db.
                        val consultasBDBase = ConsultasBDBase()
                        // A null component skips the history query for this pair, so the pair adds
                        // nothing to the result.
                        val componente: Componente? = consultasBDBase.readComponente(idBolsa, id)

                        // Leer el historico del componente por cada bolsa.
                        val query =
                            "SELECT fhCompraVenta, precio" +
                                    ", cantidad, comision" +
                                    " FROM ${DbSchema.tableHistorico}" +
                                    " WHERE idComponente = ?" +
                                    " and idBolsa=$idBolsa" +
                                    " ORDER BY fhCompraVenta DESC LIMIT 100"
                        // idComponente is bound as a query argument, while idBolsa, an Int, is
                        // written into the SQL text. Rows come newest first, at most 100 of them.
                        if (componente != null) {
                            Logger.info(getTag(), query)
                            db.rawQuery(query, arrayOf(id)).use { cursor ->
                                try {
                                    if (cursor.moveToFirst()) {
                                        do {
                                            // Columns are read by their position in the SELECT (0
                                            // fhCompraVenta, 1 precio, 2 cantidad, 3 comision) and
                                            // passed to Historico in the order cantidad, precio,
                                            // fecha, comision.
                                            val cantidad = cursor.getInt(2)
                                            val precio = cursor.getDouble(1)
                                            val fecha =
                                                cursor.getString(0)
                                            val comision = cursor.getDouble(3)
                                            listaHistoricos.add(
                                                Historico(
                                                    cantidad, precio, fecha, comision
                                                )
                                            )
                                        } while (cursor.moveToNext())
                                        // Reached only when the cursor had at least one row. The
                                        // component's historicos is replaced by this list, which
                                        // runs newest first.
                                        componente.historicos = listaHistoricos
                                        listaComponentes.add(componente)
                                    }
                                } catch (e: SQLiteDatabaseLockedException) {
                                    // Only a lock is caught here. A lock restarts the app, yet the
                                    // loop goes on with the next pair; any other exception leaves
                                    // the method.
                                    Logger.error(getTag(), "dameComponentes", e)
                                    Aplicacion.restartApp()
                                }
                            }
                        }
                    }
                }
            }
            return listaComponentes
        }

        /**
         * Lists each distinct idComponente and idBolsa pair; a component held in several bolsas
         * gives one pair per bolsa. A lock during iteration restarts the app and returns the entries
         * read so far. A failure of rawQuery itself is not caught here.
         */
        fun loadComponentIndices(database: SQLiteDatabase): List<Pair<String, Int>> {
            val ids = ArrayList<Pair<String, Int>>()
            val query = "SELECT distinct idComponente, idBolsa" +
                    " FROM ${DbSchema.tableHistorico}"
            database.rawQuery(query, null).use { cursor ->
                try {
                    var idBolsa: Int
                    if (cursor.moveToFirst()) {
                        do {
                            val id = cursor.getString(0)
                            // Pairs are appended in cursor order. The query has no ORDER BY, so
                            // that order is whatever SQLite returns.
                            idBolsa = cursor.getInt(1).toInt()
                            ids += id to idBolsa
                        } while (cursor.moveToNext())
                    }
                } catch (e: SQLiteDatabaseLockedException) {
                    Logger.error(
                        getTag(),
                        "dameIndices",
                        e
                    )
                    Aplicacion.restartApp()
                }
            }
            return ids
        }

        /**
         * Crypto counterpart of loadHistoricComponents, keyed only by idCrypto. Each distinct id
         * is read through readComponenteCrypto and, if found and with history rows, gets its 100
         * newest rows. The list type allows null, but only non-null components are added.
         */
        fun loadHistoricCryptos(db: SQLiteDatabase): List<ComponenteCrypto?> {
            val listaComponentes: MutableList<ComponenteCrypto?> = ArrayList()
            Logger.debug(getTag(), "dameCryptos ")
            // Bucle para rellenar la lista de ids de y hacer una consulta para cada uno.
            val subCriptoIds = loadCryptoIds(db)
            val size = subCriptoIds.size
            if (size > 0) {
                for (i in 0 until size) {
                    val id = subCriptoIds[i]
                    val listaHistoricos = ArrayList<HistoricoCrypto>()

                    // The new instance fetches the database itself through getDatabase. A null
                    // result skips the query for this id.
                    val componente = ConsultasBDBase().readComponenteCrypto(id)

                    // Leer el historico de cada crypto.
                    val query = "SELECT fhCompraVentaDispositivo, precioMercadoDivisaOficial, divisaOficial" +
                            ", precioMercadoDivisaUsuario, divisaUsuario, cantidad, cantidadDespues, saldoDespues, comision" +
                            " FROM ${DbSchema.tableCryptoHistorico}" +
                            " WHERE idCrypto = ?" +
                            " ORDER BY fhCompraVentaDispositivo DESC LIMIT 100"

                    if (componente != null) {
                        Logger.info(getTag(), query)
                        db.rawQuery(query, arrayOf(id)).use { cursor ->
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        // The nine columns are read by index in SELECT order and
                                        // passed to HistoricoCrypto in that same order.
                                        val fechaCompraVentaDispositivo = cursor.getString(0)
                                        val precioMercadoDivisaOficial = cursor.getDouble(1)
                                        val divisaOficial = cursor.getString(2)
                                        val precioMercadoDivisaUsuario = cursor.getDouble(3)
                                        val divisaUsuario = cursor.getString(4)
                                        val cantidad = cursor.getInt(5)
                                        val cantidadDespues = cursor.getInt(6)
                                        val saldoDespues = cursor.getDouble(7)
                                        val comision = cursor.getDouble(8)

                                        listaHistoricos.add(HistoricoCrypto(fechaCompraVentaDispositivo,
                                            precioMercadoDivisaOficial, divisaOficial,
                                            precioMercadoDivisaUsuario, divisaUsuario,
                                            cantidad, cantidadDespues,
                                            saldoDespues, comision))

                                    } while (cursor.moveToNext())

                                    // Reached only when at least one row exists, so cryptos
                                    // without history rows are left out of the result.
                                    componente.historicos = listaHistoricos
                                    listaComponentes.add(componente)
                                }
                            } catch (e: SQLiteDatabaseLockedException) {
                                // A lock is logged and restarts the app, and the loop then
                                // continues with the next id. Other exceptions propagate to the
                                // caller.
                                Logger.error(
                                    getTag(),
                                    "dameCryptos",
                                    e
                                )
                                Aplicacion.restartApp()
                            }
                        }
                    }
                }
            }
            return listaComponentes
        }

        /**
         * Returns the distinct idCrypto values from the crypto history table, in the order SQLite
         * returns them. A lock while iterating restarts the app and returns the ids read so far; a
         * failure in rawQuery itself is not caught.
         */
        fun loadCryptoIds(db: SQLiteDatabase): ArrayList<String> {
            val ids = ArrayList<String>()
            val query = "SELECT distinct idCrypto" +
                    " FROM ${DbSchema.tableCryptoHistorico}"
            db.rawQuery(query, null)
                .use { cursor ->
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getString(0)
                                ids.add(id)
                            } while (cursor.moveToNext())
                        }
                    } catch (e: SQLiteDatabaseLockedException) {
                        Logger.error(
                            getTag(),
                            "dameIds",
                            e
                        )
                        Aplicacion.restartApp()
                    }
                }
            return ids
        }

        /**
         * Collects idBolsa and idComponente from favourites rows whose favorito value is above 0.
         */
        fun loadFavoritos(db: SQLiteDatabase): ArrayList<Favorito> {
            val listaFavoritos = ArrayList<Favorito>()
            try {
                db.rawQuery("SELECT c.idBolsa, c.idComponente from ${DbSchema.tableFavoritos} c where c.favorito >0"
                    , null)
                    .use { cursor ->
                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    val idBolsa = cursor.getInt(0)
                                    val idComponente = cursor.getString(1)
                                    listaFavoritos.add(Favorito(idBolsa, idComponente))
                                } while (cursor.moveToNext())
                            }
                        } catch (e: RuntimeException) {
                            // Failures while iterating, locks included, are only logged here. The
                            // list keeps the rows read before the failure, and no restart happens.
                            Logger.error(
                                getTag(),
                                "readIdsBolsasConFavoritosFromBdd",
                                e
                            )
                        }
                    }
            }catch (e: RuntimeException ){
                // Failures from rawQuery or from closing the cursor reach this handler. A lock
                // restarts the app and is then logged like any other RuntimeException, and the
                // method still returns the list.
                if (e is SQLiteDatabaseLockedException) {
                    Aplicacion.restartApp()
                }
                Logger.error(getTag(), "readIdsBolsasConFavoritosFromBdd", e)
            }

            Logger.debug(
                getTag(),
                "readIdsBolsasConFavoritosFromBdd() " + listaFavoritos.size
            )
            return listaFavoritos
        }
    }

    /**
     * Access mode passed to getDatabase; READ is its only value.
     */
    enum class TipoAcceso {
        READ
    }

    /**
     * Obtains the database and delegates to queryDineroSinInvertir, returning 0.0 when getDatabase
     * gives null.
     */
    fun getDineroSinInvertir(): Double {
        val db = getDatabase("getDineroSinInvertir", TipoAcceso.READ)
        val dinero = if (db != null) queryDineroSinInvertir(db) else 0.0

        Logger.debug(
            tag, "getDineroSinInvertir () -> $dinero"
        )

        return dinero
    }

    /**
     * Crypto variant of getDineroSinInvertir, also returning 0.0 when no database is available.
     */
    fun getDineroSinInvertirCrypto(): Double {
        val db = getDatabase("getDineroSinInvertirCrypto", TipoAcceso.READ)
        val dinero = if (db != null) queryDineroSinInvertirCrypto(db ) else 0.0

        Logger.debug(
            tag, "getDineroSinInvertirCrypto () -> $dinero"
        )

        return dinero
    }

    /**
     * Delegates to ComponenteQuery.readComponente. Returns null when there is no database,
     * otherwise whatever that call returns.
     */
    fun readComponente(idBolsa: Int, idComponente: String): Componente? {
        val db = getDatabase("readAComponentFromBdd", TipoAcceso.READ)
        return if (db != null) ComponenteQuery.readComponente(idBolsa, idComponente, db) else null
    }

    /**
     * Returns an empty list when there is no database, otherwise the result of loadFavoritos on
     * it.
     */
    fun readAllFavourites(): ArrayList<Favorito> {
        val db = getDatabase("readAllFavourites", TipoAcceso.READ)
        return if (db != null) {
            loadFavoritos(db)
        } else ArrayList()
    }

    /**
     * Delegates to CryptoQueries.readComponenteCryptoFromBdd, or returns null when there is no
     * database.
     */
    fun readComponenteCrypto(idCrypto: String): ComponenteCrypto? {
        val db = getDatabase("readComponentCryptoFromBdd", TipoAcceso.READ)
        return if (db != null) CryptoQueries.readComponenteCryptoFromBdd(idCrypto, db) else null
    }

    /**
     * order is passed unchanged to CryptoQueries.readFavouriteList. A null result or a missing
     * database gives an empty list.
     */
    fun readFavoritosCrypto(order: String = ""): ArrayList<Favorito> {
        val db = getDatabase("readFavouritListCriptoFromBdd", TipoAcceso.READ)
        return if (db != null) {
            CryptoQueries.readFavouriteList(order, db) ?: ArrayList()
        } else ArrayList()
    }

    // Método para obtener el historico total de cryptos.
    fun readHistoricListCrypto(): List<ComponenteCrypto?> {
        // Returns loadHistoricCryptos run on the database, or an empty list when getDatabase gives
        // null.
        val db =
            getDatabase("readHistoricListCriptoFromBdd", TipoAcceso.READ)
        return if (db != null) loadHistoricCryptos(db) ?: ArrayList() else ArrayList()
    }

    // Método para obtener el historico total de componentes.
    fun readHistoricListsComponents(): List<Any> {
        // Same pattern for stock components through loadHistoricComponents, whose Componente
        // results are typed as Any.
        val db =
            getDatabase("readHistoricListsComponentsFromBdd", TipoAcceso.READ)
        return if (db != null) loadHistoricComponents(db) ?: ArrayList() else ArrayList()
    }

}
