/*
 * Reads one market component from SQLite and maps it to a Componente, together with its portfolio
 * quantity, favourite flag and purchase-history aggregates. The query selects columns in a fixed
 * order and fromCursor reads them back by position. SELECT_COLUMNS, the COL_ constants and the
 * extra indices 16 to 18 used in readComponente must therefore stay aligned.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.text.TextUtils
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.model.Componente

object ComponenteQuery {

    const val TAG = "ComponenteQuery"

    /**
     * Positions into SELECT_COLUMNS; reordering the column list without renumbering these makes
     * fromCursor read the wrong fields.
     */
    const val COL_NOMBRE = 0
    const val ID_ID_COMP = 1
    const val COL_CANTIDAD = 2
    const val COL_PRECIO = 3
    const val COL_PRECIO_OFICIAL = 4
    const val COL_DIVISA = 5
    const val COL_VAR = 6
    const val COL_VAR_PORCENTAJE = 7
    const val COL_VOLUMEN = 8
    const val COL_FH_ACTUALIZACION = 9
    const val COL_MIN_VALUE = 10
    const val COL_MAX_VALUE = 11
    const val COL_FLECHA = 12
    const val COL_FAVORITO = 13
    const val COL_ID_BOLSA = 14
    const val COL_URL_GRAFICO = 15

    /**
     * A missing portfolio row reads as quantity 0 through IFNULL, while the favourite column is
     * NULL when no favourite row joins.
     */
    const val SELECT_COLUMNS =
        " C.nombreComponente, " +
        "C.idComponente, " +
        "IFNULL(T.cantidad,0), " +
        "C.precio, " +
        "C.precioDivisaOficial, " +
        "C.divisa, " +
        "C.var, " +
        "C.varPorcentaje, " +
        "C.volumen, " +
        "C.fhActualizacion, " +
        "C.minValue, " +
        "C.maxValue, " +
        "C.flecha, " +
        "F.favorito, " +
        "C.idBolsa, " +
        "C.urlGrafico "

    /**
     * Appended after SELECT_COLUMNS, so these land at positions 16, 17 and 18. The first is a
     * quantity-weighted average price: history rows of 10 at 5.0 and 30 at 9.0 give (50 + 270) /
     * 40 = 8.0. Only history rows with old = 0 take part, per the join condition.
     */
    const val AGGREGATE_COLUMNS =
        ", sum(H.precio*H.cantidad)/sum(H.cantidad), " +
        " sum(H.comision), " +
        "H.fhCompraVenta "

    /**
     * Expects a cursor already positioned on a row built with SELECT_COLUMNS first; it neither
     * moves nor closes the cursor.
     */
    fun fromCursor(cursor: Cursor): Componente {
        val componente = Componente(cursor.getString(ID_ID_COMP))
        componente.nombre = cursor.getString(COL_NOMBRE)
        componente.volumen = cursor.getString(COL_VOLUMEN)
        componente.ticker = cursor.getString(COL_FH_ACTUALIZACION)
        componente.flecha = cursor.getInt(COL_FLECHA)
        componente.idBolsa = cursor.getInt(COL_ID_BOLSA)
        componente.precioActual = cursor.getDouble(COL_PRECIO)
        componente.precioInicial = cursor.getDouble(COL_PRECIO_OFICIAL)
        componente.divisaOficial = cursor.getString(COL_DIVISA)
        componente.variacion = cursor.getDouble(COL_VAR)
        componente.variacionPorcentaje = cursor.getDouble(COL_VAR_PORCENTAJE)
        componente.minimo = cursor.getDouble(COL_MIN_VALUE)
        componente.maximo = cursor.getDouble(COL_MAX_VALUE)
        componente.ajustarExtra(cursor.getString(COL_URL_GRAFICO))
        componente.ajustarIndice(cursor.getInt(COL_FAVORITO))
        componente.ajustarTipo(cursor.getInt(COL_CANTIDAD))
        return componente
    }

    fun readComponente(bolsaId: Int, resourceId: String?, db: SQLiteDatabase): Componente? {
        Logger.log(TAG, "readAComponentFromBdd(): $bolsaId $resourceId")

        // A null or empty id returns null before any query is built.
        if (resourceId == null || resourceId.isEmpty()) {
            return null
        }

        // tmpOrderBy is always empty here, so the ordering always falls back to component name
        // ascending.
        val tmpOrderBy = ""
        var orderBy = tmpOrderBy
        if (TextUtils.isEmpty(tmpOrderBy))
            orderBy = "C.nombreComponente ASC"

        // The component id is bound as a query argument
        val query = if (resourceId.contains("\"")) {
            "SELECT" + SELECT_COLUMNS + AGGREGATE_COLUMNS +
                    "FROM " + DbSchema.tableComponentes + " C " +
                    "LEFT OUTER JOIN " + DbSchema.tableMicartera + " T " +
                    "ON C.idComponente = T.idComponente and C.idBolsa = T.idBolsa "+
                    "LEFT OUTER JOIN " + DbSchema.tableFavoritos + " F " +
                    "ON C.idComponente = F.idComponente "+
                    "LEFT OUTER JOIN " + DbSchema.tableHistorico + " H " +
                    "ON C.idComponente = H.idComponente and H.old = 0 " +
                    "WHERE C.idBolsa =" + bolsaId + " and C.idComponente = ?" +
                    " GROUP BY C.idComponente " +
                    "ORDER BY " + orderBy
        } else {
            "SELECT" + SELECT_COLUMNS + AGGREGATE_COLUMNS +
                    "FROM " + DbSchema.tableComponentes + " C " +
                    "LEFT OUTER JOIN " + DbSchema.tableMicartera + " T " +
                    "ON C.idComponente = T.idComponente and C.idBolsa = T.idBolsa "+
                    "LEFT OUTER JOIN " + DbSchema.tableFavoritos + " F " +
                    "ON C.idComponente = F.idComponente "+
                    "LEFT OUTER JOIN " + DbSchema.tableHistorico + " H " +
                    "ON C.idComponente = H.idComponente and H.old = 0 " +
                    "WHERE C.idBolsa =" + bolsaId + " and C.idComponente = ?" +
                    " GROUP BY C.idComponente " +
                    "ORDER BY " + orderBy
        }
        Logger.debug(TAG, query)
        // The single ? is filled from resourceId. GROUP BY C.idComponente collapses the several
        // history rows a component may join into one result row carrying the sums.
        val cursor = db.rawQuery(query, arrayOf(resourceId))
        try {
            // A row whose name column is null is treated like no row and yields null.
            val componente: Componente? = if (cursor.moveToFirst() && cursor.getString(COL_NOMBRE) != null) {
                fromCursor(cursor).also {
                    // The aggregate columns are applied after the positional mapping, reading
                    // indices 16 to 18 directly.
                    it.aplicarCierre(cursor.getDouble(16), cursor.getDouble(17), cursor.getString(18))
                }
            } else null
            componente?.nombre?.let {
                Logger.log(TAG, it)
            } ?: Logger.log(TAG, "Error grave, es null 2")
            return componente
        } catch (e: SQLiteDatabaseLockedException) {
            // A locked database is logged and surfaces to the caller as a NullPointerException,
            // after the finally block has closed the cursor.
            Logger.error(TAG, " readAComponentFromBdd", e)
            Aplicacion.isReady
            throw NullPointerException()
        } finally {
            // Runs on every path, including the normal return and the rethrow.
            cursor.close()
        }
    }
}
