/*
 * Declares per-item consumption and conversion of item lists into Long arrays.
 */
package converters

abstract class BatchAdapter<T> {
    abstract fun consume(item: T)
    abstract fun toLongArray(list: List<T>): Array<Long>
}
