/*
 * Shared setup for the SDK tests. Before each test it clears UnionChannelSDK's static instance and
 * init callback by reflection, so every test gets a fresh SDK, as a newly started process would.
 * It then starts UnionServerStub at the server URL read from the SDK's config, and stops it after
 * the test. putMetaData supplies manifest values, and await waits for asynchronous work.
 */
package com.dalrevex.platform;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.stub.UnionServerStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on the address that union_config.json names, and gives each test a
 * fresh SDK, as a newly started game process has.
 */
public abstract class SdkTestBase {
    protected Application app;
    protected UnionServerStub server;

    @Before
    public void startServer() throws Exception {
        // Both static fields are nulled, because either one left set would carry the previous
        // test's SDK or callback into the next test.
        for (String name : new String[]{"instance", "unionSDKInitCallback"}) {
            Field field = UnionChannelSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        server = UnionServerStub.start(UnionChannelSDK.getInstance().getSDKConfig(app).getUnionServerUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets a meta-data value as the game's manifest would. */
    protected void putMetaData(String key, String value) {
        // Edits the package info Robolectric keeps, so later getApplicationInfo calls with
        // GET_META_DATA see the value.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    /** Runs the main looper until done holds, while the server answers on the SDK's threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Allows ten seconds in total. Each round idles the main looper to run posted callbacks,
        // then sleeps 5 ms so the server's threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
