package app.banner

/** The core graph's banner provider; nothing in the app calls a member of it yet. */
class BannerProvider
