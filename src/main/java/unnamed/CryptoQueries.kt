/*
 * Reads cryptocurrency data from SQLite. One query returns a single coin joined with its holding
 * quantity, its current purchase history and its favourite flag; another returns the ids of all
 * favourite coins. Results are read by column position, so the COLUMN_ indices must match the
 * order of COLUMNS_SELECT followed by COLUMNS_HISTORY_JOIN. The caller passes the open database.
 * In both queries a SQLiteDatabaseLockedException is logged and handed to Aplicacion.fatalError(),
 * and the cursor is closed in a finally block.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.text.TextUtils
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.ComponenteCrypto
import com.jalvefen.bolsaVirtual.model.entities.Favorito

object CryptoQueries {
    private const val TAG = "CryptoQueries"
    /**
     * Indices 0 to 17 follow COLUMNS_SELECT. Indices 18 to 20 exist only when COLUMNS_HISTORY_JOIN
     * is appended, as in readComponenteCryptoFromBdd.
     */
    private const val COLUMN_ID_CRYPTO = 0 // 0
    private const val COLUMN_NOMBRE = 1 // 1
    private const val COLUMN_CANTIDAD = 2 // 2
    private const val COLUMN_PRECIO_OFICIAL = 3 // 3
    private const val COLUMN_DIVISA_OFICIAL = 4 // 4
    private const val COLUMN_PRECIO_USUARIO = COLUMN_DIVISA_OFICIAL + 1 // 5
    private const val COLUMN_DIVISA_USUARIO = COLUMN_PRECIO_USUARIO + 1 // 6
    private const val COLUMN_VAR_24H = COLUMN_DIVISA_USUARIO + 1 // 7
    private const val COLUMN_VAR_7D = COLUMN_VAR_24H + 1 // 8
    private const val COLUMN_CAP_MERCADO = COLUMN_VAR_7D + 1 // 9
    private const val COLUMN_VOLUMEN_TOTAL = COLUMN_CAP_MERCADO + 1 // 10
    private const val COLUMN_VOLUMEN_24H = COLUMN_VOLUMEN_TOTAL + 1 // 11
    private const val COLUMN_FH_ACTUALIZACION_OFICIAL = COLUMN_VOLUMEN_24H + 1 // 12
    private const val COLUMN_FH_ACTUALIZACION_DESCARGA = COLUMN_FH_ACTUALIZACION_OFICIAL + 1 // 13
    private const val COLUMN_MIN_VALUE = COLUMN_FH_ACTUALIZACION_DESCARGA + 1 // 14
    private const val COLUMN_MAX_VALUE = COLUMN_MIN_VALUE + 1 // 15
    private const val COLUMN_FAVORITO = COLUMN_MAX_VALUE + 1 // 16
    private const val COLUMN_NUMERO_POSICION =  COLUMN_FAVORITO + 1 // 17
    private const val COLUMN_PRECIO_MEDIO_COMPRA =  COLUMN_NUMERO_POSICION + 1 // 18
    private const val COLUMN_COMISION_TOTAL =  COLUMN_PRECIO_MEDIO_COMPRA + 1 // 19
    private const val COLUMN_FH_COMPRA_VENTA =  COLUMN_COMISION_TOTAL + 1 // 20

    /**
     * IFNULL turns a missing holdings row into quantity 0. The leading and trailing spaces are
     * needed because the string is glued straight after SELECT and before the history columns.
     */
    private const val COLUMNS_SELECT = " C.idCrypto, C.nombreCrypto, IFNULL(T.cantidad,0), C.precioMercadoDivisaOficial, " +
            "C.divisaOficial, C.precioMercadoDivisaUsuario, C.divisaUsuario, " +
            "C.var24h, C.var7d, C.capMercado, C.volumenTotal, C.volumen24h, " +
            "C.fhActualizacionOficial, C.fhActualizacionDescarga, C.minValue, C.maxValue, " +
            "F.favorito, C.numeroPosicion "
    /**
     * Gives a quantity-weighted average price over the coin's non-old history rows: buys of 2 at
     * 10 and 1 at 40 give (20 + 40) / 3 = 20. The date column is not aggregated, so SQLite takes
     * it from one row of the group.
     */
    private const val COLUMNS_HISTORY_JOIN = ", sum(H.precioMercadoDivisaUsuario*H.cantidad)/sum(H.cantidad), " +
            " sum(H.comision), " +
            "H.fhCompraVentaDispositivo "


    /**
     * Reads only columns 0 to 17, so it works on cursors with or without the history columns. The
     * favourite flag becomes true for any nonzero value, and the holding quantity is read as an
     * Int and passed to ajustarTipo.
     */
    private fun readCryptoFromCursor(cursor: Cursor):ComponenteCrypto {
        val nombre = cursor.getString(COLUMN_NOMBRE)
        val id = cursor.getString(COLUMN_ID_CRYPTO)
        val o = cursor.getString(COLUMN_DIVISA_OFICIAL)
        val d = cursor.getString(COLUMN_DIVISA_USUARIO)
        val cm = cursor.getString(COLUMN_CAP_MERCADO)
        val vt = cursor.getString(COLUMN_VOLUMEN_TOTAL)
        val v24 = cursor.getString(COLUMN_VOLUMEN_24H)
        val v = cursor.getString(COLUMN_VAR_24H)
        val v7 = cursor.getString(COLUMN_VAR_7D)
        val po = cursor.getDouble(COLUMN_PRECIO_OFICIAL)
        val du = cursor.getDouble(COLUMN_PRECIO_USUARIO)
        val numeroPosicion = cursor.getInt(COLUMN_NUMERO_POSICION)
        val fhOficial = cursor.getString(COLUMN_FH_ACTUALIZACION_OFICIAL)
        val fhDescarga = cursor.getString(COLUMN_FH_ACTUALIZACION_DESCARGA)
        val minValue = cursor.getString(COLUMN_MIN_VALUE)
        val maxValue = cursor.getString(COLUMN_MAX_VALUE)
        val cryptoMoneda = ComponenteCrypto(nombre,id, o, d, cm, vt, v24, v, v7, po, du,numeroPosicion,fhOficial,fhDescarga,minValue,maxValue)
        val esFavorito = cursor.getInt(COLUMN_FAVORITO)
        cryptoMoneda.ajustarActivo(esFavorito != 0)
        val esComprado = cursor.getInt(COLUMN_CANTIDAD)
        cryptoMoneda.ajustarTipo(esComprado)
        return cryptoMoneda
    }

    /**
     * Returns null when idCrypto is null, when no row matches, or when the matched row's name is
     * null. Otherwise it returns the coin with its average price, commission total and trade date
     * applied.
     */
    fun readComponenteCryptoFromBdd(idCrypto: String?,db:SQLiteDatabase): ComponenteCrypto? {
        var cryptoMoneda: ComponenteCrypto? = null
        if (idCrypto != null) {
            Logger.info(TAG, "readComponentCryptoFromBdd(): $idCrypto")
            var ordenConSimbolo = ""
            if (TextUtils.isEmpty(ordenConSimbolo)) {
                ordenConSimbolo = "C.numeroPosicion ASC"
            }
            var query:String
            // Both branches build the same joins with the id bound as a parameter. GROUP BY
            // C.idCrypto folds all of the coin's history rows into one result so the sums apply to
            // them together.
            if (idCrypto.contains("\"")) {
                query = "SELECT$COLUMNS_SELECT${COLUMNS_HISTORY_JOIN}FROM ${DbSchema.tableCryptomonedas} C " +
                        "LEFT OUTER JOIN ${DbSchema.tableCryptocartera} T ON C.idCrypto = T.idCrypto " +
                        "LEFT OUTER JOIN ${DbSchema.tableCryptoHistorico} H ON C.idCrypto = H.idCrypto and H.old = 0 " +
                        "LEFT OUTER JOIN ${DbSchema.tableFavoritosCrypto} F ON C.idCrypto = F.idCrypto " +
                        "WHERE C.idCrypto = ? GROUP BY C.idCrypto ORDER BY $ordenConSimbolo"
            } else {
                query = "SELECT$COLUMNS_SELECT${COLUMNS_HISTORY_JOIN}FROM ${DbSchema.tableCryptomonedas} C " +
                        "LEFT OUTER JOIN ${DbSchema.tableCryptocartera} T ON C.idCrypto = T.idCrypto  " +
                        "LEFT OUTER JOIN ${DbSchema.tableCryptoHistorico} H ON C.idCrypto = H.idCrypto and H.old = 0 " +
                        "LEFT OUTER JOIN ${DbSchema.tableFavoritosCrypto} F ON C.idCrypto = F.idCrypto " +
                        "WHERE C.idCrypto = ? GROUP BY C.idCrypto ORDER BY $ordenConSimbolo"
            }
            Logger.debug(TAG,query)
            val cursor = db.rawQuery(query, arrayOf(idCrypto))
            try {
                // Only the first row is read; with the WHERE on one id and the GROUP BY, at most
                // one row comes back.
                if (cursor.moveToFirst()) {
                    val nombre = cursor.getString(COLUMN_NOMBRE)
                    if (nombre != null) {
                        cryptoMoneda = readCryptoFromCursor(cursor)

                        val precioMedio = cursor.getDouble(COLUMN_PRECIO_MEDIO_COMPRA)
                        val comision = cursor.getDouble(COLUMN_COMISION_TOTAL)
                        val fh = cursor.getString(COLUMN_FH_COMPRA_VENTA)

                        // Purchase data is applied after the base object is built from the shared
                        // columns.
                        cryptoMoneda.ajustarPrecios(precioMedio, comision, fh)
                    }
                }
            } catch (sde: SQLiteDatabaseLockedException) {
                Logger.error(TAG, " readComponentCryptoFromBdd", sde)
                Aplicacion.fatalError()
            } finally {
                cursor.close()
            }

            if (cryptoMoneda == null) {
                Logger.info(TAG, "Error grave, es null 2")
            } else {
                Logger.info(TAG, cryptoMoneda.idComponente)
            }
        } else {
            Logger.error(TAG, "Error grave, idCrypto es null", null)
        }
        return cryptoMoneda
    }

    /**
     * Returns one Favorito per coin whose favorito value is above zero, using Constantes.noValue
     * as the market. Rows with a null id are skipped, and no matches gives an empty list.
     */
    fun readFavouriteList( order_: String, db:SQLiteDatabase): ArrayList<Favorito> {
        val cryptos = ArrayList<Favorito>()
        Logger.info(TAG, "readFavouritListFromBdd() ")
        val query =
            "SELECT F.idCrypto FROM ${DbSchema.tableFavoritosCrypto} F WHERE F.favorito>0 "

        val cursor = db.rawQuery(query, null)
        try {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.columnCount > 0) {
                        // Index 0 here is F.idCrypto, the only selected column, which happens to
                        // equal COLUMN_ID_CRYPTO.
                        val idCrypto = cursor.getString(COLUMN_ID_CRYPTO)
                        if (idCrypto != null) {
                            val favorito = Favorito(Constantes.noValue, idCrypto)
                            cryptos.add(favorito)
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (sde: SQLiteDatabaseLockedException) {
            Logger.error(TAG, " readCryptosFromBdd", sde)
            Aplicacion.fatalError()
        } finally {
            cursor.close()
        }
        return cryptos
    }

}
