/*
 * Reads config.json from the app assets, parses it into AppConfig with Gson, serializes that
 * object back to JSON and hands the string to ConfigStore. An IOException while opening or reading
 * the asset is turned into ConfigResult.Failure.
 */
package app.config

import android.content.Context
import com.google.gson.Gson
import model.AppConfig
import java.io.IOException

// Loads the bundled config and stores it
class ConfigLoader(private val context: Context) {

    private val gson = Gson()
    private val store = ConfigStore(context)

    fun loadConfig() {
        try {
            val inputStream = context.assets.open(CONFIG_FILENAME)
            // use closes the reader, and with it the asset stream, once the text has been read.
            val configAsString = inputStream.bufferedReader().use { it.readText() }
            val config = gson.fromJson(configAsString, AppConfig::class.java)

            val configAsJson = gson.toJson(config)
            store.saveConfig(configAsJson)

            ConfigResult.Success
        } catch (e: IOException) {
            ConfigResult.Failure(e)
        }
    }

    sealed class ConfigResult {
        object Success : ConfigResult()
        class Failure(exception: IOException) : ConfigResult()
    }

    companion object {
        private const val CONFIG_FILENAME = "config.json"
    }
}
