package com.lanvonex.core.model

/** Bottom-sheet header of the programme detail screen. */
data class BaseProgramBottomSheet(
    override val title: String?,
    override val episodeTitle: String?,
    override val channelLogo: String?,
    val hasHeader: Boolean,
    val channelId: String
) : BottomSheetData()
