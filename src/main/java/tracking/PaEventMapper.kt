package tracking

import com.lanvonex.ztracker.elvavia.pa.internal.LorsaRexEvent
import event.ZEvent
import mapping.EventMapper
import parsing.*
import storage.EventEntity
import tracking.TimestampProvider
import tracking.TrackingParameter

/**
 * PA implementation of [EventMapper]
 * Responsible for mapping Elvavia events to [LorsaRexEvent] domain objects
 *
 * @property timestampProvider Provider for timestamp formatting
 * @property jsonParser Parser for JSON operations
 * @property parameterProvider Provider for tracker dependency parameters
 */
internal class PaEventMapper(
    private val timestampProvider: TimestampProvider,
    private val jsonParser: JsonParser,
    private val parameterProvider: TrackerDependencyProvider
) : EventMapper {
    /**
     * Applies event parameters to the base event
     */
    private fun LorsaRexEvent.applyParameters(params: Map<String, String>): LorsaRexEvent = copy(
        timezoneOffset = findParameter(params, TrackingParameter.timezoneOffset)?.toIntOrNull() ?: timezoneOffset,
        programId = findParameter(params, TrackingParameter.programId)?.toIntOrNull(),
        channelId = findParameter(params, TrackingParameter.channelId),
        videoToken = findParameter(params, TrackingParameter.videoToken),
        userInteraction = findParameter(params, TrackingParameter.userInteraction),
        pageName = findParameter(params, TrackingParameter.pageName),
        mode = findParameter(params, TrackingParameter.mode),
        contentCategory = findParameter(params, TrackingParameter.contentCategory),
        csid = findParameter(params, TrackingParameter.csid),
        contentIndex = findParameter(params, TrackingParameter.contentIndex)?.toIntOrNull(),
        categoryContents = findParameter(params, TrackingParameter.categoryContents),
        messageCode = findParameter(params, TrackingParameter.messageCode),
        globalAccountId = findParameter(params, TrackingParameter.globalAccountId),
        language = findParameter(params, TrackingParameter.language),
        loginSuccess = findParameter(params, TrackingParameter.loginSuccess)?.toIntOrNull()?.isTrue(),
        loginErrorCode = findParameter(params, TrackingParameter.loginErrorCode),
        pinSuccess = findParameter(params, TrackingParameter.pinSuccess)?.toIntOrNull()?.isTrue(),
        pinError = findParameter(params, TrackingParameter.pinError),
        hbbtvState = findParameter(params, TrackingParameter.hbbtvState),
        operatingType = findParameter(params, TrackingParameter.operatingType),
        audioOption = findParameter(params, TrackingParameter.audioOption),
        appName = findParameter(params, TrackingParameter.appName),
        content = findParameter(params, TrackingParameter.content),
        confirmationResponse = findParameter(params, TrackingParameter.confirmationResponse)?.toIntOrNull()?.isTrue(),
        loginMethod = findParameter(params, TrackingParameter.loginMethod),
        subtitleOption = findParameter(params, TrackingParameter.subtitleOption),
        interactionType = findParameter(params, TrackingParameter.interactionType),
        contentIdArray = findParameter(params, TrackingParameter.contentIdArray)?.split(","),
        contentIdTypeArray = findParameter(params, TrackingParameter.contentIdTypeArray)?.split(",")
    )

    /**
     * Converts a stored Elvavia event entity to a domain [LorsaRexEvent] object
     *
     * @param entity The stored [EventEntity]
     * @return A domain [LorsaRexEvent] with all parameters parsed
     */
    fun fromEntity(entity: EventEntity): LorsaRexEvent = LorsaRexEvent(
        id = entity.eventId,
        type = entity.eventName,
        timestampIso = entity.timestampIso,
        timezoneOffset = entity.timezoneOffset,
        appId = entity.appId,
        publicId = entity.publicId,
        version = entity.version,
        client = entity.client,
        userAgent = entity.userAgent,
        uuid = entity.uuid
    ).applyParameters(jsonParser.parseParameters(entity.parameters))

    /**
     * Creates a new [LorsaRexEvent] from a domain [ZEvent]
     * If the event is the empty one, returns the default instance
     *
     * @param event The domain event to map
     * @return A complete [LorsaRexEvent] ready for tracking
     */
    override fun createEvent(event: ZEvent): LorsaRexEvent = when {
        // Relies on equality with ZEvent.empty(). An empty event returns the shared default
        // without reading the service locator, so it never throws when tracker parameters are not
        // registered.
        event == ZEvent.empty() -> LorsaRexEvent.getEmpty()
        else -> {
            // Read once because each access repeats the service locator lookup. It throws
            // IllegalArgumentException when no tracker parameters are registered.
            val params = parameterProvider.paParameters
            // The event's parameters are applied after construction, and every parameter field is
            // reassigned. A missing key gives null (the timezone offset keeps the event's own). A
            // numeric field that fails toIntOrNull also gives null. A flag is true only for "1", so
            // "0" or "2" gives false. List fields split on commas, so "3,7" becomes ["3", "7"] and
            // an empty value becomes [""].
            LorsaRexEvent(
                id = event.id,
                type = event.eventName,
                timestampIso = timestampProvider.format(),
                timezoneOffset = timestampProvider.offsetMinutes(),
                appId = params.appId,
                publicId = params.publicId,
                version = params.version,
                client = params.client,
                userAgent = params.userAgent,
                uuid = params.uuid
            ).applyParameters(event.metadata)
        }
    }
}
