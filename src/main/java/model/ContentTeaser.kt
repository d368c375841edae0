package model

/** A teaser that shows content loaded apart from the collection; null until it is there. */
interface ContentTeaser {
    val content: Any?
}
