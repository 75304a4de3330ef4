/*
 * Builds and caches the Room database named by databaseName, holding UserTransaction and
 * AmountMovement2 tables at schema version 3, with list-typed fields handled by
 * ListTyperConverter. getDatabase is the entry point and stores the result in the companion's
 * instance field. buildDatabase sets up the builder with two migrations: one adds a column, the
 * other creates the AmountMovement2 table. When forceUpdate is true, it also adds a callback that
 * only logs. The returned instance exposes the BolsaDao.
 */
package com.jalvefen.bolsaVirtual.model.repositories.transaction

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import unnamed.BolsaDao
import unnamed.ListTyperConverter
import unnamed.Logger

@Database(
    entities = [UserTransaction::class, AmountMovement2::class],
    version = 3
)
/**
 * Converters from ListTyperConverter apply to every entity and DAO query in this database.
 */
@TypeConverters(ListTyperConverter:: class)
abstract class DBLocalTransactions : RoomDatabase() {
    abstract fun getTransactionDao(): BolsaDao

    companion object TransactionDatabaseProvider {
        /**
         * Starts null; only replaced inside the synchronized getDatabase, either after being
         * closed (flag false) or when still empty.
         */
        var instance: DBLocalTransactions? = null
        val databaseName = "db"
        val logTag = "DBLocalProductos"

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a nullable photoUrl column to UserTransaction; rows present before version
                // 2 read it as NULL.
                database.execSQL("ALTER TABLE UserTransaction ADD COLUMN photoUrl TEXT")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // IF NOT EXISTS lets this succeed when the table is already there. The column
                    // names, types and NOT NULL flags must agree with the AmountMovement2 entity,
                    // because Room validates the table after migrating and throws on a mismatch.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `AmountMovement2` " +
                                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                                ", `date` TEXT NOT NULL" +
                                ", `invertido` REAL NOT NULL" +
                                ", `sinInvertir` REAL NOT NULL" +
                                ", `tipe` INTEGER NOT NULL)"
                    )
                } catch (e: Exception) {
                    // ignored
                }
            }
        }

        private fun buildDatabase(context: Context, forceUpdate: Boolean): DBLocalTransactions {
            val builder = Room.databaseBuilder(
                context, DBLocalTransactions::class.java, databaseName
            )
            builder.apply {
                //migrations
                fallbackToDestructiveMigration()
                // A stored version 2 database runs only 2→3; a version with no registered path,
                // for example a downgrade, is wiped by the destructive fallback instead.
                addMigrations(
                    MIGRATION_1_2
                    , MIGRATION_2_3
                )

                if (forceUpdate) {
                    // Without forceUpdate the built database carries no callback, so nothing is
                    // logged on create or open.
                    addCallback(TransactionOpenCallback())
                }
            }
            return builder.build()
        }

        /**
         * Synchronized against concurrent builds. Passing false closes and discards the cached
         * instance and builds a fresh one on every call. Only true returns the cached one.
         */
        @Synchronized
        fun getDatabase(context: Context, forceUpdate: Boolean): DBLocalTransactions {
            // Without the flag, the cached instance is closed, dropped and rebuilt
            if (!forceUpdate) {
                instance?.close()
                instance = null
            }
            if (instance == null) {
                instance = buildDatabase(context, forceUpdate)
            }
            return instance as DBLocalTransactions
        }

        /**
         * Each override only logs under logTag.
         */
        class TransactionOpenCallback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                Logger.helper.log(TransactionDatabaseProvider.logTag, "onCreate")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                Logger.helper.log(TransactionDatabaseProvider.logTag, "onOpen")
            }
        }
    }
}
