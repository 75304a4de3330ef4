/*
 * Abstract base joining ThrowableHandler with the ChartItem interface, adding nothing itself.
 */
package unnamed

abstract class AbstractChartItem : ThrowableHandler(), ChartItem
