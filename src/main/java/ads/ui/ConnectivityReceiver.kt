package ads.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; on each change it hands the current
 * active network (null when there is none) to its listener.
 */
class ConnectivityReceiver(private val listener: Listener) : BroadcastReceiver() {

    interface Listener {
        fun setNetworkInfo(info: NetworkInfo?)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        listener.setNetworkInfo(manager?.activeNetworkInfo)
    }
}
