package com.velvidex.driverprofile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Steps the driver-profile tests share: what a person does on the device besides tapping. */
final class Steps {
    /**
     * Static, so the 800 ms guard also spans photo picks in earlier tests of the same run.
     */
    private static long lastPicker;

    private Steps() {
    }

    /** Waits until a toast with that text has been shown; on time-out names the last one shown. */
    static void waitToast(String text) {
        try {
            TestSupport.waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // The time-out is rethrown with the last toast shown, or null if there was none.
            throw new AssertionError("no toast \"" + text + "\"; the last one: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens a tab of a home screen (the tab bar's layout_1 .. layout_5). */
    static void openTab(Activity home, int tab) {
        home.findViewById(tab).performClick();
        // Idling runs the work the tab click posted before the caller looks at the tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a photo slot, lets the app read storage, picks "album" in the sheet and answers the
     * picker with a photo the test writes. What the photo shows is given as text lines
     * "field=value", which is what the recognition stand-in reads; "" is a photo with nothing
     * readable on it.
     */
    static void pickPhoto(Activity screen, int slot, String shows) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.click(screen.findViewById(slot));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker, like the app's own buttons, ignores a second open within 800 ms.
        long wait = lastPicker + 900 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        TestSupport.click(sheet.getContentView().findViewById(R.id.tv_album));
        lastPicker = System.currentTimeMillis();
        // Activities started without a result (the screens on the way here) are skipped.
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(screen).getNextStartedActivityForResult();
        } while (started != null && started.requestCode < 0);
        if (started == null) {
            throw new AssertionError("the photo sheet opened no picker");
        }
        Intent picker = started.intent;
        LocalMedia photo = new LocalMedia();
        String path = photo(shows).getAbsolutePath();
        photo.setPath(path);
        // The same path goes into all three fields, so the file is found whichever one the app
        // reads.
        photo.setAndroidQToPath(path);
        photo.setRealPath(path);
        photo.setMimeType("image/jpeg");
        // After the result is delivered, idling lets the app handle the photo before the caller
        // checks anything.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo file as a camera leaves it, showing the given text (or nothing readable). */
    static File photo(String shows) {
        try {
            File f = Files.createTempFile("photo", ".jpg").toFile();
            // Temporary photos are removed when the test JVM exits.
            f.deleteOnExit();
            // An empty "shows" writes fixed bytes instead, so the file is not empty but has no
            // field lines.
            Files.write(f.toPath(), shows.isEmpty()
                    ? new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F'}
                    : shows.getBytes(StandardCharsets.UTF_8));
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the item with that text in a QdBetterSpinner, as a tap on the list would. */
    static void choose(AutoCompleteTextView spinner, String text) {
        TestSupport.click(spinner);
        ListAdapter items = spinner.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(String.valueOf(items.getItem(i)))) {
                // Selecting and then completing picks the item the way a tap on the list does;
                // idling runs the listeners.
                spinner.setListSelection(i);
                spinner.performCompletion();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // This also covers a list that has not loaded yet (count 0).
        throw new AssertionError("no \"" + text + "\" in the list");
    }

    /** Taps a part of a list row, as drawn by the list's adapter. */
    static void tapRow(ListView list, int position, int part) {
        // getChildAt(position) matches the row only while the list is scrolled to the top. A
        // laid-out row gets the click where the screen shows it; otherwise the row is built from
        // the adapter.
        View row = list.getChildCount() > position ? list.getChildAt(position)
                : list.getAdapter().getView(position, null, list);
        TestSupport.click(row.findViewById(part));
    }

    /** Turns the device's GPS on or off, as the screen sees it. */
    static void gps(Context screen, boolean on) {
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is switched; network location is left as it was.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * Lets the app use the device position, with GPS and network location on, the device already
     * knowing where it is (before the app starts locating).
     */
    static void allowLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix(latitude, longitude));
    }

    /**
     * Makes the device report its position (GPS fixes two seconds apart, as a receiver sends
     * them) until the app has taken one.
     */
    static void reportPosition(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Up to 40 tries, each moving the main looper 2 s ahead and sleeping 200 ms: about 8 s of
        // real time at most. A latitude of 0 counts as no position yet, so a real fix at latitude
        // 0 would never end the loop.
        for (int i = 0; i < 40 && TestSupport.restApi().getLatitude() == 0; i++) {
            shadowOf(lm).simulateLocation(fix(latitude, longitude));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (TestSupport.restApi().getLatitude() == 0) {
            throw new AssertionError("the app took no position");
        }
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy, speed and satellite count make the fix look like one a receiver sends.
        fix.setAccuracy(5);
        fix.setSpeed(1);
        // Both timestamps are set to now so the fix is current on the wall clock and the
        // elapsed-time clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle satellites = new Bundle();
        satellites.putInt("satellites", 8);
        fix.setExtras(satellites);
        return fix;
    }

    /** Whether the app has opened that screen since last asked (other started screens are passed over). */
    static boolean opened(Activity from, Class<? extends Activity> screen) {
        // Each started intent is consumed, so a later call only sees screens started after this
        // one.
        for (Intent started = shadowOf(from).getNextStartedActivity(); started != null;
                started = shadowOf(from).getNextStartedActivity()) {
            if (screen.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view with that text inside the latest dialog (e.g. a confirm button). */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        TestSupport.click(button);
    }

    static View find(View v, String text) {
        // Hidden views are passed over; the search is depth-first and the first visible match
        // wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
