/*
 * Covers waybills flagged with fddfirst "Y", which open a contract page instead of a plain
 * confirmation. signingScreen goes from the first tab through the contract web page and its
 * confirmation to the signing activity. press then plays the part of the browser: it reads the
 * signing page over HTTP, finds the form behind a named button, posts its fields to the backend's
 * signPortal endpoint and points the WebView at the form's target. The signed case waits for the
 * signing screen to finish and checks that the waybill was accepted; the refused case expects a
 * toast and an untouched waybill.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhAgentWebActivity;
import com.velvidex.ui.jhdriveractivity.JhSignContractActivity;
import com.velvidex.ui.jhdriveractivity.JhSignContractSucceedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Store;

/**
 * Job 34: a waybill that needs a contract first: the contract is shown, the driver signs it on the
 * e-sign site (here the stand-in's pages) and the filed contract accepts the waybill.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicContractTest {

    /**
     * The WebView is the first child of the first child of web_view_ll, so any change to that
     * nesting breaks this lookup.
     */
    private static WebView webView(Activity screen) {
        ViewGroup parent = screen.findViewById(R.id.web_view_ll);
        return (WebView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
    }

    /** From the "to perform" tab to the signing page of the e-sign site. */
    private static Activity signingScreen(Store.User driver) {
        FragmentActivity home = Waybills.login(driver);
        LocationManager gps = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on through the Robolectric shadow before the first tab
        // opens; the rest of this flow relies on a location provider being reported enabled.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Waybills.openTab(home, R.id.layout_3);
        TestSupport.click(Waybills.row(Waybills.tab(home, 0), 0).findViewById(R.id.waybill_handle_ll));
        Activity contract = TestSupport.next(home);
        // With fddfirst set, the accept tap starts the contract web activity rather than showing a
        // dialog, so the next started activity is checked for its class.
        assertEquals(JhAgentWebActivity.class, contract.getClass());
        TestSupport.waitFor(() -> ((ViewGroup) contract.findViewById(R.id.web_view_ll)).getChildCount() > 0);
        // The contract is loaded from the local document handler, which takes the document's path
        // as a query parameter.
        assertTrue(shadowOf(webView(contract)).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/handler/doc/get?path="));
        TestSupport.click(contract.findViewById(R.id.submit_ll));
        Waybills.confirmDialog();
        // The submit button and its confirmation lead to the signing activity, which is taken as
        // the next activity started from the contract screen.
        Activity signing = TestSupport.next(contract);
        assertEquals(JhSignContractActivity.class, signing.getClass());
        TestSupport.waitFor(() -> ((ViewGroup) signing.findViewById(R.id.web_view_ll)).getChildCount() > 0);
        return signing;
    }

    /** The driver presses a button of the signing page: its form is posted and the browser shows the result page. */
    private static void press(Activity signing, String button) throws Exception {
        WebView web = webView(signing);
        String page = shadowOf(web).getLastLoadedUrl();
        // The WebView shadow only records URLs, so the page is fetched again over HTTP to read its
        // HTML.
        String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the form's action, contract_id and result_code in that order. It only matches
        // when the attributes and inputs appear exactly in this sequence and the button text
        // follows directly.
        Matcher form = Pattern.compile("action=\"([^\"]*)\"><input type=\"hidden\" name=\"contract_id\" value=\"([^\"]*)\">"
                + "<input type=\"hidden\" name=\"result_code\" value=\"([^\"]*)\"><button type=\"submit\">" + button).matcher(html);
        // The page HTML is the failure message, so a mismatch shows what the page really held.
        assertTrue(html, form.find());
        JSONObject fields = new JSONObject();
        fields.put("contract_id", form.group(2));
        fields.put("result_code", form.group(3));
        // The form fields go straight to the backend endpoint, since the shadowed WebView runs no
        // HTML forms.
        TestSupport.backend().endpoints().call("signPortal", fields);
        // The action may be relative, so it is resolved against the page URL before loading, which
        // lets the app react to the result page.
        web.loadUrl(new URL(new URL(page), form.group(1)).toString());
        // Advances the main looper by 1.3 seconds so that callbacks the app posted with a delay
        // after the result page get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    @Test
    public void signedContractIsFiledAndAcceptsTheWaybill() throws Exception {
        Store.User driver = Waybills.driver("13730000041");
        JSONObject waybill = Waybills.waybill(driver, "toPerform", null);
        waybill.put("fddfirst", "Y");
        Activity signing = signingScreen(driver);

        press(signing, "确认签署");
        TestSupport.waitFor(signing::isFinishing);

        assertEquals(JhSignContractSucceedActivity.class, TestSupport.next(signing).getClass());
        assertEquals("transport", waybill.getString("shipmentStatus"));
        assertEquals("40", waybill.getString("transportStatus"));
        assertEquals("北纬38.04000 东经114.51000", waybill.getString("acceptAddress"));
    }

    @Test
    public void refusedContractLeavesTheWaybillToPerform() throws Exception {
        Store.User driver = Waybills.driver("13730000042");
        JSONObject waybill = Waybills.waybill(driver, "toPerform", null);
        waybill.put("fddfirst", "Y");
        Activity signing = signingScreen(driver);

        press(signing, "拒绝签署");

        Waybills.toasted("签署失败");
        assertEquals("toPerform", waybill.getString("shipmentStatus"));
    }
}
