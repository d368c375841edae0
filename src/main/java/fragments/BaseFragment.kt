/*
 * Gives the mobile BaseFragment a name in the fragments package.
 */
package fragments

typealias BaseFragment = com.lanvonex.mobile.fragments.BaseFragment
