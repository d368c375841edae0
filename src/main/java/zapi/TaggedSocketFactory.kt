package zapi

import android.net.TrafficStats
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * Hands out the default sockets, each created with the app's traffic stats tag set on the thread,
 * so that the app's network traffic is tagged (StrictMode flags untagged sockets).
 */
class TaggedSocketFactory : SocketFactory() {
    private val delegate: SocketFactory = getDefault()

    override fun createSocket(): Socket = tagged { delegate.createSocket() }

    override fun createSocket(host: String?, port: Int): Socket =
        tagged { delegate.createSocket(host, port) }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        tagged { delegate.createSocket(host, port, localHost, localPort) }

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        tagged { delegate.createSocket(host, port) }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        tagged { delegate.createSocket(address, port, localAddress, localPort) }

    private inline fun tagged(create: () -> Socket): Socket {
        TrafficStats.setThreadStatsTag(SOCKET_TAG)
        return create()
    }

    private companion object {
        const val SOCKET_TAG = 0x5A41
    }
}
