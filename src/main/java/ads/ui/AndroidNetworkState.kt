/*
 * Tracks the device's current network through a BehaviorSubject that holds the latest NetworkInfo
 * as a j_2 value. Every connection-type query reads whatever value the subject holds at that
 * moment. Wi-Fi details come from live WifiManager lookups, and only while that value shows a
 * connected Wi-Fi network. The constructor seeds the subject with the active network. After that,
 * new values arrive through setNetworkInfo. refresh registers a ConnectivityReceiver that has this
 * object as its listener.
 */
package ads.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import com.sak.player.R
import io.reactivex.subjects.BehaviorSubject
import xl.o_2
import z8.j_2

class AndroidNetworkState(private val context: Context) : NetworkState {
    /**
     * Starts from j_2.a(), so the subject always holds a value, even before init replaces it with
     * the active network.
     */
    private val networkInfoSubject = BehaviorSubject.createDefault<j_2<NetworkInfo>>(j_2.a())
    override val networkInfoObservable: o_2<j_2<NetworkInfo>> = o_2(networkInfoSubject)

    private var registeredReceiver: ConnectivityReceiver? = null

    /**
     * Resolved through the application context on every access and never cached.
     */
    private val connectivityManager: ConnectivityManager
        get() = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Seeds the subject straight away, so the connection queries give an answer before any
     * broadcast arrives.
     */
    init {
        networkInfoSubject.onNext(
            j_2.b(
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .activeNetworkInfo
            )
        )
    }

    /**
     * Maps a Wi-Fi frequency in MHz to a channel number. For example, 2437 gives 1 + 25/5 = 6, and
     * 5180 gives 34 + 10/5 = 36. Anything outside both bands, including the 0 reported when not on
     * Wi-Fi, gives -1.
     */
    private fun frequencyToChannel(freq: Int): Int =
        when (freq) {
            in 2412..2484 -> 1 + (freq - 2412) / 5
            in 5170..5825 -> 34 + (freq - 5170) / 5
            else -> -1
        }

    private val wifiManager: WifiManager?
        get() = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    @get:TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override val frequency: Int
        get() = if (isWifi) wifiManager?.connectionInfo?.frequency ?: 0 else 0

    override val ssid: String
        get() = if (isWifi) wifiManager?.connectionInfo?.ssid ?: "" else ""

    /**
     * Scales the RSSI into 100 levels, 0 to 99. The result is -1 when not on Wi-Fi or when no
     * WifiManager is available.
     */
    override val signalLevel: Int
        get() = if (isWifi) {
            val manager = wifiManager
            if (manager != null) {
                val info = manager.connectionInfo
                WifiManager.calculateSignalLevel(info.rssi, 100)
            } else -1
        } else -1

    override fun setNetworkInfo(info: NetworkInfo?) {
        networkInfoSubject.onNext(j_2.b(info))
    }

    override fun refresh() {
        // Each call registers a new receiver, with this as its listener, replacing the previous one.
        registeredReceiver?.let { context.unregisterReceiver(it) }
        val receiver = ConnectivityReceiver(this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
        // Kept so the next refresh can unregister this receiver. Without it, every call would
        // leave another receiver registered.
        registeredReceiver = receiver
    }

    override val isEthernet: Boolean
        get() {
            // False when no info is held, when the network is disconnected, or when the network is
            // of another type. The same holds for isMobile and isWifi.
            val info = networkInfoSubject.value?.g()
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_ETHERNET
        }

    override val bssid: String
        get() = if (isWifi) wifiManager?.connectionInfo?.bssid ?: "" else ""

    override val isMobile: Boolean
        get() {
            val info = networkInfoSubject.value?.g()
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
        }

    override fun isConnected(): Boolean {
        val info = networkInfoSubject.value?.g()
        return info != null && info.isConnected
    }

    override val wifiChannel: Int
        get() = frequencyToChannel(frequency)

    override val isWifi: Boolean
        get() {
            val info = networkInfoSubject.value?.g()
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
        }

    /**
     * Needs API 23 or later to read the active network's capabilities. The result is -1 on older
     * versions, or when there is no active network or no capabilities.
     */
    override val downstreamBandwidthKbps: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.linkDownstreamBandwidthKbps
            } ?: -1
        } else -1

    /**
     * The tv_ui resource allows streaming whatever the connection is. Otherwise streaming needs a
     * connected Wi-Fi or Ethernet network, so a mobile connection never allows it.
     */
    override val isStreamingAllowed: Boolean
        get() {
            val info = networkInfoSubject.value?.g()
            return context.resources.getBoolean(R.bool.tv_ui)
                    || (info != null && info.isConnected
                    && (info.type == ConnectivityManager.TYPE_WIFI || info.type == ConnectivityManager.TYPE_ETHERNET))
        }
}
