/*
 * Opens PDFs from the home page: a news item from the news list, the operation guide for the
 * carrier type, and a news item whose PDF URL no longer exists. For each readable PDF, the test
 * downloads the URL itself and compares the bytes with the file the reader cached through
 * XDiskCache. That proves the view got the served document. A failed download must show the error
 * text and keep the PDF view hidden.
 */
package com.velvidex.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.xuexiang.xaop.cache.XDiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.Store;

/** Jobs 10 and 11: news (a list, then its PDF) and the operation guide, from the home page. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndGuideTest {

    private final Store store = TestSupport.backend().store();

    /** Waits until the reader shows the PDF view, then checks the file handed to it is the PDF served. */
    private static void pdfHandedToTheView(Activity reader, String url) throws Exception {
        View pdfView = reader.findViewById(R.id.pdfView);
        // Waits for the PDF view to be shown before comparing files.
        TestSupport.waitFor(pdfView::isShown);
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // The served file must begin with the PDF header text.
        assertTrue(new String(served, StandardCharsets.US_ASCII).startsWith("%PDF-"));
        // XDiskCache.load(url) gives the local path cached under that URL, and the file at that
        // path must equal the served bytes.
        assertArrayEquals(served, Files.readAllBytes(Paths.get((String) XDiskCache.getInstance().load(url))));
    }

    @Test
    public void driverOpensANewsItem() throws Exception {
        Activity home = TestSupport.loginAs("driver", "13910090011", "pw123456");
        // On the driver's home page, my_wallet_img opens the news list.
        TestSupport.click(home.findViewById(R.id.my_wallet_img));
        Activity news = TestSupport.next(home);
        ListView list = news.findViewById(R.id.list_view);
        // Two rows are expected; the first is the item opened below.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        TextView first = list.getChildAt(0).findViewById(R.id.content_tv);
        assertEquals("安全驾驶提示", first.getText().toString());

        TestSupport.click(first);
        Activity reader = TestSupport.next(news);
        assertEquals("新闻详情", ((TextView) reader.findViewById(R.id.text_view_title)).getText().toString());
        JSONObject item = store.table("news").stream()
                .filter(n -> "安全驾驶提示".equals(n.getString("headTitle"))).findFirst().get();
        // Waits until the news row has a newsPdf URL before using it.
        TestSupport.waitFor(() -> item.getString("newsPdf") != null);
        pdfHandedToTheView(reader, item.getString("newsPdf"));
    }

    @Test
    public void carrierOpensTheGuideOfItsType() throws Exception {
        Activity home = TestSupport.loginAs("carrier", "13910090012", "pw123456");
        // For a carrier, instructions1_img opens the guide, titled with R.string.instructions.
        TestSupport.click(home.findViewById(R.id.instructions1_img));
        Activity reader = TestSupport.next(home);
        assertEquals(reader.getString(R.string.instructions),
                ((TextView) reader.findViewById(R.id.text_view_title)).getText().toString());
        // Waits for the carrier's manual row to carry its appManual URL.
        TestSupport.waitFor(() -> store.table("manual").stream().anyMatch(m -> "carrier".equals(m.getString("personType"))
                && m.getString("appManual") != null));
        JSONObject manual = store.table("manual").stream()
                .filter(m -> "carrier".equals(m.getString("personType"))).findFirst().get();
        pdfHandedToTheView(reader, manual.getString("appManual"));
    }

    @Test
    public void aPdfThatCannotBeDownloadedShowsTheErrorView() {
        // A news item for carriers whose URL points at a file the server does not have.
        JSONObject gone = new JSONObject();
        gone.put("headTitle", "已下线的新闻");
        gone.put("personType", "carrier");
        gone.put("newsPdf", "http://127.0.0.1:18080/files/removed.pdf");
        store.insert("news", gone);

        Activity home = TestSupport.loginAs("carrier", "13910090013", "pw123456");
        // For a carrier, instructions_img opens the news list, whose first row is the item
        // inserted above.
        TestSupport.click(home.findViewById(R.id.instructions_img));
        Activity news = TestSupport.next(home);
        ListView list = news.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        TextView first = list.getChildAt(0).findViewById(R.id.content_tv);
        assertEquals("已下线的新闻", first.getText().toString());

        TestSupport.click(first);
        Activity reader = TestSupport.next(news);
        // The error text must show under frame_root while the PDF view stays hidden.
        TestSupport.waitFor(() -> Views.shows(reader.findViewById(R.id.frame_root), "加载失败"));
        assertFalse(reader.findViewById(R.id.pdfView).isShown());
    }
}
