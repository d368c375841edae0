package json

import com.google.gson.Gson
import javax.inject.Inject

/** Hands out the app's configured [Gson] instance. */
class GsonHelper @Inject constructor(val gsonNonStatic: Gson)
