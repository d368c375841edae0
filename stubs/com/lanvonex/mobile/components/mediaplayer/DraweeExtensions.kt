// Stand-in: Fresco's SimpleDraweeView.setImageURI(String, Object callerContext), which the player
// controls call under the short name k.
package com.lanvonex.mobile.components.mediaplayer

import com.facebook.drawee.view.SimpleDraweeView

fun SimpleDraweeView.k(uriString: String?, callerContext: Any?) = setImageURI(uriString, callerContext)
