package data

import com.lanvonex.core.model.ProgramBaseInfo

/** The programme the detail screen currently shows; null until one is set. */
class ProgramStore {
    var program: ProgramBaseInfo? = null
}
