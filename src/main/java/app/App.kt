package app

/**
 * The application as the core graph and the EPG workers take it: the app whose
 * [applicationComponent] is the core AppComponent.
 */
abstract class App : app.config2.App()
