/*
 * Lets the components package use injection's FragmentComponent under the same name.
 */
package components

typealias FragmentComponent = injection.FragmentComponent
