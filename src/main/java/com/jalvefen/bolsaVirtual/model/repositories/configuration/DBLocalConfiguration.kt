/*
 * Builds and caches the Room database that stores UserConfiguration rows under the file name in
 * databaseName, at schema version 3. Callers go through getDatabase, which keeps the built
 * database in the companion's instance field. It passes forceUpdate on to buildDatabase, which
 * registers both ALTER TABLE migrations and, only when the flag is true, the logging callback. The
 * returned instance hands out the UserSettingsStore DAO.
 */
package com.jalvefen.bolsaVirtual.model.repositories.configuration

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import unnamed.Logger
import unnamed.UserSettingsStore
import java.util.concurrent.Executors

/**
 * Version 3 is the end of the migration chain; raising it needs a matching Migration(3, 4), or the
 * destructive fallback drops the table on upgrade.
 */
@Database(entities = [UserConfiguration::class], version = 3)
abstract class DBLocalConfiguration : RoomDatabase() {
    abstract fun getConfigurationDao(): UserSettingsStore

    companion object ConfigurationDatabaseProvider {
        /**
         * Null until the first getDatabase call; getDatabase reads and replaces it while holding
         * the companion's lock.
         */
        var instance: DBLocalConfiguration? = null
        val databaseName = "dbC"
        val logTag = "DaoLocalConfiguration"

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get NULL in the new nullable photoUrl column.
                database.execSQL("ALTER TABLE UserConfiguration ADD COLUMN photoUrl TEXT")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE UserConfiguration ADD COLUMN l TEXT")
            }
        }

        private fun buildDatabase(context: Context, forceUpdate: Boolean): DBLocalConfiguration {
            val builder = Room.databaseBuilder(
                context, DBLocalConfiguration::class.java, databaseName
            )
            builder.apply {
                //migrations
                fallbackToDestructiveMigration()
                // Room runs registered migrations in sequence, so a version 1 file runs 1→2 then
                // 2→3; the destructive fallback applies only when no chain reaches 3, such as a
                // downgrade, and then recreates the tables empty.
                addMigrations(
                    MIGRATION_1_2
                    , MIGRATION_2_3
                )

                if (forceUpdate) {
                    // onCreate and onOpen logging happen only for instances built with forceUpdate
                    // true.
                    addCallback(ConfigurationOpenCallback())
                }
            }
            return builder.build()
        }

        /**
         * Synchronized so two threads cannot each build an instance. With forceUpdate false, every
         * call closes the cached database and builds a new one without the callback. Only
         * forceUpdate true reuses the cached instance.
         */
        @Synchronized
        fun getDatabase(context: Context, forceUpdate: Boolean): DBLocalConfiguration {
            // Without the flag, the cached instance is closed, dropped and rebuilt
            if (!forceUpdate) {
                instance?.close()
                instance = null
            }
            if (instance == null) {
                instance = buildDatabase(context, forceUpdate)
            }
            // The field was set non-null above under the same lock, so this cast does not throw.
            return instance as DBLocalConfiguration
        }

        /**
         * Room calls onCreate once when the database file is first created and onOpen each time a
         * connection is opened; both write a line under logTag.
         */
        class ConfigurationOpenCallback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                Logger.helper.log(ConfigurationDatabaseProvider.logTag, "onCreate")
                Executors.newSingleThreadScheduledExecutor()
                    .execute(NoOpTask)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                Logger.helper.log(ConfigurationDatabaseProvider.logTag, "onOpen")
            }

            object NoOpTask : Runnable {
                override fun run() {
                }
            }
        }
    }
}
