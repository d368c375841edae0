package app.util.core

interface Logger {
  fun log(message:String?)
  companion object {
    init {
      // Console logger; built but never used.
      object : Logger {
        override fun log(message:String?) {
          println(message)
        }
      }
    }

    // Default logger that discards every message, null included.
    val NO_OP: Logger = object : Logger {
      override fun log(message:String?) {
      }
    }

    /** The trackers' logger when none is set: [NO_OP]. */
    fun default(): Logger = NO_OP

    /** A logger that discards every message. */
    fun noOp(): Logger = NO_OP
  }
}
