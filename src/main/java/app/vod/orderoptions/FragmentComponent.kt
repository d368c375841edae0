/*
 * Lets orderoptions code refer to injection.FragmentComponent by its short name.
 */
package app.vod.orderoptions

typealias FragmentComponent = injection.FragmentComponent
