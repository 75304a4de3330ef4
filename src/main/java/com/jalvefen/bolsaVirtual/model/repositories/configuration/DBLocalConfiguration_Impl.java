package com.jalvefen.bolsaVirtual.model.repositories.configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ChangeTracker;
import unnamed.DbConfiguration;
import unnamed.DbUtils;
import unnamed.OpenHelperCallback;
import unnamed.SqlDatabase;
import unnamed.SqlOpenHelper;
import unnamed.TableSchema;
import unnamed.UserSettingsStore;
import unnamed.UserSettingsStoreImpl;

/**
 * Database whose only table is UserConfiguration. It builds the open helper that creates,
 * validates and opens the table, and it hands out a single UserSettingsStore created on first use.
 */
public final class DBLocalConfiguration_Impl extends DBLocalConfiguration {
  /**
   * volatile so that the unsynchronized first read in getConfigurationDao sees a fully constructed
   * store published by another thread.
   */
  public volatile UserSettingsStore userDao;

  @Override
  public SqlOpenHelper createOpenHelper(DbConfiguration configuration) {
    final SqlOpenHelper.Configuration.Builder builder = SqlOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(new OpenHelperCallback(configuration, new OpenHelperCallback.Delegate(3) {
      @Override
      public void createAllTables(SqlDatabase _db) {
        // IF NOT EXISTS lets this run without failing on a file that already has the table. The
        // column list must stay in step with onValidateSchema below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserConfiguration` (`position` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `lastAccess` TEXT NOT NULL, `saldoDispobible` REAL NOT NULL, `saldoDispobibleCripto` REAL NOT NULL, `saldoInvertido` REAL NOT NULL, `saldoInvertidoCripto` REAL NOT NULL, `photoUrl` TEXT, `l` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row in room_master_table.
        // This hash literal is the same as the first one passed to OpenHelperCallback at the end
        // of the method, so a schema change has to update both.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8eeebcb955f8f2523029fe8ac116a31d')");
      }

      @Override
      public void dropAllTables(SqlDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserConfiguration`");
        // mCallbacks may be null. Each hook checks it before notifying the listeners in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SqlDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SqlDatabase _db) {
        // The database is stored and the invalidation tracker is initialised before the listeners
        // run, so their onOpen finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SqlDatabase _db) {
      }

      @Override
      public void onPreMigrate(SqlDatabase _db) {
        DbUtils.beforeMigration(_db);
      }

      @Override
      public OpenHelperCallback.ValidationResult onValidateSchema(SqlDatabase _db) {
        final HashMap<String, TableSchema.Column> _columnsUserConfiguration = new HashMap<String, TableSchema.Column>(10);
        // The fourth argument is the primary-key position: 1 for id alone, matching PRIMARY
        // KEY(`id`), and 0 for every other column. The NOT NULL flags mirror the CREATE TABLE. For
        // example, name, photoUrl and l are nullable there and false here.
        _columnsUserConfiguration.put("position", new TableSchema.Column("position", "INTEGER", true, 0, null, 1));
        _columnsUserConfiguration.put("id", new TableSchema.Column("id", "TEXT", true, 1, null, 1));
        _columnsUserConfiguration.put("name", new TableSchema.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserConfiguration.put("lastAccess", new TableSchema.Column("lastAccess", "TEXT", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoDispobible", new TableSchema.Column("saldoDispobible", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoDispobibleCripto", new TableSchema.Column("saldoDispobibleCripto", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoInvertido", new TableSchema.Column("saldoInvertido", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("saldoInvertidoCripto", new TableSchema.Column("saldoInvertidoCripto", "REAL", true, 0, null, 1));
        _columnsUserConfiguration.put("photoUrl", new TableSchema.Column("photoUrl", "TEXT", false, 0, null, 1));
        _columnsUserConfiguration.put("l", new TableSchema.Column("l", "TEXT", false, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysUserConfiguration = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesUserConfiguration = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoUserConfiguration = new TableSchema("UserConfiguration", _columnsUserConfiguration, _foreignKeysUserConfiguration, _indicesUserConfiguration);
        final TableSchema _existingUserConfiguration = TableSchema.read(_db, "UserConfiguration");
        // A mismatch returns a failed result whose message shows the expected and the found
        // schema, instead of throwing here.
        if (! _infoUserConfiguration.equals(_existingUserConfiguration)) {
          return new OpenHelperCallback.ValidationResult(false, "UserConfiguration(com.jalvefen.bolsaVirtual.model.entities.UserConfiguration).\n"
                  + " Expected:\n" + _infoUserConfiguration + "\n"
                  + " Found:\n" + _existingUserConfiguration);
        }
        return new OpenHelperCallback.ValidationResult(true, null);
      }
    }, "8eeebcb955f8f2523029fe8ac116a31d", "29e0894d0190bf1110385c82f078ba96"));
    final SqlOpenHelper.Configuration _sqliteConfig = builder.build();
    final SqlOpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public ChangeTracker createInvalidationTracker() {
    // There are no shadow tables or views, so changes are tracked only for UserConfiguration.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new ChangeTracker(this, _shadowTablesMap, _viewTables, "UserConfiguration");
  }

  @Override
  public UserSettingsStore getConfigurationDao() {
    // Double-checked locking. The fast path skips the monitor once userDao is set, and the second
    // check inside it stops two threads from each creating a store.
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
