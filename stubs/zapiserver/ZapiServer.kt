// Stand-in: the ZAPI backend (session, login, logout, page, teaser collection, sub-navigation, channel list, programme guide, search, live watch and ad endpoints, with a generated audio stream and the ads' VAST documents, and the in-app messaging backend) as a small HTTP server on localhost, seeded from the JSON files beside it.
package zapiserver

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves the endpoints that ZapiSessionService and AccountPinApi declare, on 127.0.0.1 at a free
 * port, with the sessions in memory. A call other than hello needs the session cookie that hello
 * issued; without a known one it fails with code 3 (session expired). Errors are non-2xx answers
 * with {"success": false, "code": N}, as ZapiExceptionFactory reads them.
 */
class ZapiServer private constructor(
    private val server: HttpServer,
    private val accounts: List<Account>,
    private val hubs: Hubs,
    private val channels: Channels,
    private val programs: Programs,
    private val inApp: InApp,
    private val vod: Vod
) {

    /**
     * An account from the data file; the password, login token and PIN are plain-text test data.
     * Only an account with the recording option may record.
     */
    class Account(
        val id: String,
        val email: String,
        val password: String,
        val loginToken: String?,
        val pin: String?,
        val recording: Boolean,
        val sso: Map<String, String>?,
        val maxPlaylistCount: Int = 0
    )

    private class Data(val accounts: List<Account>?)

    /**
     * The home screen data as the app reads it (the data file's keys are the ZAPI's): the session's
     * page ids, the pages, the teaser collections with their filters and sortings, and the
     * sub-navigations.
     */
    class Hubs(
        val pageIds: Map<String, String>?,
        val pages: List<Map<String, Any?>>?,
        val collections: List<Map<String, Any?>>?,
        val subNavigations: List<Map<String, Any?>>?
    )

    /** The channel list: the channels in their groups, and each account's favorite cids (by account id) in favorite order. */
    class Channels(val channelGroups: List<ChannelGroup>?, val favorites: Map<String, List<String>>?)

    class ChannelGroup(val name: String, val channels: List<Channel>?)

    /**
     * A channel; an unwatchable one is listed but its watch call fails (code [CHANNEL_NOT_WATCHABLE]);
     * gt12: the channel runs the GT12 ad rules (ad markers that fast forward may not skip);
     * timeshift: its live stream may be paused (the watch answer's timeshift_allowed).
     */
    class Channel(val cid: String, val title: String, val number: Int, val recording: Boolean, val unwatchable: Boolean, val gt12: Boolean, val youthProtected: Boolean = false, val audioLanguages: List<String>? = null,
                  val subtitleLanguages: List<String>? = null, val timeshift: Boolean = false)

    /** Each channel's programmes of a day (by cid), in order; start and minutes count from the day's midnight (UTC). */
    class Programs(val programs: Map<String, List<SeedProgram>>?)

    class SeedProgram(val title: String, val start: Int, val minutes: Int, val seriesId: Int = 0, val description: String? = null, val genres: List<String>? = null,
                      val season: Int? = null, val seriesTitle: String? = null, val cast: List<Map<String, String>>? = null,
                      val crew: List<Map<String, String>>? = null)

    /**
     * The in-app messaging backend's data: the messages (the keys the app reads, plus due_from in
     * epoch seconds and the account ids each is for), the topics and each account's subscribed
     * topic codes.
     */
    class InApp(val messages: List<Map<String, Any?>>?, val topics: List<Map<String, Any?>>?, val subscriptions: Map<String, List<String>>?)
    /** The VOD series (each with its seasons, each season with its episodes), each account's VOD statuses and watch list (by account id), in the ZAPI's keys. */
    class Vod(
        val series: List<Map<String, Any?>>?,
        val statuses: Map<String, List<Map<String, Any?>>>?,
        val watchlists: Map<String, List<Map<String, Any?>>>? = null,
        /** The ad-financed videos (AVOD), free to watch, in the ZAPI's keys. */
        val avod: List<Map<String, Any?>>? = null
    )

    /** The VOD statuses (by account id) as the accounts change them; seeded from [vod]. */
    private val vodStatuses = ConcurrentHashMap<String, List<Map<String, Any?>>>()

    private class Session(val id: String, val region: String, val deviceId: String, val startTime: Long) {
        @Volatile
        var owner: Account? = null
        @Volatile
        var ticket: String? = null
    }

    private class Answer(val status: Int, val body: Any)

    private val gson = Gson()
    private val sessions = ConcurrentHashMap<String, Session>()

    /** The favourites an account saved (by account id), in favourite order; else the data file's. */
    private val favorites = ConcurrentHashMap<String, List<String>>()

    /** The e-mail addresses that forgot_password was asked for, in order. */
    val passwordResets: MutableList<String> = CopyOnWriteArrayList()
    /** The accounts (e-mail) whose ads were reported seen to their end, one entry per report. */
    val adsCounted: MutableList<String> = CopyOnWriteArrayList()

    /** The server's root, ending in "/": the ZapiBaseUrl for the app. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    /** Whether a session that has not been ended is signed in to the account with this e-mail. */
    fun isSignedIn(email: String) = sessions.values.any { it.owner?.email.equals(email, ignoreCase = true) }

    /** Ends the session: it is forgotten, so a later call with its cookie fails with code 3. */
    private fun logOut(session: Session): Answer {
        sessions.remove(session.id)
        return Answer(200, mapOf("success" to true))
    }

    /** Forgets every session, so the next call with an old cookie fails with code 3. */
    fun expireSessions() = sessions.clear()

    // The trackers' event uploads (playback "pa_events", ad "ad_events", the player's "telemetry" under /events/).

    /** The JSON bodies that each tracker endpoint took (by its name, e.g. "ad_events"), in order. */
    val eventUploads: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** While set, every event upload fails with a server error (HTTP 500) and is not kept. */
    @Volatile
    var failEventUploads = false

    /** The events that arrived at a tracker endpoint, each as its JSON object's keys and values. */
    fun uploadedEvents(endpoint: String): List<Map<String, Any?>> = eventUploads[endpoint].orEmpty().flatMap { body ->
        @Suppress("UNCHECKED_CAST")
        (gson.fromJson(body, Map::class.java)["events"] as? List<Map<String, Any?>>).orEmpty()
    }

    private fun eventUpload(endpoint: String, exchange: HttpExchange): Answer {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (endpoint !in EVENT_ENDPOINTS) return Answer(404, mapOf("success" to false))
        if (failEventUploads) return Answer(500, mapOf("success" to false))
        @Suppress("UNCHECKED_CAST")
        val events = gson.fromJson(body, Map::class.java)?.get("events") as? List<Any?> ?: return Answer(400, mapOf("success" to false))
        eventUploads.getOrPut(endpoint) { CopyOnWriteArrayList() }.add(body)
        return Answer(200, mapOf("success" to true, "count" to events.size))
    }

    /** The bridge tracker's events (GET events/bridge), each as its query's parameters, in order. */
    val bridgeEvents: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    private fun bridgeEvent(exchange: HttpExchange): Answer {
        if (failEventUploads) return Answer(500, mapOf("success" to false))
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(key, "UTF-8") to java.net.URLDecoder.decode(value, "UTF-8")
        }
        bridgeEvents.add(query)
        return Answer(200, mapOf("success" to true))
    }

    /** While set, the channel list call fails with a server error (HTTP 500). */
    @Volatile
    var failChannels = false

    /** While set, the power guide call fails with a server error (HTTP 500). */
    @Volatile
    var failPowerGuide = false

    /** The channels (cids) whose quality the channel list gives as not available to the account. */
    @Volatile
    var unavailableChannels = emptySet<String>()

    /** While set, the VOD watch list call fails with a server error (HTTP 500). */
    @Volatile
    var failWatchList = false

    /**
     * While set, a call to the path (or, given as "GET /path", a call to it with that method) waits until the latch
     * opens, at most 12 s (longer than the app's 10 s read timeout).
     */
    @Volatile
    var hold: Pair<String, java.util.concurrent.CountDownLatch>? = null

    private fun handle(exchange: HttpExchange) {
        hold?.let { (path, latch) ->
            if (path == exchange.requestURI.path || path == "${exchange.requestMethod} ${exchange.requestURI.path}") latch.await(12, java.util.concurrent.TimeUnit.SECONDS)
        }
        if (exchange.requestMethod == "GET" && exchange.requestURI.path.startsWith(MEDIA_PATH)) return serveMedia(exchange)
        if (exchange.requestMethod == "GET" && exchange.requestURI.path.startsWith(PLAYBACK_MEDIA_PATH)) return servePlaybackMedia(exchange)
        if (exchange.requestMethod == "GET" && exchange.requestURI.path == SHOP_PATH) return serveShopPage(exchange)
        if (exchange.requestMethod == "GET" && exchange.requestURI.path.startsWith(ADS_PATH)) return serveAdFile(exchange)
        val answer = try {
            route(exchange)
        } catch (e: Exception) {
            Answer(500, mapOf("success" to false, "code" to 500))
        }
        val bytes = gson.toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Answer {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        if (method == "POST" && path.startsWith(EVENTS_PATH)) return eventUpload(path.removePrefix(EVENTS_PATH), exchange)
        if (method == "GET" && path == BRIDGE_EVENTS_PATH) return bridgeEvent(exchange)
        val form = if (method == "POST") readForm(exchange) else emptyMap()
        if (method == "POST" && path == "/zapi/v3/session/hello") {
            val session = Session(UUID.randomUUID().toString(), form["region"].orEmpty(), form["uuid"].orEmpty(), System.currentTimeMillis())
            sessions[session.id] = session
            exchange.responseHeaders.add("Set-Cookie", "$COOKIE=${session.id}; Path=/; HttpOnly")
            return sessionAnswer(session)
        }
        if (path.startsWith(CCS_PATH)) return ccsAnswer(exchange, method, path.removePrefix(CCS_PATH), form)
        if (method == "POST" && PLAYBACK_WATCH_PATHS.any { path.startsWith(it) }) return playbackWatchAnswer(exchange, path, form)
        val hubRoute = method == "GET" && HUB_PATHS.any { path.startsWith(it) }
        val epgRoute = method == "GET" && EPG_PATHS.any { path.startsWith(it) }
        val channelDetailsRoute = method == "GET" && path.startsWith(CHANNEL_DETAILS_PATH) && path.endsWith(CHANNEL_DETAILS_SUFFIX)
        val vodRoute = (method to path in VOD_ROUTES) || (method == "GET" && path.startsWith(VOD_SERIES_PATH))
        val watchRoute = method == "POST" && path.startsWith(WATCH_LIVE_PATH)
        val seriesRoute = method == "GET" && path.startsWith(TV_SERIES_PATH)
        val known = method to path in ROUTES || method to path in RECORDING_ROUTES || hubRoute || epgRoute || channelDetailsRoute || vodRoute || watchRoute || seriesRoute
        if (!known) return Answer(404, mapOf("success" to false))
        val session = cookieSession(exchange) ?: return error(403, SESSION_EXPIRED)
        if (epgRoute) {
            val owner = session.owner ?: return error(403, NOT_LOGGED_IN)
            if (path.substringAfterLast("/") != powerGuideHash(owner)) return error(404, NOT_FOUND)
            if (failPowerGuide && path.startsWith(POWER_GUIDE_PATH)) return Answer(500, mapOf("success" to false))
            val query = readQuery(exchange)
            return if (path.startsWith(POWER_GUIDE_PATH)) powerGuideAnswer(query) else powerDetailsAnswer(query)
        }
        if (channelDetailsRoute) {
            if (readQuery(exchange)["session_token"] != session.id) return error(403, SESSION_EXPIRED)
            return channelDetailsAnswer(path.removePrefix(CHANNEL_DETAILS_PATH).removeSuffix(CHANNEL_DETAILS_SUFFIX))
        }
        if (vodRoute) {
            val owner = session.owner ?: return error(403, NOT_LOGGED_IN)
            return vodAnswer(method, path, owner, readQuery(exchange), form)
        }
        if (watchRoute) {
            if (session.owner == null) return error(403, NOT_LOGGED_IN)
            youthPinRefusal(path.removePrefix(WATCH_LIVE_PATH), session.owner!!, form["youth_protection_pin"])?.let { return it }
            return watchLiveAnswer(path.removePrefix(WATCH_LIVE_PATH), session)
        }
        if (hubRoute) {
            val owner = session.owner ?: return error(403, NOT_LOGGED_IN)
            if (path.startsWith(COLLECTION_PATH)) recordingCollection(owner, path.substringAfterLast("/"))?.let { return it }
            if (path.startsWith(PAGE_PATH)) return emptyRecordingsState(owner, hubAnswer(path, readQuery(exchange)))
            return hubAnswer(path, readQuery(exchange))
        }
        if (seriesRoute) {
            val owner = session.owner ?: return error(403, NOT_LOGGED_IN)
            return seriesAnswer(owner, path.removePrefix(TV_SERIES_PATH), readQuery(exchange))
        }
        if (method to path in RECORDING_ROUTES) {
            val owner = session.owner ?: return error(403, NOT_LOGGED_IN)
            if (!owner.recording) return error(403, NO_RECORDING_OPTION)
            return recordingAnswer(owner, method, path, form)
        }
        return when (path) {
            "/zapi/v3/session" -> sessionAnswer(session)
            "/zapi/v3/account/login" ->
                logIn(session, accounts.find { it.email.equals(form["email"]?.trim(), ignoreCase = true) && it.password == form["password"] })
            "/zapi/v3/account/token_login" ->
                logIn(session, accounts.find { it.loginToken != null && it.loginToken == form["token"] })
            "/zapi/v3/account/sso_login" -> {
                val provider = form["provider"]
                val token = form["token"]
                val account = accounts.find { token != null && it.sso?.get(provider) == token }
                if (account == null) error(400, SSO_NO_EMAIL) else logIn(session, account)
            }
            "/zapi/v3/account/forgot_password" -> {
                passwordResets.add(form["email"].orEmpty())
                Answer(200, mapOf("success" to true))
            }
            "/zapi/v3/account/logout" -> logOut(session)
            "/zapi/v3/account/favorites" -> session.owner?.let { saveFavorites(it, form["cids"].orEmpty()) } ?: error(403, NOT_LOGGED_IN)
            "/zapi/v3/channels" -> if (failChannels) Answer(500, mapOf("success" to false))
                else session.owner?.let { channelsAnswer(it) } ?: error(403, NOT_LOGGED_IN)
            "/zapi/v3/session/ccs_info" -> session.owner?.let { ccsInfoAnswer(it) } ?: error(403, NOT_LOGGED_IN)
            "/zapi/v3/ads" -> session.owner?.let { adSlotAnswer(it, readQuery(exchange)["style"].orEmpty()) } ?: error(403, NOT_LOGGED_IN)
            "/zapi/v3/ads/count" -> session.owner?.let { adsCounted.add(it.email); Answer(200, mapOf("success" to true)) } ?: error(403, NOT_LOGGED_IN)
            "/zapi/v3/search" -> session.owner?.let { searchAnswer(readQuery(exchange)["query"].orEmpty()) } ?: error(403, NOT_LOGGED_IN)
            "/zapi/v3/shop/purchases" -> session.owner?.let { shopPurchase(it, form["sku"].orEmpty()) } ?: error(403, NOT_LOGGED_IN)
            else -> session.owner?.let { pinAnswer(it, form["pin"]) } ?: error(403, NOT_LOGGED_IN)
        }
    }

    private fun hubAnswer(path: String, query: Map<String, String>): Answer {
        val id = path.substringAfterLast("/")
        val items = when {
            path.startsWith(PAGE_PATH) -> hubs.pages
            path.startsWith(SUB_NAVIGATION_PATH) -> hubs.subNavigations
            else -> hubs.collections
        }
        val item = items.orEmpty().find { it["public_id"] == id } ?: return error(404, NOT_FOUND)
        return Answer(200, if (path.startsWith(COLLECTION_PATH)) collectionAnswer(item, query) else item)
    }

    /**
     * One page of the collection: the teasers whose teasable matches every filter of the query (a
     * parameter that one of the collection's filterings names; the teasable holds the value under
     * that name or in the list under its plural; several values, comma-joined, match any), in the asked sorting (title, or a field of the
     * teasable with _asc or _desc), from start up to end (exclusive); teaser_total counts all that
     * match.
     */
    @Suppress("UNCHECKED_CAST")
    private fun collectionAnswer(collection: Map<String, Any?>, query: Map<String, String>): Map<String, Any?> {
        val filterings = collection["filterings"] as? List<Map<String, Any?>> ?: emptyList()
        val sortings = (collection["sortings"] as? List<Map<String, Any?>> ?: emptyList()).map { it["param"] }
        val currentFilterings = query.filterKeys { key -> filterings.any { it["param"] == key } }
        val sorting = query["sort"]?.takeIf { it in sortings } ?: collection["default_sorting"] as String?
        val matching = (collection["teasers"] as? List<Map<String, Any?>> ?: emptyList()).filter { teaser ->
            val teasable = teaser["teasable"] as? Map<String, Any?> ?: emptyMap()
            currentFilterings.all { (param, values) ->
                values.split(",").any { value -> teasable[param] == value || (teasable[param + "s"] as? List<*>)?.contains(value) == true }
            }
        }
        val comparator: Comparator<Map<String, Any?>> = when {
            sorting == "title" -> compareBy { it["title"] as String? }
            sorting != null -> compareBy { ((it["teasable"] as? Map<String, Any?>)?.get(sorting.substringBeforeLast("_")) as? Number)?.toDouble() }
            else -> compareBy { 0 }
        }
        val sorted = matching.sortedWith(if (sorting?.endsWith("_desc") == true) comparator.reversed() else comparator)
        val start = (query["start"]?.toIntOrNull() ?: 0).coerceIn(0, sorted.size)
        val end = (query["end"]?.toIntOrNull() ?: sorted.size).coerceIn(start, sorted.size)
        return collection - "default_sorting" + mapOf(
            "teasers" to sorted.subList(start, end),
            "teaser_total" to sorted.size,
            "current_filterings" to currentFilterings,
            "current_sorting" to sorting
        )
    }

    private fun readQuery(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty()
            .split("&")
            .filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    /** The account's favourites become the known channels among the given cids, in their order. */
    private fun saveFavorites(account: Account, cids: String): Answer {
        val known = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.map { it.cid }.toSet()
        favorites[account.id] = cids.split(",").map { it.trim() }.filter { it in known }.distinct()
        return Answer(200, mapOf("success" to true))
    }

    /**
     * A channel's details as ChannelDetailsResponseV4 reads them: a GT12 channel's ad markers must
     * be played (forward seeking needs them, no skipping) and are shown as ad cues.
     */
    private fun channelDetailsAnswer(cid: String): Answer {
        val channel = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.find { it.cid == cid }
            ?: return error(404, NOT_FOUND)
        return Answer(200, mapOf(
            "isGt12BV" to channel.gt12,
            "markerHandlingInfo" to mapOf(
                "forward_seeking_needs_markers" to channel.gt12,
                "ad_break_skip_allowed" to !channel.gt12,
                "ad_cues_allowed" to channel.gt12
            )
        ))
    }

    /** The channel list as ChannelsResponseV2 reads it (Gson field names), with the account's favorite positions, -1 for the others. */
    // Search: the channels, yesterday's and today's programmes, films and series whose titles hold the query (in
    // any case); a blank query finds nothing.

    @Suppress("UNCHECKED_CAST")
    private fun searchAnswer(query: String): Answer {
        val term = query.trim()
        fun matches(title: Any?) = term.isNotEmpty() && (title as? String)?.contains(term, ignoreCase = true) == true
        val day = System.currentTimeMillis() / 1000 / DAY_SECONDS
        val teasables = hubs.collections.orEmpty().flatMap { it["teasers"] as? List<Map<String, Any?>> ?: emptyList() }
        return Answer(200, mapOf(
            "success" to true,
            "channels" to channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.distinctBy { it.cid }
                .filter { matches(it.title) }.map { mapOf("cid" to it.cid, "title" to it.title) },
            "programs" to programs.programs.orEmpty().keys.sorted().flatMap { cid -> (day - 1..day).flatMap { programsOfDay(cid, it) } }.filter { matches(it["title"]) },
            "vod_movies" to teasables.filter { it["teasable_type"] == "vod_movie" }.mapNotNull { it["teasable"] as? Map<String, Any?> }
                .distinctBy { it["id"] }.filter { matches(it["title"]) },
            "vod_series" to vod.series.orEmpty().filter { matches(it["title"]) },
            "avod" to vod.avod.orEmpty().filter { matches(it["title"]) }
        ))
    }

    private fun channelsAnswer(account: Account): Answer {
        val favorites = favorites[account.id] ?: channels.favorites?.get(account.id).orEmpty()
        return Answer(200, mapOf(
            "success" to true,
            "channelGroupList" to channels.channelGroups.orEmpty().map { group ->
                mapOf("name" to group.name, "channelList" to group.channels.orEmpty().map { channel ->
                    mapOf(
                        "id" to channel.number,
                        "title" to channel.title,
                        "cid" to channel.cid,
                        "isRecordingAvailable" to channel.recording,
                        "groupName" to group.name,
                        "favorite" to favorites.indexOf(channel.cid),
                        "number" to channel.number,
                        "isGt12BV" to channel.gt12,
                        "qualityList" to listOf(mapOf(
                            "title" to "SD", "level" to "sd", "availability" to if (channel.cid in unavailableChannels) "unknown" else "available",
                            "isDrmRequired" to false, "streamTypeList" to listOf("DASH")
                        ))
                    )
                })
            }
        ))
    }

    /**
     * The programmes (as ProgramInfoResponse reads them) of the asked channels (cids, comma-joined;
     * all without it) that run in the window from start to end (seconds; with end not after start,
     * at the instant start), by channel as PowerGuideResponse reads them.
     */
    private fun powerGuideAnswer(query: Map<String, String>): Answer {
        val start = query["start"]?.toLongOrNull() ?: return error(400, NOT_FOUND)
        val end = maxOf(query["end"]?.toLongOrNull() ?: start, start + 1)
        val cids = query["cids"]?.split(",")?.filter { it.isNotEmpty() }
        val channelCids = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.map { it.cid }.distinct()
            .filter { cids == null || it in cids }
        return Answer(200, mapOf("channels" to channelCids.map { cid ->
            mapOf("cid" to cid, "programs" to (start / DAY_SECONDS..(end - 1) / DAY_SECONDS).flatMap { day -> programsOfDay(cid, day) }
                .filter { (it["start"] as Long) < end && (it["end"] as Long) > start })
        }))
    }

    // Programme details: power_details answers with each known programme's full data (its
    // description, genres, cast and crew beside the guide's fields); unknown and withdrawn ids are left out, and
    // when none of the asked ids is known the answer is the not-found error.

    /** Programme ids taken off the backend (as after a schedule change): their details are no longer found. */
    val withdrawnPrograms: MutableSet<Long> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** The programmes of the asked ids (program_ids, comma-joined), as PowerDetailsResponse reads them. */
    private fun powerDetailsAnswer(query: Map<String, String>): Answer {
        val ids = query["program_ids"].orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
        val found = ids.filterNot { it in withdrawnPrograms }.mapNotNull { id -> programById(id)?.let { it + programDetails(id) } }
        if (found.isEmpty()) return error(404, NOT_FOUND)
        return Answer(200, mapOf("success" to true, "programs" to found))
    }

    /** The seeded description, genres, cast and crew of the programme of the id. */
    private fun programDetails(id: Long): Map<String, Any?> {
        val cid = programs.programs.orEmpty().keys.sorted()[(id % PROGRAM_ID_DAY / SEED_IDS).toInt()]
        val seed = programs.programs?.get(cid)?.getOrNull((id % SEED_IDS - 1).toInt())
        return mapOf("description" to seed?.description, "genres" to seed?.genres.orEmpty(), "cast" to seed?.cast, "crew" to seed?.crew)
    }

    /** The seeded programme of the id (made by programsOfDay), or null. */
    private fun programById(id: Long): Map<String, Any?>? =
        programs.programs.orEmpty().keys.sorted().getOrNull((id % PROGRAM_ID_DAY / SEED_IDS).toInt())
            ?.let { cid -> programsOfDay(cid, id / PROGRAM_ID_DAY).find { it["id"] == id } }

    /** The channel's seeded programmes on the day (days since the epoch, UTC), each with an id made of the day, the channel's place and its own. */
    private fun programsOfDay(cid: String, day: Long): List<Map<String, Any?>> {
        val channelIndex = programs.programs.orEmpty().keys.sorted().indexOf(cid)
        val dayStart = day * DAY_SECONDS
        return programs.programs?.get(cid).orEmpty().mapIndexed { index, program ->
            mapOf(
                "id" to day * PROGRAM_ID_DAY + channelIndex * SEED_IDS + index + 1,
                "cid" to cid,
                "title" to program.title,
                "start" to dayStart + program.start * 60L,
                "end" to dayStart + (program.start + program.minutes) * 60L,
                "series_id" to program.seriesId.takeIf { it > 0 },
                "series_recording_eligible" to (program.seriesId > 0),
                "season" to program.season,
                "recording_eligible" to true,
                "replay_until" to dayStart + (program.start + program.minutes) * 60L + REPLAY_WINDOW_SECONDS
            )
        }
    }

    // In-app messaging: the session's bridge info and the messaging backend under /ccs/, which
    // knows the account by the bridge's token.

    /** The in-app messaging calls the app made ("view msg-1", "action msg-1", "dismiss msg-1", "subscribe news", "unsubscribe news"), in order. */
    val inAppMessagingCalls: MutableList<String> = CopyOnWriteArrayList()

    /** While true the messaging backend answers every call with a server error. */
    @Volatile
    var inAppMessagingDown = false

    /** Codes of messages taken off the backend (a test's control): the next due one is sent. */
    val withdrawnMessages: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    private val ccsTokens = ConcurrentHashMap<String, Account>()
    private val topicSubscriptions = ConcurrentHashMap<String, MutableSet<String>>().apply {
        inApp.subscriptions.orEmpty().forEach { (account, codes) -> put(account, ConcurrentHashMap.newKeySet<String>().apply { addAll(codes) }) }
    }

    private fun ccsInfoAnswer(account: Account): Answer {
        val token = UUID.randomUUID().toString()
        ccsTokens[token] = account
        return Answer(200, mapOf("ccs_eligible" to true, "ccs_base_url" to baseUrl + CCS_PATH.removePrefix("/"), "ccs_token" to token))
    }

    private fun ccsAnswer(exchange: HttpExchange, method: String, path: String, form: Map<String, String>): Answer {
        if (inAppMessagingDown) return error(500, 500)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val account = token?.let { ccsTokens[it] } ?: return error(401, NOT_LOGGED_IN)
        val parts = path.split("/")
        return when {
            method == "GET" && path == "messages" -> {
                val types = exchange.requestURI.rawQuery.orEmpty().split("&")
                    .filter { it.substringBefore("=") == "action_types" }
                    .map { URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val now = System.currentTimeMillis() / 1000
                val due = inApp.messages.orEmpty().firstOrNull { message ->
                    message["code"] !in withdrawnMessages && (message["accounts"] as? List<*>)?.contains(account.id) != false &&
                        ((message["due_from"] as? Number)?.toLong() ?: 0) <= now && message["action_type"] in types
                }
                Answer(200, due?.filterKeys { it != "due_from" && it != "accounts" } ?: emptyMap<String, Any?>())
            }
            method == "POST" && parts.size == 3 && parts[0] == "messages" && parts[2] in setOf("view", "action", "dismiss") -> {
                if (inApp.messages.orEmpty().none { it["code"] == parts[1] }) return error(404, NOT_FOUND)
                inAppMessagingCalls.add("${parts[2]} ${parts[1]}")
                Answer(200, mapOf("value" to "ok"))
            }
            method == "GET" && path == "topics" -> {
                val subscribed = topicSubscriptions[account.id].orEmpty()
                Answer(200, inApp.topics.orEmpty().map { it + ("subscribed" to (it["code"] in subscribed)) })
            }
            method == "POST" && parts.size == 2 && parts[0] == "topics" -> {
                val topic = inApp.topics.orEmpty().find { it["code"] == parts[1] } ?: return error(404, NOT_FOUND)
                val subscribe = form["subscribe"] == "true"
                if (!subscribe && topic["manda"] == true) return error(400, WRONG_CREDENTIALS)
                val codes = topicSubscriptions.getOrPut(account.id) { ConcurrentHashMap.newKeySet() }
                if (subscribe) codes.add(parts[1]) else codes.remove(parts[1])
                inAppMessagingCalls.add("${if (subscribe) "subscribe" else "unsubscribe"} ${parts[1]}")
                Answer(200, mapOf("subscribed" to subscribe))
            }
            else -> Answer(404, mapOf("success" to false))
        }
    }

    private fun vodAnswer(method: String, path: String, owner: Account, query: Map<String, String>, form: Map<String, String>): Answer = when {
        path.startsWith(VOD_SERIES_PATH) -> vodSeriesAnswer(path.removePrefix(VOD_SERIES_PATH), query["season_id"])
        path == "/zapi/vod/watchlist" -> if (failWatchList) Answer(500, mapOf("success" to false)) else watchListAnswer(owner)
        path == "/zapi/vod/watchlist/add" || path == "/zapi/vod/watchlist/remove" -> changeWatchList(owner, form, add = path.endsWith("add"))
        path == "/zapi/vod/order" -> orderVod(owner, form)
        method == "POST" -> updateVodStatus(owner, form)
        else -> Answer(200, mapOf("success" to true, "vod_statuses" to statusesOf(owner)))
    }

    /**
     * The series with its seasons (without their episodes) and the episodes of the asked season (the
     * first without one); the not-found answer for an unknown series or season.
     */
    private fun vodSeriesAnswer(seriesId: String, seasonId: String?): Answer {
        val series = vod.series.orEmpty().find { it["id"] == seriesId } ?: return error(404, NOT_FOUND)
        @Suppress("UNCHECKED_CAST")
        val seasons = series["seasons"] as? List<Map<String, Any?>> ?: emptyList()
        val season = (if (seasonId.isNullOrEmpty()) seasons.firstOrNull() else seasons.find { it["id"] == seasonId })
            ?: return error(404, NOT_FOUND)
        @Suppress("UNCHECKED_CAST")
        val episodes = (season["episodes"] as? List<Map<String, Any?>>).orEmpty().map { episode ->
            episode + mapOf("series_id" to seriesId, "season_id" to season["id"], "season_number" to season["season_number"])
        }
        return Answer(200, series - "seasons" + mapOf(
            "seasons" to seasons.map { it - "episodes" },
            "season_id" to season["id"],
            "episodes" to episodes
        ))
    }

    /** The watch lists (by account id) as the accounts change them; seeded from [vod]. */
    private val watchLists = ConcurrentHashMap<String, List<Map<String, Any?>>>()

    /** Film ids taken off the backend (their teasers still shown): an order of one is not found. */
    val withdrawnVod: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** While false (as by default), a VOD order is refused as unpaid; only a test sets it. */
    @Volatile
    var vodOrdersPaid = false

    private fun watchListOf(owner: Account) = watchLists.getOrPut(owner.id) { vod.watchlists?.get(owner.id).orEmpty() }

    private fun watchListAnswer(owner: Account) = Answer(200, mapOf("success" to true, "teasers" to watchListOf(owner)))

    /** Adds or removes the title (teasable_type, teasable_id) and answers with the watch list after it. */
    private fun changeWatchList(owner: Account, form: Map<String, String>, add: Boolean): Answer {
        val id = form["teasable_id"] ?: return error(400, NOT_FOUND)
        val entry = mapOf("teasable_id" to id, "teasable_type" to form["teasable_type"])
        val others = watchListOf(owner).filterNot { it["teasable_id"] == id && it["teasable_type"] == entry["teasable_type"] }
        watchLists[owner.id] = if (add) others + entry else others
        return watchListAnswer(owner)
    }

    /**
     * Orders the film or episode under the term of term_token (looked up in the films' terms
     * catalogs of the home screen's teasers, and the episodes' of [vod]'s series): refused as unpaid
     * unless [vodOrdersPaid]; a rental lasts 48 hours.
     */
    private fun orderVod(owner: Account, form: Map<String, String>): Answer {
        val id = form["teasable_id"] ?: return error(400, NOT_FOUND)
        @Suppress("UNCHECKED_CAST")
        val film = hubs.collections.orEmpty()
            .flatMap { it["teasers"] as? List<Map<String, Any?>> ?: emptyList() }
            .mapNotNull { it["teasable"] as? Map<String, Any?> }
            .find { it["id"] == id && id !in withdrawnVod }
        val episode = if (film != null) null else vodEpisode(id) ?: return error(404, NOT_FOUND)
        val type = if (film != null) "vod_movie" else "vod_episode"
        @Suppress("UNCHECKED_CAST")
        val catalogs = (film?.get("terms_catalog") ?: episode?.get("terms_catalogs")) as? List<Map<String, Any?>>
        @Suppress("UNCHECKED_CAST")
        val catalog = catalogs.orEmpty().find { catalog ->
            (catalog["terms"] as? List<Map<String, Any?>>).orEmpty().any { it["token"] == form["term_token"] }
        } ?: return error(404, NOT_FOUND)
        if (!vodOrdersPaid) return error(402, PAYMENT_REQUIRED)
        val rental = catalog["vod_type"] == "tvod"
        val status = mapOf("teasable_id" to id, "teasable_type" to type, "vod_type" to catalog["vod_type"], "expired" to false) +
            (if (rental) mapOf("ordered_until" to System.currentTimeMillis() / 1000 + RENTAL_SECONDS) else emptyMap())
        vodStatuses[owner.id] = statusesOf(owner).filterNot { it["teasable_id"] == id && it["teasable_type"] == type } + status
        return Answer(200, mapOf("success" to true, "vod_status" to status) + (if (rental) mapOf("rental_period_in_seconds" to RENTAL_SECONDS) else emptyMap()))
    }

    /** The episode with [id] of one of [vod]'s series' seasons; null when none has it. */
    @Suppress("UNCHECKED_CAST")
    private fun vodEpisode(id: String): Map<String, Any?>? = vod.series.orEmpty()
        .flatMap { it["seasons"] as? List<Map<String, Any?>> ?: emptyList() }
        .flatMap { it["episodes"] as? List<Map<String, Any?>> ?: emptyList() }
        .find { it["id"] == id }

    private fun statusesOf(owner: Account) = vodStatuses.getOrPut(owner.id) { vod.statuses?.get(owner.id).orEmpty() }

    /** Keeps the title's reported status (teasable_type, teasable_id, status) for the account and answers with it. */
    private fun updateVodStatus(owner: Account, form: Map<String, String>): Answer {
        val id = form["teasable_id"] ?: return error(400, NOT_FOUND)
        val type = form["teasable_type"]
        val old = statusesOf(owner).find { it["teasable_id"] == id && it["teasable_type"] == type }
        val status = (old ?: mapOf("teasable_id" to id, "teasable_type" to type)) + mapOf("status" to form["status"])
        vodStatuses[owner.id] = statusesOf(owner).filterNot { it === old } + status
        return Answer(200, status)
    }

    /** The power guide's hash of the account's session. */
    private fun powerGuideHash(account: Account) = "pg-${account.id}"

    private fun logIn(session: Session, account: Account?): Answer {
        if (account == null) return error(400, WRONG_CREDENTIALS)
        session.owner = account
        session.ticket = UUID.randomUUID().toString()
        return sessionAnswer(session)
    }

    /** The session as ZSessionInfo reads it (Gson field names); no owner or ticket before a login. */
    private fun sessionAnswer(session: Session) = Answer(200, mapOf(
        "valid" to true,
        "ownerId" to session.owner?.id,
        "ticket" to session.ticket,
        "deviceId" to session.deviceId,
        "startTime" to session.startTime,
        "endTime" to 0L,
        "recording" to (session.owner?.recording == true),
        "catchup" to (session.owner?.recording == true),
        "startover" to (session.owner?.recording == true),
        "sessionId" to session.id,
        "highlightsPageId" to session.owner?.let { hubs.pageIds?.get("highlights") },
        "vodPageId" to session.owner?.let { hubs.pageIds?.get("vod") },
        "recordingsPageId" to session.owner?.let { hubs.pageIds?.get("recordings") },
        "powerGuideHash" to session.owner?.let { powerGuideHash(it) },
        "maxPlaylistCount" to (session.owner?.maxPlaylistCount ?: 0),
        "adsEnabled" to adsEnabled(session.owner),
        "shopUrl" to baseUrl + SHOP_PATH.removePrefix("/")
    ))

    // Recordings: each account's playlist in memory (by account id), its removed recordings (for
    // undelete) and its series recordings (series id to cid); the quota is the account's
    // maxPlaylistCount (none when 0).

    private class Recording(val id: Long, val program: Map<String, Any?>)

    private val playlists = ConcurrentHashMap<String, MutableList<Recording>>()
    private val removedRecordings = ConcurrentHashMap<String, MutableList<Recording>>()
    private val seriesRecordings = ConcurrentHashMap<String, MutableMap<Int, String>>()
    private val recordingIds = java.util.concurrent.atomic.AtomicLong(5000)

    private fun playlistOf(account: Account) = playlists.getOrPut(account.id) { CopyOnWriteArrayList() }

    private fun recordingAnswer(account: Account, method: String, path: String, form: Map<String, String>): Answer {
        val playlist = playlistOf(account)
        val removed = removedRecordings.getOrPut(account.id) { CopyOnWriteArrayList() }
        val series = seriesRecordings.getOrPut(account.id) { ConcurrentHashMap() }
        return when (method to path) {
            "GET" to PLAYLIST_PATH -> Answer(200, playlistDuration(account) + mapOf(
                "success" to true,
                "recordings" to playlist.map { recordingJson(it) },
                "series_recordings" to series.map { (seriesId, cid) -> mapOf("series_id" to seriesId, "cid" to cid) }
            ))
            "POST" to PLAYLIST_PATH -> {
                val program = form["program_id"]?.toLongOrNull()?.let { programById(it) } ?: return error(404, NOT_FOUND)
                if (form["series"] == "True") {
                    val seriesId = program["series_id"] as Int? ?: return error(400, NOT_SERIES)
                    recordSeries(account, seriesId, program["cid"] as String) ?: return error(403, PLAYLIST_FULL)
                    return Answer(200, playlistDuration(account) + mapOf("success" to true,
                        "recording" to playlist.find { it.program["id"] == program["id"] }?.let { recordingJson(it) }))
                }
                if (playlist.any { it.program["id"] == program["id"] }) return error(400, ALREADY_RECORDED)
                val recording = record(account, program) ?: return error(403, PLAYLIST_FULL)
                Answer(200, playlistDuration(account) + mapOf("success" to true, "recording" to recordingJson(recording)))
            }
            "POST" to SERIES_PATH -> {
                val seriesId = form["series_id"]?.toIntOrNull() ?: return error(400, NOT_SERIES)
                val recorded = recordSeries(account, seriesId, form["cid"].orEmpty()) ?: return error(403, PLAYLIST_FULL)
                Answer(200, playlistDuration(account) + mapOf("success" to true, "recording" to recorded.firstOrNull()?.let { recordingJson(it) }))
            }
            "POST" to "$SERIES_PATH/remove" -> {
                val seriesId = form["series_id"]?.toIntOrNull()
                if (series.remove(seriesId) == null) return error(404, NOT_FOUND)
                val now = System.currentTimeMillis() / 1000
                // The series' planned episodes go; those that have begun stay.
                playlist.removeAll { it.program["series_id"] == seriesId && (it.program["start"] as Long) > now }
                Answer(200, playlistDuration(account) + mapOf("success" to true, "async" to false))
            }
            "POST" to "$PLAYLIST_PATH/remove" -> {
                val id = form["recording_id"]?.toLongOrNull()
                val recording = playlist.find { it.id == id } ?: return error(404, NOT_FOUND)
                playlist.remove(recording)
                removed.add(recording)
                Answer(200, playlistDuration(account) + mapOf("success" to true))
            }
            "POST" to "$PLAYLIST_PATH/batch_remove" -> {
                val ids = form["recording_ids"]?.split(",")?.mapNotNull { it.trim().toLongOrNull() }
                val excluded = form["exclude_recording_ids"].orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
                val chosen = if (ids != null) playlist.filter { it.id in ids }
                else if (form["teaser_collection_id"] == RECORDINGS_COLLECTION) playlist.filter { it.id !in excluded }
                else emptyList()
                playlist.removeAll(chosen)
                removed.addAll(chosen)
                Answer(200, playlistDuration(account) + mapOf("success" to true, "recording_ids" to chosen.map { it.id }))
            }
            else -> {
                val id = form["recording_id"]?.toLongOrNull()
                val recording = removed.find { it.id == id } ?: return error(404, NOT_FOUND)
                if (account.maxPlaylistCount in 1..playlist.size) return error(403, PLAYLIST_FULL)
                removed.remove(recording)
                playlist.add(recording)
                Answer(200, playlistDuration(account) + mapOf("success" to true, "recording" to recordingJson(recording)))
            }
        }
    }

    /** Adds the programme to the playlist; null when the quota is used up. */
    private fun record(account: Account, program: Map<String, Any?>): Recording? {
        val playlist = playlistOf(account)
        if (account.maxPlaylistCount in 1..playlist.size) return null
        return Recording(recordingIds.incrementAndGet(), program).also { playlist.add(it) }
    }

    /**
     * Records the series' episodes on the channel that end from now until tomorrow's end (those not
     * yet in the playlist) and keeps the series as recorded; null when the channel has no such series
     * or the quota leaves no room for them, else the new recordings.
     */
    private fun recordSeries(account: Account, seriesId: Int, cid: String): List<Recording>? {
        val playlist = playlistOf(account)
        val today = System.currentTimeMillis() / 1000 / DAY_SECONDS
        val now = System.currentTimeMillis() / 1000
        val episodes = (today..today + 1).flatMap { programsOfDay(cid, it) }
            .filter { it["series_id"] == seriesId && (it["end"] as Long) > now }
            .filter { episode -> playlist.none { it.program["id"] == episode["id"] } }
        if (episodes.isEmpty() && programs.programs?.get(cid).orEmpty().none { it.seriesId == seriesId }) return null
        if (account.maxPlaylistCount > 0 && playlist.size + episodes.size > account.maxPlaylistCount) return null
        seriesRecordings.getOrPut(account.id) { ConcurrentHashMap() }[seriesId] = cid
        return episodes.mapNotNull { record(account, it) }
    }

    // A TV series on a channel (GET /zapi/v3/series/{cid}/{seriesId}): its programmes today and
    // tomorrow, or with recordings=true the account's recordings of it; a seed may carry its season,
    // so a season number keeps only the programmes of that season. Sorted by start (date_asc, the
    // default) or latest first (date_desc).

    private fun seriesAnswer(account: Account, ids: String, query: Map<String, String>): Answer {
        val cid = ids.substringBefore("/")
        val seriesId = ids.substringAfter("/").toIntOrNull() ?: return error(404, NOT_FOUND)
        if (programs.programs?.get(cid).orEmpty().none { it.seriesId == seriesId }) return error(404, NOT_FOUND)
        val recordings = query["recordings"] == "true"
        val today = System.currentTimeMillis() / 1000 / DAY_SECONDS
        val all = if (recordings) playlistOf(account).map { it.program }.filter { it["cid"] == cid && it["series_id"] == seriesId }
            else (today..today + 1).flatMap { programsOfDay(cid, it) }.filter { it["series_id"] == seriesId }
        val season = query["season"]?.toIntOrNull()
        val sort = query["sort"] ?: SERIES_DATE_ASC
        val episodes = all.filter { season == null || it["season"] == season }
            .sortedBy { it["start"] as Long }.let { if (sort == SERIES_DATE_DESC) it.reversed() else it }
        return Answer(200, mapOf("success" to true, "series" to mapOf(
            "cid" to cid,
            "programs" to episodes,
            "available_episodes" to episodes.size,
            "total_episodes" to all.size,
            "series_recording_active" to (seriesRecordings[account.id]?.get(seriesId) == cid),
            "sortings" to listOf(mapOf("label" to "Oldest first", "param" to SERIES_DATE_ASC), mapOf("label" to "Newest first", "param" to SERIES_DATE_DESC)),
            "current_sorting" to sort,
            "display_manage_recordings" to (recordings && all.isNotEmpty())
        )))
    }

    /** The playlist's duration in minutes: the sum of its recordings' lengths. */
    private fun playlistDuration(account: Account): Map<String, Any?> =
        mapOf("playlist_duration" to playlistOf(account).sumOf { ((it.program["end"] as Long) - (it.program["start"] as Long)) / 60 })

    /** A recording as RecordingResponse.Recording reads it. */
    private fun recordingJson(recording: Recording): Map<String, Any?> = mapOf(
        "id" to recording.id,
        "cid" to recording.program["cid"],
        "start" to recording.program["start"],
        "end" to recording.program["end"],
        "program_id" to recording.program["id"],
        "title" to recording.program["title"],
        "tv_series_id" to (recording.program["series_id"] ?: 0),
        "series_recording_eligible" to recording.program["series_recording_eligible"]
    )

    /**
     * The collections made from the account's data: the recordings (its playlist, latest first) and
     * the programmes on now and next on each channel; null for any other collection.
     */
    private fun recordingCollection(account: Account, id: String): Answer? {
        val teasers = when (id) {
            RECORDINGS_COLLECTION -> playlistOf(account).sortedByDescending { it.program["start"] as Long }.map { programTeaser(it.program) }
            PROGRAMS_COLLECTION -> {
                val now = System.currentTimeMillis() / 1000
                val day = now / DAY_SECONDS
                programs.programs.orEmpty().keys.sorted().flatMap { cid ->
                    (day..day + 1).flatMap { programsOfDay(cid, it) }.filter { (it["end"] as Long) > now }.take(2)
                }.map { programTeaser(it) }
            }
            SERIES_RECORDINGS_COLLECTION -> seriesRecordingTeasers(account)
            else -> return null
        }
        val collection = hubs.collections.orEmpty().find { it["public_id"] == id } ?: return null
        return Answer(200, collection - "default_sorting" + mapOf("teasers" to teasers, "teaser_total" to teasers.size))
    }

    /**
     * The account's recorded series: one tv_series teaser per series (and channel) with recordings
     * in the playlist, titled with the series' seeded title, carrying its latest recorded episode
     * (the teaser's programme: the series id and channel the series screen is opened with).
     */
    private fun seriesRecordingTeasers(account: Account): List<Map<String, Any?>> =
        playlistOf(account).map { it.program }.filter { it["series_id"] != null }
            .groupBy { it["series_id"] to it["cid"] }.values
            .map { episodes -> episodes.maxByOrNull { it["start"] as Long }!! }
            .map { program ->
                val seriesTitle = programs.programs?.get(program["cid"]).orEmpty().firstOrNull { it.seriesId == program["series_id"] }?.seriesTitle
                mapOf("teasable_type" to "tv_series", "teasable_id" to program["series_id"].toString(), "cid" to program["cid"],
                    "title" to (seriesTitle ?: program["title"]), "program" to program)
            }

    /** A page that shows the empty recordings state shows it only while the account's playlist is empty. */
    @Suppress("UNCHECKED_CAST")
    private fun emptyRecordingsState(account: Account, page: Answer): Answer {
        val body = page.body as? Map<String, Any?> ?: return page
        if (body["display_empty_recordings"] != true) return page
        return Answer(page.status, body + ("display_empty_recordings" to playlistOf(account).isEmpty()))
    }

    private fun programTeaser(program: Map<String, Any?>) = mapOf(
        "teasable_type" to "program",
        "teasable_id" to program["id"].toString(),
        "cid" to program["cid"],
        "title" to program["title"],
        "program" to program
    )

    // --- Live watching: watch/live answers with a stream on this server, an MP3 of silence that
    // the server generates (ExoPlayer's progressive MP3), served without a session as the player's
    // own HTTP stack sends no cookie.

    /** The cids that watch/live was asked for, in order. */
    val watchedChannels: MutableList<String> = CopyOnWriteArrayList()

    private fun watchLiveAnswer(cid: String, session: Session): Answer {
        val channel = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.find { it.cid == cid }
            ?: return error(404, NOT_FOUND)
        if (channel.unwatchable) return error(403, CHANNEL_NOT_WATCHABLE)
        watchedChannels.add(cid)
        return Answer(200, mapOf(
            "success" to true,
            "csid" to "${session.id}-$cid-${watchedChannels.size}",
            "stream" to mapOf(
                "url" to "${baseUrl}${MEDIA_PATH.removePrefix("/")}$cid.${if (channel.hasTracks()) "mp4" else "mp3"}",
                "forward_seeking_allowed" to channel.recording,
                "timeshift_allowed" to channel.timeshift,
                "ad_info" to channelAdInfo(cid)
            ),
            // The player's telemetry goes to this server's telemetry endpoint.
            "watch_tracking" to mapOf("telemetry_url" to "${baseUrl}${EVENTS_PATH.removePrefix("/")}telemetry", "telemetry_enabled" to true)
        ))
    }

    // --- Replay, recording and VOD watching: watch/replay of a programme that has begun on a channel
    // that keeps replays (its "recording" flag; the others are refused with REPLAY_NOT_ALLOWED),
    // watch/recording of a recording in the account's playlist, watch/vod of a film or episode that
    // the account has ordered (its VOD status, not expired; else VOD_NOT_ORDERED) or of any trailer,
    // watch/avod of a known ad-financed video (vod.json's avod, free to all).
    // Each answers with the same generated stream as live, under media/playback/.

    /** The watch calls made, in order: "replay {cid} {programId}", "recording {id}", "vod {kind} {id}", "avod {token}". */
    val playbackWatches: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Lets the account's order of the VOD title run out now, as the backend marks a rental that
     * has ended: its status turns expired, and its watch is refused. Only a test calls it.
     */
    fun expireVodOrder(email: String, teasableId: String) {
        val owner = accounts.first { it.email == email }
        vodStatuses[owner.id] = statusesOf(owner).map { if (it["teasable_id"] == teasableId) it + ("expired" to true) else it }
    }

    private fun playbackWatchAnswer(exchange: HttpExchange, path: String, form: Map<String, String>): Answer {
        val session = cookieSession(exchange) ?: return error(403, SESSION_EXPIRED)
        val owner = session.owner ?: return error(403, NOT_LOGGED_IN)
        val parts = path.removePrefix(WATCH_PATH).split("/")
        val key = when (parts.firstOrNull()) {
            "replay" -> {
                val cid = parts.getOrNull(1).orEmpty()
                val programId = parts.getOrNull(2)?.toLongOrNull() ?: return error(404, NOT_FOUND)
                val channel = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.find { it.cid == cid } ?: return error(404, NOT_FOUND)
                val program = programById(programId)?.takeIf { it["cid"] == cid } ?: return error(404, NOT_FOUND)
                if (channel.unwatchable) return error(403, CHANNEL_NOT_WATCHABLE)
                if (!channel.recording || (program["start"] as Long) > System.currentTimeMillis() / 1000) return error(403, REPLAY_NOT_ALLOWED)
                youthPinRefusal(cid, owner, form["youth_protection_pin"])?.let { return it }
                "replay $cid $programId"
            }
            "recording" -> {
                val id = parts.getOrNull(1)?.toLongOrNull()
                if (!owner.recording || playlistOf(owner).none { it.id == id }) return error(404, RECORDING_NOT_AVAILABLE)
                "recording $id"
            }
            "vod" -> {
                val kind = parts.getOrNull(1)
                val id = parts.getOrNull(2).orEmpty()
                if (kind !in setOf("movie", "episode", "trailer") || id.isEmpty()) return error(404, NOT_FOUND)
                val now = System.currentTimeMillis() / 1000
                val ordered = statusesOf(owner).any {
                    it["teasable_id"] == id && it["expired"] != true && ((it["ordered_until"] as? Number)?.toLong() ?: Long.MAX_VALUE) > now
                }
                if (kind != "trailer" && !ordered) return error(403, VOD_NOT_ORDERED)
                "vod $kind $id"
            }
            "avod" -> {
                val token = parts.getOrNull(1).orEmpty()
                if (vod.avod.orEmpty().none { it["token"] == token }) return error(404, NOT_FOUND)
                "avod $token"
            }
            else -> return error(404, NOT_FOUND)
        }
        playbackWatches.add(key)
        return Answer(200, mapOf(
            "success" to true,
            "csid" to "${session.id}-${playbackWatches.size}",
            "stream" to mapOf(
                "url" to "${baseUrl}${PLAYBACK_MEDIA_PATH.removePrefix("/")}${key.replace(' ', '/')}.mp3",
                "forward_seeking_allowed" to true
            ) + replaySchedule(key, form) + replayAdInfo(key),
            // The player's telemetry goes to this server's telemetry endpoint, as on live.
            "watch_tracking" to mapOf("telemetry_url" to "${baseUrl}${EVENTS_PATH.removePrefix("/")}telemetry", "telemetry_enabled" to true)
        ))
    }

    /** media/playback/{watch}.mp3 of a watch call made: the generated stream. */
    private fun servePlaybackMedia(exchange: HttpExchange) {
        val key = exchange.requestURI.path.removePrefix(PLAYBACK_MEDIA_PATH).removeSuffix(".mp3").replace('/', ' ')
        val known = exchange.requestURI.path.endsWith(".mp3") && key in playbackWatches
        if (known) replaySeconds(key)?.let { return serveSilentFrames(exchange, it * SAMPLE_RATE / FRAME_SAMPLES) }
        exchange.responseHeaders.add("Content-Type", "audio/mpeg")
        exchange.sendResponseHeaders(if (known) 200 else 404, if (known) SILENT_MP3.size.toLong() else -1)
        exchange.responseBody.use { if (known) it.write(SILENT_MP3) }
    }

    // Seeking in a replay: its stream holds what the programme has aired so far (from its start to
    // its end, or to now while it runs), so the player's duration and positions are the programme's:
    // silent MP3 frames, made as the player reads them from the byte that its range request names.

    /** The seconds that the programme of a "replay {cid} {programId}" watch has aired; null for other watches. */
    private fun replaySeconds(key: String): Long? {
        val parts = key.split(" ")
        val program = parts.takeIf { it[0] == "replay" }?.getOrNull(2)?.toLongOrNull()?.let { programById(it) } ?: return null
        val start = program["start"] as Long
        return (minOf(program["end"] as Long, System.currentTimeMillis() / 1000) - start).takeIf { it > 0 }
    }

    /**
     * A replay's schedule, where its watch asks for one (with_schedule): the ad breaks that ads.json
     * gives its channel (seconds into the programme), in milliseconds into the stream.
     */
    private fun replaySchedule(key: String, form: Map<String, String>): Map<String, Any?> {
        val cid = key.split(" ").takeIf { it[0] == "replay" }?.getOrNull(1) ?: return emptyMap()
        val breaks = ads.adBreaks.orEmpty()[cid]?.takeIf { form["with_schedule"] == "true" } ?: return emptyMap()
        return mapOf("schedule" to listOf(mapOf("ad_breaks" to breaks.map { (start, end) ->
            mapOf("ad_break_start" to start * 1000, "ad_break_end" to end * 1000, "additional_ad_played" to false)
        })))
    }

    /** Serves a stream of [frames] silent frames from the asked byte on (206 for a range), written on its own thread as it is read. */
    private fun serveSilentFrames(exchange: HttpExchange, frames: Long) {
        val total = frames * FRAME_BYTES
        val range = Regex("bytes=(\\d+)-").find(exchange.requestHeaders.getFirst("Range").orEmpty())?.groupValues?.get(1)?.toLong()
        val from = range ?: 0L
        exchange.responseHeaders.add("Content-Type", "audio/mpeg")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (from >= total) {
            exchange.responseHeaders.add("Content-Range", "bytes */$total")
            exchange.sendResponseHeaders(416, -1)
            return exchange.close()
        }
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-${total - 1}/$total")
        exchange.sendResponseHeaders(if (range != null) 206 else 200, total - from)
        // The player reads only what it buffers: the server's one thread must not wait for it.
        Thread {
            try {
                exchange.responseBody.use { out ->
                    val chunk = ByteArray(64 * FRAME_BYTES)
                    var at = from
                    while (at < total) {
                        val length = minOf(chunk.size.toLong(), total - at).toInt()
                        for (i in 0 until length) chunk[i] = SILENT_MP3[((at + i) % FRAME_BYTES).toInt()]
                        out.write(chunk, 0, length)
                        at += length
                    }
                }
            } catch (e: java.io.IOException) {
                // The player closed the connection (a seek, a stop) or the server stopped.
            }
        }.apply { isDaemon = true }.start()
    }

    // Ads: each ad slot's answer by style (zapi/v3/ads, for the accounts whose sessions show ads),
    // the ads that a channel's watch answer offers (ad_info), and the VAST documents their URLs
    // point at (ads/vast/{cid}/{type}.xml), written here from the seeded data; a broken one is not
    // XML. The pictures and tracking pixels that the documents name are served under ads/ too.

    class Ads(val accounts: List<String>?, val slots: Map<String, Map<String, Any?>>?, val channels: Map<String, List<ChannelAd>>?, val adBreaks: Map<String, List<List<Long>>>? = null)

    class ChannelAd(val type: String, val offset: Int? = null, val maxDuration: Int? = null, val image: String? = null, val broken: Boolean = false)

    private val ads: Ads by lazy { Gson().fromJson(File(ADS_FILE).readText(), Ads::class.java) }

    /** The ad files asked for (VAST documents, pictures, tracking pixels), as paths under ads/, in order. */
    val adRequests: MutableList<String> = CopyOnWriteArrayList()

    /** The ad slots asked for (their style), in order. */
    val adSlotRequests: MutableList<String> = CopyOnWriteArrayList()

    private fun adsEnabled(account: Account?) = account != null && account.id in ads.accounts.orEmpty()

    /** The slot's ad for an account that is shown ads; none (404) for the others or an unknown style. */
    private fun adSlotAnswer(owner: Account, style: String): Answer {
        adSlotRequests.add(style)
        if (!adsEnabled(owner)) return error(404, NOT_FOUND)
        return ads.slots.orEmpty()[style]?.let { Answer(200, it) } ?: error(404, NOT_FOUND)
    }

    /** The channel's ads as a watch answer's ad_info gives them; a pause ad's URL carries the time it was asked for. */
    private fun channelAdInfo(cid: String): List<Map<String, Any?>> = ads.channels.orEmpty()[cid].orEmpty().map { ad ->
        val url = "${baseUrl}${ADS_PATH.removePrefix("/")}vast/$cid/${ad.type}.xml" +
            if (ad.type == "pause") "?Originaldatetime=" + java.net.URLEncoder.encode(java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString(), "UTF-8") else ""
        mapOf("video_ad_type" to ad.type, "vast_url" to url, "cast_vast_url" to url, "offset" to ad.offset, "max_duration" to ad.maxDuration)
    }

    /** A replay's ads: the additional ("bcff") ad that its channel's ad breaks play, as ad_info; none for other watches. */
    private fun replayAdInfo(key: String): Map<String, Any?> =
        key.split(" ").takeIf { it[0] == "replay" }?.getOrNull(1)
            ?.let { cid -> mapOf("ad_info" to channelAdInfo(cid).filter { it["video_ad_type"] == "bcff" }) }.orEmpty()

    /** ads/vast/{cid}/{type}.xml, ads/image/{name} (a 1x1 PNG) and ads/pixel/... (an empty answer). */
    private fun serveAdFile(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix(ADS_PATH)
        adRequests.add(path)
        val (status, type, body) = when {
            path.startsWith("vast/") -> {
                val cid = path.removePrefix("vast/").substringBefore("/")
                val kind = path.substringAfterLast("/").removeSuffix(".xml")
                val ad = ads.channels.orEmpty()[cid].orEmpty().find { it.type == kind }
                when {
                    ad == null -> Triple(404, "text/plain", ByteArray(0))
                    ad.broken -> Triple(200, "application/xml", "no ad today".toByteArray())
                    else -> Triple(200, "application/xml", vastDocument(cid, ad).toByteArray())
                }
            }
            path.startsWith("image/") -> Triple(200, "image/png", ONE_PIXEL_PNG)
            path.startsWith("pixel/") -> Triple(200, "text/plain", ByteArray(0))
            else -> Triple(404, "text/plain", ByteArray(0))
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { if (body.isNotEmpty()) it.write(body) }
    }

    /**
     * A VAST 3 document of one ad: a pause ad is non-linear (its picture, shown until closed, with
     * its view and close pixels); the others are linear, playing the channel's stream for their
     * longest duration (10 s when none is given), with start and complete pixels.
     */
    private fun vastDocument(cid: String, ad: ChannelAd): String {
        val root = "${baseUrl}${ADS_PATH.removePrefix("/")}"
        val pixel = { event: String -> "<Tracking event=\"$event\">${root}pixel/$cid/${ad.type}/$event</Tracking>" }
        val creative = if (ad.type == "pause") {
            "<NonLinearAds><NonLinear width=\"300\" height=\"250\"><StaticResource creativeType=\"image/png\">" +
                "${root}image/${ad.image ?: "$cid-pause.png"}</StaticResource></NonLinear>" +
                "<TrackingEvents>${pixel("creativeView")}${pixel("close")}</TrackingEvents></NonLinearAds>"
        } else {
            val seconds = ad.maxDuration ?: 10
            "<Linear><Duration>00:00:${"%02d".format(seconds.coerceAtMost(59))}</Duration>" +
                "<TrackingEvents>${pixel("start")}${pixel("complete")}</TrackingEvents>" +
                "<MediaFiles><MediaFile delivery=\"progressive\" type=\"audio/mpeg\">${baseUrl}${MEDIA_PATH.removePrefix("/")}$cid.mp3</MediaFile></MediaFiles></Linear>"
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"$cid-${ad.type}\"><InLine>" +
            "<AdSystem>ZapiServer</AdSystem><AdTitle>$cid ${ad.type}</AdTitle><Impression>${root}pixel/$cid/${ad.type}/impression</Impression>" +
            "<Creatives><Creative>$creative</Creative></Creatives></InLine></Ad></VAST>"
    }

    /** Channels whose live stream is damaged: their media is no audio that a player can read. */
    val damagedStreams: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** media/live/{cid}.mp3 of a listed channel: the generated stream. */
    private fun serveMedia(exchange: HttpExchange) {
        if (exchange.requestURI.path.endsWith(".mp4")) return serveTrackMedia(exchange)
        val cid = exchange.requestURI.path.removePrefix(MEDIA_PATH).removeSuffix(".mp3")
        val known = exchange.requestURI.path.endsWith(".mp3") &&
            channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.any { it.cid == cid && !it.unwatchable }
        val body = if (cid in damagedStreams) ByteArray(SILENT_MP3.size) { 0x55 } else SILENT_MP3
        exchange.responseHeaders.add("Content-Type", "audio/mpeg")
        exchange.sendResponseHeaders(if (known) 200 else 404, if (known) body.size.toLong() else -1)
        exchange.responseBody.use { if (known) it.write(body) }
    }

    // Audio and subtitle tracks: a channel with audioLanguages or subtitleLanguages streams
    // media/live/{cid}.mp4, an MP4 file written here with one audio track per audio language (each
    // the silent MP3 frames, its language tagged) and one TTML subtitle track (stpp) per subtitle
    // language, so the player lists several audio tracks and the subtitles (it lists TTML only).

    /** media/live/{cid}.mp4 of a channel with audio or subtitle languages: its MP4 file. */
    private fun serveTrackMedia(exchange: HttpExchange) {
        val cid = exchange.requestURI.path.removePrefix(MEDIA_PATH).removeSuffix(".mp4")
        val channel = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }
            .find { it.cid == cid && !it.unwatchable && it.hasTracks() }
        val body = channel?.let { mp4(it.audioLanguages ?: listOf("und"), it.subtitleLanguages.orEmpty()) }
        exchange.responseHeaders.add("Content-Type", "video/mp4")
        exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (body != null) it.write(body) }
    }

    private fun Channel.hasTracks() = audioLanguages != null || subtitleLanguages != null

    /** One subtitle's TTML document: a line shown for the whole stream. */
    private fun ttml(language: String, seconds: Double) =
        ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"$language\">" +
            "<body><div><p begin=\"0s\" end=\"${seconds}s\">[${java.util.Locale(language).getDisplayLanguage(java.util.Locale.ENGLISH)}]</p></div></body></tt>")
            .toByteArray(Charsets.UTF_8)

    /**
     * An MP4 file (ftyp, moov, then mdat): the subtitle tracks' one sample each (their TTML document
     * for the whole stream) first, then the audio tracks' frames interleaved, one frame per chunk.
     */
    private fun mp4(audioLanguages: List<String>, subtitleLanguages: List<String>): ByteArray {
        fun all(parts: List<ByteArray>) = java.io.ByteArrayOutputStream().also { out -> parts.forEach { out.write(it) } }.toByteArray()
        fun int(value: Long) = (3 downTo 0).map { (value shr (8 * it)).toByte() }.toByteArray()
        fun short(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())
        fun box(type: String, vararg parts: ByteArray): ByteArray {
            val body = all(parts.toList())
            return int(8L + body.size) + type.toByteArray(Charsets.US_ASCII) + body
        }
        fun full(type: String, flags: Int, vararg parts: ByteArray) = box(type, int(flags.toLong()), *parts)
        val matrix = all(listOf(int(0x10000), int(0), int(0), int(0), int(0x10000), int(0), int(0), int(0), int(0x40000000)))
        // ISO 639-2/T, five bits a letter (each less 0x60).
        fun language(code: String) = java.util.Locale(code).isO3Language.ifEmpty { "und" }.fold(0) { packed, c -> (packed shl 5) or (c.code - 0x60) }

        val frameMillis = 1152 * 1000.0 / 44_100
        val durationMillis = (FRAMES * frameMillis).toLong()
        val frame = SILENT_MP3.copyOfRange(0, FRAME_BYTES)
        val subtitles = subtitleLanguages.map { ttml(it, durationMillis / 1000.0) }

        class Track(val id: Int, val handler: String, val language: String, val timescale: Long, val duration: Long,
                    val entry: ByteArray, val delta: Long, val sizes: Int, val count: Int, val offsets: List<Long>)

        fun trak(track: Track) = box("trak",
            full("tkhd", 7, int(0), int(0), int(track.id.toLong()), int(0), int(durationMillis), ByteArray(8), short(0), short(0),
                short(if (track.handler == "soun") 0x100 else 0), short(0), matrix, int(0), int(0)),
            box("mdia",
                full("mdhd", 0, int(0), int(0), int(track.timescale), int(track.duration), short(language(track.language)), short(0)),
                full("hdlr", 0, int(0), track.handler.toByteArray(Charsets.US_ASCII), ByteArray(12), "${track.language}\u0000".toByteArray(Charsets.US_ASCII)),
                box("minf",
                    if (track.handler == "soun") full("smhd", 0, int(0)) else full("sthd", 0),
                    box("dinf", full("dref", 0, int(1), full("url ", 1))),
                    box("stbl",
                        full("stsd", 0, int(1), track.entry),
                        full("stts", 0, int(1), int(track.count.toLong()), int(track.delta)),
                        full("stsc", 0, int(1), int(1), int(1), int(1)),
                        full("stsz", 0, int(track.sizes.toLong()), int(track.count.toLong())),
                        full("stco", 0, int(track.offsets.size.toLong()), *track.offsets.map { int(it) }.toTypedArray())
                    )
                )
            )
        )

        val audioEntry = box(".mp3", ByteArray(6), short(1), ByteArray(8), short(1), short(16), short(0), short(0), int(44_100L shl 16))
        val textEntry = box("stpp", ByteArray(6), short(1), "http://www.w3.org/ns/ttml\u0000\u0000\u0000".toByteArray(Charsets.US_ASCII))
        fun moov(mdatStart: Long): ByteArray {
            var at = mdatStart + 8
            val textTracks = subtitles.mapIndexed { index, document ->
                Track(audioLanguages.size + index + 1, "subt", subtitleLanguages[index], 1000, durationMillis, textEntry,
                    durationMillis, document.size, 1, listOf(at)).also { at += document.size }
            }
            val audioTracks = audioLanguages.mapIndexed { index, code ->
                Track(index + 1, "soun", code, 44_100, FRAMES * 1152L, audioEntry, 1152, FRAME_BYTES, FRAMES,
                    (0 until FRAMES).map { f -> at + (f * audioLanguages.size + index).toLong() * FRAME_BYTES })
            }
            return box("moov",
                full("mvhd", 0, int(0), int(0), int(1000), int(durationMillis), int(0x10000), short(0x100), ByteArray(10), matrix,
                    ByteArray(24), int(audioLanguages.size + subtitles.size + 1L)),
                *(audioTracks + textTracks).map { trak(it) }.toTypedArray()
            )
        }
        val ftyp = box("ftyp", "isom".toByteArray(Charsets.US_ASCII), int(0x200), "isommp41".toByteArray(Charsets.US_ASCII))
        // The chunk offsets don't change the moov's size: measure it, then write it with them.
        val moov = moov(ftyp.size + moov(0).size.toLong())
        val mdat = box("mdat", all(subtitles), all((0 until FRAMES).flatMap { audioLanguages.map { frame } }))
        return ftyp + moov + mdat
    }

    // The shop: a page that it writes from the products of shop.json, linking each product's purchase
    // to the app's purchase link (its purchaseUrl parameter), and the purchases that the app hands
    // over to an account.

    private class ShopProduct(val sku: String, val title: String, val price: String)

    private val shopProducts: List<ShopProduct> by lazy { gson.fromJson(File(SHOP_FILE).readText(), Array<ShopProduct>::class.java).toList() }

    /** The products (bare sku) that each account (e-mail) was handed over, in order. */
    val shopPurchases: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** The product of a store sku: the bare sku, or one that the app's package qualifies. */
    private fun shopProductOf(sku: String) = shopProducts.find { sku == it.sku || sku.endsWith("." + it.sku) }

    private fun shopPurchase(account: Account, sku: String): Answer {
        val product = shopProductOf(sku) ?: return error(404, NOT_FOUND)
        val bought = shopPurchases.getOrPut(account.email) { CopyOnWriteArrayList() }
        if (product.sku !in bought) bought.add(product.sku)
        return Answer(200, mapOf("success" to true, "sku" to product.sku))
    }

    private fun serveShopPage(exchange: HttpExchange) {
        val query = readQuery(exchange)
        fun enc(value: String) = java.net.URLEncoder.encode(value, "UTF-8")
        fun esc(value: String) = value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
        val page = baseUrl + SHOP_PATH.removePrefix("/")
        val html = StringBuilder("<!DOCTYPE html><html><head><title>Shop</title></head><body><h1>Shop</h1>\n")
        query["purchased"]?.let { sku -> shopProductOf(sku)?.let { html.append("<p class=\"message\">${esc(it.title)} purchased</p>\n") } }
        query["failed"]?.let { sku -> shopProductOf(sku)?.let { html.append("<p class=\"message\">${esc(it.title)} not purchased</p>\n") } }
        html.append("<ul>\n")
        for (product in shopProducts) {
            val link = query["purchaseUrl"]?.let { purchase ->
                "$purchase?sku=${enc(product.sku)}&successUrl=${enc("$page?purchased=${product.sku}")}&errorUrl=${enc("$page?failed=${product.sku}")}"
            }
            val label = "${esc(product.title)} ${esc(product.price)}"
            html.append(if (link != null) "<li><a class=\"buy\" href=\"${esc(link)}\">$label</a></li>\n" else "<li>$label</li>\n")
        }
        html.append("</ul>\n")
        // The shop's id of its visitor (pzuid): the one the app sends, else a new one, for the app to keep.
        val pzuid = query["pzuid"] ?: UUID.randomUUID().toString()
        query["loginUrl"]?.let { html.append("<a class=\"login\" href=\"${esc("$it?pzuid=" + enc(pzuid))}\">Log in</a>\n") }
        query["showLoginUrl"]?.let { html.append("<a class=\"signup\" href=\"${esc("$it?signupUrl=" + enc(page + "/signup"))}\">Sign up</a>\n") }
        query["successUrl"]?.let { html.append("<a class=\"done\" href=\"${esc(it)}\">Back to highlights</a>\n") }
        html.append("</body></html>\n")
        val bytes = html.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Each account's wrong youth-protection PINs in a row, and until when its PIN entry is locked. */
    private val pinFailures = ConcurrentHashMap<String, Int>()
    private val pinLockedUntil = ConcurrentHashMap<String, Long>()

    /**
     * Checks the account's youth-protection PIN: the right one clears the count of wrong ones; a
     * wrong one answers 262 with the tries left, the last of them locks the entry for
     * PIN_LOCK_MS (264, until when and for how long in all); an account without a PIN gets 263.
     */
    private fun pinAnswer(owner: Account, pin: String?): Answer {
        if (owner.pin == null) return error(400, PIN_NOT_SET)
        val now = System.currentTimeMillis()
        val lockedUntil = pinLockedUntil[owner.id] ?: 0
        if (lockedUntil > now) return pinLocked(lockedUntil)
        if (pin == owner.pin) {
            pinFailures.remove(owner.id)
            return Answer(200, mapOf("success" to true))
        }
        val failures = (pinFailures[owner.id] ?: 0) + 1
        if (failures >= PIN_TRIES) {
            pinFailures.remove(owner.id)
            pinLockedUntil[owner.id] = now + PIN_LOCK_MS
            return pinLocked(now + PIN_LOCK_MS)
        }
        pinFailures[owner.id] = failures
        return Answer(400, mapOf("success" to false, "code" to PIN_WRONG, "errors" to mapOf("pin_attempts_left" to "${PIN_TRIES - failures}")))
    }

    /**
     * watch/live of a youth-protected channel: without a PIN 261 (the PIN is asked for, with the
     * tries left), else the PIN is checked as account/pin checks it; null when it may be watched.
     */
    private fun youthPinRefusal(cid: String, owner: Account, pin: String?): Answer? {
        val channel = channels.channelGroups.orEmpty().flatMap { it.channels.orEmpty() }.find { it.cid == cid }
        if (channel?.youthProtected != true) return null
        val lockedUntil = pinLockedUntil[owner.id] ?: 0
        if (pin == null && lockedUntil <= System.currentTimeMillis() && owner.pin != null) {
            return Answer(403, mapOf("success" to false, "code" to PIN_REQUIRED,
                "errors" to mapOf("pin_attempts_left" to "${PIN_TRIES - (pinFailures[owner.id] ?: 0)}")))
        }
        return pinAnswer(owner, pin).takeIf { it.status != 200 }
    }

    private fun pinLocked(lockedUntil: Long) = Answer(400, mapOf("success" to false, "code" to PIN_LOCKED,
        "errors" to mapOf("pin_locked_until" to "$lockedUntil", "pin_locked_total" to "$PIN_LOCK_MS")))

    private fun error(status: Int, code: Int) = Answer(status, mapOf("success" to false, "code" to code))

    private fun cookieSession(exchange: HttpExchange): Session? =
        exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }
            .map { it.trim() }
            .firstOrNull { it.startsWith("$COOKIE=") }
            ?.let { sessions[it.substringAfter("=")] }

    private fun readForm(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) }
            .split("&")
            .filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    companion object {
        const val COOKIE = "ZSESSIONID"

        /** The data file, relative to the project's root (the working directory of `mvn test`). */
        const val DATA_FILE = "stubs/zapiserver/accounts.json"

        const val SESSION_EXPIRED = 3
        const val WRONG_CREDENTIALS = 200
        const val PIN_REQUIRED = 261
        const val PIN_WRONG = 262
        const val PIN_NOT_SET = 263
        const val PIN_LOCKED = 264
        /** Wrong PINs in a row before the entry locks, and how long the lock lasts. */
        const val PIN_TRIES = 3
        const val PIN_LOCK_MS = 5 * 60_000L
        const val SSO_NO_EMAIL = 210
        const val NOT_LOGGED_IN = 5
        const val NOT_FOUND = 404

        /** The recording errors: no recording option, the quota used up, a programme not of a series, recorded already. */
        const val NO_RECORDING_OPTION = 18
        const val PLAYLIST_FULL = 462
        const val NOT_SERIES = 463
        const val ALREADY_RECORDED = 465

        private const val PLAYLIST_PATH = "/zapi/v3/playlist"
        private const val SERIES_PATH = "/zapi/v3/series_recording"
        const val RECORDINGS_COLLECTION = "recordings"
        const val SERIES_RECORDINGS_COLLECTION = "series-recordings"
        const val PROGRAMS_COLLECTION = "tv-now"
        private val RECORDING_ROUTES = setOf(
            "GET" to PLAYLIST_PATH,
            "POST" to PLAYLIST_PATH,
            "POST" to SERIES_PATH,
            "POST" to "$SERIES_PATH/remove",
            "POST" to "$PLAYLIST_PATH/remove",
            "POST" to "$PLAYLIST_PATH/batch_remove",
            "POST" to "$PLAYLIST_PATH/undelete"
        )
        /** watch/live of a channel the account may not watch: the player shows the backend's message. */
        const val CHANNEL_NOT_WATCHABLE = 436

        private const val WATCH_LIVE_PATH = "/zapi/v3/watch/live/"
        /** watch/replay of a programme its channel keeps no replay of (or not begun yet). */
        const val REPLAY_NOT_ALLOWED = 434
        /** watch/recording of a recording not in the account's playlist. */
        const val RECORDING_NOT_AVAILABLE = 411
        /** watch/vod of a film or episode the account has not ordered. */
        const val VOD_NOT_ORDERED = 545
        private const val WATCH_PATH = "/zapi/v3/watch/"
        private val PLAYBACK_WATCH_PATHS = listOf("replay/", "recording/", "vod/", "avod/").map { WATCH_PATH + it }
        private const val PLAYBACK_MEDIA_PATH = "/media/playback/"
        /** Programmes can be replayed for a week after their end. */
        private const val REPLAY_WINDOW_SECONDS = 7 * 86_400L
        private const val MEDIA_PATH = "/media/live/"
        /** The ads' data file, beside the accounts, and the path of the ad files (VAST, pictures, pixels). */
        const val ADS_FILE = "stubs/zapiserver/ads.json"
        private const val ADS_PATH = "/ads/"
        /** A 1x1 transparent PNG: the pause ads' picture. */
        private val ONE_PIXEL_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
        )
        /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono, no CRC: 417-byte frames of 1152 samples. */
        private const val FRAME_BYTES = 417
        /** The frames' sample rate and samples per frame. */
        private const val SAMPLE_RATE = 44_100L
        private const val FRAME_SAMPLES = 1_152L
        /** About ten seconds (383 frames of 1152 samples at 44.1 kHz). */
        private const val FRAMES = 383

        /** The stream: silent frames, each a frame header and all-zero side info and data (no audio bits). */
        private val SILENT_MP3: ByteArray = ByteArray(FRAME_BYTES * FRAMES).also { bytes ->
            for (f in 0 until FRAMES) {
                val at = f * FRAME_BYTES
                bytes[at] = 0xFF.toByte()
                bytes[at + 1] = 0xFB.toByte()
                bytes[at + 2] = 0x90.toByte()
                bytes[at + 3] = 0xC4.toByte()
            }
        }

        /** The home screen's data file, beside the accounts. */
        const val HUBS_FILE = "stubs/zapiserver/hubs.json"

        /** The channel list's data file, beside the accounts. */
        const val CHANNELS_FILE = "stubs/zapiserver/channels.json"

        private const val PAGE_PATH = "/zapi/v3/page/"
        private const val SUB_NAVIGATION_PATH = "/zapi/v3/sub_navigation/"
        private const val COLLECTION_PATH = "/zapi/v3/teaser_collection/"
        private val HUB_PATHS = listOf(PAGE_PATH, COLLECTION_PATH, SUB_NAVIGATION_PATH)

        /** The programme guide's data file, beside the accounts. */
        const val PROGRAMS_FILE = "stubs/zapiserver/programs.json"

        private const val POWER_GUIDE_PATH = "/zapi/v2/cached/program/power_guide/"
        private const val CHANNEL_DETAILS_PATH = "/zapi/v4/channels/"
        private const val CHANNEL_DETAILS_SUFFIX = "/details"
        private const val POWER_DETAILS_PATH = "/zapi/v2/cached/program/power_details/"
        private val EPG_PATHS = listOf(POWER_GUIDE_PATH, POWER_DETAILS_PATH)

        /** The VOD data file (series and statuses), beside the accounts. */
        const val VOD_FILE = "stubs/zapiserver/vod.json"
        const val SHOP_FILE = "stubs/zapiserver/shop.json"
        private const val SHOP_PATH = "/shop"
        private const val VOD_SERIES_PATH = "/zapi/vod/series/"
        private const val TV_SERIES_PATH = "/zapi/v3/series/"
        private const val SERIES_DATE_ASC = "date_asc"
        private const val SERIES_DATE_DESC = "date_desc"
        private val VOD_ROUTES = setOf(
            "GET" to "/zapi/vod/statuses", "POST" to "/zapi/vod/statuses", "GET" to "/zapi/vod/watchlist",
            "POST" to "/zapi/vod/watchlist/add", "POST" to "/zapi/vod/watchlist/remove", "POST" to "/zapi/vod/order"
        )
        private const val RENTAL_SECONDS = 48 * 3600L
        const val PAYMENT_REQUIRED = 402
        private const val DAY_SECONDS = 86_400L
        private const val PROGRAM_ID_DAY = 100_000L
        private const val SEED_IDS = 100L

        /** The in-app messaging data file, beside the accounts. */
        const val INAPP_FILE = "stubs/zapiserver/inapp.json"
        private const val CCS_PATH = "/ccs/"
        private const val EVENTS_PATH = "/events/"
        private val EVENT_ENDPOINTS = setOf("pa_events", "ad_events", "telemetry")
        private const val BRIDGE_EVENTS_PATH = "/events/bridge"

        private val ROUTES = setOf(
            "GET" to "/zapi/v3/search",
            "GET" to "/zapi/v3/session",
            "POST" to "/zapi/v3/account/login",
            "POST" to "/zapi/v3/account/token_login",
            "POST" to "/zapi/v3/account/sso_login",
            "POST" to "/zapi/v3/account/forgot_password",
            "POST" to "/zapi/v3/account/logout",
            "POST" to "/zapi/account/pin",
            "GET" to "/zapi/v3/channels",
            "GET" to "/zapi/v3/session/ccs_info",
            "POST" to "/zapi/v3/account/favorites",
            "GET" to "/zapi/v3/ads",
            "POST" to "/zapi/v3/ads/count",
            "POST" to "/zapi/v3/shop/purchases"
        )

        /** Starts the server on a free port of 127.0.0.1 with the accounts, the home screen data, the channel list and the programmes from the data files. */
        fun start(
            dataFile: File = File(DATA_FILE),
            hubsFile: File = File(HUBS_FILE),
            channelsFile: File = File(CHANNELS_FILE),
            programsFile: File = File(PROGRAMS_FILE),
            inAppFile: File = File(INAPP_FILE),
            vodFile: File = File(VOD_FILE)
        ): ZapiServer {
            val data = Gson().fromJson(dataFile.readText(), Data::class.java)
            val hubs = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(hubsFile.readText(), Hubs::class.java)
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val channels = Gson().fromJson(channelsFile.readText(), Channels::class.java)
            val programs = Gson().fromJson(programsFile.readText(), Programs::class.java)
            val inApp = Gson().fromJson(inAppFile.readText(), InApp::class.java)
            val vod = Gson().fromJson(vodFile.readText(), Vod::class.java)
            val zapi = ZapiServer(server, data.accounts.orEmpty(), hubs, channels, programs, inApp, vod)
            server.createContext("/") { zapi.handle(it) }
            server.start()
            return zapi
        }
    }
}
