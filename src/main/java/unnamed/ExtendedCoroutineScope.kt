package unnamed

/**
 * Marker interface that adds no members to CoroutineContextElement.
 */
public interface ConstantPropagateData2 : CoroutineContextElement
