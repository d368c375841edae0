package broadcast

import android.content.Context

/**
 * Sends broadcasts that only this app receives, under the name its callers use.
 */
class LocalBroadcastProvider(context: Context) : provider.LocalBroadcastProvider(context)
