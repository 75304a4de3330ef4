package unnamed

/**
 * La clase Filtro es una clase de datos de Kotlin que encapsula un [ArrayList] de objetos
 * OrderOption, almacenados en la propiedad opcionesFiltro.
 */
data class Filtro(
    val opcionesFiltro : ArrayList<OrderOption>
)
