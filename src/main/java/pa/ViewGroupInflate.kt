package pa

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import extensions.inflate as inflateLayout

/** Inflates the layout with this group as parent, without attaching it. */
fun ViewGroup.inflate(@LayoutRes layoutResId: Int): View = inflateLayout(layoutResId)
