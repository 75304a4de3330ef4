package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.Bolsa

/** Clase que convierte a otras divisas */
object CurrencyUtils {
    val tag = "UtilDivisas"
    /**
     * Convierte el dinero del usuario a Euros al estar estos guardados y mostrarse en euros.
     */
    fun conversionMonedaUsuarioAEuros(dineroUsuario: Double): Double {
        var d = dineroUsuario
        // Index 0 leaves the amount unchanged; any other index divides by the rate at that index
        // (1 euro = rate units), so Prefs.moneda must be a valid index into Constantes.rates.
        if (Prefs.moneda != 0) {
            d = dineroUsuario / Constantes.rates[Prefs.moneda]
            Logger.info(tag, "conversionMonedaUsuarioAEuros: $dineroUsuario = $d")
        }
        return d
    }

    /**
     * Rates mean 1 euro = x units of that currency, and every conversion goes through euros:
     * divide by the source factor, then multiply by the target factor. E.g. 110 USD with USD 1.1
     * and GBP 0.85 gives 100 EUR and then 85 GBP. The result is 0.0 when a needed factor is
     * unknown.
     */
    fun convert(keyDivisaOrigen: String, keyDivisaDestino: String, amount: Double): Double {
        if (keyDivisaOrigen == keyDivisaDestino) {// iguales no hay convesion
            return amount
        }
        var resultado = 0.0
        if (keyDivisaDestino == "EUR") {// destino euros
            // busco orien en BBDD
            var factor = getValueFromDatabase(keyDivisaOrigen)
            // getValueFromDatabase already falls back to the constants, so this second lookup only
            // matters when the stored valor is 0.0.
            if (factor == 0.0) {// no se econtro en BBDD usar el valor default del programa
                factor = getValueFromConstants(keyDivisaOrigen)
            }
            if (factor != 0.0) {
                //  Para convertir algo a EUR divido por el factor..
                resultado = amount / factor
            }
        } else if (keyDivisaOrigen == "EUR") {// origen euros
            // busco destino
            var factor = getValueFromDatabase(keyDivisaDestino)
            if (factor == 0.0) {
                factor = getValueFromConstants(keyDivisaDestino)
            }
            if (factor != 0.0) {
                resultado = amount * factor
            }
        } else {// uno el de origen al euros y luego esto al destino
            // busco orien en BBDD
            var factor1 = getValueFromDatabase(keyDivisaOrigen)
            if (factor1 == 0.0) {// no se econtro en BBDD usar el valor default del programa
                factor1 = getValueFromConstants(keyDivisaOrigen)
            }
            if (factor1 != 0.0) {
                //  Para convertir algo a EUR divido por el factor..
                val importeEuros: Double = amount / factor1
                // busco destino
                var factor2 = getValueFromDatabase(keyDivisaDestino)
                if (factor2 == 0.0) {
                    factor2 = getValueFromConstants(keyDivisaDestino)
                }
                if (factor2 != 0.0) {
                    resultado = importeEuros * factor2
                }
            }
        }
        Logger.info(tag, amount.toString() + " " + keyDivisaOrigen + " = " + resultado + " " + keyDivisaDestino)
        return resultado
    }

    // SET es para no repetir elementos

    val availableCurrencies: HashSet<String>
        get() {
            // A set, so a currency shared by several markets is listed once; USD and the user's
            // own currency are always included.
            val strings = HashSet<String>()
            // USD SIEMPRE
            strings.add("USD") //Usa igualdad estructural, o sea equals()
            // Guardo los divisasIds de las bolsas
            for (ids in TransactionRepository.localRepository.getTransactionIds(true)){
                val bolsaEntity: Bolsa? = BolsaRegistry.findById(ids.toInt())
                val bolsaDivisa: String? = bolsaEntity?.divisa
                if (bolsaDivisa != null) {
                    strings.add(bolsaDivisa)
                }
            }

            //Guardo los divisas de las FAVORITAS
            for (idf in TransactionRepository.localRepository.getIdsByFlag(true)) {
                val bolsaEntity: Bolsa? = BolsaRegistry.findById(idf.toInt())
                val bolsaDivisa: String? = bolsaEntity?.divisa
                if (bolsaDivisa != null) {
                    strings.add(bolsaDivisa)
                }
            }

            // Guardo la moneda del usuario
            strings.add(Constantes.currencyCodes[Prefs.moneda])

            return strings
        }

    /**
     * obtener la clave para la DDBB a partir del identificador.
     */
    fun getKeyFromConstants(moneda: Int): String? {
        var respuesta: String? = null
        // -1 means no currency and returns null; any other value must be a valid index into
        // currencyCodes.
        if (moneda != -1) {
            respuesta = Constantes.currencyCodes[moneda]
            Logger.info(tag, "getKeyConIntDesdeConstantes: $respuesta")
        }
        return respuesta
    }

    fun getSymbolByIndex(moneda: Int): String? {
        // moneda must be a valid index into currencySymbols.
        return Constantes.currencySymbols[moneda]
    }

    /**
     * obtener el simbolo de una moneda desde la base de datos.
     */
    fun getSymbol(moneda: String?): String {
        // EUR is answered without any lookup and null or empty input gives "". Otherwise the
        // stored symbol is used, then the constants, and "" when neither has one.
        var loQueDevolver: String?
        if (moneda == "EUR") {
            loQueDevolver = "€"
        } else if (moneda.isNullOrEmpty()) {
            loQueDevolver = "" // codigo del error
        } else {
            val transaccion = TransactionRepository.getTransactionByKey(moneda)
            if (transaccion != null) {
                loQueDevolver = transaccion.simbolo
                if (loQueDevolver == null) { // no se encontro en BBDD usar el valor default del programa
                    loQueDevolver = getSymbolFromConstants(moneda)
                }
            } else { // has de mirar en el vector.de vectores.
                loQueDevolver = getSymbolFromConstants(moneda)
            }
        }
        Logger.info(tag, "getSimboloDesdeBDD: --in--> $moneda --out--> $loQueDevolver")
        return loQueDevolver ?: ""
    }

    /**
     * Linear search in which the first matching code wins; returns null when the code is absent.
     */
    private fun getSymbolFromConstants(moneda: String): String? {
        var loQueDevolver: String? = null
        var i = 0
        val limite = Constantes.currencyCodes.size
        while (i < limite) {
            if (Constantes.currencyCodes[i] == moneda) {
                loQueDevolver = Constantes.currencySymbols[i]
                Logger.info(tag, "getSimboloDesdeConstantes : $moneda > $loQueDevolver")
                break // sale del bucle
            }
            i++
        }
        return loQueDevolver
    }

    /**
     * Devuelve el valor de una moneda desde la BBDD
     */
    private fun getValueFromDatabase(moneda: String): Double {
        // la comovertidor utilizado por defecto es este, los valores del repositorio
        // Este valor expresa --> 1 euro = x unidades de la moneda "abc
        var loQueDevolver = 0.0
        // A stored row wins; without one the constants table is used, and 0.0 means the currency
        // is unknown.
        val transaccion = TransactionRepository.getTransactionByKey(moneda)
        if (transaccion != null) {
            loQueDevolver = transaccion.valor
        } else { // has de mirar en el vector.de vectores.
            loQueDevolver = getValueFromConstants(moneda)
        }
        Logger.info(tag, "getValorDesdeBDD: $moneda = $loQueDevolver")
        return loQueDevolver
    }

    /**
     * Obtener el valor de una moneda desde las constantes.
     */
    private fun getValueFromConstants(moneda: String): Double {
        var loQueDevolver = 0.0
        var i = 0
        val limite = Constantes.currencyCodes.size
        while (i < limite) {
            if (Constantes.currencyCodes[i] == moneda) {
                loQueDevolver = Constantes.rates[i]
                Logger.info(tag, "getValorDesdeConstantes: $moneda = $loQueDevolver")
                break // sale del bucle
            }
            i++
        }
        return loQueDevolver
    }

    /**
     * Indico si hay que actualizar el cambio de divisa.
     *
     * @param key La moneda de destino
     * @return True si hay que actualizarla
     */
    fun isRateUpToDate(key: String): Boolean {
        // Returns true when the rate must be downloaded again. EUR never needs it.
        var actualizar = true
        //mirar si tengo ya datos de historicos y si hace mas de x minutos que no los busco
        if (key == "EUR") {
            // el valor del EURO siempre vale 1 asi que no toca
            actualizar = false
            Logger.info(tag, "$key NO LA ACTUALIZO")
        } else {
            // busco el valor en la base de datos y ver si hace menos de x tiempo que no se actualiza
            val categoria = TransactionRepository.getTransactionByKey(key)
            // A missing row, or one whose divisaKey is EUR, always counts as needing a refresh.
            if ((categoria == null) || (categoria.divisaKey == "EUR")) { //La actualizo
                actualizar = true
            } else {
                // tengo fecha
                val ultimaFecha = DateUtils.parseDateTime(
                        categoria.fecha
                )
                val hoy = DateUtils.parseDateTime(DateUtils.getNowString())
                // sin fechas se considera desactualizada
                var dtmin = 99999L
                if (ultimaFecha != null && hoy != null) {
                    dtmin = DateUtils.minutesBetween(ultimaFecha, hoy)
                }
                // si hace más de x minutos que no lo actualizo me vuelvo a traer los datos
                if (dtmin >= Constantes.defaultRate) {
                    actualizar = true
                    Logger.info(
                            tag,
                            "$key descargada hace $dtmin min SIII LA ACTUALIZO"
                    )
                } else {
                    actualizar = false
                    Logger.info(
                            tag,
                            "$key descargada hace $dtmin min NO LA ACTUALIZO"
                    )
                }
            }
        }
        Logger.info(tag, "${key}Actualizo? ->$actualizar")
        return actualizar
    }


}
