/*
 * Gives the core injection package's FragmentComponent its name in the app.
 */
package app.di

typealias FragmentComponent = injection.FragmentComponent
