// Stand-in: AndroidX MediaRouter under the short name that the code uses; m_2.i_2 is its RouteInfo.
package d1

import androidx.mediarouter.media.MediaRouter

class m_2 private constructor() {
    typealias i_2 = MediaRouter.RouteInfo
}
