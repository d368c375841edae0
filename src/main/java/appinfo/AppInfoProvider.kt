package appinfo

/** The app's version and build facts as the app graph exposes them (ApplicationComponent.appInfoProvider()); no caller reads a member yet. */
interface AppInfoProvider
