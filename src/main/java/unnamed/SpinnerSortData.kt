package unnamed

// datos del spinner de ordenación junto con el texto que se muestra al usuario
class SpinnerSortData(
    val text: String,
    val sortOptions: List<SpinnerItem>,
    index: Int
)
