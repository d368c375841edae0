// Stand-in: Cast framework's Session under the short name that the code uses.
package com.google.android.gms.cast.framework

typealias c_2 = Session
