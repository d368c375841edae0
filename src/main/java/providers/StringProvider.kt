package providers

import androidx.annotation.BoolRes

/** The app's resource values the player view reads; [ads.ui.StringResolver] is one. */
interface StringProvider {
    fun getBoolean(@BoolRes resourceId: Int): Boolean
}
