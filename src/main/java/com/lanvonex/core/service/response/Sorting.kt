package com.lanvonex.core.service.response

import android.os.Build
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import java.util.Locale

/**
 * A sorting that a teaser collection offers: its label and the parameter it is requested by.
 */
data class Sorting(
    val label: String = "",
    val param: String = ""
) {
    /**
     * The order this sorting gives recordings that the app sorts itself, or null for a parameter
     * it cannot sort by. Titles are compared with the ICU collator where the platform has it.
     */
    fun getComparator(sdkInt: Int): Comparator<OfflineLocalRecording>? = when (param) {
        DATE_ASC -> compareBy { it.utcTime }
        DATE_DESC -> compareByDescending { it.utcTime }
        TITLE_ASC -> titleComparator(sdkInt)
        else -> null
    }

    private fun titleComparator(sdkInt: Int): Comparator<OfflineLocalRecording> {
        val titles: Comparator<String> = if (sdkInt >= Build.VERSION_CODES.N) {
            android.icu.text.Collator.getInstance(Locale.getDefault()).let { collator -> Comparator(collator::compare) }
        } else {
            java.text.Collator.getInstance(Locale.getDefault()).let { collator -> Comparator(collator::compare) }
        }
        return compareBy(titles) { it.programBaseInfo.title.orEmpty() }
    }

    private companion object {
        const val DATE_ASC = "date_asc"
        const val DATE_DESC = "date_desc"
        const val TITLE_ASC = "title_asc"
    }
}
