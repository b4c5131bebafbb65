/*
 * Robolectric tests of the approval screen, ApprFragment, reached from the main screen's lists. A
 * record is written first, then opened, and its details and photo are checked. The save button's
 * checks for the staff name and the signature are tripped in turn, and a signed save is followed
 * to the fake server's sheets list and to the local record. The list button used decides how the
 * screen opens: button_appr opens it editable, and button_today opens it read-only in mode 3.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ApprTest extends AppTest {

    @Test
    public void approveAndSend() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "한빛병원", "정수기 필터 교체", Color.BLUE, "로비", "주방");
        // The sheet count is taken before saving so the later check is relative. With no "sheets"
        // array yet it counts as 0, and one save must make it 1.
        JSONArray before = serverState().optJSONArray("sheets");
        int sheets = before == null ? 0 : before.length();

        openFirstRow(main, R.id.button_appr);
        assertTrue(shown(main) instanceof ApprFragment);
        assertEquals("한빛병원", text(main, R.id.label_customer_company));
        assertEquals("서울특별시/강남구", text(main, R.id.label_customer_area));
        assertEquals("김기사", text(main, R.id.label_my_manager));
        assertEquals("정수기 필터 교체", text(main, R.id.label_memo));
        assertEquals("필터교체", text(main, R.id.text_service_type));
        // writeRecord was given Color.BLUE as the photo, so a blue centre pixel in the first
        // before-photo shows the photo reached this screen.
        assertEquals(Color.BLUE, middleColor(bitmap(view(main, R.id.iv_photo_before1))));

        // The name is checked before the signature, so the signature toast only appears once the
        // name fields are filled.
        click(view(main, R.id.button_save));
        assertEquals("기관 담당자 이름을 입력하세요.", toast());
        ((TextView) view(main, R.id.edit_job_title)).setText("원장");
        ((TextView) view(main, R.id.edit_name)).setText("최원장");
        click(view(main, R.id.button_save));
        assertEquals("서명을 입력하세요.", toast());

        // sign is expected to leave black at the image's centre, which the next line reads back.
        sign(main, view(main, R.id.iv_signature));
        assertEquals(Color.BLACK, middleColor(bitmap(view(main, R.id.iv_signature))));
        click(view(main, R.id.button_save));
        idleUntilDone();
        assertEquals("점검표가 전송 되었습니다.", toast());
        assertTrue(shown(main) instanceof MainFragment);

        JSONArray all = serverState().getJSONArray("sheets");
        assertEquals(sheets + 1, all.length());
        // The newest sheet is taken as the last element of the array.
        JSONObject sheet = all.getJSONObject(all.length() - 1);
        assertEquals(1, sheet.getInt("SM_VENDOR_SEQ"));
        assertEquals(1, sheet.getInt("SM_USER_SEQ"));
        assertEquals("원장", sheet.getString("SM_VENDOR_JOBTITLE"));
        assertEquals("최원장", sheet.getString("SM_VENDOR_EMP"));
        // SM_QTY is "2", matching the two locations passed to writeRecord.
        assertEquals("2", sheet.getString("SM_QTY"));
        assertEquals(Color.BLACK, middleColor(Util.getBase64StringToBitmap(sheet.getString("SM_SIGNATURE"))));
        assertEquals(Color.BLUE, middleColor(Util.getBase64StringToBitmap(sheet.getString("SM_PHOTO1"))));
        // Only one photo was given, so the second photo field is sent as an empty string.
        assertEquals("", sheet.getString("SM_PHOTO2"));

        // The local record is read back by today's date and seq 1; a non-empty send date marks it
        // as sent.
        cWork work = cDbManager.getInstance(app).getWork(common.getNowDate(), 1, "");
        assertNotEquals("", work.getSendDate());
        assertEquals("원장", work.getVjobtitle());
        assertEquals("최원장", work.getVemp());
        assertEquals(Color.BLACK, middleColor(Util.byteArrayToBitmap(work.getVsign())));
        // Sent, it is no longer offered for approval.
        click(main.findViewById(R.id.button_appr));
        assertEquals("해당하는 점검표가 없습니다.", toast());
    }

    @Test
    public void viewLocalRecordIsReadOnly() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "푸른학교", "복도 점검", null, "복도");
        openFirstRow(main, R.id.button_today);
        assertTrue(shown(main) instanceof ApprFragment);
        // Mode 3 goes with opening from today's list, and the next lines check that the screen is
        // read-only: save is hidden and the name field is disabled.
        assertEquals(3, main.mode);
        assertEquals("푸른학교", text(main, R.id.label_customer_company));
        assertEquals("복도 점검", text(main, R.id.label_memo));
        assertEquals("정기점검", text(main, R.id.text_service_type));
        assertEquals(View.GONE, view(main, R.id.button_save).getVisibility());
        assertFalse(view(main, R.id.edit_name).isEnabled());
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // forget earlier starts
        // In read-only mode, tapping the signature must start nothing; the queue of started
        // activities was emptied just before so this can be checked.
        click(view(main, R.id.iv_signature));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void signpadRefusesEmptyPadAndBackCancels() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        writeRecord(main, "푸른학교", "", null, "교무실");
        openFirstRow(main, R.id.button_appr);
        ((TextView) view(main, R.id.edit_name)).setText("정교감");

        // startedBy captures the pad's start request so the pad can be opened by hand and its
        // result later passed back to main with handBack.
        ShadowActivity.IntentForResult started = startedBy(main, view(main, R.id.iv_signature));
        SignpadActivity pad = open(SignpadActivity.class, started.intent);
        click(pad.findViewById(R.id.save_button));
        assertEquals("서명을 입력하세요.", toast());
        assertFalse(pad.isFinishing());
        // Drawing and then clearing leaves the pad empty again, so the second save must also keep
        // the pad open.
        draw(pad.findViewById(R.id.signature_pad));
        click(pad.findViewById(R.id.clear_button));
        click(pad.findViewById(R.id.save_button));
        assertFalse(pad.isFinishing());

        // Back closes the pad without a signature. Once the result is handed back, the approval
        // screen reports a cancel and still refuses to save, which shows nothing was stored.
        pad.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(pad.isFinishing());
        handBack(main, started, pad);
        assertEquals("취소되었습니다.", toast());
        click(view(main, R.id.button_save));
        assertEquals("서명을 입력하세요.", toast());
        assertTrue(shown(main) instanceof ApprFragment);
    }
}
