package com.ixdelin.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the shop server stand-in for a test, with the app pointed at it.
 */
public class ShopServerRule extends ExternalResource {

    public ShopServer server;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void start() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("ixdelin.api.url", server.getUrl());
    }

    /**
     * Runs the main looper until the condition holds, for the server's answers; fails after 5 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
