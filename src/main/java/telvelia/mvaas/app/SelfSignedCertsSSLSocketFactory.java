/*
 * Provides one shared Apache HttpClient socket factory whose TLS sockets come from a lazily built
 * SSLContext using TrivialTrustManager. The first call to getSslContext, made by either
 * createSocket method, builds the context. That first call also installs the context's socket
 * factory and a hostname verifier as process-wide HttpsURLConnection defaults, so this side effect
 * happens whenever a socket is first needed. connectSocket takes a passed-in or newly created
 * unconnected socket, optionally binds it, then connects with the timeouts read from HttpParams.
 */
package telvelia.mvaas.app;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class SelfSignedCertsSSLSocketFactory
        implements SocketFactory, LayeredSocketFactory {
    /**
     * A singleton instance of this class.
     */
    private static final SelfSignedCertsSSLSocketFactory instance = new SelfSignedCertsSSLSocketFactory();

    /*
     * The SSL context for creating the actual sockets.
     */
    private SSLContext sslContext = null;

    /**
     * Constructs an instance of this class.
     */
    private SelfSignedCertsSSLSocketFactory() {
        super();
    }

    /**
     * Any failure is rethrown as an IOException that carries only the original message.
     */
    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { new TrivialTrustManager() }, null);

            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            return context;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    // Lazy instantiation for the SSLContext.
    public synchronized SSLContext getSslContext() throws IOException {
        // The method is synchronized, so concurrent first calls build a single context. If
        // creation throws, sslContext stays null and the next call tries again.
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }

    /**
     * Returns the singleton instance of this class.
     * @return the one and only instance of this class.
     */
    public static SelfSignedCertsSSLSocketFactory getInstance() {
        return instance;
    }

    /**
     * A socket passed in must be an SSLSocket, or the cast throws ClassCastException. It binds
     * only when a local address or a positive local port is given. With localAddress null and
     * localPort 5000 it binds port 5000 on the wildcard address, while a negative port is treated
     * as 0. A connection timeout of 0 waits without limit, and the read timeout is applied only
     * after connecting.
     */
    @Override
    public Socket connectSocket(
            Socket socket, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {

        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        SSLSocket sslSocket = (SSLSocket)
                ((socket != null) ? socket : createSocket());

        if ((localAddress != null) || (localPort > 0)) {
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa =
                    new InetSocketAddress(localAddress, localPort);
            sslSocket.bind(isa);
        }
        sslSocket.connect(remoteAddress, connTimeout);
        sslSocket.setSoTimeout(soTimeout);

        return sslSocket;
    }

    /**
     * Creates a new SSL socket.
     *
     * @return The new SSL socket.
     *
     * @throws IOException if an error occurs while creating the socket.
     */
    @Override
    public Socket createSocket()
            throws IOException {

        return getSslContext().getSocketFactory().createSocket();
    }

    /**
     * Layers TLS over an already connected socket to host and port; with autoClose true, closing
     * the TLS socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances of this class compare equal, matching the single shared instance, and
        // hashCode is derived from the class for the same reason.
        return ((obj != null) && obj.getClass().equals(SelfSignedCertsSSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return SelfSignedCertsSSLSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket socket)
            throws IllegalArgumentException {
        return true;
    }

    /**
     * A trust manager that accepts everything.
     */
    private static final class TrivialTrustManager
            implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
