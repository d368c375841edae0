package session

/** A profile of the signed-in account, as the session manager gives the active one. */
class Profile(private val name: String) {
    fun getName(): String = name
}
