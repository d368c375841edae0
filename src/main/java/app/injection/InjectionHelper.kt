package app.injection

/** The core graph's injection helper; nothing in the app calls a member of it yet. */
class InjectionHelper
