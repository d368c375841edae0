package com.lanvonex.core.model

/** Header of the options bottom sheet: channel logo, title and episode title. */
abstract class BottomSheetData {
    abstract val channelLogo: String?
    abstract val title: String?
    abstract val episodeTitle: String?
}
