/*
 * Opens the message list from the My tab's icon. Checks that system and trade notices land on
 * separate tabs, that opening a message marks only that one read, and that layout_apply marks the
 * rest read. Messages go into the Store through CommonEndpoints.addMessage. The tests then read
 * message_state straight from the returned JSON objects after the app acts.
 */
package com.velvidex.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SegmentTabLayout;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.CommonEndpoints;
import stub.backend.Store;

/** Job 9: messages, opened from the message icon of the My tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Store store = TestSupport.backend().store();

    /**
     * myTab is layout_5 or layout_4 depending on user type. iv_icon on that tab opens the message
     * screen.
     */
    private Activity openMessages(String type, String phone, int myTab) {
        Activity home = TestSupport.loginAs(type, phone, "pw123456");
        TestSupport.click(home.findViewById(myTab));
        TestSupport.click(home.findViewById(R.id.iv_icon));
        return TestSupport.next(home);
    }

    @Test
    public void driverReadsAMessageThenMarksAllRead() {
        Store.User me = store.addUser("13910090001", "pw123456", "driver");
        JSONObject approved = CommonEndpoints.addMessage(store, me.partyid, "sysMsg", "认证", "您的认证已通过");
        JSONObject waybill = CommonEndpoints.addMessage(store, me.partyid, "noticeMsg", "运单", "您有新的运单");

        Activity messages = openMessages("driver", "13910090001", R.id.layout_5);
        ListView list = messages.findViewById(R.id.list_view);
        // Only the sysMsg appears on the first tab; the noticeMsg belongs to the second.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        TextView row = list.getChildAt(0).findViewById(R.id.content_tv);
        assertEquals("您的认证已通过", row.getText().toString());

        TestSupport.click(row);
        TextView text = TestSupport.next(messages).findViewById(R.id.text_view);
        TestSupport.waitFor(() -> text.getText().toString().equals("您的认证已通过"));
        // In these checks "2" means read and "1" unread. Opening one message changes only its own
        // state.
        assertEquals("2", approved.getString("message_state"));
        assertEquals("1", waybill.getString("message_state"));

        // layout_apply on the list screen marks every remaining message read.
        TestSupport.click(messages.findViewById(R.id.layout_apply));
        TestSupport.waitFor(() -> "全部已读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", waybill.getString("message_state"));
    }

    @Test
    public void tradeNoticesShowOnTheSecondTab() {
        Store.User me = store.addUser("13910090002", "pw123456", "carrier");
        CommonEndpoints.addMessage(store, me.partyid, "noticeMsg", "运单", "运单已送达");

        JhMessageActivity messages = (JhMessageActivity) openMessages("carrier", "13910090002", R.id.layout_4);
        View systemTab = messages.getSystemMessageFragment().getView();
        // With only a noticeMsg stored, the system tab shows its empty text.
        TestSupport.waitFor(() -> Views.shows(systemTab, "暂无数据"));

        SegmentTabLayout tabs = messages.findViewById(R.id.tl_1);
        View tradeTab = tabs.getTitleView(1);
        while (!tradeTab.hasOnClickListeners()) tradeTab = (View) tradeTab.getParent();
        TestSupport.click(tradeTab);
        ListView trade = messages.getOrderMessageFragment().getView().findViewById(R.id.list_view);
        TestSupport.waitFor(() -> trade.getChildCount() == 1);
        assertEquals("运单已送达", ((TextView) trade.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
    }
}
