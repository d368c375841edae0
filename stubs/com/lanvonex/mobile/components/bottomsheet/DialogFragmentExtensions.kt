// Stand-in: AndroidX DialogFragment's members under the short names that this package's code calls.
package com.lanvonex.mobile.components.bottomsheet

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.I7() = dismiss()

fun DialogFragment.W7(manager: FragmentManager, tag: String?) = show(manager, tag)
