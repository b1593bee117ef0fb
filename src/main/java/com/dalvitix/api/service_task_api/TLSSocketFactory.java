/*
 * Wraps the platform's default TLS socket factory and adds TLSv1.2 and TLSv1.3 to each created
 * socket's enabled protocols where that socket supports them. Every createSocket overload
 * delegates to the wrapped factory and passes the result through enableTLS, while cipher-suite
 * queries go straight to the delegate. No state changes after construction.
 */
package com.dalvitix.api.service_task_api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for HTTPS connections that turns on TLS 1.2 and 1.3 on every socket it makes.
 * Older platforms support TLS 1.2 but leave it off by default.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Protocols appended after whatever the socket already enables, in this order.
     */
    private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory delegate;

    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException if the platform has no TLS context, and init can throw
        // KeyManagementException; both reach the caller.
        SSLContext context = SSLContext.getInstance("TLS");
        // Default key managers, trust managers and random source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLS(Socket socket) {
        // A delegate result that is not an SSLSocket is returned untouched.
        if (socket instanceof SSLSocket) {
            // Only protocols the platform supports can be enabled; the ones already on stay on.
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabled = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : PROTOCOLS) {
                // Example: supported {TLSv1, TLSv1.1, TLSv1.2} and enabled {TLSv1} give enabled
                // {TLSv1, TLSv1.2}. TLSv1.3 is skipped as unsupported, and a protocol already on
                // is not added twice.
                if (supported.contains(protocol) && !enabled.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
