package ads

import android.content.Context
import android.util.AttributeSet

/** The banner ad view (the g6.e_2 frame) under the name that FragmentActivityModule and AppComponent use. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : g6.e_2(context, attrs)
