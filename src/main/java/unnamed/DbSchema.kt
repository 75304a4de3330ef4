/*
 * Holds the SQLite database name and version, the table names and the CREATE TABLE statements,
 * each built by string concatenation when the object is initialised. Column types such as NUMBER,
 * DOUBLE and DATE are not SQLite storage classes. SQLite maps them by affinity, NUMBER and DATE to
 * NUMERIC and DOUBLE to REAL, so values are stored without strict type checks. Only some tables
 * have a name constant; the rest write the name inline in their statement. No statement uses IF
 * NOT EXISTS, so running one against an existing table raises an error.
 */
package unnamed

object DbSchema {
    val dbName: String = "miBD15"
    val dbVersion: Int = 14

    val tableComponentes: String = "COMPONENTES"
    val tableCryptomonedas: String = "CRYPTOMONEDAS"
    val tableMicartera: String = "MICARTERA"
    val tableCryptocartera: String = "CRYPTOCARTERA"
    val tableHistorico: String = "HISTORICO"
    val tableCryptoHistorico: String = "CRYPTO_HISTORICO"
    val tableFavoritos: String = "FAVORITOS"
    val tableFavoritosCrypto: String = "FAVORITOS_CRYPTO"
    val tableDinero: String = "DINERO"
    val tableCryptoDinero: String = "CRYPTODINERO"
    val tableStopLoss: String = "StopLoss"
    val tableForo: String = "Foro"

    /**
     * idComponente is TEXT with UNIQUE and PRIMARY KEY. SQLite lets a non-INTEGER primary key hold
     * NULL, and UNIQUE treats each NULL as distinct, so several rows with a NULL id can coexist,
     * while two equal non-null ids conflict.
     */
    val createComponentesSql: String =
        "CREATE TABLE " + tableComponentes + " (" +
                "idComponente TEXT  UNIQUE NULL PRIMARY KEY," +
                "nombreComponente TEXT," +
                "precio DOUBLE," +
                "precioDivisaOficial DOUBLE," +
                "divisa TEXT," +
                "var DOUBLE," +
                "varPorcentaje DOUBLE," +
                "volumen TEXT," +
                "fhActualizacion TEXT," +
                "minValue DOUBLE," +
                "maxValue DOUBLE, " +
                "idBolsa NUMBER, " +
                "flecha NUMBER, " +
                "urlGrafico TEXT" + ")"

    /**
     * Uses the same key pattern as COMPONENTES, keyed by idCrypto; var24h and var7d are TEXT here,
     * whereas COMPONENTES stores var as DOUBLE.
     */
    val createCryptomonedasSql: String =
        "CREATE TABLE " + tableCryptomonedas + " (" +
                "idCrypto TEXT  UNIQUE NULL PRIMARY KEY," +
                "numeroPosicion NUMBER, " +
                "nombreCrypto TEXT," +
                "precioMercadoDivisaOficial DOUBLE," +
                "divisaOficial TEXT," +
                "precioMercadoDivisaUsuario DOUBLE," +
                "divisaUsuario TEXT," +
                "var24h TEXT," +
                "var7d TEXT," +
                "volumenTotal TEXT," +
                "volumen24h TEXT," +
                "capMercado TEXT," +
                "fhActualizacionOficial TEXT," +
                "fhActualizacionDescarga TEXT," +
                "minValue DOUBLE," +
                "maxValue DOUBLE, " +
                "favorito NUMBER, " +
                "flecha NUMBER" + ")"

    /**
     * One row per idComponente, holding cantidad and idBolsa; CRYPTOCARTERA below drops idBolsa
     * and keys by idCrypto.
     */
    val createMicarteraSql: String =
        "CREATE TABLE " + tableMicartera + " (" +
                "idComponente TEXT UNIQUE NULL PRIMARY KEY," +
                "nombreComponente TEXT," +
                "cantidad NUMBER," +
                "idBolsa NUMBER" +
                ")"

    val createCryptocarteraSql: String =
        "CREATE TABLE " + tableCryptocartera + " (" +
                "idCrypto TEXT UNIQUE NULL PRIMARY KEY," +
                "nombreCrypto TEXT," +
                "cantidad NUMBER" +
                ")"

    /**
     * Has no key, so one component can have many rows. fhCompraVenta is TEXT, so any ordering by
     * it follows text order, not date order.
     */
    val createHistoricoSql: String =
        "CREATE TABLE " + tableHistorico + " (" +
                "idComponente TEXT, " +
                "nombreComponente TEXT, " +
                "fhCompraVenta TEXT, " +
                "precio DOUBLE," +
                "old NUMBER, " +
                "cantidad NUMBER," +
                "idBolsa NUMBER, " +
                "comision DOUBLE" +
                ")"

    /**
     * Also has no key; unlike HISTORICO, it records three timestamps plus the quantity and the
     * balance after the operation.
     */
    val createCryptoHistoricoSql: String =
        "CREATE TABLE " + tableCryptoHistorico + " (" +
                "idCrypto TEXT, " +
                "fhCompraVentaOficial TEXT, " +
                "fhCompraVentaDescarga TEXT, " +
                "fhCompraVentaDispositivo TEXT, " +
                "precioMercadoDivisaOficial DOUBLE," +
                "divisaOficial TEXT," +
                "precioMercadoDivisaUsuario DOUBLE," +
                "divisaUsuario TEXT," +
                "old NUMBER, " +
                "cantidad NUMBER, " +
                "cantidadDespues NUMBER, " +
                "saldoDespues DOUBLE, " +
                "comision DOUBLE" +
                ")"

    /**
     * idComponente alone is the key, so a component id can hold at most one row, whatever its
     * idBolsa.
     */
    val createFavoritosSql: String =
        "CREATE TABLE " + tableFavoritos + " (" +
                "idComponente TEXT PRIMARY KEY, " +
                "idBolsa NUMBER, " +
                "favorito NUMBER" +
                ")"

    /**
     * The table name is written inline; id is a TEXT PRIMARY KEY, and usada is stored as NUMBER.
     */
    val createPromocionesSql: String =
        "CREATE TABLE " + "PROMOCIONES" + " (" +
                "id TEXT PRIMARY KEY, " +
                "usada NUMBER" +
                ")"

    val createFavoritosCryptoSql: String =
        "CREATE TABLE " + tableFavoritosCrypto + " (" +
                "idCrypto TEXT PRIMARY KEY, " +
                "favorito NUMBER" +
                ")"

    /**
     * DINERO and CRYPTODINERO have identical columns and no key, so each insert adds a row instead
     * of replacing one.
     */
    val createDineroSql: String =
        "CREATE TABLE " + tableDinero + " (" +
                "dineroNuevo DOUBLE, " +
                "sinInvertir DOUBLE, " +
                "invertido DOUBLE, " +
                "movimientoTipo NUMBER, " +
                "movimientoId NUMBER, " +
                "movimientoTexto TEXT, " +
                "movimientoLeido NUMBER, " +
                "fecha DATE" +
                ")"

    val createCryptoDineroSql: String =
        "CREATE TABLE " + tableCryptoDinero + " (" +
                "dineroNuevo DOUBLE, " +
                "sinInvertir DOUBLE, " +
                "invertido DOUBLE, " +
                "movimientoTipo NUMBER, " +
                "movimientoId NUMBER, " +
                "movimientoTexto TEXT, " +
                "movimientoLeido NUMBER, " +
                "fecha DATE" +
                ")"

    /**
     * The column is spelled idbolsa here and in StopLoss, while other tables use idBolsa; SQLite
     * column names are case-insensitive.
     */
    val createAlertaAperturaSql: String =
        "CREATE TABLE " + "AlertaApertura" + " (" +
                "hora TEXT, " +
                "idbolsa NUMBER, " +
                "apertura NUMBER, " +
                "preTiempo NUMBER" +
                ")"

    val createStopLossSql: String =
        "CREATE TABLE " + tableStopLoss + " (" +
                "idComponente TEXT, " +
                "nombreComponente TEXT," +
                "idbolsa NUMBER, " +
                "numAcciones NUMBER," +
                "precioDown DOUBLE, " +
                "precioUP DOUBLE, " +
                "fechaCreaccion TEXT," +
                "fechaUpdate TEXT," +
                "cantidadSL NUMBER," +
                "desactivoSL NUMBER," +
                "desactivoSP NUMBER" +
                ")"

    /**
     * Foro and ForoPrivado have no key, so duplicate idMensaje values are not rejected.
     */
    val createForoSql: String =
        "CREATE TABLE " + tableForo + " (" +
                "idUsuario NUMBER, " +
                "nombreUsuario TEXT, " +
                "mensaje TEXT," +
                "idMensaje NUMBER," +
                "fecha DATE, " +
                "seccion NUMBER, " +
                "leido NUMBER" +
                ")"

    val createForoPrivadoSql: String =
        "CREATE TABLE " + "ForoPrivado" + " (" +
                "idUsuario NUMBER, " +
                "nombreUsuario TEXT, " +
                "idUsuarioPara NUMBER, " +
                "nombreUsuarioPara TEXT, " +
                "mensaje TEXT," +
                "idMensaje NUMBER," +
                "fecha DATE, " +
                "leido NUMBER" +
                ")"

    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT makes id an alias of the rowid, which SQLite assigns and
     * never reuses, even after deletions.
     */
    val createEstadisticaDineroSql: String =
        "CREATE TABLE " + "EstadisticaDinero" + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "invertido DOUBLE, " +
                "sinInvertir DOUBLE, " +
                "beneficioPositivo DOUBLE, " +
                "beneficioNegativo DOUBLE, " +
                "fecha DATE, " +
                "hora NUMBER, " +
                "min NUMBER" +
                ")"

    /**
     * divisaKey is UNIQUE, so inserting a second row with the same key raises a constraint error
     * unless the insert uses a conflict strategy.
     */
    val createDivisas2Sql: String =
        "CREATE TABLE " + "Divisas2" + " (" +
                "id INTEGER PRIMARY KEY  AUTOINCREMENT, " +
                "valor DOUBLE, " +
                "fecha DATE, " +
                "divisaKey TEXT UNIQUE, " +
                "divisaSimbolo TEXT" +
                ")"

    /**
     * Uses the same autoincrement id as EstadisticaDinero; idAmigo has no UNIQUE, so one friend
     * can appear in several rows.
     */
    val createAmigosSql: String =
        "CREATE TABLE " + "Amigos" + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "idAmigo NUMBER, " +
                "nombreAmigo TEXT, " +
                "fechaAmistad DATE" +
                ")"

}
