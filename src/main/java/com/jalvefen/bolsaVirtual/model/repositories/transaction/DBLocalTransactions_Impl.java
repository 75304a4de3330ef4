/*
 * Defines the Room database class that stores six tables: user transactions, amount movements,
 * exchange components, favourites, notifications and currencies. `createOpenHelper` wraps a schema
 * delegate in a `RoomOpenHelper`. Room uses that delegate to create, drop or validate the tables
 * when the SQLite file is opened, created or migrated. `createInvalidationTracker` registers the
 * same six table names for change observation, and `clearAllTables` empties them in one
 * transaction. The six table names appear in the create, drop, validate, tracker and clear steps,
 * so a table added or renamed must be changed in all five places. The DAO is built lazily on first
 * request and then shared by every caller.
 */
package com.jalvefen.bolsaVirtual.model.repositories.transaction;

import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.BolsaDao;
import unnamed.TradingDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

/**
 * Concrete database that supplies `DBLocalTransactions` with its open helper, invalidation
 * tracker, table clearing and DAO instance.
 */
public final class DBLocalTransactions_Impl extends DBLocalTransactions {
  /**
   * Holds the single shared DAO once built. Being volatile, a reference written by one thread
   * inside the lock is seen fully by threads that read it without the lock.
   */
  public volatile BolsaDao userTransactionDao;

  /**
   * Builds the SQLite open helper. The anonymous delegate says how to create, drop and check the
   * schema, and the two hash strings let `RoomOpenHelper` compare the stored identity with the
   * expected one.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 3, which Room compares with the version stored in
    // the file to decide whether a migration or a create is needed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Creates every table and stores the schema identity hash
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Transactions use an autoincrementing integer key. Only `uid` and `photoUrl` accept NULL,
        // and booleans such as `isBuy` are stored as INTEGER because SQLite has no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `verVideo` INTEGER NOT NULL, `isCripto` INTEGER NOT NULL, `isBuy` INTEGER NOT NULL, `idComponente` TEXT NOT NULL, `nombreComponente` TEXT NOT NULL, `fechaTransaction` INTEGER NOT NULL, `precioUnidad` REAL NOT NULL, `divisaPago` TEXT NOT NULL, `cantidad` INTEGER NOT NULL, `comision` REAL NOT NULL, `total` REAL NOT NULL, `idBolsa` INTEGER NOT NULL, `nombreBolsa` TEXT NOT NULL, `uid` TEXT, `photoUrl` TEXT, `tipo` INTEGER NOT NULL)");
        // The table name carries a trailing 2 that `onValidateSchema` and the tracker repeat
        // exactly, so the three must stay in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AmountMovement2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `invertido` REAL NOT NULL, `sinInvertir` REAL NOT NULL, `tipe` INTEGER NOT NULL)");
        // Unlike the other tables, components are keyed by a TEXT `id` with no autoincrement, so
        // inserting two rows with the same id conflicts instead of creating a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ComponenteBolsa` (`isCripto` INTEGER NOT NULL, `id` TEXT NOT NULL, `idBolsa` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `idComponente` TEXT NOT NULL, `nombreComponente` TEXT NOT NULL, `precioEuos` REAL NOT NULL, `precioDivisaOficial` REAL NOT NULL, `divisa` TEXT NOT NULL, `variacion` REAL NOT NULL, `variacionPorcentaje` REAL NOT NULL, `variacion24h` REAL NOT NULL, `variacion24hPorcentaje` REAL NOT NULL, `variacion7d` REAL NOT NULL, `volumen` TEXT, `volumen24h` TEXT, `fechaActualizacionDate` INTEGER, `fechaActualizacionOficialDate` INTEGER, `fechaActualizacionOficialString` TEXT, `min` REAL NOT NULL, `max` REAL NOT NULL, `flecha` INTEGER NOT NULL, `supply` TEXT, `maxSupply` TEXT, `marketCapUsd` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorito` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idBolsa` INTEGER NOT NULL, `idComponente` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notificacion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `icono` INTEGER NOT NULL, `text` TEXT, `idKey` TEXT NOT NULL, `fecha` INTEGER NOT NULL, `movimientoDinero` REAL NOT NULL, `tipo` INTEGER NOT NULL, `leido` INTEGER NOT NULL, `sinInvertirD` REAL NOT NULL, `idBolsa` INTEGER, `idComponente` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Divisa` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `divisaKey` TEXT NOT NULL, `simbolo` TEXT NOT NULL, `fecha` TEXT NOT NULL, `valor` REAL NOT NULL)");
        // Room reads this bookkeeping table on open to learn which schema identity the file was
        // created with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same first string passed to `RoomOpenHelper`, so a freshly
        // created file passes the identity check. INSERT OR REPLACE on a fixed key keeps exactly
        // one row however often creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d38fac0c916a9bb10512ced94fd461d')");
      }

      // Drops every table and notifies the registered callbacks
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same six tables that `createAllTables` creates. `room_master_table` is left in
        // place and gets overwritten when the tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `UserTransaction`");
        _db.execSQL("DROP TABLE IF EXISTS `AmountMovement2`");
        _db.execSQL("DROP TABLE IF EXISTS `ComponenteBolsa`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorito`");
        _db.execSQL("DROP TABLE IF EXISTS `Notificacion`");
        _db.execSQL("DROP TABLE IF EXISTS `Divisa`");
        // Callbacks are optional, so a null list simply skips notification; each registered
        // callback hears about the destructive step after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards the first-time creation event to each registered callback, in registration order,
      // after the tables exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time the file is opened, including after a create or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored before the tracker is initialised because the tracker
        // works through this open connection. Callbacks run last, so they see a fully set up
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text-search sync triggers before a migration alters tables, so old triggers
      // do not fire against changed tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing extra is needed after a migration; Room still validates the schema through
      // `onValidateSchema`.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the expected schema of every table with the one found on disk
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each `Column` takes the name, the SQLite type, whether it is NOT NULL, and its position
        // in the primary key. For example `id` has position 1 as the only key column, while every
        // other column has 0.
        final HashMap<String, TableInfo.Column> _columnsUserTransaction = new HashMap<String, TableInfo.Column>(17);
        _columnsUserTransaction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserTransaction.put("verVideo", new TableInfo.Column("verVideo", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("isCripto", new TableInfo.Column("isCripto", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("isBuy", new TableInfo.Column("isBuy", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("idComponente", new TableInfo.Column("idComponente", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("nombreComponente", new TableInfo.Column("nombreComponente", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("fechaTransaction", new TableInfo.Column("fechaTransaction", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("precioUnidad", new TableInfo.Column("precioUnidad", "REAL", true, 0, null, 1));
        _columnsUserTransaction.put("divisaPago", new TableInfo.Column("divisaPago", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("cantidad", new TableInfo.Column("cantidad", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("comision", new TableInfo.Column("comision", "REAL", true, 0, null, 1));
        _columnsUserTransaction.put("total", new TableInfo.Column("total", "REAL", true, 0, null, 1));
        _columnsUserTransaction.put("idBolsa", new TableInfo.Column("idBolsa", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("nombreBolsa", new TableInfo.Column("nombreBolsa", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsUserTransaction.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, 1));
        _columnsUserTransaction.put("tipo", new TableInfo.Column("tipo", "INTEGER", true, 0, null, 1));
        // Empty sets declare no foreign keys and no indices for this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTransaction = new TableInfo("UserTransaction", _columnsUserTransaction, _foreignKeysUserTransaction, _indicesUserTransaction);
        // Reads the live table definition from the file so it can be compared with the expected
        // one above.
        final TableInfo _existingUserTransaction = TableInfo.read(_db, "UserTransaction");
        // Validation stops at the first mismatching table and reports it. The message shows
        // expected and found definitions side by side, which is what a maintainer sees when a
        // migration forgets a column.
        if (! _infoUserTransaction.equals(_existingUserTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "UserTransaction(com.jalvefen.bolsaVirtual.model.entities.UserTransaction).\n"
                  + " Expected:\n" + _infoUserTransaction + "\n"
                  + " Found:\n" + _existingUserTransaction);
        }
        // Same check for the movements table. The variable names drop the 2, but the table name
        // passed below keeps it.
        final HashMap<String, TableInfo.Column> _columnsAmountMovement = new HashMap<String, TableInfo.Column>(5);
        _columnsAmountMovement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAmountMovement.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsAmountMovement.put("invertido", new TableInfo.Column("invertido", "REAL", true, 0, null, 1));
        _columnsAmountMovement.put("sinInvertir", new TableInfo.Column("sinInvertir", "REAL", true, 0, null, 1));
        _columnsAmountMovement.put("tipe", new TableInfo.Column("tipe", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAmountMovement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAmountMovement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAmountMovement = new TableInfo("AmountMovement2", _columnsAmountMovement, _foreignKeysAmountMovement, _indicesAmountMovement);
        final TableInfo _existingAmountMovement = TableInfo.read(_db, "AmountMovement2");
        if (! _infoAmountMovement.equals(_existingAmountMovement)) {
          return new RoomOpenHelper.ValidationResult(false, "AmountMovement2(com.jalvefen.bolsaVirtual.model.entities.AmountMovement2).\n"
                  + " Expected:\n" + _infoAmountMovement + "\n"
                  + " Found:\n" + _existingAmountMovement);
        }
        // Twenty-five columns; `id` is the primary key as TEXT. The volume, date, supply and
        // market-cap columns are nullable, and any difference in type or nullability fails
        // validation.
        final HashMap<String, TableInfo.Column> _columnsComponenteBolsa = new HashMap<String, TableInfo.Column>(25);
        _columnsComponenteBolsa.put("isCripto", new TableInfo.Column("isCripto", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsComponenteBolsa.put("idBolsa", new TableInfo.Column("idBolsa", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("idComponente", new TableInfo.Column("idComponente", "TEXT", true, 0, null, 1));
        _columnsComponenteBolsa.put("nombreComponente", new TableInfo.Column("nombreComponente", "TEXT", true, 0, null, 1));
        _columnsComponenteBolsa.put("precioEuos", new TableInfo.Column("precioEuos", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("precioDivisaOficial", new TableInfo.Column("precioDivisaOficial", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("divisa", new TableInfo.Column("divisa", "TEXT", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion", new TableInfo.Column("variacion", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacionPorcentaje", new TableInfo.Column("variacionPorcentaje", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion24h", new TableInfo.Column("variacion24h", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion24hPorcentaje", new TableInfo.Column("variacion24hPorcentaje", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion7d", new TableInfo.Column("variacion7d", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("volumen", new TableInfo.Column("volumen", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("volumen24h", new TableInfo.Column("volumen24h", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("fechaActualizacionDate", new TableInfo.Column("fechaActualizacionDate", "INTEGER", false, 0, null, 1));
        _columnsComponenteBolsa.put("fechaActualizacionOficialDate", new TableInfo.Column("fechaActualizacionOficialDate", "INTEGER", false, 0, null, 1));
        _columnsComponenteBolsa.put("fechaActualizacionOficialString", new TableInfo.Column("fechaActualizacionOficialString", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("min", new TableInfo.Column("min", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("max", new TableInfo.Column("max", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("flecha", new TableInfo.Column("flecha", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("supply", new TableInfo.Column("supply", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("maxSupply", new TableInfo.Column("maxSupply", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("marketCapUsd", new TableInfo.Column("marketCapUsd", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComponenteBolsa = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComponenteBolsa = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComponenteBolsa = new TableInfo("ComponenteBolsa", _columnsComponenteBolsa, _foreignKeysComponenteBolsa, _indicesComponenteBolsa);
        final TableInfo _existingComponenteBolsa = TableInfo.read(_db, "ComponenteBolsa");
        if (! _infoComponenteBolsa.equals(_existingComponenteBolsa)) {
          return new RoomOpenHelper.ValidationResult(false, "ComponenteBolsa(com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa).\n"
                  + " Expected:\n" + _infoComponenteBolsa + "\n"
                  + " Found:\n" + _existingComponenteBolsa);
        }
        // Favourites hold only a key, an exchange id and a component id.
        final HashMap<String, TableInfo.Column> _columnsFavorito = new HashMap<String, TableInfo.Column>(3);
        _columnsFavorito.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFavorito.put("idBolsa", new TableInfo.Column("idBolsa", "INTEGER", true, 0, null, 1));
        _columnsFavorito.put("idComponente", new TableInfo.Column("idComponente", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorito = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorito = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorito = new TableInfo("Favorito", _columnsFavorito, _foreignKeysFavorito, _indicesFavorito);
        final TableInfo _existingFavorito = TableInfo.read(_db, "Favorito");
        if (! _infoFavorito.equals(_existingFavorito)) {
          return new RoomOpenHelper.ValidationResult(false, "Favorito(com.jalvefen.bolsaVirtual.model.entities.Favorito).\n"
                  + " Expected:\n" + _infoFavorito + "\n"
                  + " Found:\n" + _existingFavorito);
        }
        // Here `idBolsa` and `idComponente` are nullable, unlike in the transaction and favourite
        // tables where the same names are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsNotificacion = new HashMap<String, TableInfo.Column>(11);
        _columnsNotificacion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotificacion.put("icono", new TableInfo.Column("icono", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsNotificacion.put("idKey", new TableInfo.Column("idKey", "TEXT", true, 0, null, 1));
        _columnsNotificacion.put("fecha", new TableInfo.Column("fecha", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("movimientoDinero", new TableInfo.Column("movimientoDinero", "REAL", true, 0, null, 1));
        _columnsNotificacion.put("tipo", new TableInfo.Column("tipo", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("leido", new TableInfo.Column("leido", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("sinInvertirD", new TableInfo.Column("sinInvertirD", "REAL", true, 0, null, 1));
        _columnsNotificacion.put("idBolsa", new TableInfo.Column("idBolsa", "INTEGER", false, 0, null, 1));
        _columnsNotificacion.put("idComponente", new TableInfo.Column("idComponente", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificacion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificacion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificacion = new TableInfo("Notificacion", _columnsNotificacion, _foreignKeysNotificacion, _indicesNotificacion);
        final TableInfo _existingNotificacion = TableInfo.read(_db, "Notificacion");
        if (! _infoNotificacion.equals(_existingNotificacion)) {
          return new RoomOpenHelper.ValidationResult(false, "Notificacion(com.jalvefen.bolsaVirtual.model.entities.Notificacion).\n"
                  + " Expected:\n" + _infoNotificacion + "\n"
                  + " Found:\n" + _existingNotificacion);
        }
        // The currency table stores `fecha` as TEXT, while the notification and transaction dates
        // are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsDivisa = new HashMap<String, TableInfo.Column>(5);
        _columnsDivisa.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDivisa.put("divisaKey", new TableInfo.Column("divisaKey", "TEXT", true, 0, null, 1));
        _columnsDivisa.put("simbolo", new TableInfo.Column("simbolo", "TEXT", true, 0, null, 1));
        _columnsDivisa.put("fecha", new TableInfo.Column("fecha", "TEXT", true, 0, null, 1));
        _columnsDivisa.put("valor", new TableInfo.Column("valor", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDivisa = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDivisa = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDivisa = new TableInfo("Divisa", _columnsDivisa, _foreignKeysDivisa, _indicesDivisa);
        final TableInfo _existingDivisa = TableInfo.read(_db, "Divisa");
        if (! _infoDivisa.equals(_existingDivisa)) {
          return new RoomOpenHelper.ValidationResult(false, "Divisa(com.jalvefen.bolsaVirtual.model.entities.Divisa).\n"
                  + " Expected:\n" + _infoDivisa + "\n"
                  + " Found:\n" + _existingDivisa);
        }
        // Reached only when all six tables matched; a null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9d38fac0c916a9bb10512ced94fd461d", "45064a68cf19582aa39e76c0c8c3f23d");
    // The Room configuration is translated into the lower-level SQLite configuration. The file
    // name comes from the caller, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The actual helper comes from the factory held in the configuration, so the SQLite
    // implementation is chosen outside this class and only receives the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches the six tables by name so that observers of queries on them are told when
   * rows change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no full-text-search shadow tables or views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserTransaction","AmountMovement2","ComponenteBolsa","Favorito","Notificacion","Divisa");
  }

  /**
   * Deletes every row from all six tables while keeping the tables and their schema.
   */
  @Override
  public void clearAllTables() {
    // A writable connection is required because the statements below modify data.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Running all deletes in one transaction means a failure part-way leaves every table as it
      // was, not half cleared.
      _db.beginTransaction();
      _db.execSQL("DELETE FROM `UserTransaction`");
      _db.execSQL("DELETE FROM `AmountMovement2`");
      _db.execSQL("DELETE FROM `ComponenteBolsa`");
      _db.execSQL("DELETE FROM `Favorito`");
      _db.execSQL("DELETE FROM `Notificacion`");
      _db.execSQL("DELETE FROM `Divisa`");
      // Marks the deletes for commit; if any `execSQL` above throws, this line is skipped and
      // `endTransaction` rolls everything back.
      _db.setTransactionSuccessful();
    } finally {
      // In `finally` so the transaction is always closed, committing or rolling back, even when a
      // delete throws.
      _db.endTransaction();
    }
  }

  /**
   * Returns the single DAO for this database, creating it on first call.
   */
  @Override
  public BolsaDao getTransactionDao() {
    // Fast path without locking once the DAO exists; the volatile field makes this read see a
    // fully built object.
    if (userTransactionDao != null) {
      return userTransactionDao;
    } else {
      // Several threads may reach here before the DAO exists. The lock plus the second null check
      // ensures only the first builds a `TradingDaoImpl`, and the rest return that same instance.
      synchronized(this) {
        if(userTransactionDao == null) {
          userTransactionDao = new TradingDaoImpl(this);
        }
        return userTransactionDao;
      }
    }
  }
}
