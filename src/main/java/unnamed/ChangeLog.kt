/*
 * Groups one change-log entry's text fields with two DetalleVersion lists; only aa and bb are
 * mutable.
 */
package unnamed

data class ChangeLog(
    val fecha: String,
    val codigo: String,
    val version: String,
    val detalleVersionList: List<DetalleVersion>,
    val pendientesList: List<DetalleVersion>
) {
    data class DetalleVersion(val cambio: String, var aa: String, var bb: String)
}
