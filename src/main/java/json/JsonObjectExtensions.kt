package json

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The member under [key], or null when it is absent or JSON null. */
fun JsonObject.findElement(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }
