/*
 * Narrows offline local recordings by client-side filters, applying each filter in turn to what
 * the previous one kept; a null filter list returns the input unchanged, and filters other than
 * CATEGORY_ID keep everything.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.service.response.ClientSideFilter
import com.lanvonex.core.service.response.FilterAttribute

object LocalRecordingFilter {
    fun filterRecordings(
        recordings: List<OfflineLocalRecording>,
        clientSiteFilters: List<ClientSideFilter>?
    ) = clientSiteFilters?.fold(recordings) { acc, filter ->
        acc.filter { recording ->
            when (filter.attribute) {
                // A recording stays when any of its categories matches a filter value parsed as an
                // integer, so filter values {"3"} keep a recording with categories [1, 3]; a
                // filter with null values removes every recording.
                FilterAttribute.CATEGORY_ID -> recording.programBaseInfo.categories.any {
                    filter.values?.map(String::toInt)?.contains(it) ?: false
                }
                else -> true
            }
        }
    } ?: recordings
}
