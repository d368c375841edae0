// Stand-in: AndroidX MediaRouter under the short name that the code uses; i_2 holds a real MediaRouter.RouteInfo.
package d1

import androidx.mediarouter.media.MediaRouter

class m_2 private constructor() {
    class i_2(val route: MediaRouter.RouteInfo) {
        fun x(): Boolean = route.isEnabled

        fun y(): Boolean = route.isSelected
    }
}
