// Stand-in: AndroidX DialogFragment's members under the short names that this package's code calls.
package app.inappmessaging.settings

import androidx.fragment.app.DialogFragment

fun DialogFragment.I7() = dismiss()
