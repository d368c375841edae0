package zappingcontext

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import zapping.datasources.ZappingItem

/**
 * Where the user is zapping from: the item (a channel, or a programme without one) that the
 * zapping lists place the current stream at.
 */
class ZappingContext(val item: ZappingItem) {

    companion object {
        fun from(cid: String?, programBaseInfo: ProgramBaseInfo): ZappingContext =
            ZappingContext(ZappingItem.create(cid, programBaseInfo))

        @JvmStatic
        fun fromProgramInfo(cid: String?, programInfo: ProgramInfo): ZappingContext = from(cid, programInfo)
    }
}
