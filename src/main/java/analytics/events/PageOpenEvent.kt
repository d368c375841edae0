/*
 * Builds PAGE_OPEN playback events: each fixed page is a singleton sending just page_name, while
 * ProgramDetailsPage replaces the whole parameter map with collection details.
 */
package analytics.events

import tracking.AnalyticsEvent

/**
 * params defaults to a one-entry map built from pageName; a subclass that passes params itself
 * decides every key, including page_name.
 */
sealed class PageOpenEvent(
    pageName: String,
    params: Map<String, String> = mapOf("page_name" to pageName)
) : AnalyticsEvent(
    eventType = "PAGE_OPEN",
    eventTrackers = TrackerRegistry.instance.playbackTrackers,
    params
) {
    object StartPage : PageOpenEvent("start page")
    object LivePreviewPage : PageOpenEvent("live preview")
    object OperatorShopPage : PageOpenEvent("operator shop")
    object ChannelsPage : PageOpenEvent("channels")
    object VodPage : PageOpenEvent("vod")
    object SettingsPage : PageOpenEvent("settings")
    object RecordingsPage : PageOpenEvent("recordings")
    object GuidePage : PageOpenEvent("guide")
    object PinPage : PageOpenEvent("pin")
    object HighlightsPage : PageOpenEvent("highlights")
    object SearchPage : PageOpenEvent("search")

    /**
     * Lists are flattened with commas: ids ["a","b"] with index 2 give content_id_array "a,b" and
     * content_index "2", and empty lists give an empty value.
     */
    class ProgramDetailsPage(
        collectionId: String,
        contentIndex: Int,
        collectionElementsIds: List<String>,
        collectionElementTypes: List<String>
    ) : PageOpenEvent(
        pageName = "program_details",
        params = mapOf(
            "page_name" to "program_details",
            "content_category" to collectionId,
            "content_id_array" to collectionElementsIds.joinToString(","),
            "content_id_type_array" to collectionElementTypes.joinToString(","),
            "content_index" to contentIndex.toString()
        )
    )
}
