package app.time

/** The cast media's start-time calculator under the name the media info module uses. */
typealias StartAbsoluteTimeCalculator = app.mediainfo.StartAbsoluteTimeCalculator
