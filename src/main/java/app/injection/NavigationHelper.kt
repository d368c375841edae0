package app.injection

/**
 * The app graph's navigation helper, which AppModule hands to the FragmentNavigator; no caller uses
 * a member of it yet.
 */
class NavigationHelper
