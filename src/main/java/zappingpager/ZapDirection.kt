package zappingpager

/**
 * Which way the user swiped the zapping pager: to the next channel or back to the previous one.
 */
sealed class ZapDirection {
    object Forward : ZapDirection()
    object Backward : ZapDirection()
}
