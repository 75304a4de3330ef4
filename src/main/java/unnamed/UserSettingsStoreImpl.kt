/*
 * Implements UserSettingsStore by reading and writing single columns of the UserConfiguration
 * table on the Room database's writable connection. Getters read the first row on every access,
 * and nothing is cached. Setters update the column with no where clause, so they write every row
 * there is. Balances are written as numbers and read back through their text form.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration

/**
 * The DAO of DBLocalConfiguration, over its one UserConfiguration row: comision and total are the
 * crypto and stock cash, limite and monto (set with setSaldo) the crypto and stock invested
 * amounts, nickname the name, password the language and token the user id.
 */
class UserSettingsStoreImpl(private val database: RoomDatabase) : UserSettingsStore {

    private val db get() = database.openHelper.writableDatabase

    /**
     * Column names cannot be bound as SQL parameters, so the name is placed in backticks inside
     * the query text. The result is null when the table is empty or the value is NULL.
     */
    private fun read(column: String): String? =
        db.query("SELECT `$column` FROM UserConfiguration LIMIT 1").use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * A Double is put as a number, and anything else is cast to String?, so an Int or another type
     * makes the cast throw. With no where clause, every row is updated, and an empty table is left
     * unchanged.
     */
    private fun write(column: String, value: Any?) {
        db.update("UserConfiguration", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            when (value) {
                is Double -> put(column, value)
                else -> put(column, value as String?)
            }
        }, null, null)
    }

    /**
     * Gives an empty string when there is no row or the name is NULL.
     */
    override var nickname: String
        get() = read("name") ?: ""
        set(value) = write("name", value)
    override val password: String get() = read("l") ?: ""
    /**
     * Null when there is no row or the id is NULL.
     */
    override val token: String? get() = read("id")

    /**
     * The stored number returns as text and is parsed again, so 1500.5 reads as "1500.5" and then
     * 1500.5. With no row, the result is 0.0.
     */
    override val monto: Double get() = read("saldoInvertido")?.toDouble() ?: 0.0
    /**
     * Writes saldoInvertido, the column monto reads, since monto has no setter of its own.
     */
    override fun setSaldo(d: Double) = write("saldoInvertido", d)
    override var total: Double
        get() = read("saldoDispobible")?.toDouble() ?: 0.0
        set(value) = write("saldoDispobible", value)
    override var limite: Double
        get() = read("saldoInvertidoCripto")?.toDouble() ?: 0.0
        set(value) = write("saldoInvertidoCripto", value)
    override var comision: Double
        get() = read("saldoDispobibleCripto")?.toDouble() ?: 0.0
        set(value) = write("saldoDispobibleCripto", value)

    /**
     * Inserts the configuration, or replaces the row with the same key on a conflict. Its balances
     * land in the saldo columns that total, comision, monto and limite read.
     */
    override fun saveConfiguration(config: UserConfiguration) {
        db.insert("UserConfiguration", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("position", config.rank); put("id", config.id); put("name", config.name); put("lastAccess", config.lastAccess)
            put("saldoDispobible", config.availableBalance); put("saldoDispobibleCripto", config.availableCryptoBalance)
            put("saldoInvertido", config.investedBalance); put("saldoInvertidoCripto", config.investedCryptoBalance)
            put("photoUrl", config.photoUrl); put("l", config.language)
        })
    }

    /**
     * After this, every getter returns its default: empty text, null or 0.0.
     */
    override fun clear() { db.delete("UserConfiguration", null, null) }

    /**
     * Rebuilds every row in table order, with the position column restored as rank.
     */
    override val configurations: List<UserConfiguration>
        get() = db.query("SELECT * FROM UserConfiguration").use { c ->
            val list = ArrayList<UserConfiguration>()
            while (c.moveToNext()) list += UserConfiguration(c.getString(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("name")), c.getString(c.getColumnIndexOrThrow("lastAccess")),
                c.getDouble(c.getColumnIndexOrThrow("saldoDispobible")), c.getDouble(c.getColumnIndexOrThrow("saldoDispobibleCripto")),
                c.getDouble(c.getColumnIndexOrThrow("saldoInvertido")), c.getDouble(c.getColumnIndexOrThrow("saldoInvertidoCripto")),
                c.getString(c.getColumnIndexOrThrow("photoUrl")), c.getString(c.getColumnIndexOrThrow("l"))
            ).apply { rank = c.getInt(c.getColumnIndexOrThrow("position")) }
            // The list is returned from the use block, and the cursor is closed once that block
            // ends.
            list
        }
}
