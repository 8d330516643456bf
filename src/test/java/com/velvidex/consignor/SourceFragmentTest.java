/*
 * Robolectric tests on the consignor's listings tab. Each test publishes a listing, opens the tab
 * through listings, and then cancels or edits the first row. The checks cover the toasts, the
 * order and shipment JSON objects from the stub backend, and the list adapter's row count. Two
 * tests use Consignor.takeBy to have a driver take the listing at a chosen moment, either before
 * the cancel or after the edit form is open, to show that both actions are then refused.
 */
package com.velvidex.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhconsignoractivity.JhPublishedSourcesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 44: the consignor's listings (listings tab, "发布中"): list, cancel, edit. */
@RunWith(RobolectricTestRunner.class)
public class SourceFragmentTest {

    /** The home screen on the listings tab, showing the listing just published. */
    private ListView listings(Activity home) {
        // Tab index 1 is the listings tab, and the list is returned only once it is shown.
        Consignor.tab(home, 1);
        return Consignor.shownList(home, R.id.list_view);
    }

    @Test
    public void listingIsShownAndCancelledLeavingTheCargoHall() {
        Activity home = Consignor.home("13911440001");
        JSONObject order = Consignor.publish("钢材");
        ListView list = listings(home);
        assertEquals(order.getString("orderReleaseNo"), Consignor.text(list, 0, R.id.tv_orderNo));
        assertEquals("发布中", Consignor.text(list, 0, R.id.op_tv));

        // Cancelling asks for confirmation, which is answered with "是".
        TestSupport.click(list.getChildAt(0).findViewById(R.id.cancel_publish_source_tv));
        Consignor.press("是");
        TestSupport.waitFor(() -> "取消发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // Both the order and its shipment must end up with status "cancel", and the row must leave
        // the list.
        assertEquals("cancel", order.getString("status"));
        assertEquals("cancel", Consignor.shipmentOf(order).getString("shipmentStatus"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void editedListingIsStoredWithItsWaybill() {
        Activity home = Consignor.home("13911440002");
        JSONObject order = Consignor.publish("钢材");
        ListView list = listings(home);

        // Editing opens the same publish screen used for new listings, already filled; the goods
        // name must come back as "钢材".
        TestSupport.click(list.getChildAt(0).findViewById(R.id.modify_publish_source_tv));
        Activity screen = TestSupport.next(home);
        assertTrue(screen instanceof JhPublishedSourcesActivity);
        View content = screen.findViewById(R.id.content_linear);
        TestSupport.waitFor(content::isShown);
        EditText goods = screen.findViewById(R.id.cargo_type_et);
        assertEquals("钢材", goods.getText().toString());
        ((EditText) screen.findViewById(R.id.consignor_et)).setText("王五");
        ((EditText) screen.findViewById(R.id.consignor_phone_et)).setText("13800000003");
        ((EditText) screen.findViewById(R.id.consignor_address_detail)).setText("文一路");
        ((EditText) screen.findViewById(R.id.consignee_address_detail)).setText("中山路");
        ((EditText) screen.findViewById(R.id.consignee_et)).setText("赵六");
        ((EditText) screen.findViewById(R.id.consignee_phone_et)).setText("13800000004");
        ((EditText) screen.findViewById(R.id.volume_et)).setText("2");
        // The goods name is changed last, and the new value must reach both the order and its
        // shipment.
        goods.setText("水泥");

        TestSupport.click(screen.findViewById(R.id.publish_source_tv));
        TestSupport.waitFor(screen::isFinishing);

        assertEquals("修改货源成功", ShadowToast.getTextOfLatestToast());
        assertEquals("水泥", order.getString("goodsName"));
        assertEquals("王五", order.getString("originContact"));
        assertEquals("水泥", Consignor.shipmentOf(order).getString("goodsName"));
    }

    @Test
    public void listingADriverHasTakenCannotBeCancelled() {
        Activity home = Consignor.home("13911440003");
        JSONObject order = Consignor.publish("钢材");
        ListView list = listings(home);
        // The driver takes the listing after the list has loaded, so the row still shows the
        // cancel action when it is tapped.
        Consignor.takeBy(Consignor.shipmentOf(order), "13911440903", "toPerform");

        TestSupport.click(list.getChildAt(0).findViewById(R.id.cancel_publish_source_tv));
        Consignor.press("是");
        TestSupport.waitFor(() -> "货源已被接单，无法取消".equals(ShadowToast.getTextOfLatestToast()));

        // The order status stays "published" and the row stays in the list.
        assertEquals("published", order.getString("status"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void editOfAListingADriverTookMeanwhileIsRefused() {
        Activity home = Consignor.home("13911440004");
        JSONObject order = Consignor.publish("钢材");
        ListView list = listings(home);
        TestSupport.click(list.getChildAt(0).findViewById(R.id.modify_publish_source_tv));
        Activity screen = TestSupport.next(home);
        View content = screen.findViewById(R.id.content_linear);
        TestSupport.waitFor(content::isShown);
        // Sets the contact, address and volume fields to "1" before the goods name is changed.
        for (int id : new int[]{R.id.consignor_et, R.id.consignor_phone_et, R.id.consignor_address_detail,
                R.id.consignee_address_detail, R.id.consignee_et, R.id.consignee_phone_et, R.id.volume_et}) {
            ((EditText) screen.findViewById(id)).setText("1");
        }
        ((EditText) screen.findViewById(R.id.cargo_type_et)).setText("水泥");
        // The driver takes the listing only after the form is open and filled, so the screen still
        // treats it as editable when submit is tapped.
        Consignor.takeBy(Consignor.shipmentOf(order), "13911440904", "toPerform");

        TestSupport.click(screen.findViewById(R.id.publish_source_tv));
        TestSupport.waitFor(() -> "货源已被接单或已取消，无法修改".equals(ShadowToast.getTextOfLatestToast()));

        // The goods name is unchanged and the screen stays open.
        assertEquals("钢材", order.getString("goodsName"));
        assertTrue(!screen.isFinishing());
    }
}
