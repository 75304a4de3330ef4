/*
 * Immutable value holder pairing three numbers and two nullable strings with two lists of
 * BolsaDetalleTop and one list of BolsaDetalleVol.
 */
package unnamed

data class BolsaDetalle(val total: Double,
                        val porcentage: String?,
                        val fecha: String?,
                        val minimo: Double,
                        val maximo: Double,
                        val listaTop: List<BolsaDetalleTop>,
                        val listaDown: List<BolsaDetalleTop>,
                        val listaVol: List<BolsaDetalleVol>)
