/*
 * Base zapping entry holding program info; create picks the channel subtype when a cid is given.
 */
package zapping.datasources

import com.lanvonex.core.model.ProgramBaseInfo

open class ZappingItem(val programBaseInfo: ProgramBaseInfo) {
    companion object {
        @JvmStatic
        fun create(cid: String?, programBaseInfo: ProgramBaseInfo): ZappingItem {
            // A null or empty cid gives a plain item.
            if (cid != null && cid.isNotEmpty()) {
                return ChannelZappingItem(cid, programBaseInfo)
            }

            return ZappingItem(programBaseInfo)
        }
    }
}
