package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Marker interface that adds no members to CoroutineContext.Element.
 */
public interface ConstantPropagateData2 : CoroutineContext.Element
