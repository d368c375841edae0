package app.injection2

/** The VOD settings handed to VodStatusRepository. */
class VodConfig
