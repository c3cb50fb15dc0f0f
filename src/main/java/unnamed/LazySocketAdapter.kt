/*
 * Postpones building OkHttp's real socket adapter until a socket the factory accepts shows up. The
 * first getSelectedProtocol or configureTlsExtensions call with such a socket creates the delegate
 * and caches it, and later calls reuse it for every socket. Until then, calls do nothing and
 * return null.
 */
package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter

class LazySocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) :
    SocketAdapter {
    /**
     * Read and written only inside the synchronized getOrCreateDelegate, so concurrent first calls
     * create at most one delegate.
     */
    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun getOrCreateDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }
        return delegate
    }

    /**
     * Always true; whether a given socket is handled is decided by matchesSocket.
     */
    override fun isSupported(): Boolean = true

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return getOrCreateDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        getOrCreateDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
        return super.matchesSocketFactory(sslSocketFactory)
    }

    override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        return super.trustManager(sslSocketFactory)
    }

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean

        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
