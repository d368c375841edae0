/*
 * Gives the mobile BaseFragment a name in the fragment package.
 */
package fragment

typealias BaseFragment = com.lanvonex.mobile.fragments.BaseFragment
