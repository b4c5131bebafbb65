/*
 * These tests drive the write form on MainActivity. Picking a vendor loads its models and its
 * location check boxes. Saving requires at least one checked box and stores a cWork in the local
 * database with type, memo, location JSON, GPS position and photos. Further tests cover reopening
 * today's unsent record for the same vendor, check-all, a double-opened picker, a failed location
 * fetch and a long label on a narrow screen.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;
import java.util.List;

import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class WriteTest extends AppTest {

    @Test
    public void writeSaveAndReopen() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        openWrite(main);
        // pickVendor returns the vendor labels the picker offered. The chosen vendor's two models
        // fill wrap_model, and each location label shows its quantity in brackets when that is
        // above one.
        assertEquals("[한빛병원, 푸른학교]", pickVendor(main, "한빛병원").toString());
        assertEquals(2, ((ViewGroup) view(main, R.id.wrap_model)).getChildCount());
        assertEquals("[로비, 2층(2), 주방, 병실(3)]", texts(boxes(main)).toString());

        // Saving with no location checked is refused with a toast, and nothing is stored.
        click(view(main, R.id.button_save));
        idleUntilDone();
        assertEquals("설치제품 내역을 체크 하세요.", toast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(127.0);
        // A simulated GPS fix is injected, and the test waits until MainActivity.GeoData is set.
        // The saved record then holds "37.5,127.0".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idleUntil(() -> main.GeoData != null);

        click(box(main, "2층(2)"));
        click(box(main, "병실(3)"));
        click(view(main, R.id.check_type2));
        // A photo in the first after slot is stored as photo3 while photo1 stays null, as the
        // assertions below check.
        pickPhoto(main, view(main, R.id.iv_photo_after1), Color.RED);
        ((TextView) view(main, R.id.edit_memo)).setText("필터 점검");
        click(view(main, R.id.button_save));
        idleUntilDone();
        assertEquals("저장되었습니다.", toast());
        assertTrue(shown(main) instanceof MainFragment);

        cDbManager db = cDbManager.getInstance(app);
        String today = common.getNowDate();
        assertEquals(1, db.getWork(today).size());
        cWork work = db.getWork(today, 1, "");
        assertEquals(1, work.getVcode());
        assertEquals("한빛병원", work.getVname());
        assertEquals(2, work.getType());
        assertEquals("필터 점검", work.getMemo());
        assertEquals("37.5,127.0", work.getGeoData());
        JSONArray locations = new JSONArray(work.getLocation());
        assertEquals(2, locations.length());
        // The stored labels drop the bracketed count: the box "2층(2)" is saved with the label
        // "2층".
        assertEquals("2층", locations.getJSONObject(0).getString("label"));
        assertEquals("병실", locations.getJSONObject(1).getString("label"));
        assertEquals(null, work.getPhoto1());
        assertEquals(Color.RED, roundedColor(Util.byteArrayToBitmap(work.getPhoto3()).getPixel(5, 5)));

        // Continue writing it (mode 2) from the main screen's list.
        openFirstRow(main, R.id.button_ing);
        assertEquals("작성중인 자료를 불러왔습니다.", toast());
        assertEquals("[2층(2), 병실(3)]", texts(checked(boxes(main))).toString());
        assertEquals("필터 점검", text(main, R.id.edit_memo));
        assertTrue(((AppCompatCheckBox) view(main, R.id.check_type2)).isChecked());
        assertEquals(Color.RED, middleColor(bitmap(view(main, R.id.iv_photo_after1))));
    }

    @Test
    public void unsentRecordOfTodayComesBackForItsVendorOnly() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        // This saves a record for the vendor with a memo and just one location checked, which the
        // later reload is compared against.
        writeRecord(main, "한빛병원", "로비만", null, "로비");
        cDbManager db = cDbManager.getInstance(app);
        String today = common.getNowDate();

        // Backing out of the picker changes nothing.
        openWrite(main);
        // startedBy gives the intent the vendor field started for a result. The back key and
        // handBack then return the picker's cancel result.
        ShadowActivity.IntentForResult started = startedBy(main, view(main, R.id.text_vendor));
        SelectActivity select = open(SelectActivity.class, started.intent);
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handBack(main, started, select);
        assertEquals("취소되었습니다.", toast());
        assertEquals(0, boxes(main).size());

        // The same vendor brings back today's unsent record, and saving updates it.
        pickVendor(main, "한빛병원");
        assertEquals("작성중인 자료를 불러왔습니다.", toast());
        assertEquals("[로비]", texts(checked(boxes(main))).toString());
        assertEquals("로비만", text(main, R.id.edit_memo));
        click(box(main, "주방"));
        click(view(main, R.id.button_save));
        idleUntilDone();
        // The count stays at one, so saving updated today's record instead of adding a second one,
        // and it now holds two locations.
        assertEquals(1, db.getWork(today).size());
        assertEquals(2, new JSONArray(db.getWork(today, 1, "").getLocation()).length());

        // Another vendor, or the record once marked sent (as sending does), starts a fresh form.
        openWrite(main);
        pickVendor(main, "푸른학교");
        assertEquals("[]", texts(checked(boxes(main))).toString());
        // updateSend on seq 1 marks the record as sent, after which the same vendor no longer
        // reloads it.
        db.updateSend(1, "", "", null, "");
        pickVendor(main, "한빛병원");
        assertEquals("[]", texts(checked(boxes(main))).toString());
    }

    @Test
    public void checkAllAndTypeOneKeepsNoPhoto() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        openWrite(main);
        pickVendor(main, "한빛병원");
        View checkAll = view(main, R.id.check_all);
        // check_all toggles every box, and the save button text follows the count of checked
        // boxes: four gives "4개소 작성", none gives the plain label.
        click(checkAll);
        assertEquals(4, checked(boxes(main)).size());
        assertEquals("4개소 작성", text(main, R.id.button_save));
        click(checkAll);
        assertEquals(0, checked(boxes(main)).size());
        assertEquals("작성", text(main, R.id.button_save));
        click(checkAll);

        click(view(main, R.id.check_type2));
        pickPhoto(main, view(main, R.id.iv_photo_before1), Color.GREEN);
        // Choosing type 1 after a photo was picked under type 2 hides the photo area, and the save
        // keeps no photo.
        click(view(main, R.id.check_type1));
        assertEquals(View.GONE, view(main, R.id.photo_wrap1).getVisibility());
        click(view(main, R.id.button_save));
        idleUntilDone();
        cWork work = cDbManager.getInstance(app).getWork(common.getNowDate(), 1, "");
        assertEquals(1, work.getType());
        assertEquals(4, new JSONArray(work.getLocation()).length());
        assertEquals(null, work.getPhoto1());
    }

    @Test
    public void pickerOpenedTwiceAndAFailedLocationRequest() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        openWrite(main);
        // A double tap opens two pickers; the one left behind closes itself when it comes back.
        View field = view(main, R.id.text_vendor);
        // A second SelectActivity is built from the same intent and paused, as a double tap would
        // leave one behind the one that gets used.
        ActivityController<SelectActivity> behind = Robolectric.buildActivity(SelectActivity.class, startedBy(main, field).intent).setup();
        behind.pause();
        pickChoice(main, field, "한빛병원");
        assertEquals(4, boxes(main).size());
        behind.resume();
        // Once a vendor has been picked, the leftover picker finishes itself as soon as it
        // resumes.
        assertTrue(behind.get().isFinishing());

        // Another vendor whose locations can't be fetched gets an error, not the last vendor's locations.
        unreachable(true, () -> pickVendor(main, "푸른학교"));
        assertEquals("자료수신 오류", toast());
        assertEquals(0, boxes(main).size());
    }

    @Test
    @Config(qualifiers = "w80dp")
    public void aLongLabelOnANarrowScreenStillGetsItsBox() throws Exception {
        // The w80dp qualifier makes the screen very narrow. tech2's password is read from the
        // server data, and the longest label must still get a box of its own.
        MainActivity main = mainScreen("tech2", serverUser("tech2").getString("pw"));
        openWrite(main);
        pickVendor(main, "새솔마트");
        assertEquals("[입구, 창고(2), 휴게실, 지하 2층 냉동창고 옆 직원 전용 휴게실 및 샤워실]", texts(boxes(main)).toString());
    }

    // ---- helpers ----

    /** The write screen's location check boxes. */
    private static List<AppCompatCheckBox> boxes(MainActivity main) {
        // all collects the check boxes under wrap_location, in layout order.
        return all(view(main, R.id.wrap_location), AppCompatCheckBox.class);
    }

    private static AppCompatCheckBox box(MainActivity main, String label) {
        return box(view(main, R.id.wrap_location), label);
    }

    /**
     * This keeps only the checked boxes, preserving their order, so the label lists compare as
     * strings.
     */
    private static List<AppCompatCheckBox> checked(List<AppCompatCheckBox> boxes) {
        List<AppCompatCheckBox> out = new ArrayList<>();
        for (AppCompatCheckBox b : boxes) if (b.isChecked()) out.add(b);
        return out;
    }
}
