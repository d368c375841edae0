package com.lanvonex.core.component.hub.series

/** The head of a series' screen: its title, its image and background, and its season tabs. */
data class SeriesViewState(
    val title: String?,
    val imageUrl: String?,
    val backgroundUrl: String?,
    val seasons: List<SeasonViewState>,
    val isSeriesRecordingActive: Boolean
)
