/*
 * Runs the app by hand under Robolectric rather than checking anything. start probes port 18080,
 * starts a BackendServer through TestSupport only when the port is free, and launches the launcher
 * activity. It then passes the activity to show, which idles the main looper, prints the visible
 * texts via print and saves a PNG. The optional login reuses TestSupport's click, waitFor and
 * next, and the server this run started is the one it stops at the end.
 */
package com.velvidex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import stub.backend.BackendServer;

/**
 * Starts the app as its host would: the launcher activity under Robolectric, against the backend
 * stand-in (started here when nothing listens on its port). Prints what the screen shows and
 * writes target/screens/*.png. With -Dphone=.. -Dpassword=.. [-Dtype=driver|carrier|customer] it
 * registers that user in a stand-in it started, then logs in through the login screen.
 * Run: mvn -B -q test -Dtest=StartApp -Dstart=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dstart=true the test returns at once, so ordinary test runs pass without
        // launching the app.
        if (!Boolean.getBoolean("start")) {
            return;
        }
        BackendServer started = null;
        // A successful connect means something already listens, and that server is reused. Any
        // failure to connect starts the server here instead.
        try (Socket ignored = new Socket("127.0.0.1", 18080)) {
            System.out.println("using the backend stand-in already on 18080");
        } catch (Exception e) {
            started = TestSupport.backend();
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show(activity, "launcher");

        String phone = System.getProperty("phone");
        if (phone != null) {
            String password = System.getProperty("password", "");
            String type = System.getProperty("type", "driver");
            // The user is added only to a server this run started; an already running one must
            // know the user already.
            if (started != null) {
                started.store().addUser(phone, password, type);
            }
            // Any type other than customer or carrier picks the driver button.
            int button = type.equals("customer") ? R.id.consignor_rb
                    : type.equals("carrier") ? R.id.carrier_rb : R.id.driver_rb;
            activity.findViewById(button).performClick();
            ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
            ((EditText) activity.findViewById(R.id.et_password)).setText(password);
            TestSupport.click(activity.findViewById(R.id.bt_login));
            // Waits, up to TestSupport's ten seconds, for either a login or a toast, so a refused
            // login also ends the wait.
            TestSupport.waitFor(() -> TestSupport.restApi().isLogin()
                    || ShadowToast.getTextOfLatestToast() != null);
            System.out.println("logged in: " + TestSupport.restApi().isLogin()
                    + ", toast: " + ShadowToast.getTextOfLatestToast());
            if (TestSupport.restApi().isLogin()) {
                // The login is seen before the home screen is started, so this waits for that
                // start before next builds the screen.
                TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                show(TestSupport.next(activity), "home");
            }
        }
        if (started != null) {
            started.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first so the capture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(root);
        // Bitmap.createBitmap rejects zero sizes, so an unmeasured 0 by 0 root gives a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text, else the hint in parentheses, else nothing. For example, an empty
            // phone field with the hint Phone prints (Phone).
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                // Check boxes, radio buttons and other CompoundButtons get [x] or [ ] for their
                // checked state.
                String mark = view instanceof CompoundButton
                        ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
                System.out.println("  " + mark + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks depth first in child order, so texts print in view-tree order.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
