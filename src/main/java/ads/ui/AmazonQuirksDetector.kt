package ads.ui

class AmazonQuirksDetector {

    /**
     * Probed once per instance. True only if that class can be loaded.
     */
    val amazonQuirksPresent : Boolean = try {
        Class.forName("com.google.android.exoplayer2.util.AmazonQuirks")
        true
    } catch (e: ClassNotFoundException) {
        // AmazonQuirks class is not on the classpath
        false
    }
}
