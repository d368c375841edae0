package com.lanvonex.mobile.views

/**
 * What SwipeTouchListener made of a touch: a gesture that is reported, or an indeterminate move.
 */
sealed class SwipeDirection

/** A touch result that reaches the swipe callback. */
sealed class SwipeGesture : SwipeDirection()

object SwipeNone : SwipeGesture()
object SwipeLeft : SwipeGesture()
object SwipeRight : SwipeGesture()
object SwipeUp : SwipeGesture()
object SwipeDown : SwipeGesture()

/** A move that is neither a clear swipe nor a tap. */
object SwipeIndeterminate : SwipeDirection()

/** The finger's offset from where it went down, sent while it moves. */
data class DragEvent(val dx: Float, val dy: Float) : SwipeGesture()
