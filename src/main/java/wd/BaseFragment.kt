/*
 * Names the mobile fragments' BaseFragment as BaseFragment in package wd.
 */
package wd

typealias BaseFragment = com.lanvonex.mobile.fragments.BaseFragment
