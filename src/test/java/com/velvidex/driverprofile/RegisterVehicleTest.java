/*
 * Walks a driver through vehicle registration: photos of the two licence pages, a third page and
 * the truck go in on the first screen, and the details screen that follows starts filled from what
 * the licence front shows. detailsScreen adds the four photos in order, waiting after each for its
 * preview, then moves on and picks the four list values. Tests then submit, confirm, and check the
 * store's truck table by plate.
 */
package com.velvidex.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stub.backend.DriverProfileEndpoints;
import stub.backend.Store;

/** Job 22: register a vehicle (车辆注册): its licence and photos, then its details. */
@RunWith(RobolectricTestRunner.class)
public class RegisterVehicleTest {

    // What the two pages of the vehicle licence show.
    static final String LICENCE_FRONT = "owner=张三\nplate_num=%s\nvehicle_type=重型厢式货车\nuse_character=货运"
            + "\nregister_date=2019-05-01\nissue_date=2019-05-01\nvin=LGAX2A136K1234567\nengine_num=K1234567";
    /**
     * Lines of field=value for the licence's back page; LICENCE_FRONT above keeps a %s where each
     * test's plate goes, so each test registers its own plate.
     */
    static final String LICENCE_BACK = "inspection_record=检验有效期至2026年05月\noverall_dimension=9600x2500x3800mm"
            + "\nenergy_type=柴油\nfile_no=440300123456\ngross_mass=18000kg\nunladen_mass=8000kg";

    /**
     * Store used to seed an earlier truck and to read back the registered one.
     */
    private final Store store = TestSupport.backend().store();

    /** A driver whose identity is under review opens 车辆注册 from the My tab. */
    private Activity registerScreen(String phone) {
        // This driver is 认证中, not 认证通过 as in the truck and capacity tests.
        store.addUser(phone, "pw" + phone, "driver").appStatus = "认证中";
        Activity home = TestSupport.loginAs("driver", phone, "pw" + phone);
        Steps.openTab(home, R.id.layout_5);
        TestSupport.click(home.findViewById(R.id.registered_vehicles_rl));
        Activity screen = TestSupport.next(home);
        TestSupport.waitFor(() -> screen.findViewById(R.id.submit_tv).isShown());
        return screen;
    }

    /** Adds the licence pages, the validity page and the truck photo, and goes on. */
    private Activity detailsScreen(Activity screen, String plate) {
        // Each photo is followed by a wait for that slot's select image, its preview; the third
        // and fourth photos carry no readable text.
        Steps.pickPhoto(screen, R.id.id_front_image, String.format(LICENCE_FRONT, plate));
        TestSupport.waitFor(() -> screen.findViewById(R.id.id_front_select_image).isShown());
        Steps.pickPhoto(screen, R.id.id_back_image, LICENCE_BACK);
        TestSupport.waitFor(() -> screen.findViewById(R.id.id_back_select_image).isShown());
        Steps.pickPhoto(screen, R.id.id_back2_image, "");
        TestSupport.waitFor(() -> screen.findViewById(R.id.id_back2_select_image).isShown());
        Steps.pickPhoto(screen, R.id.qualification_certificate_front_image, "");
        TestSupport.waitFor(() -> screen.findViewById(R.id.qualification_certificate_select_image).isShown());
        // With all four photos set, submit_tv leads on to the details screen; with only one it
        // stays, as the last test shows.
        TestSupport.click(screen.findViewById(R.id.submit_tv));
        Activity details = TestSupport.next(screen);
        // The emission list's adapter being set is taken as the sign the details screen has loaded
        // its options, which the four choices below need.
        TestSupport.waitFor(() -> ((AutoCompleteTextView) details.findViewById(R.id.truck_emission_spinner))
                .getAdapter() != null);
        Steps.choose(details.findViewById(R.id.quasi_driving_type_spinner), "黄色");
        Steps.choose(details.findViewById(R.id.truck_length_spinner), "9.6米");
        Steps.choose(details.findViewById(R.id.truck_type_spinner), "厢式");
        Steps.choose(details.findViewById(R.id.truck_emission_spinner), "国五");
        return details;
    }

    private List<JSONObject> trucks(String plate) {
        return store.table("truck").stream().filter(t -> plate.equals(t.getString("vehicleNo")))
                .collect(Collectors.toList());
    }

    @Test
    public void driverRegistersAVehicleFromItsLicence() {
        Activity details = detailsScreen(registerScreen("13812340401"), "粤B3A401");
        assertEquals("粤B3A401", ((EditText) details.findViewById(R.id.vehicle_no_et)).getText().toString());
        // Both were copied from the licence front: 粤B3A401 from plate_num and 张三 from owner.
        assertEquals("张三", ((EditText) details.findViewById(R.id.owner_name_et)).getText().toString());

        TestSupport.click(details.findViewById(R.id.submit_tv));
        // Submitting asks for confirmation in a dialog.
        Steps.tapInDialog("确认");

        Steps.waitToast("车辆注册成功");
        JSONObject truck = trucks("粤B3A401").get(0);
        // The new truck is stored as 待审核.
        assertEquals("待审核", truck.getString("truckStatus"));
        assertEquals("4.5吨及以下", truck.getString("quality5Name"));
        // reg_length 9.6 comes from the chosen 9.6米, vehicle_number from the licence's vin.
        assertEquals("9.6", truck.getString("reg_length"));
        assertEquals("LGAX2A136K1234567", truck.getString("vehicle_number"));
        assertEquals(store.user("13812340401", "driver").partyid, truck.getIntValue("registrantPartyId"));
        // truck_pic holds a /handler/doc/get path for the truck photo.
        assertTrue(truck.getString("truck_pic").contains("/handler/doc/get?path="));
    }

    @Test
    public void aPlateAlreadyRegisteredIsRefused() {
        // Another driver already has 粤B3A402 in the store, so the same plate read from this
        // licence must be refused.
        DriverProfileEndpoints.addTruck(store, store.addUser("13812340400", "pw", "driver"), "粤B3A402", true);
        Activity details = detailsScreen(registerScreen("13812340402"), "粤B3A402");

        TestSupport.click(details.findViewById(R.id.submit_tv));
        Steps.tapInDialog("确认");

        Steps.waitToast("该车牌号已注册");
        // Still only the earlier truck row carries that plate.
        assertEquals(1, trucks("粤B3A402").size());
    }

    @Test
    public void nextStepNeedsTheLicencePagesAndTheTruckPhoto() {
        Activity screen = registerScreen("13812340403");
        Steps.pickPhoto(screen, R.id.id_front_image, String.format(LICENCE_FRONT, "粤B3A403"));
        TestSupport.waitFor(() -> screen.findViewById(R.id.id_front_select_image).isShown());

        // Only the front page has been added before this click.
        TestSupport.click(screen.findViewById(R.id.submit_tv));

        // The toast is read straight after the click, so the check happens on the screen before
        // anything is sent.
        assertEquals("图片信息不完整，无法下一步", ShadowToast.getTextOfLatestToast());
    }
}
