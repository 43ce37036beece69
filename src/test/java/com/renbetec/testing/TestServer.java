package com.renbetec.testing;

import com.renbetec.constants.ApiUrls;

import org.robolectric.RuntimeEnvironment;

import stubs.exchange.ExchangeServer;

import java.io.IOException;

/**
 * Starts the exchange server stand-in (stubs/exchange-server) once on free ports and points the
 * app's "renbetec.server" setting and ApiUrls at it. Call start() before the app's code builds its
 * clients; read the server's state back with start().state() (lock it while reading). Each test
 * (each new Application) starts from the data file's state.
 */
public final class TestServer {
    private static ExchangeServer server;
    private static Object testApp;

    private TestServer() {
    }

    public static synchronized ExchangeServer start() {
        if (server == null) {
            try {
                server = ExchangeServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("exchange server did not start", e);
            }
            System.setProperty("renbetec.server", server.baseUrl());
        } else if (testApp != RuntimeEnvironment.getApplication()) {
            server.state().reset();
        }
        testApp = RuntimeEnvironment.getApplication();
        ApiUrls.setServer(server.baseUrl());
        return server;
    }
}
