package tracking

/** The PA mapper's name for the tracker's timestamp provider. */
typealias TimestampProvider = app.util.core.Timestamp
