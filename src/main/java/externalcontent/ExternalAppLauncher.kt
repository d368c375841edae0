package externalcontent

/** The external apps' launcher as the app graph exposes it (ApplicationComponent.externalAppLauncher()); no caller reads a member yet. */
interface ExternalAppLauncher
