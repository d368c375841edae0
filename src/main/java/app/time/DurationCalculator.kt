package app.time

/** The cast media's duration calculator under the name the media info module uses. */
typealias DurationCalculator = app.mediainfo.DurationCalculator
