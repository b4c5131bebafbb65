package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WriteTest extends AppTest {

    @Test
    public void writeSaveAndReopen() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        openWrite(main);
        assertEquals("[한빛병원, 푸른학교]", pickVendor(main, "한빛병원").toString());
        assertEquals(2, view(main, R.id.wrap_model, ViewGroup.class).getChildCount());
        assertEquals("[로비, 2층(2), 주방, 병실(3)]", labels(boxes(main)).toString());

        click(view(main, R.id.button_save, View.class));
        idleUntilDone();
        assertEquals("설치제품 내역을 체크 하세요.", toast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(127.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idleUntil(() -> main.GeoData != null);

        click(box(main, "2층(2)"));
        click(box(main, "병실(3)"));
        click(view(main, R.id.check_type2, View.class));
        pickPhoto(main, R.id.iv_photo_after1, Color.RED);
        view(main, R.id.edit_memo, TextView.class).setText("필터 점검");
        click(view(main, R.id.button_save, View.class));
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
        assertEquals("2층", locations.getJSONObject(0).getString("label"));
        assertEquals("병실", locations.getJSONObject(1).getString("label"));
        assertEquals(null, work.getPhoto1());
        assertEquals(Color.RED, near(Util.byteArrayToBitmap(work.getPhoto3()).getPixel(5, 5)));

        // Continue writing it (mode 2) from the main screen's list.
        click(main.findViewById(R.id.button_ing));
        pickRow(0);
        idleUntilDone();
        assertEquals("작성중인 자료를 불러왔습니다.", toast());
        assertEquals("[2층(2), 병실(3)]", labels(checked(boxes(main))).toString());
        assertEquals("필터 점검", view(main, R.id.edit_memo, TextView.class).getText().toString());
        assertTrue(view(main, R.id.check_type2, AppCompatCheckBox.class).isChecked());
        assertEquals(Color.RED, near(pixel(view(main, R.id.iv_photo_after1, ImageView.class))));
    }

    @Test
    public void unsentRecordOfTodayComesBackForItsVendorOnly() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "한빛병원", "로비만", null, "로비");
        cDbManager db = cDbManager.getInstance(app);
        String today = common.getNowDate();

        // Backing out of the picker changes nothing.
        openWrite(main);
        click(view(main, R.id.text_vendor, View.class));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, started.intent).setup().get();
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(main).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idleUntilDone();
        assertEquals("취소되었습니다.", toast());
        assertEquals(0, boxes(main).size());

        // The same vendor brings back today's unsent record, and saving updates it.
        pickVendor(main, "한빛병원");
        assertEquals("작성중인 자료를 불러왔습니다.", toast());
        assertEquals("[로비]", labels(checked(boxes(main))).toString());
        assertEquals("로비만", view(main, R.id.edit_memo, TextView.class).getText().toString());
        click(box(main, "주방"));
        click(view(main, R.id.button_save, View.class));
        idleUntilDone();
        assertEquals(1, db.getWork(today).size());
        assertEquals(2, new JSONArray(db.getWork(today, 1, "").getLocation()).length());

        // Another vendor, or the record once marked sent (as sending does), starts a fresh form.
        openWrite(main);
        pickVendor(main, "푸른학교");
        assertEquals("[]", labels(checked(boxes(main))).toString());
        db.updateSend(1, "", "", null, "");
        pickVendor(main, "한빛병원");
        assertEquals("[]", labels(checked(boxes(main))).toString());
    }

    @Test
    public void checkAllAndTypeOneKeepsNoPhoto() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        openWrite(main);
        pickVendor(main, "한빛병원");
        View checkAll = view(main, R.id.check_all, View.class);
        click(checkAll);
        assertEquals(4, checked(boxes(main)).size());
        assertEquals("4개소 작성", view(main, R.id.button_save, TextView.class).getText().toString());
        click(checkAll);
        assertEquals(0, checked(boxes(main)).size());
        assertEquals("작성", view(main, R.id.button_save, TextView.class).getText().toString());
        click(checkAll);

        click(view(main, R.id.check_type2, View.class));
        pickPhoto(main, R.id.iv_photo_before1, Color.GREEN);
        click(view(main, R.id.check_type1, View.class));
        assertEquals(View.GONE, view(main, R.id.photo_wrap1, View.class).getVisibility());
        click(view(main, R.id.button_save, View.class));
        idleUntilDone();
        cWork work = cDbManager.getInstance(app).getWork(common.getNowDate(), 1, "");
        assertEquals(1, work.getType());
        assertEquals(4, new JSONArray(work.getLocation()).length());
        assertEquals(null, work.getPhoto1());
    }

    // ---- helpers shared with ApprTest ----

    /** Writes and saves a record from the main screen: the vendor, the boxes, a memo, and type 2 with a photo when photoColor is given. */
    static void writeRecord(MainActivity main, String vendor, String memo, Integer photoColor, String... boxes) throws Exception {
        openWrite(main);
        pickVendor(main, vendor);
        for (String b : boxes) click(box(main, b));
        if (photoColor != null) {
            click(view(main, R.id.check_type2, View.class));
            pickPhoto(main, R.id.iv_photo_before1, photoColor);
        }
        view(main, R.id.edit_memo, TextView.class).setText(memo);
        click(view(main, R.id.button_save, View.class));
        idleUntilDone();
        assertEquals("저장되었습니다.", toast());
    }

    /** The colour of a picture's middle, rounded to pure red, green, blue, white or black (JPEG shifts it a little). */
    static int near(int c) {
        return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
    }

    static int pixel(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static <T> T view(MainActivity main, int id, Class<T> type) {
        return type.cast(shown(main).requireView().findViewById(id));
    }

    static void openWrite(MainActivity main) {
        click(main.findViewById(R.id.button_write));
        idleUntilDone();
        assertTrue(shown(main) instanceof WriteFragment);
    }

    /** Opens the vendor picker, presses the vendor's button and hands the choice back; returns the names offered. */
    static List<String> pickVendor(MainActivity main, String name) {
        click(view(main, R.id.text_vendor, View.class));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, started.intent).setup().get();
        Button button = null;
        List<String> offered = new ArrayList<>();
        for (View v : all(select.findViewById(R.id.btnWrap))) {
            if (!(v instanceof Button)) continue;
            offered.add(((Button) v).getText().toString());
            if (offered.get(offered.size() - 1).equals(name)) button = (Button) v;
        }
        assertNotNull("no button " + name, button);
        click(button);
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idleUntilDone();
        return offered;
    }

    /** Presses a photo slot and answers the image picker with a small picture of one colour. */
    static void pickPhoto(MainActivity main, int slot, int color) throws Exception {
        click(view(main, slot, View.class));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntilDone();
    }

    /** Clicks a row of the main screen's list dialog. */
    static void pickRow(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<AppCompatCheckBox> boxes(MainActivity main) {
        List<AppCompatCheckBox> boxes = new ArrayList<>();
        for (View v : all(view(main, R.id.wrap_location, View.class))) {
            if (v instanceof AppCompatCheckBox) boxes.add((AppCompatCheckBox) v);
        }
        return boxes;
    }

    static AppCompatCheckBox box(MainActivity main, String label) {
        for (AppCompatCheckBox b : boxes(main)) if (b.getText().toString().equals(label)) return b;
        throw new AssertionError("no box " + label);
    }

    static List<AppCompatCheckBox> checked(List<AppCompatCheckBox> boxes) {
        List<AppCompatCheckBox> out = new ArrayList<>();
        for (AppCompatCheckBox b : boxes) if (b.isChecked()) out.add(b);
        return out;
    }

    static List<String> labels(List<? extends TextView> views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) out.add(v.getText().toString());
        return out;
    }

    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
