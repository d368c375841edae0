/*
 * Lets qd code refer to injection.FragmentComponent as FragmentComponent.
 */
package qd

typealias FragmentComponent = injection.FragmentComponent
