package app.teaser

/** The teaser base under its short name. */
typealias Teaser = Teaser2
