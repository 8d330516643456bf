package com.velvidex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Shared by the tests: the backend stand-in on the port of R.string.server_url, and waiting. */
public final class TestSupport {

    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the stand-in once for the whole test run. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(18080);
        }
        return backend;
    }

    public static RestApi restApi() {
        return (RestApi) MyApi.getInstance().getApi(RestApi.class.getName());
    }

    /**
     * Clicks as a person would: OnMultiClickListener drops a click within 500 ms (wall clock) of
     * the last one, so this waits that long when needed.
     */
    public static void click(View view) {
        try {
            Field last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            long wait = (long) last.get(null) + 600 - System.currentTimeMillis();
            if (wait > 0) {
                Thread.sleep(wait);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls resume on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
