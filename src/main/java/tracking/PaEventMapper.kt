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
class PaEventMapper(
    private val timestampProvider: TimestampProvider,
    private val jsonParser: JsonParser,
    private val parameterProvider: TrackerDependencyProvider
) : EventMapper {
    /**
     * Applies event parameters to the base event
     */
    private fun LorsaRexEvent.applyParameters(params: Map<String, String>): LorsaRexEvent = copy(
        timezoneOffset = findParameter(params, TrackingParameter.timezoneOffset)?.toIntOrNull(),
        programId = findParameter(params, TrackingParameter.programId),
        channelId = findParameter(params, TrackingParameter.channelId),
        videoToken = findParameter(params, TrackingParameter.videoToken),
        userInteraction = findParameter(params, TrackingParameter.userInteraction),
        pageName = findParameter(params, TrackingParameter.pageName),
        mode = findParameter(params, TrackingParameter.mode),
        contentCategory = findParameter(params, TrackingParameter.contentCategory),
        csid = findParameter(params, TrackingParameter.csid)?.toIntOrNull(),
        contentIndex = findParameter(params, TrackingParameter.contentIndex),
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
        confirmationResponse = findParameter(params, TrackingParameter.confirmationResponse),
        loginMethod = findParameter(params, TrackingParameter.loginMethod)?.toIntOrNull()?.isTrue(),
        pinStringField = findParameter(params, TrackingParameter.pinStringField),
        pinList = findParameter(params, TrackingParameter.pinList)?.split(","),
        confirmationList = findParameter(params, TrackingParameter.confirmationList)?.split(",")
    )

    /**
     * Converts a stored Elvavia event entity to a domain [LorsaRexEvent] object
     *
     * @param entity The stored [EventEntity]
     * @return A domain [LorsaRexEvent] with all parameters parsed
     */
    fun fromEntity(entity: EventEntity): LorsaRexEvent = LorsaRexEvent(
        eventId = entity.eventId,
        timestampIso = entity.timestampIso,
        timestamp = entity.timestamp,
        appId = entity.appId,
        publicId = entity.publicId,
        version = entity.version,
        client = entity.client,
        userAgent = entity.userAgent,
        uuid = entity.uuid,
        eventName = entity.eventName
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
        event == ZEvent.empty() -> LorsaRexEvent.default
        else -> {
            // Read once because each access repeats the service locator lookup. It throws
            // IllegalArgumentException when no tracker parameters are registered.
            val params = parameterProvider.paParameters
            // The event's parameters are applied after construction, and every parameter field is
            // reassigned. A missing key gives null. A numeric field that fails toIntOrNull also
            // gives null. A flag is true only for "1", so "0" or "2" gives false. List fields
            // split on commas, so "3,7" becomes ["3", "7"] and an empty value becomes [""].
            LorsaRexEvent(
                eventId = event.eventId,
                timestampIso = event.timestampIso,
                timestamp = timestampProvider.format(),
                appId = timestampProvider.offsetMinutes(),
                publicId = params.appId,
                version = params.publicId,
                client = params.version,
                userAgent = params.client,
                uuid = params.userAgent,
                eventName = params.uuid
            ).applyParameters(event.parameters)
        }
    }
}
