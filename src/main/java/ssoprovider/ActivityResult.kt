package ssoprovider

import android.content.Intent

/**
 * An activity result handed to the provider that started the sign-in screen.
 */
class ActivityResult(val resultCode: Int, val data: Intent?)
