/*
 * Stateless singleton badge, the Badge counterpart of LockedState.
 */
package app.teaser

object UnlockedState : Badge()
