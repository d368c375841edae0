/*
 * Turns a recording identity into a LOCAL_RECORDING Teaser whose id, title and subtitle come from
 * the recording's program info and which carries the recording itself as its teasable; any other
 * identity type throws UnsupportedOperationException.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.Teaser
import localrecording.model.RecordingIdentity

class LocalRecordingTeaserMapper {

    /**
     * Maps an offline local recording to a teaser; other local recordings are not supported.
     */
    fun toTeaser(localRecording: RecordingIdentity): Teaser {
        return when (localRecording) {
            is OfflineLocalRecording -> {
                val programBaseInfo = localRecording.programBaseInfo
                // Arguments are positional, so their order must follow Teaser's constructor; the
                // program id is converted to a string for the teaser id, and the null slots leave
                // those fields unset.
                Teaser(
                    TeasableType.LOCAL_RECORDING,
                    programBaseInfo.id.toString(),
                    null,
                    null,
                    programBaseInfo.title,
                    programBaseInfo.subtitle,
                    localRecording,
                    null
                )
            }
            else -> throw UnsupportedOperationException("RemoteLocalRecordings are not implemented to be displayed as teasers")
        }
    }
}
