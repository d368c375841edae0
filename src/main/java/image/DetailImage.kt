package image

/** The picture at the top of a details screen. */
data class DetailImage(val url: String)
