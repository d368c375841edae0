package parsing

/** The PA mapper's name for the trackers' JSON parser. */
typealias JsonParser = parser.ZolagusClock

/** The value of [key] in an event's parameters, or null without one. */
fun findParameter(params: Map<String, String>, key: String): String? = params[key]

/** A flag parameter: 1 is true, any other number false. */
fun Int.isTrue(): Boolean = this == 1
