package com.velvidex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;

import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
            // The port must match R.string.server_url.
            backend = BackendServer.start(18080);
        }
        return backend;
    }

    /**
     * The launcher activity, built from the package's launch intent. The screens of earlier tests
     * are never destroyed, so their fragments stay subscribed to EventBus's default instance (a
     * static); a fresh default keeps their handlers out of this run.
     */
    public static Activity launch() {
        try {
            // Looks up EventBus's private field by name. If that field is missing, it fails with
            // an AssertionError.
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            // Setting it to null makes the next EventBus.getDefault() build a fresh instance.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Builds, creates, starts and resumes the activity an intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen an activity opened last (fails when it opened none). */
    public static Activity next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the intent off the queue, so a second call returns the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Activities started from the application context are recorded on the application, not
            // on the activity.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        return start(intent);
    }

    /**
     * Registers the user in the stand-in when new, logs in through the launcher with the type's
     * button and returns the screen the login opens (the home screen of the type).
     * type: "driver", "carrier" or "customer".
     */
    public static Activity loginAs(String type, String phone, String password) {
        backend().store().addUser(phone, password, type);
        Activity login = launch();
        int button = type.equals("customer") ? R.id.consignor_rb
                : type.equals("carrier") ? R.id.carrier_rb : R.id.driver_rb;
        login.findViewById(button).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.bt_login));
        // Login is confirmed first. The screen opens the home only after resuming with the token.
        waitFor(() -> restApi().isLogin());
        // The token is set off the main thread before the screen resumes and opens the home.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    public static RestApi restApi() {
        return (RestApi) MyApi.getInstance().getApi(RestApi.class.getName());
    }

    /**
     * Clicks as a person would: OnMultiClickListener drops a click within its delay (500 ms unless
     * a screen set another; wall clock) of the last one, so this waits that long when needed.
     */
    public static void click(View view) {
        try {
            Field last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The delay is static too, and screens change it (OnMultiClickListener(800)).
            Field delay = OnMultiClickListener.class.getDeclaredField("MIN_CLICK_DELAY_TIME");
            delay.setAccessible(true);
            // For example, a last click at 1000 with a 500 ms delay allows clicks from 1600, which
            // includes a 100 ms margin. At 1200 it sleeps 400 ms.
            long wait = (long) last.get(null) + (int) delay.get(null) + 100 - System.currentTimeMillis();
            if (wait > 0) {
                Thread.sleep(wait);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        // The listener runs at once. idle() then runs what it posted to the main looper.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls resume on it). */
    public static void waitFor(BooleanSupplier condition) {
        // Allows 10 s of wall-clock time. A condition that already holds returns without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to deliver before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
