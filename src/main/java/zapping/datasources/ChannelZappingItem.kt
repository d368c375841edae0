/*
 * A zapping item tied to a channel id, whose equality and hash use only that id.
 */
package zapping.datasources

import com.lanvonex.core.model.ProgramBaseInfo

class ChannelZappingItem(
        val cid: String,
        programBaseInfo: ProgramBaseInfo
) : ZappingItem(programBaseInfo) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a plain ZappingItem never equals one; programBaseInfo
        // is ignored.
        if (other?.javaClass != ChannelZappingItem::class.java) return false

        other as ChannelZappingItem

        if (cid != other.cid) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return cid.hashCode()
    }
}
