package com.jalvefen.bolsaVirtual.model.repositories.transaction;

import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.BolsaDao;
import unnamed.TradingDaoImpl;
import unnamed.cg;
import unnamed.ch;
import unnamed.dh;
import unnamed.ig;
import unnamed.mg;
import unnamed.vg;
import unnamed.yg;

/**
 * Database holding six tables: UserTransaction, AmountMovement2, ComponenteBolsa, Favorito,
 * Notificacion and Divisa. It hands out a single DAO that is created on first use.
 */
public final class DBLocalTransactions_Impl extends DBLocalTransactions {
  /**
   * Volatile because getTransactionDao reads this field without holding the lock. A thread that
   * sees a non-null value also sees a fully built object.
   */
  public volatile BolsaDao userTransactionDao;

  @Override
  public dh f(cg configuration) {
    final mg _openCallback = new mg(configuration, new mg.a(3) {
      // Creates every table and stores the schema identity hash
      @Override
      public void a(ch _db) {
        // The checks in g list the same column names, types and NOT NULL flags as these
        // statements. Change both together, or the check fails against a database this code just
        // created. IF NOT EXISTS keeps the statements from failing when a table is already
        // present.
        _db.E("CREATE TABLE IF NOT EXISTS `UserTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `verVideo` INTEGER NOT NULL, `isCripto` INTEGER NOT NULL, `isBuy` INTEGER NOT NULL, `idComponente` TEXT NOT NULL, `nombreComponente` TEXT NOT NULL, `fechaTransaction` INTEGER NOT NULL, `precioUnidad` REAL NOT NULL, `divisaPago` TEXT NOT NULL, `cantidad` INTEGER NOT NULL, `comision` REAL NOT NULL, `total` REAL NOT NULL, `idBolsa` INTEGER NOT NULL, `nombreBolsa` TEXT NOT NULL, `uid` TEXT, `photoUrl` TEXT, `tipo` INTEGER NOT NULL)");
        _db.E("CREATE TABLE IF NOT EXISTS `AmountMovement2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `invertido` REAL NOT NULL, `sinInvertir` REAL NOT NULL, `tipe` INTEGER NOT NULL)");
        // Unlike the other tables, the key here is the TEXT column id with no AUTOINCREMENT. Rows
        // must supply it, and two rows with the same id collide.
        _db.E("CREATE TABLE IF NOT EXISTS `ComponenteBolsa` (`isCripto` INTEGER NOT NULL, `id` TEXT NOT NULL, `idBolsa` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `idComponente` TEXT NOT NULL, `nombreComponente` TEXT NOT NULL, `precioEuos` REAL NOT NULL, `precioDivisaOficial` REAL NOT NULL, `divisa` TEXT NOT NULL, `variacion` REAL NOT NULL, `variacionPorcentaje` REAL NOT NULL, `variacion24h` REAL NOT NULL, `variacion24hPorcentaje` REAL NOT NULL, `variacion7d` REAL NOT NULL, `volumen` TEXT, `volumen24h` TEXT, `fechaActualizacionDate` INTEGER, `fechaActualizacionOficialDate` INTEGER, `fechaActualizacionOficialString` TEXT, `min` REAL NOT NULL, `max` REAL NOT NULL, `flecha` INTEGER NOT NULL, `supply` TEXT, `maxSupply` TEXT, `marketCapUsd` TEXT, PRIMARY KEY(`id`))");
        _db.E("CREATE TABLE IF NOT EXISTS `Favorito` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idBolsa` INTEGER NOT NULL, `idComponente` TEXT NOT NULL)");
        _db.E("CREATE TABLE IF NOT EXISTS `Notificacion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `icono` INTEGER NOT NULL, `text` TEXT, `idKey` TEXT NOT NULL, `fecha` INTEGER NOT NULL, `movimientoDinero` REAL NOT NULL, `tipo` INTEGER NOT NULL, `leido` INTEGER NOT NULL, `sinInvertirD` REAL NOT NULL, `idBolsa` INTEGER, `idComponente` TEXT)");
        _db.E("CREATE TABLE IF NOT EXISTS `Divisa` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `divisaKey` TEXT NOT NULL, `simbolo` TEXT NOT NULL, `fecha` TEXT NOT NULL, `valor` REAL NOT NULL)");
        _db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row with this id instead of failing on a
        // duplicate key when it runs again.
        _db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d38fac0c916a9bb10512ced94fd461d')");
      }

      // Drops every table and notifies the registered callbacks
      @Override
      public void b(ch _db) {
        // No table declares a foreign key, so the drop order does not matter. IF EXISTS lets a
        // partly created database be dropped without error.
        _db.E("DROP TABLE IF EXISTS `UserTransaction`");
        _db.E("DROP TABLE IF EXISTS `AmountMovement2`");
        _db.E("DROP TABLE IF EXISTS `ComponenteBolsa`");
        _db.E("DROP TABLE IF EXISTS `Favorito`");
        _db.E("DROP TABLE IF EXISTS `Notificacion`");
        _db.E("DROP TABLE IF EXISTS `Divisa`");
        // A null list means nothing is registered. The size is read once, so entries added during
        // the loop are not visited.
        if (DBLocalTransactions_Impl.this.g != null) {
          for (int _i = 0, _size = DBLocalTransactions_Impl.this.g.size(); _i < _size; _i++) {
            ((RoomDatabase.b) DBLocalTransactions_Impl.this.g.get(_i)).b(_db);
          }
        }
      }

      // Does no table work. It only calls a on each registered entry, in list order.
      @Override
      public void c(ch _db) {
        if (DBLocalTransactions_Impl.this.g != null) {
          for (int _i = 0, _size = DBLocalTransactions_Impl.this.g.size(); _i < _size; _i++) {
            ((RoomDatabase.b) DBLocalTransactions_Impl.this.g.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(ch _db) {
        // The handle is stored before m and the listeners run, so anything reading a_4 during
        // those calls gets this handle.
        DBLocalTransactions_Impl.this.a_4 = _db;
        DBLocalTransactions_Impl.this.m(_db);
        if (DBLocalTransactions_Impl.this.g != null) {
          for (int _i = 0, _size = DBLocalTransactions_Impl.this.g.size(); _i < _size; _i++) {
            ((RoomDatabase.b) DBLocalTransactions_Impl.this.g.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void f(ch _db) {
        vg.a(_db);
      }

      @Override
      public void e(ch _db) {
      }

      // Compares the expected schema of every table with the one found on disk
      @Override
      public mg.b g(ch _db) {
        // The capacity matches the column count. For example, 17 rounds up to a 32-slot table with
        // a resize threshold of 24, so the 17 puts never trigger a resize.
        final HashMap<String, yg.a> _columnsUserTransaction = new HashMap<String, yg.a>(17);
        // The third argument is true exactly for the NOT NULL columns. The fourth is 1 only on the
        // column declared PRIMARY KEY.
        _columnsUserTransaction.put("id", new yg.a("id", "INTEGER", true, 1, null, 1));
        _columnsUserTransaction.put("verVideo", new yg.a("verVideo", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("isCripto", new yg.a("isCripto", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("isBuy", new yg.a("isBuy", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("idComponente", new yg.a("idComponente", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("nombreComponente", new yg.a("nombreComponente", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("fechaTransaction", new yg.a("fechaTransaction", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("precioUnidad", new yg.a("precioUnidad", "REAL", true, 0, null, 1));
        _columnsUserTransaction.put("divisaPago", new yg.a("divisaPago", "TEXT", true, 0, null, 1));
        _columnsUserTransaction.put("cantidad", new yg.a("cantidad", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("comision", new yg.a("comision", "REAL", true, 0, null, 1));
        _columnsUserTransaction.put("total", new yg.a("total", "REAL", true, 0, null, 1));
        _columnsUserTransaction.put("idBolsa", new yg.a("idBolsa", "INTEGER", true, 0, null, 1));
        _columnsUserTransaction.put("nombreBolsa", new yg.a("nombreBolsa", "TEXT", true, 0, null, 1));
        // uid and photoUrl are the only columns of this table created without NOT NULL, so they
        // are the only ones marked false.
        _columnsUserTransaction.put("uid", new yg.a("uid", "TEXT", false, 0, null, 1));
        _columnsUserTransaction.put("photoUrl", new yg.a("photoUrl", "TEXT", false, 0, null, 1));
        _columnsUserTransaction.put("tipo", new yg.a("tipo", "INTEGER", true, 0, null, 1));
        // The CREATE statements declare no foreign keys or indices, so these sets start empty.
        final HashSet<yg.b> _foreignKeysUserTransaction = new HashSet<yg.b>(0);
        final HashSet<yg.d> _indicesUserTransaction = new HashSet<yg.d>(0);
        final yg _infoUserTransaction = new yg("UserTransaction", _columnsUserTransaction, _foreignKeysUserTransaction, _indicesUserTransaction);
        final yg _existingUserTransaction = yg.a(_db, "UserTransaction");
        // The check stops at the first table that differs, and later tables are not examined. The
        // message carries both the expected and the found description.
        if (! _infoUserTransaction.equals(_existingUserTransaction)) {
          return new mg.b(false, "UserTransaction(com.jalvefen.bolsaVirtual.model.entities.UserTransaction).\n"
                  + " Expected:\n" + _infoUserTransaction + "\n"
                  + " Found:\n" + _existingUserTransaction);
        }
        // The variable names drop the 2, but the table name passed below must be AmountMovement2,
        // exactly as created.
        final HashMap<String, yg.a> _columnsAmountMovement = new HashMap<String, yg.a>(5);
        _columnsAmountMovement.put("id", new yg.a("id", "INTEGER", true, 1, null, 1));
        _columnsAmountMovement.put("date", new yg.a("date", "TEXT", true, 0, null, 1));
        _columnsAmountMovement.put("invertido", new yg.a("invertido", "REAL", true, 0, null, 1));
        _columnsAmountMovement.put("sinInvertir", new yg.a("sinInvertir", "REAL", true, 0, null, 1));
        // Names are matched exactly as spelled in the CREATE statement: tipe here, tipo in
        // UserTransaction and Notificacion.
        _columnsAmountMovement.put("tipe", new yg.a("tipe", "INTEGER", true, 0, null, 1));
        final HashSet<yg.b> _foreignKeysAmountMovement = new HashSet<yg.b>(0);
        final HashSet<yg.d> _indicesAmountMovement = new HashSet<yg.d>(0);
        final yg _infoAmountMovement = new yg("AmountMovement2", _columnsAmountMovement, _foreignKeysAmountMovement, _indicesAmountMovement);
        final yg _existingAmountMovement = yg.a(_db, "AmountMovement2");
        if (! _infoAmountMovement.equals(_existingAmountMovement)) {
          return new mg.b(false, "AmountMovement2(com.jalvefen.bolsaVirtual.model.entities.AmountMovement2).\n"
                  + " Expected:\n" + _infoAmountMovement + "\n"
                  + " Found:\n" + _existingAmountMovement);
        }
        final HashMap<String, yg.a> _columnsComponenteBolsa = new HashMap<String, yg.a>(25);
        _columnsComponenteBolsa.put("isCripto", new yg.a("isCripto", "INTEGER", true, 0, null, 1));
        // id is declared second in this table but is still the primary key, so it alone gets 1 in
        // the fourth argument.
        _columnsComponenteBolsa.put("id", new yg.a("id", "TEXT", true, 1, null, 1));
        _columnsComponenteBolsa.put("idBolsa", new yg.a("idBolsa", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("rank", new yg.a("rank", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("idComponente", new yg.a("idComponente", "TEXT", true, 0, null, 1));
        _columnsComponenteBolsa.put("nombreComponente", new yg.a("nombreComponente", "TEXT", true, 0, null, 1));
        // precioEuos must keep the spelling used in the CREATE statement.
        _columnsComponenteBolsa.put("precioEuos", new yg.a("precioEuos", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("precioDivisaOficial", new yg.a("precioDivisaOficial", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("divisa", new yg.a("divisa", "TEXT", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion", new yg.a("variacion", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacionPorcentaje", new yg.a("variacionPorcentaje", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion24h", new yg.a("variacion24h", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion24hPorcentaje", new yg.a("variacion24hPorcentaje", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("variacion7d", new yg.a("variacion7d", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("volumen", new yg.a("volumen", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("volumen24h", new yg.a("volumen24h", "TEXT", false, 0, null, 1));
        // The two date columns are INTEGER and may be null. fechaActualizacionOficialString keeps
        // a TEXT form alongside them.
        _columnsComponenteBolsa.put("fechaActualizacionDate", new yg.a("fechaActualizacionDate", "INTEGER", false, 0, null, 1));
        _columnsComponenteBolsa.put("fechaActualizacionOficialDate", new yg.a("fechaActualizacionOficialDate", "INTEGER", false, 0, null, 1));
        _columnsComponenteBolsa.put("fechaActualizacionOficialString", new yg.a("fechaActualizacionOficialString", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("min", new yg.a("min", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("max", new yg.a("max", "REAL", true, 0, null, 1));
        _columnsComponenteBolsa.put("flecha", new yg.a("flecha", "INTEGER", true, 0, null, 1));
        _columnsComponenteBolsa.put("supply", new yg.a("supply", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("maxSupply", new yg.a("maxSupply", "TEXT", false, 0, null, 1));
        _columnsComponenteBolsa.put("marketCapUsd", new yg.a("marketCapUsd", "TEXT", false, 0, null, 1));
        final HashSet<yg.b> _foreignKeysComponenteBolsa = new HashSet<yg.b>(0);
        final HashSet<yg.d> _indicesComponenteBolsa = new HashSet<yg.d>(0);
        final yg _infoComponenteBolsa = new yg("ComponenteBolsa", _columnsComponenteBolsa, _foreignKeysComponenteBolsa, _indicesComponenteBolsa);
        final yg _existingComponenteBolsa = yg.a(_db, "ComponenteBolsa");
        if (! _infoComponenteBolsa.equals(_existingComponenteBolsa)) {
          return new mg.b(false, "ComponenteBolsa(com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa).\n"
                  + " Expected:\n" + _infoComponenteBolsa + "\n"
                  + " Found:\n" + _existingComponenteBolsa);
        }
        final HashMap<String, yg.a> _columnsFavorito = new HashMap<String, yg.a>(3);
        _columnsFavorito.put("id", new yg.a("id", "INTEGER", true, 1, null, 1));
        _columnsFavorito.put("idBolsa", new yg.a("idBolsa", "INTEGER", true, 0, null, 1));
        _columnsFavorito.put("idComponente", new yg.a("idComponente", "TEXT", true, 0, null, 1));
        final HashSet<yg.b> _foreignKeysFavorito = new HashSet<yg.b>(0);
        final HashSet<yg.d> _indicesFavorito = new HashSet<yg.d>(0);
        final yg _infoFavorito = new yg("Favorito", _columnsFavorito, _foreignKeysFavorito, _indicesFavorito);
        final yg _existingFavorito = yg.a(_db, "Favorito");
        if (! _infoFavorito.equals(_existingFavorito)) {
          return new mg.b(false, "Favorito(com.jalvefen.bolsaVirtual.model.entities.Favorito).\n"
                  + " Expected:\n" + _infoFavorito + "\n"
                  + " Found:\n" + _existingFavorito);
        }
        final HashMap<String, yg.a> _columnsNotificacion = new HashMap<String, yg.a>(11);
        _columnsNotificacion.put("id", new yg.a("id", "INTEGER", true, 1, null, 1));
        _columnsNotificacion.put("icono", new yg.a("icono", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("text", new yg.a("text", "TEXT", false, 0, null, 1));
        _columnsNotificacion.put("idKey", new yg.a("idKey", "TEXT", true, 0, null, 1));
        _columnsNotificacion.put("fecha", new yg.a("fecha", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("movimientoDinero", new yg.a("movimientoDinero", "REAL", true, 0, null, 1));
        _columnsNotificacion.put("tipo", new yg.a("tipo", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("leido", new yg.a("leido", "INTEGER", true, 0, null, 1));
        _columnsNotificacion.put("sinInvertirD", new yg.a("sinInvertirD", "REAL", true, 0, null, 1));
        // idBolsa may be null here, while it is NOT NULL in UserTransaction, ComponenteBolsa and
        // Favorito.
        _columnsNotificacion.put("idBolsa", new yg.a("idBolsa", "INTEGER", false, 0, null, 1));
        _columnsNotificacion.put("idComponente", new yg.a("idComponente", "TEXT", false, 0, null, 1));
        final HashSet<yg.b> _foreignKeysNotificacion = new HashSet<yg.b>(0);
        final HashSet<yg.d> _indicesNotificacion = new HashSet<yg.d>(0);
        final yg _infoNotificacion = new yg("Notificacion", _columnsNotificacion, _foreignKeysNotificacion, _indicesNotificacion);
        final yg _existingNotificacion = yg.a(_db, "Notificacion");
        if (! _infoNotificacion.equals(_existingNotificacion)) {
          return new mg.b(false, "Notificacion(com.jalvefen.bolsaVirtual.model.entities.Notificacion).\n"
                  + " Expected:\n" + _infoNotificacion + "\n"
                  + " Found:\n" + _existingNotificacion);
        }
        final HashMap<String, yg.a> _columnsDivisa = new HashMap<String, yg.a>(5);
        _columnsDivisa.put("id", new yg.a("id", "INTEGER", true, 1, null, 1));
        _columnsDivisa.put("divisaKey", new yg.a("divisaKey", "TEXT", true, 0, null, 1));
        _columnsDivisa.put("simbolo", new yg.a("simbolo", "TEXT", true, 0, null, 1));
        _columnsDivisa.put("fecha", new yg.a("fecha", "TEXT", true, 0, null, 1));
        _columnsDivisa.put("valor", new yg.a("valor", "REAL", true, 0, null, 1));
        final HashSet<yg.b> _foreignKeysDivisa = new HashSet<yg.b>(0);
        final HashSet<yg.d> _indicesDivisa = new HashSet<yg.d>(0);
        final yg _infoDivisa = new yg("Divisa", _columnsDivisa, _foreignKeysDivisa, _indicesDivisa);
        final yg _existingDivisa = yg.a(_db, "Divisa");
        if (! _infoDivisa.equals(_existingDivisa)) {
          return new mg.b(false, "Divisa(com.jalvefen.bolsaVirtual.model.entities.Divisa).\n"
                  + " Expected:\n" + _infoDivisa + "\n"
                  + " Found:\n" + _existingDivisa);
        }
        // Reached only when all six tables matched.
        return new mg.b(true, null);
      }
    }, "9d38fac0c916a9bb10512ced94fd461d", "45064a68cf19582aa39e76c0c8c3f23d");
    final dh.b.a _sqliteConfigBuilder = dh.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final dh.b _sqliteConfig = _sqliteConfigBuilder.a();
    final dh _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public ig e() {
    // No table has shadow tables and no views are declared, so both maps stay empty. The names
    // that follow must list every table created above. A new table has to be added here as well.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new ig(this, _shadowTablesMap, _viewTables, "UserTransaction","AmountMovement2","ComponenteBolsa","Favorito","Notificacion","Divisa");
  }

  @Override
  public BolsaDao getTransactionDao() {
    // Double-checked locking. The first read skips the lock once the DAO exists. The second check,
    // inside the lock, makes sure two racing threads still create only one TradingDaoImpl.
    if (userTransactionDao != null) {
      return userTransactionDao;
    } else {
      synchronized(this) {
        if(userTransactionDao == null) {
          userTransactionDao = new TradingDaoImpl(this);
        }
        return userTransactionDao;
      }
    }
  }
}
