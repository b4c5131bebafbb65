package kr.co.cymenix.s;

import static kr.co.cymenix.s.WriteTest.near;
import static kr.co.cymenix.s.WriteTest.pickRow;
import static kr.co.cymenix.s.WriteTest.pixel;
import static kr.co.cymenix.s.WriteTest.view;
import static kr.co.cymenix.s.WriteTest.writeRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ApprTest extends AppTest {

    @Test
    public void approveAndSend() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "한빛병원", "정수기 필터 교체", Color.BLUE, "로비", "주방");
        JSONArray before = serverState().optJSONArray("sheets");
        int sheets = before == null ? 0 : before.length();

        click(main.findViewById(R.id.button_appr));
        pickRow(0);
        idleUntilDone();
        assertTrue(shown(main) instanceof ApprFragment);
        assertEquals("한빛병원", text(main, R.id.label_customer_company));
        assertEquals("서울특별시/강남구", text(main, R.id.label_customer_area));
        assertEquals("김기사", text(main, R.id.label_my_manager));
        assertEquals("정수기 필터 교체", text(main, R.id.label_memo));
        assertEquals("필터교체", text(main, R.id.text_service_type));
        assertEquals(Color.BLUE, near(pixel(view(main, R.id.iv_photo_before1, ImageView.class))));

        click(view(main, R.id.button_save, View.class));
        assertEquals("기관 담당자 이름을 입력하세요.", toast());
        view(main, R.id.edit_job_title, TextView.class).setText("원장");
        view(main, R.id.edit_name, TextView.class).setText("최원장");
        click(view(main, R.id.button_save, View.class));
        assertEquals("서명을 입력하세요.", toast());

        sign(main);
        assertEquals(Color.BLACK, near(pixel(view(main, R.id.iv_signature, ImageView.class))));
        click(view(main, R.id.button_save, View.class));
        idleUntilDone();
        assertEquals("점검표가 전송 되었습니다.", toast());
        assertTrue(shown(main) instanceof MainFragment);

        JSONArray all = serverState().getJSONArray("sheets");
        assertEquals(sheets + 1, all.length());
        JSONObject sheet = all.getJSONObject(all.length() - 1);
        assertEquals(1, sheet.getInt("SM_VENDOR_SEQ"));
        assertEquals(1, sheet.getInt("SM_USER_SEQ"));
        assertEquals("원장", sheet.getString("SM_VENDOR_JOBTITLE"));
        assertEquals("최원장", sheet.getString("SM_VENDOR_EMP"));
        assertEquals("2", sheet.getString("SM_QTY"));
        assertEquals(Color.BLACK, near(middle(Util.getBase64StringToBitmap(sheet.getString("SM_SIGNATURE")))));
        assertEquals(Color.BLUE, near(middle(Util.getBase64StringToBitmap(sheet.getString("SM_PHOTO1")))));
        assertEquals("", sheet.getString("SM_PHOTO2"));

        cWork work = cDbManager.getInstance(app).getWork(common.getNowDate(), 1, "");
        assertNotEquals("", work.getSendDate());
        assertEquals("원장", work.getVjobtitle());
        assertEquals("최원장", work.getVemp());
        assertEquals(Color.BLACK, near(middle(Util.byteArrayToBitmap(work.getVsign()))));
        // Sent, it is no longer offered for approval.
        click(main.findViewById(R.id.button_appr));
        assertEquals("해당하는 점검표가 없습니다.", toast());
    }

    @Test
    public void viewLocalRecordIsReadOnly() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "푸른학교", "복도 점검", null, "복도");
        click(main.findViewById(R.id.button_today));
        pickRow(0);
        idleUntilDone();
        assertTrue(shown(main) instanceof ApprFragment);
        assertEquals(3, main.mode);
        assertEquals("푸른학교", text(main, R.id.label_customer_company));
        assertEquals("복도 점검", text(main, R.id.label_memo));
        assertEquals("정기점검", text(main, R.id.text_service_type));
        assertEquals(View.GONE, view(main, R.id.button_save, View.class).getVisibility());
        assertFalse(view(main, R.id.edit_name, View.class).isEnabled());
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // forget earlier starts
        click(view(main, R.id.iv_signature, View.class));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void signpadRefusesEmptyPadAndBackCancels() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "푸른학교", "", null, "교무실");
        click(main.findViewById(R.id.button_appr));
        pickRow(0);
        idleUntilDone();
        view(main, R.id.edit_name, TextView.class).setText("정교감");

        click(view(main, R.id.iv_signature, View.class));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SignpadActivity pad = Robolectric.buildActivity(SignpadActivity.class, started.intent).setup().get();
        click(pad.findViewById(R.id.save_button));
        assertEquals("서명을 입력하세요.", toast());
        assertFalse(pad.isFinishing());
        draw(pad.findViewById(R.id.signature_pad));
        click(pad.findViewById(R.id.clear_button));
        click(pad.findViewById(R.id.save_button));
        assertFalse(pad.isFinishing());

        pad.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(pad.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("취소되었습니다.", toast());
        click(view(main, R.id.button_save, View.class));
        assertEquals("서명을 입력하세요.", toast());
        assertTrue(shown(main) instanceof ApprFragment);
    }

    // ---- helpers ----

    static String text(MainActivity main, int id) {
        return view(main, id, TextView.class).getText().toString();
    }

    static int middle(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Draws a line across the middle of the pad. */
    static void draw(View surface) {
        float y = surface.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 10; x < surface.getWidth(); x += 10) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, surface.getWidth(), y, 0));
    }

    /** Opens the signature pad, draws a line across its middle, saves and hands the result back. */
    static void sign(MainActivity main) {
        click(view(main, R.id.iv_signature, View.class));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SignpadActivity pad = Robolectric.buildActivity(SignpadActivity.class, started.intent).setup().get();
        draw(pad.findViewById(R.id.signature_pad));
        click(pad.findViewById(R.id.save_button));
        assertTrue(pad.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
