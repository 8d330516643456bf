/*
 * Checks that a consignor's home page banner lists only banners whose personType is customer, in
 * store order, and renders them. banner inserts rows with a type and a title. The test builds the
 * expected path list from the whole banner table, so customer rows left by other tests are
 * expected too.
 */
package com.velvidex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhfragment.JhHomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Store;

/** The home page's banner shows the pictures the backend keeps for the user's type. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static JSONObject banner(Store store, String personType, String title) {
        JSONObject b = new JSONObject();
        b.put("personType", personType);
        b.put("title", title);
        // The returned row carries the path the store gave it, which the assertions compare
        // against.
        return store.insert("banner", b);
    }

    @Test
    public void consignorHomeShowsTheBannersOfItsType() {
        Store store = TestSupport.backend().store();
        JSONObject mine = banner(store, "customer", "新线路上线");
        JSONObject drivers = banner(store, "driver", "司机招募");

        Activity home = TestSupport.loginAs("customer", "13920050031", "pw5031");
        JhHomePageFragment page = (JhHomePageFragment) HomeScreensTest.shown(home);
        // Waits for the banner request to fill the fragment's url list.
        TestSupport.waitFor(() -> !page.getImageUrlList().isEmpty());

        List<String> expected = new ArrayList<>();
        for (JSONObject b : store.table("banner")) {
            if (b.getString("personType").equals("customer")) {
                expected.add(b.getString("path"));
            }
        }
        assertEquals(expected, page.getImageUrlList());
        // mine was inserted last among the customer rows, so it must close the list.
        assertEquals(mine.getString("path"), expected.get(expected.size() - 1));
        assertFalse(page.getImageUrlList().contains(drivers.getString("path")));
        // The banner view's first child is the ViewPager, which holds one page per url.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(expected.size(), pager.getAdapter().getCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        // Polls until the first picture has been loaded into its ImageView.
        TestSupport.waitFor(() -> first.getDrawable() != null);
    }
}
