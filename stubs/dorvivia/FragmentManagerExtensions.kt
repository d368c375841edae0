// Stand-in: AndroidX FragmentManager's members under the short names that this package's code calls.
package dorvivia

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.L0(): Boolean = isStateSaved

fun FragmentManager.f0(tag: String?): Fragment? = findFragmentByTag(tag)
