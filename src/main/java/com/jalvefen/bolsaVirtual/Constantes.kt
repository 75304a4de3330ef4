/*
 * Gathers app-wide values in one object, built on first access: screen and section enums, the
 * side-menu layout made from them, numeric codes, preference keys, currency tables and language
 * names. menuItems ties the two enums together. Each MenuLateralPOJO names a SECCIONES value and
 * holds SubMenuLateral entries, and each of those names a PANTALLA screen. Every value is a plain
 * val, so the menu lists are built once and shared by every reader.
 */
package com.jalvefen.bolsaVirtual

import com.jalvefen.generico.menu.model.MenuLateralPOJO
import com.jalvefen.generico.menu.model.MenuLateralPOJO.SubMenuLateral

object Constantes {

    val supportEmail = "support@company.example"
    /**
     * Sentinel for a missing value; MARKET_EMPTY below reuses it, so both equal -99.
     */
    val noValue = -99
    val startingCash = 10000.0
    val defaultRate = 30.0
    /**
     * codeZero and codeOne through codeSeventeen below are plain Ints equal to the numbers in
     * their names; ZERO_LONG is zero as a Long.
     */
    val codeZero = 0

    /**
     * Not every screen has a menu entry: LOGIN, COMPONENTES_BOLSA, AYUDA, AJUSTES, MEJORAS and
     * NOTIFICACIONES do not appear in menuItems.
     */
    enum class PANTALLA {
        LOGIN, BOLSAS, COMPONENTES_BOLSA, COMPONENTES_CRIPTO, MI_CARTERA, MI_CARTERA_CRIPTO, HISTORICO, HISTORICO_CRIPTO, FAVORITOS, FAVORITOS_CRIPTO, PRIMAS, TOP_USUARIOS, TOP_USUARIOS_CRIPTO, ULTIMOS_MOVIMIENTO_USUARIOS, ULTIMOS_MOVIMIENTO_CRIPTOS_USUARIOS, NOTICIAS, PRIMA_RIESGO, DIVISAS, AYUDA, AJUSTES, MEJORAS, NOTIFICACIONES
    }

    /**
     * Three sections in list order, with seven, six and three entries. Each section passes false
     * and each entry passes true as its fourth argument, and entries may share a title string, as
     * historicoS does under both SECCION_BOLSAS and SECCION_CRIPTOS.
     */
    val menuItems =
        arrayListOf(
            MenuLateralPOJO(
                SECCIONES.SECCION_BOLSAS, R.string.bolsa_y_primas, R.drawable.ic_bug_report_white_48dp, false, arrayListOf(
                    SubMenuLateral(PANTALLA.MI_CARTERA, R.string.miCarteraS, R.drawable.portfolio, true),
                    SubMenuLateral(PANTALLA.BOLSAS, R.string.bolsas, R.drawable.history, true),
                    SubMenuLateral(PANTALLA.HISTORICO, R.string.historicoS, R.drawable.history, true),
                    SubMenuLateral(PANTALLA.FAVORITOS, R.string.favoritosS, R.drawable.fav, true),
                    SubMenuLateral(PANTALLA.PRIMAS, R.string.primaS, R.drawable.ic_stat_list_512, true),
                    SubMenuLateral(PANTALLA.TOP_USUARIOS, R.string.topUsuarios, R.drawable.top, true),
                    SubMenuLateral(PANTALLA.ULTIMOS_MOVIMIENTO_USUARIOS, R.string.ultimosMov, R.drawable.ic_baseline_whatshot_24, true)
                )
            ),
            MenuLateralPOJO(
                SECCIONES.SECCION_CRIPTOS, R.string.criptodivisas, R.drawable.ic_bug_report_white_48dp, false, arrayListOf(
                    SubMenuLateral(PANTALLA.MI_CARTERA_CRIPTO, R.string.miCarteraCryptoS, R.drawable.portfolio, true),
                    SubMenuLateral(PANTALLA.COMPONENTES_CRIPTO, R.string.criptodivisas, R.drawable.ic_stat_cryptocurrency16_512, true),
                    SubMenuLateral(PANTALLA.HISTORICO_CRIPTO, R.string.historicoS, R.drawable.history, true),
                    SubMenuLateral(PANTALLA.FAVORITOS_CRIPTO, R.string.favoritosS, R.drawable.fav, true),
                    SubMenuLateral(PANTALLA.TOP_USUARIOS_CRIPTO, R.string.topUsuarios, R.drawable.top, true),
                    SubMenuLateral(PANTALLA.ULTIMOS_MOVIMIENTO_CRIPTOS_USUARIOS, R.string.ultimosMov, R.drawable.ic_baseline_whatshot_24, true)
                )
            ),
            MenuLateralPOJO(
                SECCIONES.SECCION_ACTUALIDAD, R.string.actualidadS, R.drawable.ic_bug_report_white_48dp, false, arrayListOf(
                    SubMenuLateral(PANTALLA.NOTICIAS, R.string.noticiaS, R.drawable.ic_stat_newsno, true),
                    SubMenuLateral(PANTALLA.DIVISAS, R.string.divisa, R.drawable.ic_stat_currencyno, true),
                    SubMenuLateral(PANTALLA.PRIMA_RIESGO, R.string.primaRiesgo, R.drawable.ic_stat_primano, true)
                )
            )
        )

    /**
     * Referenced by menuItems above; the order of declarations inside the object does not matter
     * for a nested enum class.
     */
    enum class SECCIONES {
        SECCION_BOLSAS, SECCION_CRIPTOS, SECCION_ACTUALIDAD
    }


    /*--------------------------------------------CODIGOS GLOBALES------------------------------------------*/
    val codeOne = 1
    val codeTwo = 2
    val codeThree = 3
    val codeFour = 4
    val codeFive = 5
    val codeSix = 6
    val codeSeven = 7
    val codeEight = 8
    val codeNine = 9
    val codeTen = 10
    val codeEleven = 11
    val codeTwelve = 12
    val codeThirteen = 13
    val codeFourteen = 14
    val codeFifteen = 15
    val codeSixteen = 16
    val codeSeventeen = 17
    val ZERO_LONG = 0L
    /**
     * Shares the value 17 with codeSeventeen, so the two cannot be told apart when compared.
     */
    val COMPONENTE = codeSeventeen
    val MARKET_EMPTY = noValue
    val preferencesKey = "preferencias"
    val chartPreferencesKey = "preferenciasGraficas"
    val stepAmount = 1000.0
    val maxLimit = 4999.99


    val rates = doubleArrayOf(1.0, 1.0769, 16.4575, 17.8506, 3.80127, 749.477735, 58.8022236, 3.01732648, 8.435, 2534.21933, 30.0995, 655.0, 811.0, 7.85869528, 0.7262, 4.095, 0.249, 0.234, 1.955, 12.218, 72.51, 313.099, 8.454, 773.31, 15119.27, 1285.4325, 131.6056, 7.4627, 9.1932, 1.4992, 7.0871, 1.0788, 1.546, 35.9956, 6.8837, 1.42, 7.48432915, 9.96962079, 4.12233115)
    /**
     * currencyCodes and currencySymbols both hold 37 entries that line up by index. For example,
     * index 2 is ARS in one and $a in the other, where the backslash escapes the dollar sign.
     */
    val currencyCodes = arrayOf("EUR", "USD", "ARS", "MXN", "PEN", "CLP", "DOP", "BRL", "NOK", "COP", "UYU", "CRC", "BOB", "GBP", "SAR", "BHD", "ILS", "BAM", "BWP", "INR", "HUF", "HKD", "IDR", "KRW", "JPY", "DKK", "SEK", "AUD", "CNY", "CHF", "SGD", "TWD", "VEF", "CAD", "HRK", "EGP", "AED")
    val currencySymbols = arrayOf("€", "$", "\$a", "$", "S", "$", "RD$", "R$", "kr", "$", "$", "₡", "b$", "£", "SAR", "BHD", "₪", "BAM", "BWP", "RS.", "HUF", "HK$", "IDR", "₩", "¥", "DKK", "SEK", "A$", "CN¥", "CHF", "SGD", "NT$", "bs.", "CAD", "HRK", "EGP", "AED")
    val languageCodes = arrayOf("es", "en", "de", "fr", "it", "pt")

    val languageEnglish = "English"
    val languageSpanish = "Español"
    val languageGerman = "Deutsch"
    val languageFrench = "Français"
    val languageItalian = "Italiano"
    val languagePortuguese = "Portugués"
    val defaultFactor = 5.0
}
