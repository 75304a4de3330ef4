/*
 * Implements BolsaDao with hand-written SQL on the Room database's writable connection. Every read
 * goes through query, which runs parameterised SQL and maps each cursor row with a per-table
 * reader. Writes build ContentValues and call insert, update or delete directly. Dates are stored
 * as longs through one ListTyperConverter in both directions, so lookups by date depend on that
 * same conversion. Stock and crypto data are split by comparing idBolsa with the value the caller
 * passes, or by a type number.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import androidx.room.RoomDatabase
import java.util.ArrayList
import java.util.Date

/**
 * The DAO of DBLocalTransactions, over the tables its _Impl creates. Entity fields map to the
 * table columns in the order the _Impl lists them; values always go in as SQL parameters.
 */
class TradingDaoImpl(private val database: RoomDatabase) : BolsaDao {

    /**
     * One converter serves every date column, so the longs written by the savers are the ones
     * date() and the date lookups expect.
     */
    private val converter = ListTyperConverter()
    /**
     * This is a getter, so every access asks the open helper for the writable database instead of
     * keeping one in a field.
     */
    private val db get() = database.openHelper.writableDatabase

    /**
     * Collects every row in cursor order into a new list, and use closes the cursor even if read
     * throws. A query with no rows gives an empty list.
     */
    private fun <T> query(sql: String, args: Array<Any?>, read: (Cursor) -> T): MutableList<T> {
        val result = ArrayList<T>()
        db.query(sql, args).use { cursor -> while (cursor.moveToNext()) result += read(cursor) }
        return result
    }

    /**
     * Reads the first column of each row as an Int. Callers use it both for lists of ids and for
     * COUNT(*), which yields exactly one row.
     */
    private fun ints(sql: String, vararg args: Any?) = query(sql, arrayOf(*args)) { it.getInt(0) }

    /**
     * By default the insert has no conflict clause. saveComponents passes CONFLICT_REPLACE so that
     * a clashing row is replaced.
     */
    private fun insert(table: String, values: ContentValues, conflict: Int = SQLiteDatabase.CONFLICT_NONE) =
        db.insert(table, conflict, values)

    // ---- ComponenteBolsa ----

    private fun component(c: Cursor) = ComponenteBolsa(
        c.getString(c.getColumnIndexOrThrow("id")), c.getInt(c.getColumnIndexOrThrow("idBolsa")),
        c.getInt(c.getColumnIndexOrThrow("rank")), c.getString(c.getColumnIndexOrThrow("idComponente")),
        c.getString(c.getColumnIndexOrThrow("nombreComponente")), c.getDouble(c.getColumnIndexOrThrow("precioEuos")),
        c.getDouble(c.getColumnIndexOrThrow("precioDivisaOficial")), c.getString(c.getColumnIndexOrThrow("divisa")),
        c.getDouble(c.getColumnIndexOrThrow("variacion")), c.getDouble(c.getColumnIndexOrThrow("variacionPorcentaje")),
        c.getDouble(c.getColumnIndexOrThrow("variacion24h")), c.getDouble(c.getColumnIndexOrThrow("variacion24hPorcentaje")),
        c.getDouble(c.getColumnIndexOrThrow("variacion7d")), c.getString(c.getColumnIndexOrThrow("volumen")),
        c.getString(c.getColumnIndexOrThrow("volumen24h")), date(c, "fechaActualizacionDate"),
        date(c, "fechaActualizacionOficialDate"), c.getString(c.getColumnIndexOrThrow("fechaActualizacionOficialString")),
        c.getDouble(c.getColumnIndexOrThrow("min")), c.getDouble(c.getColumnIndexOrThrow("max")),
        c.getInt(c.getColumnIndexOrThrow("flecha")), c.getString(c.getColumnIndexOrThrow("supply")),
        c.getString(c.getColumnIndexOrThrow("maxSupply")), c.getString(c.getColumnIndexOrThrow("marketCapUsd"))
    )

    private fun date(c: Cursor, column: String): Date? {
        val index = c.getColumnIndexOrThrow(column)
        // A NULL column gives a null Date. Any other value is the stored long turned back into a
        // Date by the same converter that wrote it.
        return if (c.isNull(index)) null else converter.longToDate(c.getLong(index))
    }

    /**
     * All components of one market, in the table's own order.
     */
    override fun getComponentsByCategory(bolsaId: Int) =
        query("SELECT * FROM ComponenteBolsa WHERE idBolsa = ?", arrayOf(bolsaId), ::component)

    /**
     * The rank column holds each component's type, because saveComponents writes c.type there, so
     * this filters by type.
     */
    override fun getComponentsByType(number: Int) =
        query("SELECT * FROM ComponenteBolsa WHERE rank = ?", arrayOf(number), ::component)

    /** The components with transactions: group 2 the cryptos, any other the stocks. */
    override fun getComponentsByGroup(value: Int) = query("SELECT * FROM ComponenteBolsa c WHERE c.isCripto = ? AND EXISTS " +
        "(SELECT 1 FROM UserTransaction t WHERE t.idBolsa = c.idBolsa AND t.idComponente = c.idComponente)",
        arrayOf(if (value == 2) 1 else 0), ::component)

    /**
     * The pair idBolsa and idComponente picks one component. This returns the first match, or
     * null.
     */
    override fun getComponent(idBolsa: Int, idComponente: String) =
        query("SELECT * FROM ComponenteBolsa WHERE idBolsa = ? AND idComponente = ?", arrayOf(idBolsa, idComponente), ::component).firstOrNull()

    /**
     * rowid is SQLite's own row number, not the id column.
     */
    override fun getComponentIds(idBolsa: Int) = ints("SELECT rowid FROM ComponenteBolsa WHERE idBolsa = ?", idBolsa)

    /**
     * Each market id that has at least one stored component, listed once.
     */
    override fun getStoredIds() = ints("SELECT DISTINCT idBolsa FROM ComponenteBolsa")

    /**
     * Each field goes to the column component() reads it back from. For example, price goes to
     * precioEuos, closePrice to precioDivisaOficial, type to rank and rank to flecha, so renaming
     * either side breaks the round trip.
     */
    override fun saveComponents(componentes: ArrayList<ComponenteBolsa>) {
        for (c in componentes) {
            insert("ComponenteBolsa", ContentValues().apply {
                // isCripto is derived rather than stored on the entity: a component whose marketId
                // equals Constantes.noValue is saved with 1.
                put("isCripto", if (c.marketId == Constantes.noValue) 1 else 0)
                put("id", c.id); put("idBolsa", c.marketId); put("rank", c.type)
                put("idComponente", c.idComponente); put("nombreComponente", c.nombreComponente)
                put("precioEuos", c.price); put("precioDivisaOficial", c.closePrice); put("divisa", c.divisa)
                put("variacion", c.dayOpen); put("variacionPorcentaje", c.dayHigh); put("variacion24h", c.dayLow)
                put("variacion24hPorcentaje", c.dayVolume); put("variacion7d", c.dayChange)
                put("volumen", c.isin); put("volumen24h", c.description)
                // Dates become longs here. A null date is stored as whatever dateToLong returns
                // for it, and date() turns a NULL column back into null.
                put("fechaActualizacionDate", converter.dateToLong(c.startDate))
                put("fechaActualizacionOficialDate", converter.dateToLong(c.endDate))
                put("fechaActualizacionOficialString", c.note)
                put("min", c.averagePrice); put("max", c.commission); put("flecha", c.rank)
                put("supply", c.auxiliaryOne); put("maxSupply", c.auxiliaryTwo); put("marketCapUsd", c.auxiliaryThree)
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    // ---- Favorito: main = stock exchanges, other = crypto (idBolsa == Constantes.noValue) ----

    private fun favorite(c: Cursor) = Favorito(c.getInt(c.getColumnIndexOrThrow("idBolsa")), c.getString(c.getColumnIndexOrThrow("idComponente")))

    /**
     * main keeps every idBolsa except the argument and other keeps only the argument. With
     * Constantes.noValue passed, main gives stock-exchange favourites and other gives crypto ones.
     */
    override fun getFavoritesMain(idBolsa: Int) = query("SELECT * FROM Favorito WHERE idBolsa != ?", arrayOf(idBolsa), ::favorite)
    override fun getFavoritesOther(idBolsa: Int) = query("SELECT * FROM Favorito WHERE idBolsa = ?", arrayOf(idBolsa), ::favorite)
    /**
     * Distinct market ids on each side of the same split. For example, three favourites on one
     * exchange give that id once.
     */
    override fun getIdsMain(value: Int) = ints("SELECT DISTINCT idBolsa FROM Favorito WHERE idBolsa != ?", value)
    override fun getIdsOther(value: Int) = ints("SELECT DISTINCT idBolsa FROM Favorito WHERE idBolsa = ?", value)

    override fun getFavorite(idBolsa: Int, idComponente: String) =
        query("SELECT * FROM Favorito WHERE idBolsa = ? AND idComponente = ?", arrayOf(idBolsa, idComponente), ::favorite).firstOrNull()

    /**
     * Stores favorito.bolsaId in the idBolsa column. saveFavorites calls this once per item, in
     * list order.
     */
    override fun insertFavorite(favorito: Favorito) {
        insert("Favorito", ContentValues().apply { put("idBolsa", favorito.bolsaId); put("idComponente", favorito.idComponente) })
    }

    override fun saveFavorites(favoritos: List<Favorito>) = favoritos.forEach(::insertFavorite)

    /**
     * Removes the favourite with this two-part key; when no row matches, nothing changes.
     */
    override fun deleteFavorite(idBolsa: Int, idComponente: String) {
        db.delete("Favorito", "idBolsa = ? AND idComponente = ?", arrayOf(idBolsa, idComponente))
    }

    /**
     * A null where-clause deletes every favourite.
     */
    override fun clearFavorites() { db.delete("Favorito", null, null) }

    // ---- Divisa ----

    override fun getDivisa(key: String) = query("SELECT * FROM Divisa WHERE divisaKey = ? ORDER BY id DESC", arrayOf(key)) {
        // Rows come newest id first, so the firstOrNull after the mapping gives the latest stored
        // rate for the key, or null when none exists.
        Divisa(it.getString(it.getColumnIndexOrThrow("divisaKey")), it.getString(it.getColumnIndexOrThrow("simbolo")),
            it.getString(it.getColumnIndexOrThrow("fecha")), it.getDouble(it.getColumnIndexOrThrow("valor")))
    }.firstOrNull()

    override fun saveDivisa(currency: Divisa) {
        // Deleting the key's rows before the insert leaves at most one row per divisaKey.
        db.delete("Divisa", "divisaKey = ?", arrayOf(currency.divisaKey))
        insert("Divisa", ContentValues().apply {
            put("divisaKey", currency.divisaKey); put("simbolo", currency.simbolo); put("fecha", currency.fecha); put("valor", currency.valor)
        })
    }

    // ---- UserTransaction: main = stock exchanges, other = crypto ----

    private fun transaction(c: Cursor) = UserTransaction(
        c.getString(c.getColumnIndexOrThrow("idComponente")), c.getString(c.getColumnIndexOrThrow("nombreComponente")),
        date(c, "fechaTransaction")!!, c.getDouble(c.getColumnIndexOrThrow("precioUnidad")),
        c.getString(c.getColumnIndexOrThrow("divisaPago")), c.getInt(c.getColumnIndexOrThrow("cantidad")),
        c.getDouble(c.getColumnIndexOrThrow("comision")), c.getDouble(c.getColumnIndexOrThrow("total")),
        c.getInt(c.getColumnIndexOrThrow("idBolsa")), c.getString(c.getColumnIndexOrThrow("nombreBolsa")),
        c.getString(c.getColumnIndexOrThrow("uid")), c.getString(c.getColumnIndexOrThrow("photoUrl")),
        c.getInt(c.getColumnIndexOrThrow("tipo"))
    )

    /**
     * Builds the full column set that both insert and update use. isBuy is 1 only when cantidad is
     * above 0, so 5 gives 1 while 0 or -5 give 0. isCripto is 1 when idBolsa is
     * Constantes.noValue, verVideo is 1 when tipo is Notificacion.TYPE_VIDEO, and saldo goes into
     * the total column.
     */
    private fun values(t: UserTransaction) = ContentValues().apply {
        put("verVideo", if (t.tipo == Notificacion.TYPE_VIDEO) 1 else 0)
        put("isCripto", if (t.idBolsa == Constantes.noValue) 1 else 0); put("isBuy", if (t.cantidad > 0) 1 else 0)
        put("idComponente", t.idComponente); put("nombreComponente", t.nombreComponente)
        put("fechaTransaction", converter.dateToLong(t.fechaTransaction)); put("precioUnidad", t.precioUnidad)
        put("divisaPago", t.divisaPago); put("cantidad", t.cantidad); put("comision", t.comision); put("total", t.saldo)
        put("idBolsa", t.idBolsa); put("nombreBolsa", t.nombreBolsa); put("uid", t.uid); put("photoUrl", t.photoUrl); put("tipo", t.tipo)
    }

    /**
     * Results are oldest first. A null componenteId binds SQL NULL, and idComponente = NULL
     * matches no row, so the list is empty.
     */
    override fun getTransactionsByComponent(bolsaId: Int, componenteId: String?) =
        query("SELECT * FROM UserTransaction WHERE idBolsa = ? AND idComponente = ? ORDER BY fechaTransaction", arrayOf(bolsaId, componenteId), ::transaction)

    /**
     * Every stored transaction, oldest first by fechaTransaction.
     */
    override fun getAllTransactions() = query("SELECT * FROM UserTransaction ORDER BY fechaTransaction", arrayOf(), ::transaction)

    /**
     * Uses the same split as the favourite ids: main leaves out the given idBolsa and other keeps
     * only it.
     */
    override fun getTransactionIdsMain(idBolsa: Int) = ints("SELECT DISTINCT idBolsa FROM UserTransaction WHERE idBolsa != ?", idBolsa)
    override fun getTransactionIdsOther(idBolsa: Int) = ints("SELECT DISTINCT idBolsa FROM UserTransaction WHERE idBolsa = ?", idBolsa)

    /**
     * COUNT(*) always returns one row, so first() has a value. fecha itself is included (>=), so a
     * transaction exactly at fecha counts.
     */
    override fun countSince(fecha: Date) =
        ints("SELECT COUNT(*) FROM UserTransaction WHERE fechaTransaction >= ?", converter.dateToLong(fecha)).first()

    /**
     * fechaTransaction serves as the lookup key here and in updateTransaction and
     * deleteTransactionByDate. This returns the first row with that exact millisecond, or null.
     */
    override fun getTransactionByDate(fecha: Date) =
        query("SELECT * FROM UserTransaction WHERE fechaTransaction = ?", arrayOf(converter.dateToLong(fecha)), ::transaction).firstOrNull()

    /**
     * Uses the plain insert with no conflict clause and returns the row id that the insert
     * reports.
     */
    override fun insertTransaction(userTransaction: UserTransaction) = insert("UserTransaction", values(userTransaction))

    /**
     * Finds rows by fechaTransaction and rewrites all their columns, writing the same date back.
     * It returns the number of rows changed, which is 0 when none match.
     */
    override fun updateTransaction(userTransaction: UserTransaction) =
        db.update("UserTransaction", SQLiteDatabase.CONFLICT_NONE, values(userTransaction), "fechaTransaction = ?",
            arrayOf(converter.dateToLong(userTransaction.fechaTransaction)))

    /**
     * Matches on the id column, so this removes by id.
     */
    override fun deleteTransactionById(id: String) { db.delete("UserTransaction", "id = ?", arrayOf(id)) }

    /**
     * Returns how many rows were removed, which is 0 when none had that date.
     */
    override fun deleteTransactionByDate(fecha: Date) =
        db.delete("UserTransaction", "fechaTransaction = ?", arrayOf(converter.dateToLong(fecha)))

    /**
     * Removes every transaction of one component in one market.
     */
    override fun deleteTransactionsOf(idBolsa: Int, idComponente: String) {
        db.delete("UserTransaction", "idBolsa = ? AND idComponente = ?", arrayOf(idBolsa, idComponente))
    }

    /**
     * A null where-clause deletes every transaction.
     */
    override fun clearTransactions() { db.delete("UserTransaction", null, null) }

    // ---- AmountMovement2: main = crypto balance (tipe 2), other = stock balance (tipe 1) ----

    private fun movement(c: Cursor) = AmountMovement2(c.getString(c.getColumnIndexOrThrow("date")),
        c.getDouble(c.getColumnIndexOrThrow("invertido")), c.getDouble(c.getColumnIndexOrThrow("sinInvertir")), c.getInt(c.getColumnIndexOrThrow("tipe")))

    /**
     * tipe 2 rows are the crypto balance history and tipe 1 rows the stock one. With no ORDER BY,
     * rows come in the table's own order.
     */
    override val amountMovementsMain get() = query("SELECT * FROM AmountMovement2 WHERE tipe = 2", arrayOf(), ::movement)
    override val amountMovementsOther get() = query("SELECT * FROM AmountMovement2 WHERE tipe = 1", arrayOf(), ::movement)

    /**
     * Runs one insert per movement and clears nothing first, so saving the same list twice stores
     * each day twice unless clearAmountMovements runs between.
     */
    override fun insertAmountMovements(movements: List<AmountMovement2>) {
        for (m in movements) insert("AmountMovement2", ContentValues().apply {
            put("date", m.date); put("invertido", m.invested); put("sinInvertir", m.unInvested); put("tipe", m.type)
        })
    }

    /**
     * Empties the movement history for both types at once.
     */
    override fun clearAmountMovements() { db.delete("AmountMovement2", null, null) }

    // ---- Notificacion: quantity is the read flag (column leido) ----

    private fun notification(c: Cursor) = Notificacion(c.getString(c.getColumnIndexOrThrow("text")),
        c.getString(c.getColumnIndexOrThrow("idKey")), date(c, "fecha")!!, c.getDouble(c.getColumnIndexOrThrow("movimientoDinero")),
        c.getInt(c.getColumnIndexOrThrow("tipo")), c.getInt(c.getColumnIndexOrThrow("leido")),
        c.getDouble(c.getColumnIndexOrThrow("sinInvertirD")), c.getInt(c.getColumnIndexOrThrow("idBolsa")),
        c.getString(c.getColumnIndexOrThrow("idComponente"))).apply { iconResId = c.getInt(c.getColumnIndexOrThrow("icono")) }

    /**
     * All notifications, newest first.
     */
    override fun getAllNotifications() = query("SELECT * FROM Notificacion ORDER BY fecha DESC", arrayOf(), ::notification)
    /**
     * Only the rows whose leido is 0, newest first.
     */
    override fun getPendingNotifications() = query("SELECT * FROM Notificacion WHERE leido = 0 ORDER BY fecha DESC", arrayOf(), ::notification)

    /**
     * Sets the read flag on every row with that idKey. When none match, nothing changes.
     */
    override fun markNotificationRead(idKey: String) = db.execSQL("UPDATE Notificacion SET leido = 1 WHERE idKey = ?", arrayOf(idKey))

    /**
     * The entity fields go to differently named columns: quantity to leido, amount to
     * movimientoDinero, balance to sinInvertirD and bolsaName to idComponente. notification()
     * reads them back in the same pairing.
     */
    override fun insertNotification(notificacion: Notificacion) {
        insert("Notificacion", ContentValues().apply {
            put("icono", notificacion.iconResId); put("text", notificacion.text); put("idKey", notificacion.idKey)
            put("fecha", converter.dateToLong(notificacion.fecha)); put("movimientoDinero", notificacion.amount)
            put("tipo", notificacion.type); put("leido", notificacion.quantity); put("sinInvertirD", notificacion.balance)
            put("idBolsa", notificacion.bolsaId); put("idComponente", notificacion.bolsaName)
        })
    }

    /**
     * A null where-clause deletes every notification.
     */
    override fun clearNotifications() { db.delete("Notificacion", null, null) }
}
