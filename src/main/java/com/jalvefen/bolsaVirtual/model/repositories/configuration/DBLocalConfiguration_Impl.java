/*
 * Backs a Room database with a single table of user configuration rows and exposes one data access
 * object for it. createOpenHelper gives Room's open helper a version-3 delegate that creates,
 * drops, validates and opens the schema. The identity hash it passes must agree with the one
 * written into room_master_table. createInvalidationTracker names the single table to watch,
 * clearAllTables empties it in one transaction, and getConfigurationDao builds the data access
 * object lazily and then reuses it.
 */
package com.jalvefen.bolsaVirtual.model.repositories.configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import unnamed.UserSettingsStore;
import unnamed.UserSettingsStoreImpl;

public final class DBLocalConfiguration_Impl extends DBLocalConfiguration {
  /**
   * Volatile, so that a thread reading it outside the lock in getConfigurationDao sees a fully
   * built object once another thread has assigned it.
   */
  public volatile UserSettingsStore userDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    // 3 is the schema version handed to Room. A change to the CREATE TABLE statement or to the
    // expected columns in onValidateSchema must be made in both places, or validation fails when
    // the database opens.
    builder.callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserConfiguration` (`position` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `lastAccess` TEXT NOT NULL, `saldoDispobible` REAL NOT NULL, `saldoDispobibleCripto` REAL NOT NULL, `saldoInvertido` REAL NOT NULL, `saldoInvertidoCripto` REAL NOT NULL, `photoUrl` TEXT, `l` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row in room_master_table.
        // This hash literal is the same as the first one passed to RoomOpenHelper at the end
        // of the method, so a schema change has to update both.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8eeebcb955f8f2523029fe8ac116a31d')");
      }

      // Drops the one data table and then reports the destructive migration to each registered
      // callback in list order. The null check lets the database run with no callbacks registered.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserConfiguration`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned before the invalidation tracker is initialised and before any
      // callback runs, so callbacks see the database already attached.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Drops the full-text search sync triggers before a migration runs; onPostMigrate adds
      // nothing back.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the table Room expects and reads the table actually in the database, then compares
      // them. Any difference in columns, types, nullability, key position, foreign keys or indices
      // returns a failed result whose message shows both versions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserConfiguration = new HashMap<String, TableInfo.Column>(10);
        _columnsUserConfiguration.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        // The fourth argument is the column's position in the primary key, with 0 meaning the
        // column is not part of the key. id is 1 because it is the only key column.
        _columnsUserConfiguration.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUserConfiguration.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserConfiguration.put("lastAccess", new TableInfo.Column("lastAccess", "TEXT", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoDispobible", new TableInfo.Column("saldoDispobible", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoDispobibleCripto", new TableInfo.Column("saldoDispobibleCripto", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoInvertido", new TableInfo.Column("saldoInvertido", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoInvertidoCripto", new TableInfo.Column("saldoInvertidoCripto", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, 1));
        _columnsUserConfiguration.put("l", new TableInfo.Column("l", "TEXT", false, 0, null, 1));
        // Both sets are empty because the table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserConfiguration = new TableInfo("UserConfiguration", _columnsUserConfiguration, _foreignKeysUserConfiguration, _indicesUserConfiguration);
        final TableInfo _existingUserConfiguration = TableInfo.read(_db, "UserConfiguration");
        if (! _infoUserConfiguration.equals(_existingUserConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "UserConfiguration(com.jalvefen.bolsaVirtual.model.entities.UserConfiguration).\n"
                  + " Expected:\n" + _infoUserConfiguration + "\n"
                  + " Found:\n" + _existingUserConfiguration);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8eeebcb955f8f2523029fe8ac116a31d", "29e0894d0190bf1110385c82f078ba96"));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both maps are empty because there are no shadow tables or views, so UserConfiguration is the
   * only table tracked.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserConfiguration");
  }

  /**
   * If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
   * rows go all at once or not at all. The table itself is kept.
   */
  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      _db.beginTransaction();
      _db.execSQL("DELETE FROM `UserConfiguration`");
      _db.setTransactionSuccessful();
    } finally {
      _db.endTransaction();
    }
  }

  /**
   * Double-checked locking: after the first call, the unsynchronised read returns the stored
   * object. The second check inside the lock stops two threads that both saw null from each
   * building a UserSettingsStoreImpl.
   */
  @Override
  public UserSettingsStore getConfigurationDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserSettingsStoreImpl(this);
        }
        return userDao;
      }
    }
  }
}
