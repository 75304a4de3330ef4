package unnamed

/**
 * La clase Filtro es una clase de datos de Kotlin que encapsula una [List] de objetos
 * OrderOption, almacenados en la propiedad opcionesFiltro.
 */
data class Filtro(
    val opcionesFiltro : List<OrderOption>
)
