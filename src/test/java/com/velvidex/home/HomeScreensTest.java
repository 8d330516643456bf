/*
 * Tests that each user type's login opens its own home activity and that each bottom tab shows the
 * expected page fragment. shown finds the visible page in home_container. checkTabs and the
 * recreation test click the tabs in TABS from last to first, so every page exists before the first
 * one is checked. pages counts fragments through all nesting levels, so the recreation test can
 * compare the totals before and after the activity is rebuilt.
 */
package com.velvidex.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhcarrieractivity.JhCarrierActivity;
import com.velvidex.ui.jhcarrierfragment.JhCarrierHomeFragment;
import com.velvidex.ui.jhcarrierfragment.JhCarrierMyInformationFragment;
import com.velvidex.ui.jhconsignoractivity.JhConsignorHomeActivity;
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity;
import com.velvidex.ui.jhdriverfragment.JhDriverCargoSupplyFragment;
import com.velvidex.ui.jhdriverfragment.JhDriverHomePageFragment;
import com.velvidex.ui.jhdriverfragment.JhDriverMyInformationFragment;
import com.velvidex.ui.jhdriverfragment.JhDriverWaybillFragment;
import com.velvidex.ui.jhfragment.JhHomePageFragment;
import com.velvidex.ui.jhfragment.JhMyInformationFragment;
import com.velvidex.ui.jhfragment.JhOrderTaskFragment;
import com.velvidex.ui.jhfragment.MultipleAccountFragment;
import com.velvidex.ui.jhfragment.SupplyOfGoodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logging in opens the home screen of the user type; each of its tabs shows its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Tab ids in screen order; the carrier home uses the first four, the others use all five.
     */
    static final int[] TABS = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5};

    /** The page the home screen shows now. */
    static Fragment shown(Activity home) {
        // Several pages can sit in home_container at once; the one that is not hidden is the one
        // shown.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_container && !f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void checkTabs(Activity home, Class<?>... pages) {
        // The home must open on the first page before any tab is clicked.
        assertEquals(pages[0], shown(home).getClass());
        // Going from the last tab back to the first creates every page and ends on the first, e.g.
        // five tabs are clicked from layout_5 down to layout_1.
        for (int i = pages.length - 1; i >= 0; i--) {
            TestSupport.click(home.findViewById(TABS[i]));
            assertEquals(pages[i], shown(home).getClass());
        }
    }

    @Test
    public void driverLoginOpensTheDriverHome() {
        Activity home = TestSupport.loginAs("driver", "13920050001", "pw5001");

        assertEquals(JhDriverHomeActivity.class, home.getClass());
        checkTabs(home, JhDriverHomePageFragment.class, JhDriverCargoSupplyFragment.class,
                JhDriverWaybillFragment.class, MultipleAccountFragment.class, JhDriverMyInformationFragment.class);
    }

    @Test
    public void carrierLoginOpensTheCarrierHome() {
        Activity home = TestSupport.loginAs("carrier", "13920050002", "pw5002");

        assertEquals(JhCarrierActivity.class, home.getClass());
        checkTabs(home, JhCarrierHomeFragment.class, JhDriverWaybillFragment.class,
                MultipleAccountFragment.class, JhCarrierMyInformationFragment.class);
    }

    @Test
    public void consignorLoginOpensTheConsignorHome() {
        Activity home = TestSupport.loginAs("customer", "13920050003", "pw5003");

        assertEquals(JhConsignorHomeActivity.class, home.getClass());
        checkTabs(home, JhHomePageFragment.class, SupplyOfGoodsFragment.class,
                JhOrderTaskFragment.class, MultipleAccountFragment.class, JhMyInformationFragment.class);
    }

    /** The pages and their tabs' pages, counted through every level of fragments. */
    private static int pages(FragmentManager fm) {
        int n = 0;
        for (Fragment f : fm.getFragments()) {
            // Fragments with id 0 are skipped along with their children. Each counted fragment
            // adds one plus all of its nested pages.
            if (f.getId() != 0) n += 1 + pages(f.getChildFragmentManager());
        }
        return n;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecreatedHomeTakesBackItsPagesInsteadOfAddingNewOnes() {
        String[][] users = {{"driver", "13920050004"}, {"carrier", "13920050005"}, {"customer", "13920050006"}};
        // The tab counts and first pages follow the order of users: driver, carrier, customer.
        int[] tabCounts = {5, 4, 5};
        Class<?>[] firstPages = {JhDriverHomePageFragment.class, JhCarrierHomeFragment.class, JhHomePageFragment.class};
        for (int i = 0; i < users.length; i++) {
            // The password is "pw" plus the phone number from index 7, e.g. 13920050004 gives
            // pw0004.
            Activity login = TestSupport.loginAs(users[i][0], users[i][1], "pw" + users[i][1].substring(7));
            // A second home of the same class is built from the login's intent, so the test holds
            // a controller it can recreate.
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(
                    (Class<FragmentActivity>) login.getClass(), login.getIntent()).setup();
            // Visits every tab, last first, so that all pages exist before counting.
            for (int tab = tabCounts[i] - 1; tab >= 0; tab--) {
                TestSupport.click(controller.get().findViewById(TABS[tab]));
            }
            int before = pages(controller.get().getSupportFragmentManager());

            // recreate rebuilds the activity from its saved state, and the fragment manager
            // restores the pages it held.
            controller.recreate();
            // Switching to the last tab and back runs the tab code after the restore; any page it
            // added instead of reusing one would raise the count.
            TestSupport.click(controller.get().findViewById(TABS[tabCounts[i] - 1]));
            TestSupport.click(controller.get().findViewById(TABS[0]));
            // The user type is the assertion message, so a failure names which home duplicated
            // pages.
            assertEquals(users[i][0], before, pages(controller.get().getSupportFragmentManager()));
            assertEquals(firstPages[i], shown(controller.get()).getClass());
        }
    }
}
