package callbacks

/** The quality label of a programme's recording on its details. */
interface QualityCallbacks {
    fun setQuality(quality: CharSequence)

    fun setQualityVisibility(visibility: Int)
}
