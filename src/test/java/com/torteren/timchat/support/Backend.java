package com.torteren.timchat.support;

import com.torteren.stubserver.StubServer;

/**
 * One replacement backend for the whole test run, on a free loopback port.
 */
public class Backend {

    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
        }
        return server;
    }
}
