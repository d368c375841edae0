package session

/** appinfo.AppInfoProvider under the name that AppModule takes. */
interface AppInfoProvider : appinfo.AppInfoProvider
