/*
 * Opens the oil card screen from the fifth tab and checks that the page it loads mentions the
 * driver. The WebView is found by a recursive search under web_view_ll, and its page is fetched
 * again over HTTP so the text can be checked.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhMyOilCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.backend.Store;

/** Job 37: the driver's oil card, from the My tab, as the page the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class OilCardTest {

    /**
     * A depth-first search that returns the first WebView under v, or v itself, and null when
     * there is none, so the caller can poll until the view exists.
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

    @Test
    public void driverOpensTheOilCardPage() throws Exception {
        Store.User driver = Waybills.driver("13730000091");
        Activity home = Waybills.login(driver);
        Waybills.openTab(home, R.id.layout_5);
        TestSupport.click(home.findViewById(R.id.my_oil_card_rl));
        Activity card = TestSupport.next(home);
        assertTrue(card instanceof JhMyOilCardActivity);

        ViewGroup web = card.findViewById(R.id.web_view_ll);
        // Waits both for the view to be added and for a URL to be set, since either may come later
        // than the activity start.
        TestSupport.waitFor(() -> webView(web) != null && webView(web).getUrl() != null);
        String page;
        try (InputStream in = new URL(webView(web).getUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page text is the failure message, so a miss shows what the page held.
        assertTrue(page, page.contains(driver.userName));
    }
}
