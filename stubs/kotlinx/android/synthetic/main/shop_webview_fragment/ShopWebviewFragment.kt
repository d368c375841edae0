// Stand-in: the Kotlin Android Extensions synthetic view property of layout shop_webview_fragment.
package kotlinx.android.synthetic.main.shop_webview_fragment

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.sak.player.R

val Fragment.webview: WebView get() = requireView().findViewById(R.id.webview)
