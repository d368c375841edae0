package app.mediaload

import app.cast2.CastMediaInfoMapper

/** Reads a cast session's custom data back through [castMediaInfoMapper]. */
class CustomDataParser(private val castMediaInfoMapper: CastMediaInfoMapper)
