package app

/** The player's stream settings (settings.StreamSettingsCache) under the name AppModule.providePlayer takes. */
class User : settings.StreamSettingsCache()
