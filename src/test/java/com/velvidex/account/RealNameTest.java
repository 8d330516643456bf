package com.velvidex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhAuthctivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Store;

/**
 * Job 8: real-name verification, as a verified driver reaches it after changing the phone. The
 * e-sign service's page is a host that isn't here: the stand-in serves a plain one whose link
 * marks the person verified and returns to the address the screen waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private final Store store = TestSupport.backend().store();

    /**
     * The assertions read the status from this object itself after the screen's requests, not from
     * a fresh query.
     */
    private final JSONObject esign = new JSONObject();

    /** A driver with a verified e-sign account changes the phone; the verification screen opens. */
    private Activity verifiedDriverChangesPhone(String phone, String newPhone) {
        Store.User user = store.addUser(phone, "abc123", "driver");
        esign.put("partyid", user.partyid);
        esign.put("accountId", "ES" + user.partyid);
        // Starts at "2" (with a certificate) so that finding "0" later shows the phone change
        // reset it.
        esign.put("status", "2");
        esign.put("cert", true);
        store.insert("esign", esign);
        Activity modify = ModifyPhoneTest.askCode(phone, newPhone);
        ModifyPhoneTest.submit(modify, store.lastCode(newPhone));
        // The verification screen opens only after the backend has answered the phone change.
        TestSupport.waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
        Activity auth = TestSupport.next(modify);
        assertEquals(JhAuthctivity.class, auth.getClass());
        assertEquals("0", esign.getString("status")); // the new phone is to be verified again
        return auth;
    }

    /**
     * Depth-first search for the first web view under v; null until the screen has added one.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** What a person does on the page the web view shows: follows its link to where it leads. */
    private static String completeThePage(WebView web) throws Exception {
        String page;
        try (InputStream in = new URL(web.getUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Follows the first link of the page; the page text is the failure message, so a failed
        // match shows what was served.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // The link is resolved against the page address, so a relative href works.
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(web.getUrl()), link.group(1)).openConnection();
        c.getInputStream().close(); // follows the redirect
        // After the redirects have been followed, this is the final address, the one the screen
        // waits for.
        return c.getURL().toString();
    }

    @Test
    public void verifiesOnThePageAndGetsTheCertificate() throws Exception {
        Activity auth = verifiedDriverChangesPhone("13910040061", "13910040161");
        TestSupport.waitFor(() -> webView(auth.findViewById(R.id.web_view_ll)) != null);
        WebView web = webView(auth.findViewById(R.id.web_view_ll));

        web.loadUrl(completeThePage(web));
        // One second of main-looper time lets the screen's once-a-second check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen looks every second
        AccountScreens.toast("认证完成");

        assertEquals("2", esign.getString("status"));
        assertEquals("认证中", store.user("13910040161", "driver").appStatus);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void certificateIsRefusedBeforeThePageIsCompleted() {
        Activity auth = verifiedDriverChangesPhone("13910040062", "13910040162");

        // Pressed before the page is completed, so the status stays "0" and the screen still
        // closes.
        TestSupport.click(auth.findViewById(R.id.submit_ll)); // "已完成认证"
        AccountScreens.confirm();
        AccountScreens.toast("实名认证未完成");

        assertEquals("0", esign.getString("status"));
        assertTrue(auth.isFinishing());
    }
}
